/*
 * Generic callback with one method for a service's result and one for its failure.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks;

/**
 * Receives the answer of a service call on the main thread, or its failure.
 */
public interface ServiceCallback<T> {

    void onSuccess(T response);

    void onError(Exception e);
}
