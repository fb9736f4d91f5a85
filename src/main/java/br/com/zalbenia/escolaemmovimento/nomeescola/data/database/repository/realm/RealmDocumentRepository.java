/*
 * Keeps per-session document entries in Realm, limited to those whose new or edited counters are
 * positive. countUnread opens a short-lived instance. The other finders assign the inherited realm
 * field and return live results tied to it. Every write runs through executeTransactionAsync on a
 * background instance, and each outcome goes to the inherited onSuccess or onError together with
 * the instance opened for that call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.DocumentRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RepositoryCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.document.Document;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RealmDocumentRepository extends RealmRepository<Document> implements DocumentRepository {

    @Override
    public int countUnread(User user, MenuItem menuItem) {
        Realm localRealm = Realm.getDefaultInstance();
        // beginGroup/endGroup confine the OR to the two counters, so a row must have new or edited
        // items and must also belong to this user.
        RealmQuery<Document> query = localRealm.where(Document.class).beginGroup()
                .greaterThan("numberNewDocs", 0).or()
                .greaterThan("numberEditedDocs", 0).endGroup()
                .equalTo("userSessionToken", user.getUserInternalKey());
        // Example: idDocument 7 counts the matching rows with id 7, while 0 or a negative id
        // counts only rows with id 0. RealmQuery changes in place, so the returned query need not
        // be reassigned.
        if (menuItem.getIdDocument() > 0) {
            query.equalTo("id", menuItem.getIdDocument());
        } else {
            query.equalTo("id", 0);
        }
        long unread = query.count();
        localRealm.close();
        // The count is read before close, so it remains usable. The cast then narrows it to int.
        return (int)unread;
    }

    @Override
    public OrderedRealmCollection<Document> findAllVisible(int idFilter) {
        try {
            openRealm();
            realm = Realm.getDefaultInstance();
            // Uses the same unread filter as countUnread, but takes the id directly and returns
            // live results on the realm field. A NullPointerException returns null.
            return realm.where(Document.class).beginGroup()
                    .greaterThan("numberNewDocs", 0).or()
                    .greaterThan("numberEditedDocs", 0).endGroup()
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .equalTo("id", idFilter).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    @Override
    public void deleteById(final int idDocument, final RepositoryCallback callback) {
        // A fresh reference-counted instance is opened for each call and passed, with the
        // callback, to whichever completion handler runs.
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Matches on id alone, so rows with that id are removed for every session
                    // token.
                    realm.where(Document.class)
                            .equalTo("id", idDocument).findAll().deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmDocumentRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmDocumentRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            // Errors thrown while scheduling reach the same onError path with localRealm.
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
                    // Removes every document stored under the user's internal key, taken from the
                    // captured argument.
                    realm.where(Document.class)
                            .equalTo("userSessionToken", user.getUserInternalKey()).findAll().deleteAllFromRealm();
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmDocumentRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmDocumentRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            // Scheduling failures are reported through onError just like transaction failures.
            onError(localRealm, e, callback);
        }
    }

    @Override
    public void deleteDocuments(final List<Document> documents, final RepositoryCallback callback) {
        final Realm localRealm = Realm.getDefaultInstance();
        try {
            localRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Each document is matched by its id and its own session key, so rows with the
                    // same id under other sessions stay. An empty list commits nothing and still
                    // reports through onSuccess.
                    for(Document document : documents){
                        realm.where(Document.class)
                                .equalTo("id", document.getId())
                                .equalTo("userSessionToken", document.getUserSessionKey()).findAll().deleteAllFromRealm();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    RealmDocumentRepository.this.onSuccess(localRealm, callback);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    RealmDocumentRepository.this.onError(localRealm, error, callback);
                }
            });
        } catch (Exception e){
            onError(localRealm, e, callback);
        }
    }

    @Override
    public void saveForUserSession(final List<Document> documents, final String userSessionKey, final RepositoryCallback callback) {
        // A null list schedules nothing, so the callback is never invoked.
        if (documents != null) {
            final Realm localRealm = Realm.getDefaultInstance();
            try {
                localRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Logs the session key at debug level through Timber.
                        Timber.d(userSessionKey);
                        // only documents with new or edited items are stored
                        List<Document> docsToSave = new ArrayList<>();
                        for (Document document : documents) {
                            // Example: counters (0, 2) are kept and tagged, while (0, 0) are
                            // dropped and left untagged.
                            if (document.getNumberNewDocs() > 0 || document.getNumberEditedDocs() > 0) {
                                docsToSave.add(document);
                                // The key is set on the caller's objects before insertOrUpdate, so
                                // the stored copies carry it.
                                document.setUserSessionKey(userSessionKey);
                            }
                        }
                        // insertOrUpdate overwrites rows whose primary key already exists and
                        // inserts the rest.
                        realm.insertOrUpdate(docsToSave);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        RealmDocumentRepository.this.onSuccess(localRealm, callback);
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        RealmDocumentRepository.this.onError(localRealm, error, callback);
                    }
                });

            } catch (Exception e) {
                onError(localRealm, e, callback);
            }
        }
    }

    @Override
    public OrderedRealmCollection<Document> findByParentId(int idParent) {
        try {
            openRealm();
            realm = Realm.getDefaultInstance();
            // Returns the children of one parent folder for the current session token, unsorted
            // and live on the realm field. A NullPointerException returns null.
            return realm.where(Document.class)
                    .equalTo("idParentFolder", idParent)
                    .equalTo("userSessionToken", getUserSessionToken(realm)).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }
}
