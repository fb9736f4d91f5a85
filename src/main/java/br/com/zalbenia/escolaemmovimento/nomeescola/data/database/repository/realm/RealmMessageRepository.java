/*
 * Manages chat messages in Realm for the current session token, and also renames conversations.
 * The finders assign the inherited realm field and return live results ordered by ascending date,
 * which stay valid only while that instance is open. Writes run in executeTransactionAsync on a
 * background instance, where the session token is read at execution time. Each outcome goes to the
 * inherited onSuccess or onError with the instance opened for the call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.MessageRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RepositoryCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat.Conversation;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat.Message;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmMessageRepository extends RealmRepository<Message> implements MessageRepository{

    @Override
    public OrderedRealmCollection<Message> findByConversation(final int idConversation) {
        try {
            openRealm();
            // The returned results are bound to the instance assigned to the realm field here.
            realm = Realm.getDefaultInstance();
            // Returns one conversation's messages for this session, oldest first. A
            // NullPointerException returns null.
            return realm.where(Message.class)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .equalTo("idConversation", idConversation)
                    .sort("date", Sort.ASCENDING)
                    .findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    @Override
    public void markAsRead(final int idConversation, final RepositoryCallback callback) {
        // Opened here and handed to the completion handlers. The transaction itself receives a
        // separate background instance.
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The token is looked up through the background instance, so only messages of
                    // the session that is current when the transaction runs are touched.
                    RealmResults<Message> messages = realm.where(Message.class)
                            .equalTo("userSessionToken", getUserSessionToken(realm))
                            .equalTo("idConversation", idConversation).findAll();
                    for (Message message : messages) {
                        // Sets unread to 0 on each match. A conversation with no messages commits
                        // an empty transaction and still reports success.
                        message.setUnread(0);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmMessageRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmMessageRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            // Scheduling failures take the same onError route with localRealm.
            onError(localRealm, e, callback);
        }
    }

    @Override
    public void updateConversation(final int idConversation, final String name, final RepositoryCallback callback) {
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Renames conversations, not messages. The loop handles zero or several rows
                    // with that id under the session token.
                    RealmResults<Conversation> conversations =  realm.where(Conversation.class)
                            .equalTo("userSessionToken", getUserSessionToken(realm))
                            .equalTo("id", idConversation).findAll();
                    for (Conversation conv : conversations) {
                        conv.setName(name);
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmMessageRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmMessageRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            onError(localRealm, e, callback);
        }
    }

    @Override
    public void deleteAllForUser(final User user, final RepositoryCallback callback) {
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Uses the captured user's internal key instead of the current session token,
                    // so a user other than the current one can be cleared.
                    realm.where(Message.class)
                            .equalTo("userSessionToken", user.getUserInternalKey()).findAll().deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmMessageRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmMessageRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            // A failure to schedule is reported the same way as a failed transaction.
            onError(localRealm, e, callback);
        }
    }

    @Override
    public void deleteByConversation(final int idConversation, final RepositoryCallback callback) {
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deletes only this conversation's messages under the current session token.
                    // Other sessions keep theirs.
                    realm.where(Message.class)
                            .equalTo("userSessionToken", getUserSessionToken(realm))
                            .equalTo("idConversation", idConversation).findAll().deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmMessageRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmMessageRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            // A failure to schedule is reported the same way as a failed transaction.
            onError(localRealm, e, callback);
        }
    }

    @Override
    public OrderedRealmCollection<Message> findAll() {
        try {
            openRealm();
            realm = Realm.getDefaultInstance();
            // Returns every message of the session across all conversations, oldest first. A
            // NullPointerException returns null.
            return realm.where(Message.class)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .sort("date", Sort.ASCENDING)
                    .findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }
}
