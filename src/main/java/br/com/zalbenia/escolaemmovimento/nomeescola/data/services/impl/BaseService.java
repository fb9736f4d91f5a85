/*
 * Base for services that keep their RxJava subscriptions in one CompositeDisposable, so subclasses
 * add to it and cancel them all at once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds a service's running subscriptions, so that they can be cancelled together.
 */
public abstract class BaseService {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected CompositeDisposable getDisposables() {
        return disposables;
    }

    /**
     * Disposes the running subscriptions; the service stays usable.
     */
    protected void cancelRequests() {
        // clear, unlike dispose, leaves the container open, so later subscriptions can still be
        // added and cancelled.
        disposables.clear();
    }

    /**
     * Hands the result to the callback, when there is one.
     */
    protected <T> void deliverResult(T result, DataCallback<T> callback) {
        if (callback != null)
            callback.onSuccess(result);
    }
}
