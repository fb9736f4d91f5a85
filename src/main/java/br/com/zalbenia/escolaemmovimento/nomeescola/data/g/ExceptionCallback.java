/*
 * Single-method failure callback, paired with Volley listeners that take the success side.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.g;

/**
 * Receives the failure of a request.
 */
public interface ExceptionCallback {

    void onExceptionResponse(Exception e);
}
