/*
 * Static builders for a feed entry's status body and its update body, which adds the answer; the
 * id is put as an int under idMensagem.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the communication's status requests. Feed entry ids travel as numbers.
 */
public final class FeedApi {

    private FeedApi() {
    }

    public static JSONObject buildStatusRequest(String token, int entryId) throws JSONException {
        return new JSONObject().put("token", token).put("idMensagem", entryId);
    }

    public static JSONObject buildUpdateRequest(String token, int entryId, String answer) throws JSONException {
        return buildStatusRequest(token, entryId).put("resposta", answer);
    }
}
