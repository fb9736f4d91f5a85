/*
 * Checked exception holding only a message; the parsers pass the API's mensagem, which may be
 * empty.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.d;

/**
 * An answer of the API that reports a failure or cannot be read.
 */
public class DataException extends Exception {

    public DataException(String message) {
        super(message);
    }
}
