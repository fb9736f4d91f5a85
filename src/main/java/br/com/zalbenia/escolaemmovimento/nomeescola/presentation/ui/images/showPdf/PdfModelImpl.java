/*
 * Turns a pdf link into page bitmaps. The constructor fixes the local file for a link. download
 * streams a link into a temporary sibling and then renames it into place. The first page count or
 * bitmap request opens the renderer on that file. Rendering, counting and cleanup are synchronized
 * on this object, so a page is never drawn from a renderer that is being closed. After cleanup,
 * the next request opens the file again.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the pdf file in the downloads folder and renders its pages with PdfRenderer.
 */
public class PdfModelImpl implements PdfContract.PdfModel {

    /**
     * Fixed at construction from the constructor's link. download and isDownloaded compute their
     * paths from their own link argument.
     */
    private final File file;
    private final int screenWidth;
    /**
     * Null until first use, after cleanup, and while the file cannot be opened.
     */
    private PdfRenderer renderer;

    public PdfModelImpl(String fileUrl, int screenWidth) {
        this.file = DownloadUtils.getDownloadFile(new FileDescriptor(fileUrl));
        this.screenWidth = screenWidth;
    }

    /**
     * Opens the renderer on first use; null when the file cannot be read as a pdf
     */
    private PdfRenderer getRenderer() {
        // A failed open is not remembered, so every later call tries to open the file again; this
        // lets a download that finishes later be picked up.
        if (renderer == null) {
            ParcelFileDescriptor input = null;
            try {
                input = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                // Throws for a file that is not a readable pdf, which leaves renderer null.
                renderer = new PdfRenderer(input);
            } catch (IOException | SecurityException e) {
                // The renderer owns the descriptor only once it is built.
                closeQuietly(input);
            }
        }
        return renderer;
    }

    /**
     * Renders the page at the screen width, keeping its aspect ratio
     * @return the page, or null when there is no such page
     */
    @Override
    public synchronized Bitmap getBitmap(int index) {
        PdfRenderer pdf = getRenderer();
        // openPage would throw for an out-of-range index, so such an index returns null instead.
        if (pdf == null || index < 0 || index >= pdf.getPageCount()) {
            return null;
        }
        // PdfRenderer allows only one open page at a time. The synchronized method and the close
        // below keep that rule across threads.
        PdfRenderer.Page page = pdf.openPage(index);
        // Example: a screen width of 1080 and a page of 612 by 792 points give 1080 * 792 / 612 =
        // 1397 after integer division. max keeps the height at least 1, since createBitmap rejects
        // a height of 0.
        int height = Math.max(1, screenWidth * page.getHeight() / page.getWidth());
        // screenWidth must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap is transparent, and render draws only the page's content. Without this
        // fill, pages with no background of their own would show whatever lies behind them.
        bitmap.eraseColor(Color.WHITE);
        // With no clip and no transform, the page is scaled to fill the whole bitmap.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    /**
     * Fetches the file; it only takes the file's name once complete
     */
    @Override
    public void download(String link) throws IOException {
        File target = DownloadUtils.getDownloadFile(new FileDescriptor(link));
        // For example, a target of report.pdf is written first as report.pdf.part.
        // FileOutputStream truncates it, so a part file left by a failed try is overwritten.
        File partial = new File(target.getPath() + ".part");
        // Creates the downloads folder and any missing parents before the part file is opened.
        target.getParentFile().mkdirs();
        // openConnection does not connect; the request is sent by getResponseCode below.
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            // Any status other than 200 fails, and the exception message carries the status code
            // and the link.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + link);
            }
            // try-with-resources closes both streams before the rename, so the whole file is
            // written out before it takes its final name.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream; each chunk writes only the bytes actually
                // read, up to 8192.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            // Runs whether or not the copy succeeded, releasing the connection on every path.
            connection.disconnect();
        }
        // The rename happens only after a complete copy, so isDownloaded never sees a partial file
        // under the final name.
        if (!partial.renameTo(target)) {
            throw new IOException("Cannot save " + target);
        }
    }

    /**
     * @return the number of pages, 0 when the file cannot be read as a pdf
     */
    @Override
    public synchronized int getPageCount() {
        PdfRenderer pdf = getRenderer();
        // Returns 0 for an unreadable file, which loadPdf treats as failure.
        return pdf == null ? 0 : pdf.getPageCount();
    }

    /**
     * Closes the renderer, and with it the file
     */
    @Override
    public synchronized void cleanup() throws IOException {
        if (renderer != null) {
            renderer.close();
            // Clearing the field makes the next getRenderer open the file again.
            renderer = null;
        }
    }

    /**
     * Used only on the failed-open path, where no renderer has taken ownership of the descriptor.
     */
    private static void closeQuietly(ParcelFileDescriptor input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ignored) {
            // Nothing is left to release.
        }
    }

    @Override
    public boolean isDownloaded(String link) {
        // Checks only that the final file exists, which download creates only after a complete
        // copy.
        return DownloadUtils.getDownloadFile(new FileDescriptor(link)).exists();
    }
}
