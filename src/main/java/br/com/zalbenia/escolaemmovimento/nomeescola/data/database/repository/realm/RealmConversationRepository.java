/*
 * Reads and deletes chat conversations stored in Realm, scoped to a user's session token. The
 * lookups assign the inherited realm field and return live, activity-sorted results bound to it,
 * so that instance must stay open while callers use them. countUnread opens and closes its own
 * instance. Deletion runs in an async transaction, and its outcome goes to the inherited onSuccess
 * or onError together with the instance opened for the call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.ConversationRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RepositoryCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat.Conversation;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.Sort;

public class RealmConversationRepository extends RealmRepository<Conversation> implements ConversationRepository {

    @Override
    public int countUnread(User user, MenuItem menuItem) {
        Realm localRealm = Realm.getDefaultInstance();
        // Only active conversations of this user count. The sum becomes a primitive before close,
        // so it survives closing the instance. Example: totals 2 and 3 give 5.
        int unread = localRealm.where(Conversation.class).equalTo("active", true)
                .equalTo("userSessionToken", user.getUserInternalKey())
                .sum("totalMessagesUnread").intValue();
        localRealm.close();
        return unread;
    }

    @Override
    public OrderedRealmCollection<Conversation> findByName(String query) {
        try {
            openRealm();
            realm = Realm.getDefaultInstance();
            // Case-insensitive substring match on name, newest activity first. The results stay
            // live on the realm field. Any NullPointerException while building the query returns
            // null.
            return realm.where(Conversation.class).contains("name", query, Case.INSENSITIVE)
                    .equalTo("active", true)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .sort("dateLastActivity", Sort.DESCENDING).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    @Override
    public OrderedRealmCollection<Conversation> refineByName(String query, OrderedRealmCollection<Conversation> list) {
        // A null or invalidated list, for example one whose Realm has closed, falls back to a
        // fresh search of the whole table.
        if (list != null && list.isValid()) {
            // Re-queries the given collection, so the result can only narrow it. The session token
            // is read through the realm field.
            return list.where()
                    .contains("name", query, Case.INSENSITIVE)
                    .equalTo("active", true)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .sort("dateLastActivity", Sort.DESCENDING).findAll();
        } else {
            return findByName(query);
        }
    }

    @Override
    public void deleteAllForUser(final User user, final RepositoryCallback callback) {
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // This runs on a background instance. It matches the captured user's internal
                    // key, not the current session token.
                    realm.where(Conversation.class)
                            .equalTo("userSessionToken", user.getUserInternalKey()).findAll().deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmConversationRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmConversationRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            // If scheduling the transaction throws, the same onError path receives the exception
            // with localRealm.
            onError(localRealm, e, callback);
        }
    }

    @Override
    public OrderedRealmCollection<Conversation> findAll() {
        try {
            openRealm();
            realm = Realm.getDefaultInstance();
            return realm.where(Conversation.class)
                    .equalTo("active", true)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .sort("dateLastActivity", Sort.DESCENDING).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }
}
