/*
 * Constant names for local stores and for the keys kept inside them, so every reader and writer
 * uses the same string.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.a;

/**
 * Names of the local stores and of the keys kept in them.
 */
public final class StorageKeys {
    public static final String PENDENCY_STORE = "pendencies";
    public static final String PENDENCY_LIST = "pendency_list";
    public static final String ANSWER_LIST = "answer_list";
    public static final String PENDING_COUNT = "pending_count";
    public static final String LAST_SYNC = "last_sync";
    public static final String ITEM_STORE = "items";

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private StorageKeys() {
    }
}
