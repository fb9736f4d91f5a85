/*
 * Checks the sucesso flag of a status update's answer and returns the status the API kept, or
 * throws DataException carrying its message.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.c;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the status the API kept from a status update's answer.
 */
public final class StatusParser {

    private StatusParser() {
    }

    public static String parse(JSONObject json) throws JSONException, DataException {
        // A missing sucesso or status throws JSONException instead.
        if (!json.getBoolean("sucesso"))
            throw new DataException(json.optString("mensagem"));
        return json.getString("status");
    }
}
