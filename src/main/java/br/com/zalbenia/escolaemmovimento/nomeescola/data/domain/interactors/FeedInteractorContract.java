/*
 * Groups the feed's interactor interface under one contract type, which itself declares no
 * methods.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors;

public interface FeedInteractorContract {

    /**
     * The feed's use cases behind the router; the router calls none yet.
     */
    interface Interactor {
    }
}
