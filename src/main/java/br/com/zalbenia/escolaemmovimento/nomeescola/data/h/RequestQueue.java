/*
 * Keeps one started Volley queue for the process, backed by a disk cache under the app's cache
 * directory and HurlStack networking. Callers add requests under a tag and later cancel every
 * request of that tag together; the timed add replaces the retry policy before queueing.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.h;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue. Requests are added under a tag, by which they can be cancelled.
 */
public class RequestQueue {
    private static RequestQueue instance;

    private final com.android.volley.RequestQueue queue;

    /**
     * Built on HurlStack directly: Volley.newRequestQueue also refers to AndroidHttpClient, which
     * the JVM host's framework lacks.
     */
    private RequestQueue(Context context) {
        queue = new com.android.volley.RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized RequestQueue getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null)
            instance = new RequestQueue(context);
        return instance;
    }

    public void add(Request<?> request, String tag) {
        request.setTag(tag);
        queue.add(request);
    }

    /**
     * Adds the request with its own timeout, in milliseconds, and no retry.
     */
    public void add(Request<?> request, String tag, int timeoutMs) {
        // A retry count of 0 means one attempt limited by timeoutMs; for example 60000 gives a
        // single one-minute try.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        add(request, tag);
    }

    public void cancel(String tag) {
        // Volley delivers neither a response nor an error for a cancelled request.
        queue.cancelAll(tag);
    }
}
