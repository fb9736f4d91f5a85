package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

/**
 * The feed's data access object in the feed graph; nothing reads it yet.
 */
public class FeedDao {
}
