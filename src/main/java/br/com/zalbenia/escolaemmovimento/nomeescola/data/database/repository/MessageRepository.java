/*
 * Repository contract for Message. It reads a conversation's messages as a Realm collection and
 * changes them by conversation id, reporting each change through RepositoryCallback.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat.Message;

import io.realm.OrderedRealmCollection;

/**
 * Chat messages of the signed-in session.
 */
public interface MessageRepository extends Repository<Message> {

    OrderedRealmCollection<Message> findByConversation(int idConversation);

    void markAsRead(int idConversation, RepositoryCallback callback);

    void updateConversation(int idConversation, String name, RepositoryCallback callback);

    void deleteByConversation(int idConversation, RepositoryCallback callback);
}
