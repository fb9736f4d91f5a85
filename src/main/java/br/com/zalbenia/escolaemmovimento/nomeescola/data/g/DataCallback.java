/*
 * Generic pair of success and failure callbacks, used by storage and upload code.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.g;

/**
 * Receives the result of an operation, or its failure.
 */
public interface DataCallback<T> {

    void onSuccess(T result);

    void onError(Exception e);
}
