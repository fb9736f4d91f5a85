/*
 * Generic Realm repository that finds its model class from the subclass's type argument and keeps
 * every query to one user session through userSessionToken. Reads go through one long-lived Realm
 * that openRealm replaces and readRealm reopens when it is closed. Writes each open their own
 * Realm for an asynchronous transaction, and onSuccess or onError closes it before the caller's
 * callback runs. count and countUnread use a Realm that is closed right after counting.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.Repository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RepositoryCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.SessionBound;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Base of the Realm repositories. Reads use the Realm in {@code realm}, kept open so that the
 * collections they return stay valid; writes run in an asynchronous transaction on a Realm of their
 * own, which onSuccess or onError closes. The members written here query userSessionToken, which
 * every stored type has, and name (findByName, refineByName) or unread (countUnread), which a type
 * needs for those.
 */
public abstract class RealmRepository<T extends RealmModel & SessionBound> implements Repository<T> {

    /**
     * Realm instances are confined to the thread that opened them, so the reads of one repository
     * must run on one thread.
     */
    protected Realm realm;

    private final Class<T> type;

    @SuppressWarnings("unchecked")
    protected RealmRepository() {
        // Reads the type argument of the direct superclass, so a subclass must extend
        // RealmRepository with a concrete type. Example: RealmFeedRepository gives
        // FeedEntry.class, while a class extending RealmFeedRepository would fail this cast.
        type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Closes the Realm of the last read, so the collections read from it turn invalid, and opens a
     * new one.
     */
    @Override
    public void openRealm() {
        // Closing first keeps at most one read Realm open for each repository.
        if (realm != null) realm.close();
        realm = Realm.getDefaultInstance();
    }

    /**
     * The internal key of the user signed in with SessionManager. Throws a NullPointerException
     * when nobody is signed in.
     */
    protected String getUserSessionToken(Realm realm) {
        // Example: when getUser() returns null, the NullPointerException is what findAll and
        // findByName turn into null.
        return SessionManager.getInstance(App.getInstance()).getUser().getUserInternalKey();
    }

    protected void onSuccess(Realm realm, RepositoryCallback callback) {
        // The write's Realm is closed before the callback runs, so the callback cannot use it.
        realm.close();
        if (callback != null) callback.onSuccess();
    }

    protected void onError(Realm realm, Throwable error, RepositoryCallback callback) {
        realm.close();
        if (callback != null) callback.onError(error);
    }

    /**
     * Runs the transaction asynchronously on a Realm of its own and reports to the callback.
     */
    protected void write(Realm.Transaction transaction, final RepositoryCallback callback) {
        // A separate Realm, so writes never touch the read Realm. Realm delivers the callbacks on
        // the calling thread, which needs a Looper for that.
        final Realm localRealm = Realm.getDefaultInstance();
        localRealm.executeTransactionAsync(transaction,
                () -> onSuccess(localRealm, callback),
                error -> onError(localRealm, error, callback));
    }

    /**
     * The Realm of the reads, opened when there is none.
     */
    protected Realm readRealm() {
        // Unlike openRealm, an open Realm is kept, so collections read before stay valid.
        if (realm == null || realm.isClosed()) realm = Realm.getDefaultInstance();
        return realm;
    }

    /**
     * The session's objects, or null when nobody is signed in.
     */
    @Override
    public OrderedRealmCollection<T> findAll() {
        try {
            openRealm();
            return realm.where(type).equalTo("userSessionToken", getUserSessionToken(realm)).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * The session's objects whose name contains the query, ignoring case.
     */
    public OrderedRealmCollection<T> findByName(String query) {
        try {
            openRealm();
            // Requires a string field named name on T.
            return realm.where(type).contains("name", query, Case.INSENSITIVE)
                    .equalTo("userSessionToken", getUserSessionToken(realm)).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * Narrows a valid list by name; a null or invalid list starts over through findByName.
     */
    @Override
    public OrderedRealmCollection<T> refineByName(String name, OrderedRealmCollection<T> list) {
        if (list != null && list.isValid()) {
            // Example: for a valid list holding Ana and Bruna, name "an" keeps only Ana.
            return list.where().contains("name", name, Case.INSENSITIVE).findAll();
        }
        return findByName(name);
    }

    /**
     * The stored types share no parent field; RealmDocumentRepository has its own.
     */
    @Override
    public OrderedRealmCollection<T> findByParentId(int parentId) {
        throw new UnsupportedOperationException("no parent field for " + type.getSimpleName());
    }

    /**
     * How many of the user's objects have unread above 0.
     */
    @Override
    public int countUnread(User user, MenuItem menuItem) {
        Realm localRealm = Realm.getDefaultInstance();
        // Requires an integer field named unread on T; RealmFeedRepository overrides this with its
        // boolean isUnread.
        long unread = localRealm.where(type).equalTo("userSessionToken", user.getUserInternalKey())
                .greaterThan("unread", 0).count();
        localRealm.close();
        return (int) unread;
    }

    @Override
    public long count() {
        Realm localRealm = Realm.getDefaultInstance();
        // A NullPointerException when nobody is signed in is not caught here, unlike in findAll.
        long count = localRealm.where(type).equalTo("userSessionToken", getUserSessionToken(localRealm)).count();
        localRealm.close();
        return count;
    }

    @Override
    public void delete(final T t, RepositoryCallback callback) {
        // The delete runs in the asynchronous transaction, and its result comes through the
        // callback.
        write(realm -> RealmObject.deleteFromRealm(t), callback);
    }

    /**
     * Stores the object under the signed-in session's key, in place of a stored one with the same
     * primary key, and returns the stored copy.
     */
    @Override
    public T insert(T t) {
        // Runs synchronously on the calling thread in the read Realm, unlike saveAll and update.
        // copyToRealmOrUpdate needs a primary key on T.
        Realm readRealm = readRealm();
        t.setUserSessionKey(getUserSessionToken(readRealm));
        readRealm.beginTransaction();
        // The managed copy is returned; later changes to the passed t are not stored.
        T stored = readRealm.copyToRealmOrUpdate(t);
        readRealm.commitTransaction();
        return stored;
    }

    @Override
    public void saveAll(final List<T> list, final String userSessionKey, RepositoryCallback callback) {
        write(realm -> {
            for (T t : list) {
                // Keys are set on the passed objects before storing, and insertOrUpdate replaces
                // stored objects by primary key without returning copies.
                t.setUserSessionKey(userSessionKey);
            }
            realm.insertOrUpdate(list);
        }, callback);
    }

    @Override
    public void update(final T t, final String userSessionKey, RepositoryCallback callback) {
        write(realm -> {
            // The given key is used, not the signed-in user's.
            t.setUserSessionKey(userSessionKey);
            realm.insertOrUpdate(t);
        }, callback);
    }

    @Override
    public void deleteAllForUser(final User user, RepositoryCallback callback) {
        // Deletes every object of the type stored under that user's key, whoever is signed in now.
        write(realm -> realm.where(type).equalTo("userSessionToken", user.getUserInternalKey())
                .findAll().deleteAllFromRealm(), callback);
    }
}
