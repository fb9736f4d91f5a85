/*
 * Turns the API's pendency answer, or a list that PendencyApi.toJson stored, into PendencyItems
 * that wrap an Event or a FeedEntry according to tipo. When a sync date is present, parse records
 * it in PendencyItem's static state. The index helpers then map entry ids to list positions, with
 * a separate map per entry type, so callers can find an item to update without scanning the list.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.c;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.PendencyItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads pendency lists, both the API's answer and the stored lists that PendencyApi.toJson wrote.
 */
public final class PendencyParser {

    private PendencyParser() {
    }

    /**
     * An answer with "ultimaSincronizacao" also sets PendencyItem's last sync.
     */
    public static List<PendencyItem> parse(JSONObject json) throws JSONException, DataException {
        // A missing sucesso counts as success, which lets stored lists written without the flag
        // parse.
        if (!json.optBoolean("sucesso", true))
            throw new DataException(json.optString("mensagem"));

        // optString gives an empty string when the key is missing, so stored lists skip the date
        // step.
        String lastSync = json.optString("ultimaSincronizacao");
        if (!lastSync.isEmpty()) {
            try {
                // Static state is set before the list is read, so a later failure in the list
                // still leaves the new sync date in place.
                PendencyItem.setLastSync(DateUtils.parse(lastSync));
            } catch (ParseException e) {
                throw new DataException("Invalid sync date: " + lastSync);
            }
        }

        // getJSONArray throws JSONException when pendencias is missing.
        JSONArray array = json.getJSONArray("pendencias");
        List<PendencyItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            String type = object.getString("tipo");

            NewsItem entry;
            // Any other tipo aborts the whole parse; no partial list is returned.
            if (type.equals("evento"))
                entry = new Event();
            else if (type.equals("comunicado"))
                entry = new FeedEntry();
            else
                throw new DataException("Unknown pendency type: " + type);

            // getInt throws when id is missing, while data and resposta fall back to null.
            entry.setId(object.getInt("id"));
            entry.setDate(object.optString("data", null));
            entry.setAnswer(object.optString("resposta", null));

            PendencyItem item = new PendencyItem();
            item.setEntry(entry);
            // A missing status becomes an empty string, not null.
            item.setStatus(object.optString("status"));
            items.add(item);
        }
        return items;
    }

    /**
     * Maps each event's id to its position in the list.
     */
    public static Map<Integer, Integer> indexEvents(List<PendencyItem> items) {
        return index(items, Event.class);
    }

    /**
     * Maps each feed entry's id to its position in the list.
     */
    public static Map<Integer, Integer> indexFeedEntries(List<PendencyItem> items) {
        return index(items, FeedEntry.class);
    }

    /**
     * Builds the id-to-position map through isInstance, and when two items of the same type share
     * an id the later position wins. Example: items [Event 7, FeedEntry 7, Event 9, Event 7] give
     * the event map {7: 3, 9: 2} and the feed map {7: 1}.
     */
    private static Map<Integer, Integer> index(List<PendencyItem> items, Class<? extends NewsItem> type) {
        Map<Integer, Integer> index = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (type.isInstance(items.get(i).getEntry()))
                index.put(items.get(i).getEntry().getId(), i);
        }
        return index;
    }
}
