/*
 * Extends the generic Repository for feed entries with per-student updates, bulk saving of
 * DocumentReference items and a lookup by student and user. The writes report through
 * RepositoryCallback, while findFeedEntry returns its result directly.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.DocumentReference;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import java.util.List;

public interface FeedRepository extends Repository<FeedEntry> {
    void updateEntryForStudent(String userSessionToken, Integer idStudent, Integer entryId, RepositoryCallback callback);
    void update(FeedEntry entry, String userSessionToken, RepositoryCallback callback);
    void saveFeedEntries(List<DocumentReference> feeds, RepositoryCallback callback);
    FeedEntry findFeedEntry(Integer studentId, User user);
}
