/*
 * Declares a two-stage file upload from a content Uri: the file is read first, then sent, each
 * stage with its own callback, and cancel drops the sends still in flight.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.a;

import android.content.Context;
import android.net.Uri;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.e.UploadResult;

/**
 * Uploads files to the API.
 */
public interface UploadService {

    /**
     * readCallback hears about reading the file (its name, or the failure); uploadCallback gets the
     * uploaded file or the upload's failure.
     */
    void upload(Context context, Uri uri, boolean isImage, DataCallback<String> readCallback,
            DataCallback<UploadResult> uploadCallback);

    void cancel();
}
