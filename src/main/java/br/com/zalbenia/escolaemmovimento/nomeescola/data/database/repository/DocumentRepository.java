/*
 * Repository contract for Document. It adds a query for visible documents that returns a live
 * Realm collection, plus deletes and a save keyed to a user session. The deletes and the save
 * report their outcome through RepositoryCallback.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.document.Document;

import io.realm.OrderedRealmCollection;

import java.util.List;

/**
 * Documents of the signed-in session. Visible documents are those with new or edited items.
 */
public interface DocumentRepository extends Repository<Document> {

    OrderedRealmCollection<Document> findAllVisible(int idFilter);

    /**
     * The result comes through the callback, not as a return value.
     */
    void deleteById(int idDocument, RepositoryCallback callback);

    void deleteDocuments(List<Document> documents, RepositoryCallback callback);

    void saveForUserSession(List<Document> documents, String userSessionKey, RepositoryCallback callback);
}
