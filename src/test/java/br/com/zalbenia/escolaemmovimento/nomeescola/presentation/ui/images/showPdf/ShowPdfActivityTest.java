/*
 * Robolectric tests of ShowPdfActivity and its ShowPdfFragment, with PdfRenderer shadowed by
 * ShadowPdfRenderer and the files served by BackendServer under files/. write() puts a small PDF
 * text into the server's folder. open() starts the activity with a Parceler-wrapped FileDescriptor
 * for the file's URL, and settle() waits for the progress bar to disappear, which marks the end of
 * the presenter's background work. Tests then press the page buttons, answer permission prompts or
 * send the download-complete broadcast the fragment listens for.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DownloadUtils;

import com.github.chrisbanes.photoview.PhotoView;

import backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shadows.ShadowPdfRenderer;

/**
 * The pdf viewer, started as callers start it, on files the backend stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ShowPdfActivityTest {

    private BackendServer server;
    private ShowPdfActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Writes a PDF of 600x800 pages; -1 pages writes no PDF. */
    private static void write(File file, int pages) throws Exception {
        // A Pages object 1 with a 600x800 MediaBox, then one Page object per page, numbered from
        // 2. pages = 0 gives the header with no pages.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /MediaBox [0 0 600 800] >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(i + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >> endobj\n");
        }
        Files.write(file.toPath(), (pages < 0 ? "not a pdf" : pdf.toString()).getBytes(StandardCharsets.ISO_8859_1));
    }

    private String serve(String name, int pages) throws Exception {
        write(new File(server.fileFolder(), name), pages);
        // The URL at which BackendServer serves that file from fileFolder().
        return server.baseUrl() + "files/" + name;
    }

    private void open(String url, boolean granted, boolean rationale) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPdfActivity.class)
                .putExtra("EXTRA_FILE_DESCRIPTOR", Parcels.wrap(new FileDescriptor(url)));
        // Only create() runs at first, so the rationale flag is set on the activity's package
        // manager before the later lifecycle steps run.
        ActivityController<ShowPdfActivity> controller = Robolectric.buildActivity(ShowPdfActivity.class, intent).create();
        activity = controller.get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
        controller.start().postCreate(null).resume().visible();
        settle();
    }

    /** Runs posted work until the presenter's background work is over. */
    private void settle() throws Exception {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all. It
        // returns at once when the bar is not visible and never fails on its own, leaving that to
        // the assertions that follow.
        for (int i = 0; i < 500 && idle().findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
        }
    }

    private ShowPdfActivity idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private String count(int index, int total) {
        return activity.getString(R.string.zoom_images_count, index, total);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private DownloadManager.Request request(long id) {
        // Robolectric's DownloadManager shadow keeps every enqueued request by its id.
        return shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class)).getRequest(id);
    }

    private void broadcast(long id) throws Exception {
        // The broadcast the fragment listens for, carrying the id of the download that ended.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
    }

    @Test
    public void viewsPagesAndDownloadsAPdf() throws Exception {
        String url = serve("three.pdf", 3);
        open(url, true, false);
        assertEquals(count(1, 3), title());
        assertEquals(View.GONE, activity.findViewById(R.id.show_pdf_frag_empty_view).getVisibility());
        click(R.id.show_pdf_frag_next_button);
        assertEquals(count(2, 3), title());
        // Two more clicks from page 2 still end on page 3: next stops at the last page.
        click(R.id.show_pdf_frag_next_button);
        click(R.id.show_pdf_frag_next_button);
        assertEquals(count(3, 3), title());
        click(R.id.show_pdf_frag_prev_button);
        assertEquals(count(2, 3), title());

        shadowOf(activity).clickMenuItem(R.id.action_download);
        // The first enqueued request has id 0 and fetches the same URL.
        assertEquals(url, shadowOf(request(0)).getUri().toString());
    }

    @Test
    public void aDownloadedFileIsNotFetchedAgainAndOnePageHidesTheBar() throws Exception {
        String url = serve("one.pdf", 1);
        open(url, true, false);
        // With the server's copy deleted, the second open still shows the page, so it uses the
        // file downloaded by the first open rather than fetching it again.
        new File(server.fileFolder(), "one.pdf").delete();
        open(url, true, false);
        assertEquals(count(1, 1), title());
        // With one page, the buttons container is collapsed to height 0.
        assertEquals(0, activity.findViewById(R.id.show_pdf_buttons_container).getLayoutParams().height);
    }

    @Test
    public void aFileThatIsNoPdfShowsTheErrorAndLeavesTheButtonsIdle() throws Exception {
        open(serve("bad.pdf", -1), true, false);
        assertEquals(activity.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_pdf_frag_empty_view).getVisibility());
        click(R.id.show_pdf_frag_next_button);
        // The title stays the plain pdf title, because next does nothing when no pages are loaded.
        assertEquals(activity.getString(R.string.pdf_images_title), title());
    }

    /** Answers the rationale dialog, then the system's permission request (never ask again). */
    private void answer(int button, int result) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // From here on the system would show no rationale, as after "never ask again".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The negative button requests nothing, so there may be no request to answer.
        if (request != null) {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
            settle();
        }
    }

    @Test
    public void theRationaleAsksForThePermission() throws Exception {
        open(serve("no.pdf", 2), false, true);
        answer(DialogInterface.BUTTON_NEGATIVE, 0);
        String error = activity.getString(R.string.permission_download_internal_storage_error);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Cleared so that the next assertion can pass only on a new toast.
        ShadowToast.reset();
        open(serve("never.pdf", 2), false, true);
        answer(DialogInterface.BUTTON_POSITIVE, PackageManager.PERMISSION_DENIED);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        open(serve("yes.pdf", 2), false, true);
        answer(DialogInterface.BUTTON_POSITIVE, PackageManager.PERMISSION_GRANTED);
        // Granted after the rationale: the PDF loads, and the title shows page 1 of 2.
        assertEquals(count(1, 2), title());
    }

    @Test
    public void theSystemFetchesWhatThePresenterCannot() throws Exception {
        // No file of this name is in the server's folder yet. The presenter's download fails, and
        // the fragment hands the URL to DownloadManager and keeps the id in downloadId.
        String url = server.baseUrl() + "files/late.pdf";
        open(url, true, false);
        ShowPdfFragment fragment = (ShowPdfFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_fragment_container);
        long id = ReflectionHelpers.getField(fragment, "downloadId");
        assertEquals(url, shadowOf(request(id)).getUri().toString());
        // Does what the system download would do: writes a two-page PDF where DownloadUtils places
        // the file for this URL.
        write(DownloadUtils.getDownloadFile(new FileDescriptor(url)), 2);
        // A broadcast for another id is ignored, so the title stays the plain one.
        broadcast(id + 1);
        assertEquals(activity.getString(R.string.pdf_images_title), title());
        broadcast(id);
        assertEquals(count(1, 2), title());

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ShowPdfAdapter(fragment.presenter));
        activity.addContentView(pager, new ViewGroup.LayoutParams(300, 400));
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        // ViewPager also builds the neighbour of the current page, so page 1 already exists as a
        // PhotoView.
        assertTrue(pager.getChildAt(1) instanceof PhotoView);
        pager.setCurrentItem(1, false);
        assertEquals(1, pager.getCurrentItem());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment unregisters its download-complete receiver.
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void withoutAHostDownloadFileDoesNothing() {
        // The fragment is not attached to any activity, and the call must return without throwing.
        new ShowPdfFragment().downloadFile("http://127.0.0.1/x.pdf");
    }

    @Test
    public void theModelRendersAtTheScreenWidthAndCleanupClosesTheRenderer() throws Exception {
        String url = serve("model.pdf", 2);
        // 300 is the width to render at: a 600x800 page scaled by 300/600 gives 300x400.
        PdfModelImpl model = new PdfModelImpl(url, 300);
        model.download(url);
        assertEquals(400, model.getBitmap(1).getHeight());
        assertEquals(300, model.getBitmap(1).getWidth());
        // The private renderer field is read by reflection so its shadow can be checked after
        // cleanup.
        ShadowPdfRenderer renderer = Shadow.extract(ReflectionHelpers.getField(model, "renderer"));
        model.cleanup();
        assertTrue(renderer.isClosed());
    }
}
