/*
 * Feed entries of the signed-in session, kept in Realm and read through RealmRepository's shared
 * read Realm. findAll adds a newest-first sort and refineByName searches summary and sender
 * instead of name. countUnread tests the boolean isUnread instead of an unread count. The writes
 * run as asynchronous transactions that stamp or change entries under a session key.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.realm;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RepositoryCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.DocumentReference;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

/**
 * Feed entries of the signed-in session, kept in Realm. insert, update and saveAll come from
 * RealmRepository.
 */
public class RealmFeedRepository extends RealmRepository<FeedEntry> implements FeedRepository {

    /**
     * The session's entries, newest first, or null when nobody is signed in.
     */
    @Override
    public OrderedRealmCollection<FeedEntry> findAll() {
        try {
            // Reopening invalidates collections from the previous read, while getUserSessionToken
            // throws NullPointerException when nobody is signed in.
            openRealm();
            return realm.where(FeedEntry.class)
                    .equalTo("userSessionToken", getUserSessionToken(realm))
                    .sort("date", Sort.DESCENDING).findAll();
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * A null query keeps the list. Otherwise the entries whose summary or sender contain the query,
     * ignoring case; a null or invalid list starts over through findAll.
     */
    @Override
    public OrderedRealmCollection<FeedEntry> refineByName(String query, OrderedRealmCollection<FeedEntry> list) {
        if (query == null) return list;
        // Example: query "rep" with an invalid list reruns findAll and then filters its result; a
        // null result means nobody is signed in.
        if (list == null || !list.isValid()) list = findAll();
        if (list == null) return null;
        // Matches summary or sender, not the name field that the base refineByName uses.
        return list.where()
                .contains("summary", query, Case.INSENSITIVE).or()
                .contains("sender", query, Case.INSENSITIVE).findAll();
    }

    /**
     * How many of the user's entries are unread.
     */
    @Override
    public int countUnread(User user, MenuItem menuItem) {
        Realm localRealm = Realm.getDefaultInstance();
        // Tests the boolean isUnread, where the base class counts unread above 0.
        long unread = localRealm.where(FeedEntry.class)
                .equalTo("userSessionToken", user.getUserInternalKey())
                .equalTo("isUnread", true).count();
        localRealm.close();
        return (int) unread;
    }

    /**
     * Stores the entries of the references under the signed-in session's key.
     */
    @Override
    public void saveFeedEntries(final List<DocumentReference> feeds, RepositoryCallback callback) {
        write(realm -> {
            // The key is read inside the transaction on Realm's background thread; a failure there
            // cancels the write and reaches the callback's onError.
            String key = getUserSessionToken(realm);
            for (DocumentReference feed : feeds) {
                // Sets the key on the passed entry objects themselves before they are stored.
                feed.getEntry().setUserSessionKey(key);
                realm.insertOrUpdate(feed.getEntry());
            }
        }, callback);
    }

    /**
     * The user's first entry for the student, or null.
     */
    @Override
    public FeedEntry findFeedEntry(Integer studentId, User user) {
        // readRealm keeps the current read Realm, so the collections from the last findAll stay
        // valid.
        return readRealm().where(FeedEntry.class)
                .equalTo("userSessionToken", user.getUserInternalKey())
                .equalTo("studentId", studentId).findFirst();
    }

    /**
     * Gives the session's entry entryId to the student idStudent.
     */
    @Override
    public void updateEntryForStudent(final String userSessionToken, final Integer idStudent,
                                      final Integer entryId, RepositoryCallback callback) {
        write(realm -> {
            // When no entry matches, the transaction commits without changes and onSuccess is
            // still called.
            for (FeedEntry entry : realm.where(FeedEntry.class)
                    .equalTo("userSessionToken", userSessionToken)
                    .equalTo("id", entryId).findAll()) {
                entry.setStudentId(idStudent);
            }
        }, callback);
    }
}
