/*
 * Static builders for the JSON bodies that ask for or change an event's status. The update body is
 * the status body with the answer added, and the id is sent under idEvento.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the agenda's status requests. Event ids travel as strings.
 */
public final class EventApi {

    private EventApi() {
    }

    public static JSONObject buildStatusRequest(String token, String eventId) throws JSONException {
        return new JSONObject().put("token", token).put("idEvento", eventId);
    }

    public static JSONObject buildUpdateRequest(String token, String eventId, String answer) throws JSONException {
        return buildStatusRequest(token, eventId).put("resposta", answer);
    }
}
