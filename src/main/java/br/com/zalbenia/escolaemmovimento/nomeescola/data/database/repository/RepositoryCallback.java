/*
 * Completion callback for repository writes; RealmRepository calls one of its methods after
 * closing the write's Realm.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository;

/**
 * Tells how a repository write ended. It is called on the thread that asked for the write.
 */
public interface RepositoryCallback {

    void onSuccess();

    void onError(Throwable error);
}
