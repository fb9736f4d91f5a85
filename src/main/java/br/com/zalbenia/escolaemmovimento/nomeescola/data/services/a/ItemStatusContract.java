/*
 * Declares the item-status service: one call reads and one sends the user's answer to a news item,
 * each replying through a string Volley listener or an exception callback, and cancelAll drops the
 * requests in flight.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.ExceptionCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;

import com.android.volley.Response.Listener;

/**
 * Reads and sends the user's answer to an event or a feed entry.
 */
public interface ItemStatusContract {

    void requestStatus(User user, NewsItem item, Listener<String> listener, ExceptionCallback errorCallback);

    void updateStatus(User user, NewsItem item, Listener<String> listener, ExceptionCallback errorCallback);

    void cancelAll();
}
