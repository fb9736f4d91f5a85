/*
 * A Volley JsonObjectRequest that passes everything to its parent and only turns off response
 * caching.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request to the API. Its answers are never cached, since the API is reached by POST.
 */
public class ApiRequest extends JsonObjectRequest {

    public ApiRequest(int method, String url, JSONObject body, Listener<JSONObject> listener,
            ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        // With caching off, Volley neither reads nor stores a cached response for this request.
        setShouldCache(false);
    }
}
