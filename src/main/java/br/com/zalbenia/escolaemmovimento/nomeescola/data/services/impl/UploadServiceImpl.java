/*
 * Uploads a content Uri in two stages. The file is read whole into memory and Base64-encoded into
 * a JSON body with its name; a read failure goes to readCallback and ends the call, otherwise
 * readCallback gets the name. The body is then posted through the shared Volley queue under one
 * tag, with a single 60-second attempt, and the answer's fileName and filePath become the
 * UploadResult. cancel drops every upload still queued under that tag.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.ApiSettings;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.RequestQueue;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a.UploadService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.e.UploadResult;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.ApiRequest;

import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a file's bytes, Base64 in a JSON body, to arquivo/Upload (arquivo/UploadImagem for
 * images). The API answers with the file's name and address.
 */
public class UploadServiceImpl implements UploadService {
    /**
     * One tag for every upload, so cancel stops all pending uploads of this service at once.
     */
    private static final String TAG = "UPLOAD_FILE";

    private final RequestQueue requestQueue;

    public UploadServiceImpl(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void upload(Context context, Uri uri, boolean isImage, DataCallback<String> readCallback,
            final DataCallback<UploadResult> uploadCallback) {
        // The name sent is the Uri's last path segment, e.g. "photo.jpg" for a path ending in
        // "/photo.jpg".
        String name = uri.getLastPathSegment();
        JSONObject body;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads up to 8 KB at a time until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            body = new JSONObject()
                    .put("nome", name)
                    .put("conteudo", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | JSONException e) {
            readCallback.onError(e);
            return;
        }
        // Reached only after a successful read, and before the request is queued.
        readCallback.onSuccess(name);

        String url = ApiSettings.baseUrl + (isImage ? "arquivo/UploadImagem" : "arquivo/Upload");
        ApiRequest request = new ApiRequest(Request.Method.POST, url, body,
                response -> {
                    try {
                        uploadCallback.onSuccess(new UploadResult(response.getString("fileName"),
                                response.getString("filePath")));
                    } catch (JSONException e) {
                        // An answer lacking fileName or filePath ends as an upload error.
                        uploadCallback.onError(e);
                    }
                },
                uploadCallback::onError);
        // 60 seconds becomes 60000 ms for the one attempt; the request is not retried.
        requestQueue.add(request, TAG, (int) TimeUnit.SECONDS.toMillis(60));
    }

    @Override
    public void cancel() {
        requestQueue.cancel(TAG);
    }
}
