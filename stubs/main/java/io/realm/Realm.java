// Stands in for io.realm.Realm (Realm Java), whose native library does not load on the JVM.
// One in-memory store shared by all instances of the process; queries return the stored objects
// themselves, so a change made inside a transaction stays. executeTransactionAsync runs the
// transaction at once and posts its callback to the calling thread's Looper, as Realm delivers it.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    /** One write at a time, as in Realm. */
    private static final ReentrantLock WRITE = new ReentrantLock();

    private boolean closed;

    /**
     * This does nothing. Realm.init loads the native library and sets the default configuration.
     */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        synchronized (STORE) {
            List<RealmModel> stored = STORE.get(type);
            return new RealmQuery<>(this, stored == null ? new ArrayList<>() : (List<E>) stored);
        }
    }

    public void beginTransaction() {
        WRITE.lock();
    }

    public void commitTransaction() {
        WRITE.unlock();
    }

    /**
     * A failing transaction keeps the changes made before the throw, because objects are stored
     * directly. Realm cancels the transaction and discards them.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Throwable failure = null;
        Realm realm = new Realm();
        try {
            realm.executeTransaction(transaction);
        } catch (RuntimeException e) {
            failure = e;
        }
        realm.close();
        final Throwable error = failure;
        Runnable report = () -> {
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(report);
        } else {
            // Without a Looper, the callback runs at once. Realm throws when a callback is passed
            // on a thread without a Looper.
            report.run();
        }
    }

    public void insertOrUpdate(RealmModel object) {
        put(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            put(object);
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // The argument itself is stored and returned. Realm returns a managed copy and leaves the
        // passed object unmanaged.
        put(object);
        return object;
    }

    /** Stores the object in place of itself or of a stored object with the same primary key. */
    private static void put(RealmModel object) {
        synchronized (STORE) {
            List<RealmModel> stored = STORE.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
            String key = primaryKey(object.getClass());
            for (int i = 0; i < stored.size(); i++) {
                RealmModel old = stored.get(i);
                if (old == object || key != null
                        && Objects.equals(RealmQuery.value(old, key), RealmQuery.value(object, key))) {
                    stored.set(i, object);
                    return;
                }
            }
            stored.add(object);
        }
    }

    static void remove(RealmModel object) {
        synchronized (STORE) {
            List<RealmModel> stored = STORE.get(object.getClass());
            if (stored != null) stored.removeIf(o -> o == object);
        }
    }

    private static String primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return f.getName();
            }
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
