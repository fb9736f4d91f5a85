/*
 * Checks that the system download provider is not disabled, then builds a DownloadManager request
 * that saves a remote file into the public Downloads folder under its own name, and enqueues it.
 * getDownloadFile fixes that target, and enqueueDownload uses it for both the optional delete and
 * the request's destination.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import java.io.File;

/**
 * Downloads files with the system DownloadManager.
 */
public class DownloadUtils {

    /**
     * The package whose enabled state enqueueDownload checks before queueing anything.
     */
    private static final String DOWNLOADS_PACKAGE = "com.android.providers.downloads";

    /**
     * The place a file is downloaded to: the public Downloads folder, under the file's name
     */
    public static File getDownloadFile(FileDescriptor file) {
        // Files are told apart only by name: two descriptors with the same file name share one
        // target.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getFileName());
    }

    /**
     * Enqueues the file's download into {@link #getDownloadFile(FileDescriptor)}
     * @param showNotification shows the progress and the completion in a notification
     * @param visibleInDownloadsUi lists the file in the Downloads app
     * @param replaceExisting deletes a file already there, so the download keeps the file's name
     * @param description description of the download, or null
     * @return the download id, or -1 when the download manager is disabled
     */
    public static long enqueueDownload(FileDescriptor file, DownloadManager manager, PackageManager packageManager,
                                       boolean showNotification, boolean visibleInDownloadsUi,
                                       boolean replaceExisting, String description) {
        try {
            int state = packageManager.getApplicationEnabledSetting(DOWNLOADS_PACKAGE);
            // Only the two disabled states stop the download; COMPONENT_ENABLED_STATE_DEFAULT or
            // ENABLED falls through to building the request.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return -1;
            }
        } catch (IllegalArgumentException e) {
            // The package is not known here: let the DownloadManager itself answer.
        }
        File target = getDownloadFile(file);
        if (replaceExisting) {
            // The delete result is ignored: if nothing is there or it cannot be removed, the
            // request is still built.
            target.delete();
        }
        // The title is the file name; the notification either shows progress and stays after
        // completion, or is hidden entirely.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file.getFileUrl()))
                .setTitle(file.getFileName())
                .setDestinationUri(Uri.fromFile(target))
                .setVisibleInDownloadsUi(visibleInDownloadsUi)
                .setNotificationVisibility(showNotification
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN);
        if (description != null) {
            request.setDescription(description);
        }
        // Returns the id the DownloadManager assigns to the queued request.
        return manager.enqueue(request);
    }
}
