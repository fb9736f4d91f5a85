/*
 * Fetches and posts a user's answer to a news item over HTTP, choosing the message ("comunicacao")
 * or event ("agenda") endpoint by whether the item is a FeedEntry, then mirrors the result in
 * local storage. requestStatus and updateStatus each build a JSON body, wrap it in an ApiRequest
 * and queue it under a fixed tag. Both hand their response to the shared saveAnswerLocally, which
 * writes the item to LocalStorage and, when an answer exists, moves the item from the pending list
 * to the answered list through the PendencyContract. cancelAll drops queued requests by those same
 * two tags.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import br.com.zalbenia.escolaemmovimento.nomeescola.a.StorageKeys;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.ApiSettings;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.c.AnswerParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.c.StatusParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.b.EventApi;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.b.FeedApi;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.ExceptionCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.RequestQueue;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.ItemStatusContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PendencyContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.StringUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.ApiRequest;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemStatusService extends BaseService implements ItemStatusContract {
    private LocalStorage store;
    private PendencyContract syncService;
    private RequestQueue requestQueue;

    public ItemStatusService(LocalStorage store, RequestQueue requestQueue, PendencyContract syncService) {
        this.store = store;
        this.requestQueue = requestQueue;
        this.syncService = syncService;
    }

    /**
     * Any item that is not a FeedEntry goes to the event endpoint, whose request builder takes the
     * id as a String, while the feed builder takes the int id. On success the parsed answer is
     * stored on the item, persisted, then passed to listener; parse or data errors, and Volley
     * errors, all go to errorCallback.
     */
    @Override
    public void requestStatus(final User user, final NewsItem item, final Listener<String> listener, final ExceptionCallback errorCallback) {
        String url = null;

        JSONObject requestBody = null;
        try {

            if (item instanceof FeedEntry) {
                requestBody = FeedApi.buildStatusRequest(user.getToken(), item.getId());
                url = ApiSettings.baseUrl + "comunicacao/BuscarStatusMensagem";
            } else {
                requestBody = EventApi.buildStatusRequest(user.getToken(), Integer.toString(item.getId()));
                url = ApiSettings.baseUrl + "agenda/BuscarStatusEvento";
            }

        } catch (JSONException e) {
            errorCallback.onExceptionResponse(e);
        }


        final Listener<JSONObject> jsonListener = new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    final String answer = AnswerParser.parse(response);

                    item.setAnswer(answer);

                    // Persisting before listener.onResponse means the caller sees local storage
                    // already updated when it is notified.
                    saveAnswerLocally(user, item);

                    listener.onResponse(answer);
                } catch (JSONException | DataException e) {
                    errorCallback.onExceptionResponse(e);
                }
            }
        };

        final ErrorListener errorListener = new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                errorCallback.onExceptionResponse(error);
            }
        };

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                url, requestBody,
                jsonListener, errorListener);

        // The tag "REQUEST_ITEM_STATUS" is what cancelAll uses to drop this request; the timeout
        // is 20 seconds, which TimeUnit turns into 20000 ms before the int cast.
        requestQueue.add(apiRequest, "REQUEST_ITEM_STATUS", (int) TimeUnit.SECONDS.toMillis(20));

    }

    /**
     * Always writes the item itself; only a non-empty answer moves it from PENDENCY_LIST to
     * ANSWER_LIST.
     */
    private void saveAnswerLocally(User user, NewsItem item) {
        store.updateItem(user, item);

        if(StringUtils.isEmpty(item.getAnswer()))
            return;

        // Add runs before remove, so if adding throws, the item stays pending. Any exception here
        // is printed and swallowed so the caller's listener is still notified.
        try {
            syncService.addItem(user, item, StorageKeys.ANSWER_LIST);
            syncService.removeItem(user, item, StorageKeys.PENDENCY_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends item.getAnswer() as the new status, so the caller must set the answer on the item
     * before calling.
     */
    @Override
    public void updateStatus(final User user, final NewsItem item, final Listener<String> listener,
            final ExceptionCallback errorCallback) {
        String url = null;
        JSONObject requestBody = null;
        try {
            if (item instanceof FeedEntry) {
                requestBody = FeedApi.buildUpdateRequest(user.getToken(), item.getId(), item.getAnswer());
                url = ApiSettings.baseUrl + "comunicacao/AtualizarStatusMensagem";
            } else {
                requestBody = EventApi.buildUpdateRequest(user.getToken(), Integer.toString(item.getId()), item.getAnswer());
                url = ApiSettings.baseUrl + "agenda/AtualizarStatusEvento";
            }

        } catch (JSONException e) {
            errorCallback.onExceptionResponse(e);
        }

        final Listener<JSONObject> jsonListener = new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The string parsed from the response is only forwarded to listener and is
                    // never set on the item.
                    final String answer = StatusParser.parse(response);

                    // saveAnswerLocally reads the answer already on the item, not the parsed value
                    // from the response.
                    saveAnswerLocally(user, item);

                    listener.onResponse(answer);
                } catch (JSONException | DataException e) {
                    errorCallback.onExceptionResponse(e);
                }
            }
        };

        final ErrorListener errorListener = new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                errorCallback.onExceptionResponse(error);
            }
        };

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                url, requestBody,
                jsonListener, errorListener);

        // Tagged "UPDATE_ITEM_STATUS" with a 30 second timeout, which is 30000 ms.
        requestQueue.add(apiRequest, "UPDATE_ITEM_STATUS", (int) TimeUnit.SECONDS.toMillis(30));
    }

    @Override
    public void cancelAll() {
        requestQueue.cancel("REQUEST_ITEM_STATUS");
        requestQueue.cancel("UPDATE_ITEM_STATUS");
    }

}
