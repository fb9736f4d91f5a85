package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

/**
 * The requisitions' store, handed to RequisitionsFragment; nothing reads it yet.
 */
public class RequisitionRepository {
}
