/*
 * Types the generic Repository to Conversation and adds no operations of its own.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.chat.Conversation;

public interface ConversationRepository extends Repository<Conversation> {

}
