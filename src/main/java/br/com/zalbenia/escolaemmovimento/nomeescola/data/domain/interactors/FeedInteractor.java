/*
 * Empty implementation of the feed interactor contract; it adds no behaviour of its own.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors;

public class FeedInteractor implements FeedInteractorContract.Interactor {
}
