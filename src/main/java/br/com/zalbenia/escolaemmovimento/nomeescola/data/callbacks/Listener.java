package br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks;

/**
 * Marks the listeners a view hands to its lists.
 */
public interface Listener {
}
