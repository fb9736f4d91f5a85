/*
 * Declares the three lifecycle calls a view makes on its presenter, typed by the view V.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters;

/**
 * A presenter that a view attaches to and detaches from.
 */
public interface MvpPresenter<V> {

    void attachView(V view);

    void detachView();

    void onDestroy();
}
