/*
 * Builds the JSON that asks the API for pendencies since the last sync. Also serializes
 * PendencyItem lists into the same "pendencias" shape the API answers with, so
 * PendencyParser.parse can read stored lists back.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.b;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.PendencyItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the pendency request and the pendency lists. toJson writes the format of the API's
 * answer, which PendencyParser reads.
 */
public final class PendencyApi {

    private PendencyApi() {
    }

    /**
     * A null since (no sync yet) is sent as an empty string.
     */
    public static JSONObject buildPendencyRequest(String token, Date since) throws JSONException {
        return new JSONObject()
                .put("token", token)
                .put("ultimaSincronizacao", since == null ? "" : DateUtils.format(since));
    }

    /**
     * Writes one object per item, in list order; an empty list gives an empty array. The type is
     * chosen by class, so every entry that is not an Event is written as a communication.
     */
    public static JSONObject toJson(List<PendencyItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (PendencyItem item : items) {
            NewsItem entry = item.getEntry();
            array.put(new JSONObject()
                    .put("tipo", entry instanceof Event ? "evento" : "comunicado")
                    .put("id", entry.getId())
                    .put("data", entry.getDate())
                    .put("status", item.getStatus())
                    .put("resposta", entry.getAnswer()));
        }
        // No ultimaSincronizacao is written, so parsing this output leaves PendencyItem's last
        // sync as it was.
        return new JSONObject().put("pendencias", array);
    }
}
