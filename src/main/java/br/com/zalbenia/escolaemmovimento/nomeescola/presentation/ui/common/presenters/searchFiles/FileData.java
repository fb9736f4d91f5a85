/*
 * Immutable pair of a picked file's Uri and a flag saying whether it is an image. Both are fixed
 * at construction and only read afterwards.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles;

import android.net.Uri;

/**
 * A file the user picked, and whether it is an image.
 */
public class FileData {
    private final Uri uri;
    private final boolean image;

    public FileData(Uri uri, boolean image) {
        this.uri = uri;
        this.image = image;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isImage() {
        return image;
    }
}
