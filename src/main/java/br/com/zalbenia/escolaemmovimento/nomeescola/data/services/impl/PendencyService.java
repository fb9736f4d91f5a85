/*
 * Keeps, per user, a JSON list of pending items in LocalStorage and syncs it with the server's
 * pendency endpoint. fetchPendencies posts a request; its response is parsed, merged into the
 * stored list by mergeItems, counted, and stamped with a last-sync time before the listener gets
 * the parsed entries. addItem and removeItem edit a stored list in place by matching entry type
 * and id, and every list is read through loadItems and written back as a whole. All reads and
 * writes use the key built from PENDENCY_STORE and the user, plus a list key such as
 * PENDENCY_LIST.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;
import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.a.StorageKeys;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.ApiSettings;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.b.PendencyApi;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.c.PendencyParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.ExceptionCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.RequestQueue;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.PendencyContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.PendencyItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DateUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.ApiRequest;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PendencyService implements PendencyContract {

    private Context context;
    private LocalStorage store;

    /**
     * The store comes from the LocalStorage singleton for this context, and the RequestQueue is
     * fetched the same way on each call.
     */
    public PendencyService(Context context) {
        this.context = context;
        this.store = LocalStorage.getInstance(context);
    }

    /**
     * Only cancels queued requests tagged "REQUEST_PENDENCY"; it sends nothing.
     */
    @Override
    public void requestPendencies() {
        RequestQueue queue = RequestQueue.getInstance(context);
        queue.cancel("REQUEST_PENDENCY");
    }

    /**
     * The listener receives the entries parsed from this response, not the merged stored list,
     * while the stored count reflects the merged list after pruning.
     */
    @Override
    public void fetchPendencies(final User user,
            final Date since,
            final Listener<List<PendencyItem>> listener,
            final ExceptionCallback errorCallback) {

        // Monta a request para a API.
        JSONObject requestObject = null;
        try {
            requestObject = PendencyApi.buildPendencyRequest(user.getToken(), since);
        } catch (Exception e) {
            errorCallback.onExceptionResponse(e);
        }


        // Define o listener interno para salvar a informacao no banco.
        final Listener<JSONObject> jsonListener = new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    final List<PendencyItem> entries = PendencyParser.parse(response);

                    final int count = mergeItems(user, entries, StorageKeys.PENDENCY_LIST);

                    setPendingCount(user, count);

                    // saveLastSync reads its date from PendencyItem.getLastSync, so it runs after
                    // parsing.
                    saveLastSync(user, StorageKeys.PENDENCY_STORE, StorageKeys.LAST_SYNC);


                    listener.onResponse(entries);
                } catch (Exception e) {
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

        ApiRequest apiRequest = new ApiRequest(Method.POST,
                ApiSettings.baseUrl + "Agenda/Pendencias/v2",
                requestObject,
                jsonListener,
                errorListener);

        RequestQueue requestQueue = RequestQueue.getInstance(context);
        requestQueue.add(apiRequest, "REQUEST_PENDENCY");
    }

    /**
     * Stores the date as epoch milliseconds, and writes nothing when there is no date.
     */
    public void saveLastSync(User user, final String storeName, final String key) {
        final Date lastSync = PendencyItem.getLastSync();

        if (lastSync != null)
            store.put(store.buildKey(storeName, user), key, lastSync.getTime());
    }

    /**
     * Overwrites the whole list stored under key with the given items.
     */
    public void saveItems(User user, List<PendencyItem> items, final String key) throws Exception {
        JSONObject json = PendencyApi.toJson(items);
        store.put(store.buildKey(StorageKeys.PENDENCY_STORE, user), key, json.toString());
    }

    /**
     * Incoming items replace stored ones at the index found by the event or feed id map, and the
     * rest are appended. Pruning walks a copy so removing from loaded mid-loop cannot break
     * iteration. For example, stored [event 5, feed 7] and incoming [event 5, feed 9] give [new
     * event 5, feed 7, feed 9]; if feed 7 is past-dated, 2 is saved and returned.
     */
    public Integer mergeItems(User user, List<PendencyItem> items, final String key) throws Exception {
        List<PendencyItem> loaded = this.loadItems(user, key);

        // Monta indices para ponteiros.
        Map<Integer, Integer> byEvents = PendencyParser.indexEvents(loaded);
        Map<Integer, Integer> byFeed = PendencyParser.indexFeedEntries(loaded);


        // Coloca os itens novos ou atualiza os existentes.
        for (PendencyItem item : items) {
            Integer position = null;
            if (item.getEntry() instanceof Event) {
                position = byEvents.get(item.getEntry().getId());
            } else {
                position = byFeed.get(item.getEntry().getId());
            }

            if (position != null) {
                loaded.set(position, item);
            } else {
                loaded.add(item);
            }
        }

        // Copia todos os itens.
        List<PendencyItem> deleteItems = new ArrayList<>(loaded);

        // Remove os itens antigos.
        for(PendencyItem itemDelete : deleteItems){
            if(DateUtils.isPast(itemDelete.getDate()))
                loaded.remove(itemDelete);
        }

        // Remove os items finalizados ou removidos
        for(PendencyItem removedItem : deleteItems){
            // matches takes a regular expression that must cover the whole string, so these
            // literals act as exact equality.
            if (removedItem.getStatus().matches("EXCLUIDA") || removedItem.getStatus().matches("FINALIZADA")) {
                loaded.remove(removedItem);
            }
        }

        // Salva no banco.
        final JSONObject json = PendencyApi.toJson(loaded);
        store.put(store.buildKey(StorageKeys.PENDENCY_STORE, user), key, json.toString());

        return loaded.size();
    }

    @Override
    public void addItem(User user, NewsItem item, String key) throws Exception {
        final PendencyItem pendencyItem = new PendencyItem();
        pendencyItem.setEntry(item);

        addItem(user, pendencyItem, key);
    }

    /**
     * An item matches only when it has the same id and the same kind, Event or FeedEntry, so an
     * Event and a FeedEntry sharing an id never match. The list is saved even when nothing
     * matched.
     */
    @Override
    public void removeItem(User user, NewsItem item, String key) throws Exception {
        List<PendencyItem> items = loadItems(user, key);

        for (PendencyItem pendency : items) {
            NewsItem entry = pendency.getEntry();

            int pendencyId = entry.getId();
            int itemId = item.getId();

            boolean matchesEvents = entry instanceof Event && (item instanceof Event && pendencyId == itemId);
            boolean matchesFeedEntries = entry instanceof FeedEntry && (item instanceof FeedEntry && pendencyId == itemId);

            if (matchesEvents || matchesFeedEntries) {
                items.remove(pendency);
                // Only the first match is removed; the break also stops the for-each before it
                // would continue over a list just modified.
                break;
            }
        }

        saveItems(user, items, key);
    }

    /**
     * Returns the count last written by setPendingCount, which fetchPendencies sets to mergeItems'
     * result.
     */
    @Override
    public int getPendingCount(User user) {
        return this.store.getInt(store.buildKey(StorageKeys.PENDENCY_STORE, user), StorageKeys.PENDING_COUNT);
    }

    public void setPendingCount(User user, int count) {
        String key = store.buildKey(StorageKeys.PENDENCY_STORE, user);

        this.store.put(key, StorageKeys.PENDING_COUNT, count);
    }

    @Override
    public List<PendencyItem> loadItems(User user, String key) throws JSONException, DataException {
        String jsonRaw = this.store.getString(store.buildKey(StorageKeys.PENDENCY_STORE, user), key);
        // A missing or empty stored string gives an empty mutable list, so callers can add to it
        // and save.
        if (!TextUtils.isEmpty(jsonRaw)) {
            return PendencyParser.parse(new JSONObject(jsonRaw));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Uses the same type-and-id match as removeItem; a match is updated in place through
     * pendency.update, and otherwise the item is appended.
     */
    public void addItem(User user, PendencyItem item, String key) throws Exception {
        List<PendencyItem> items = loadItems(user, key);

        // Adiciona ou atualiza.
        boolean stop = false;
        for (PendencyItem pendency : items) {
            int pendencyId = pendency.getEntry().getId();

            boolean matchesEvents = pendency.getEntry() instanceof Event && (item.getEntry() instanceof Event && pendencyId == item.getEntry().getId());
            boolean matchesFeedEntries = pendency.getEntry() instanceof FeedEntry && (item.getEntry() instanceof FeedEntry && pendencyId == item.getEntry().getId());

            if (matchesEvents || matchesFeedEntries) {
                pendency.update(item);
                stop = true;
                break;
            }
        }

        if(!stop)
            items.add(item);

        // Salva o item na chave.
        saveItems(user, items, key);
    }
}
