/*
 * Wraps SharedPreferences as an application-wide singleton: every read and write names a store,
 * which selects a private preferences file, and a key within it. Per-user stores come from
 * buildKey, which appends the user's internal key, so answers saved by updateItem stay apart
 * between users. The signed-in user lives in its own fixed store, written by updateUser and
 * rebuilt by getUser. Writes use apply, so they return at once and reach disk in the background,
 * while reads in the same process see them straight away.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.h;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.zalbenia.escolaemmovimento.nomeescola.a.StorageKeys;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;

/**
 * Key-value storage on SharedPreferences: each store key names one preferences file.
 */
public class LocalStorage {
    private static final String USER_STORE = "USER_STORE";

    private static LocalStorage instance;

    private final Context context;

    private LocalStorage(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity that
        // was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocalStorage getInstance(Context context) {
        // A new instance is made only when the application context differs from the one held,
        // which covers the first call; later calls with any context of the same application share
        // one instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocalStorage(context);
        }
        return instance;
    }

    private SharedPreferences prefs(String storeKey) {
        return context.getSharedPreferences(storeKey, Context.MODE_PRIVATE);
    }

    /**
     * The store's name for one user, so that each user's data stays apart.
     */
    public String buildKey(String store, User user) {
        // For example, store "S" and internal key "k1" give the store name "S_k1".
        return store + "_" + user.getUserInternalKey();
    }

    public void put(String storeKey, String key, int value) {
        prefs(storeKey).edit().putInt(key, value).apply();
    }

    public void put(String storeKey, String key, long value) {
        prefs(storeKey).edit().putLong(key, value).apply();
    }

    public void put(String storeKey, String key, String value) {
        prefs(storeKey).edit().putString(key, value).apply();
    }

    public int getInt(String storeKey, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs(storeKey).getInt(key, 0);
    }

    public long getLong(String storeKey, String key) {
        return prefs(storeKey).getLong(key, 0L);
    }

    public String getString(String storeKey, String key) {
        // Null when the key is absent.
        return prefs(storeKey).getString(key, null);
    }

    /**
     * Stores the user as the signed-in one; the callback, when given, gets it back.
     */
    public void updateUser(User user, DataCallback<User> callback) {
        prefs(USER_STORE).edit()
                .putInt("id", user.getId())
                .putString("name", user.getName())
                .putString("token", user.getToken())
                .putString("userInternalKey", user.getUserInternalKey())
                .putString("imageURL", user.getImageURL())
                .apply();
        // The callback runs synchronously on the caller's thread, before the write has surely
        // reached disk.
        if (callback != null) {
            callback.onSuccess(user);
        }
    }

    /**
     * Stores the user's answer to the item under its type and id, e.g. "Event5" in the user's
     * StorageKeys.ITEM_STORE; a null answer removes it.
     */
    public void updateItem(User user, NewsItem item) {
        put(buildKey(StorageKeys.ITEM_STORE, user), item.getClass().getSimpleName() + item.getId(), item.getAnswer());
    }

    /**
     * The stored user, or null when none was stored.
     */
    public User getUser() {
        SharedPreferences prefs = prefs(USER_STORE);
        // The internal key marks a stored user; since putString with null removes a key, a user
        // saved without an internal key reads back as null here.
        if (!prefs.contains("userInternalKey")) {
            return null;
        }
        // Fields missing from the store come back as 0 or null.
        User user = new User(prefs.getInt("id", 0), prefs.getString("name", null),
                prefs.getString("token", null), prefs.getString("userInternalKey", null));
        user.setImageURL(prefs.getString("imageURL", null));
        return user;
    }
}
