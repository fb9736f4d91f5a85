/*
 * Checks the sucesso flag of a status request's answer and returns its resposta, turning a
 * reported failure into a DataException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.c;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an item's answer from a status request's answer. An empty answer means none yet.
 */
public final class AnswerParser {

    private AnswerParser() {
    }

    public static String parse(JSONObject json) throws JSONException, DataException {
        // Unlike PendencyParser, a missing sucesso throws JSONException here instead of counting
        // as success.
        if (!json.getBoolean("sucesso"))
            throw new DataException(json.optString("mensagem"));
        return json.getString("resposta");
    }
}
