/*
 * Gives presenters one CompositeDisposable for their subscriptions. Subclasses add to it;
 * detachView clears it so the presenter can be attached again, and onDestroy disposes of it for
 * good.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the presenter's running requests, so they end with the view.
 */
public abstract class BasePresenter {

    /**
     * Created with the presenter and never replaced, so subscriptions from every attach go into
     * the same container.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected CompositeDisposable getDisposables() {
        return disposables;
    }

    /**
     * Drops the requests still running; new ones can be started after this.
     */
    public void detachView() {
        disposables.clear();
    }

    /**
     * Drops the requests still running and any added later.
     */
    public void onDestroy() {
        disposables.dispose();
    }
}
