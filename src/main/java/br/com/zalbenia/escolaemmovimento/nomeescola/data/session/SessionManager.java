/*
 * Reads and writes the signed-in user through LocalStorage, so every manager instance sees the
 * same stored user.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.session;

import android.content.Context;
import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * The one source of the signed-in user, kept in LocalStorage.
 */
public class SessionManager {
    private final LocalStorage store;

    public SessionManager(LocalStorage store) {
        this.store = store;
    }

    public static SessionManager getInstance(Context context) {
        // Each call builds a new manager, but all of them share the one LocalStorage, so they
        // agree on the user.
        return new SessionManager(LocalStorage.getInstance(context));
    }

    public void signIn(User user) {
        store.updateUser(user, null);
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public User getUser() {
        return store.getUser();
    }

    /**
     * True while the given user is the one signed in with a token.
     */
    public boolean hasPermission(User user) {
        User signedIn = getUser();
        // Both conditions must hold: a stored token that is neither null nor empty, and equal
        // internal keys; for example, a stored user with an empty token fails even when the keys
        // match.
        return signedIn != null && !TextUtils.isEmpty(signedIn.getToken())
                && TextUtils.equals(signedIn.getUserInternalKey(), user.getUserInternalKey());
    }
}
