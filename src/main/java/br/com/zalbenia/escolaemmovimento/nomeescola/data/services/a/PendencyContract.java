/*
 * Declares the pendency service: fetching the user's pending items from the API, moving items in
 * and out of the stored lists named by a key, counting what is pending and reading a stored list
 * back.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.ExceptionCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.PendencyItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;

import com.android.volley.Response.Listener;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * The user's pending and answered items, kept as lists under StorageKeys.PENDENCY_LIST and
 * StorageKeys.ANSWER_LIST.
 */
public interface PendencyContract {

    /**
     * Cancels a pendency fetch in progress.
     */
    void requestPendencies();

    /**
     * since bounds the fetch by time; items reach the listener and failures reach errorCallback.
     */
    void fetchPendencies(User user, Date since, Listener<List<PendencyItem>> listener, ExceptionCallback errorCallback);

    void addItem(User user, NewsItem item, String key) throws Exception;

    void removeItem(User user, NewsItem item, String key) throws Exception;

    int getPendingCount(User user);

    /**
     * Reading a stored list can fail on malformed JSON or with a DataException.
     */
    List<PendencyItem> loadItems(User user, String key) throws JSONException, DataException;
}
