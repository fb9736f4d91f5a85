package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.contract;

/**
 * Base of the SQL contracts, which keep their tables' URIs, columns and clauses as constants.
 */
public abstract class BaseContract {
}
