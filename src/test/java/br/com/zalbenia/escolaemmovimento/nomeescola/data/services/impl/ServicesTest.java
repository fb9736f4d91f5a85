/*
 * Robolectric tests of the service layer as the real Dagger graph builds it, talking over HTTP to
 * a BackendServer started for each test. They cover merging, removing and fetching stored pendency
 * lists, and sending and reading item answers, including how that moves items between the pending
 * and answer lists. They also cover photo upload and the feed. Async calls report through one
 * Result holder that takes either the value or the error, and await() runs the main looper until
 * it fills.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import br.com.zalbenia.escolaemmovimento.nomeescola.a.StorageKeys;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.ApiSettings;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.DaggerAppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.c.PendencyParser;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks.ServiceCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.d.DataException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.g.DataCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.h.LocalStorage;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.UploadResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.PendencyItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.NewsItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

import backend.BackendServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/** The services, as the AppComponent makes them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final String PENDING = StorageKeys.PENDENCY_LIST;

    private final User ana = new User(1, "Ana Souza", "tk-ana-2026", "ana-1");
    private BackendServer server;
    private AppComponent app;
    private PendencyService pendencies;
    private LocalStorage store;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // A static field: each test points it at its own server before building a fresh component.
        ApiSettings.baseUrl = server.baseUrl();
        app = DaggerAppComponent.builder().appModule(new AppModule(RuntimeEnvironment.getApplication())).build();
        // The cast gives the concrete PendencyService, whose list methods the tests call directly.
        pendencies = (PendencyService) app.pendencyService();
        store = app.localStorage();
        // Starts each test with an empty answer list.
        pendencies.saveItems(ana, new ArrayList<>(), StorageKeys.ANSWER_LIST);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mergeReplacesInPlaceDropsPastAndExcludedAndKeepsTypesApart() throws Exception {
        pendencies.saveItems(ana, items("evento 1 A 2099", "comunicado 1 A 2099", "evento 2 A 2099"), PENDING);

        // Comunicado 1 B replaces comunicado 1 in place while evento 1, same id but another type,
        // stays; evento 2 goes as EXCLUIDA, evento 3 is past, FINALIZADA comunicado 4 is not added
        // and comunicado 5 is appended.
        int count = pendencies.mergeItems(ana, items("comunicado 1 B 2099", "evento 2 EXCLUIDA 2099",
                "evento 3 A 2020", "comunicado 4 FINALIZADA 2099", "comunicado 5 A 2099"), PENDING);

        // The returned count is the size of the resulting stored list.
        assertEquals(3, count);
        assertEquals("evento 1 A, comunicado 1 B, comunicado 5 A", stored(PENDING));
    }

    @Test
    public void removeItemRemovesOnlyTheFirstMatch() throws Exception {
        pendencies.saveItems(ana, items("evento 1 A 2099", "comunicado 1 B 2099", "evento 1 C 2099"), PENDING);
        // Only the first evento 1 goes; comunicado 1, with the same id, is left alone.
        pendencies.removeItem(ana, event(1), PENDING);
        assertEquals("comunicado 1 B, evento 1 C", stored(PENDING));
    }

    @Test
    public void fetchPendenciesStoresTheMergedListTheCountAndTheSync() throws Exception {
        pendencies.saveItems(ana, new ArrayList<>(), PENDING);
        Result<Object> result = new Result<>();
        // One callback takes the list or an exception; an exception would fail the cast below.
        pendencies.fetchPendencies(ana, null, result::set, result::set);

        // The backend returns four items, but only two remain in the stored list after the merge.
        assertEquals(4, ((List<?>) result.await()).size());
        assertEquals("evento 5 PENDENTE, comunicado 5 PENDENTE", stored(PENDING));
        assertEquals(2, pendencies.getPendingCount(ana));
        // The sync time goes under the PENDENCY_STORE key built for ana.
        assertTrue(store.getLong(store.buildKey(StorageKeys.PENDENCY_STORE, ana), StorageKeys.LAST_SYNC) > 0);
    }

    @Test
    public void sentAnswerMovesTheItemAndIsReadBack() throws Exception {
        pendencies.saveItems(ana, items("evento 5 A 2099"), PENDING);
        Event sent = event(5);
        sent.setAnswer("NAO");
        // Sending gives the answer back, takes evento 5 out of the pending list and adds it to the
        // answer list.
        assertEquals("NAO", status(sent, true));
        assertEquals("", stored(PENDING));
        // The trailing space is the moved item's empty status.
        assertEquals("evento 5 ", stored(StorageKeys.ANSWER_LIST));

        // A fresh event with no answer: requestStatus fills in NAO and stores it under the class
        // name plus id, Event5.
        Event read = event(5);
        assertEquals("NAO", status(read, false));
        assertEquals("NAO", read.getAnswer());
        assertEquals("NAO", storedAnswer("Event5"));
    }

    @Test
    public void emptyAnswerIsStoredButMovesNothing() throws Exception {
        pendencies.saveItems(ana, items("comunicado 5 A 2099"), PENDING);
        FeedEntry entry = new FeedEntry();
        entry.setId(5);
        entry.setAnswer("SIM");
        // Saves SIM for the entry locally before asking the backend for its status.
        store.updateItem(ana, entry);

        // The backend's answer is empty; it is stored under FeedEntry5 anyway, but the item stays
        // pending and the answer list stays empty.
        assertEquals("", status(entry, false));
        assertEquals("", storedAnswer("FeedEntry5"));
        assertEquals("comunicado 5 A", stored(PENDING));
        assertEquals("", stored(StorageKeys.ANSWER_LIST));
    }

    @Test
    public void failedParseReachesErrorCallbackAndStoresNothing() throws Exception {
        pendencies.saveItems(ana, items("evento 99 A 2099"), PENDING);
        // For item 99 the reply cannot be parsed: the error callback gets a DataException, no
        // answer is saved and the pending list is unchanged.
        assertTrue(status(event(99), false) instanceof DataException);
        assertNull(storedAnswer("Event99"));
        assertEquals("evento 99 A", stored(PENDING));
    }

    @Test
    public void uploadedPhotoIsServedAndBecomesTheUsersPicture() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Result<UploadResponse> result = new Result<>();
        // Result also serves as the upload's ServiceCallback.
        app.userPhotoService().uploadPhoto(new FileData(Uri.fromFile(photo), true), ana, result);

        String url = ((UploadResponse) result.await()).getImageUrl();
        // The upload sets ana's image URL to the served address, and reading that address gives
        // back the bytes written.
        assertEquals(url, ana.getImageURL());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void feedIsReadMarkedReadAndRefusedForUnknownTokens() throws Exception {
        FeedResponse feed = (FeedResponse) feed(ana.getToken());
        assertEquals(2, feed.getEntries().size());
        assertEquals("Passeio ao museu", feed.getEntries().get(0).getSummary());
        assertTrue(feed.getEntries().get(0).getIsUnread());

        // markFeedRead takes no callback, so the loop polls up to 40 times, 50 ms apart (about 2
        // s), until entry 0 reads as read.
        app.feedService().markFeedRead(ana);
        for (int i = 0; i < 40 && feed.getEntries().get(0).getIsUnread(); i++) {
            Thread.sleep(50);
            feed = (FeedResponse) feed(ana.getToken());
        }
        assertFalse(feed.getEntries().get(0).getIsUnread());
        // An unknown token is refused with HTTP 401, which reaches the error callback as an
        // HttpException.
        assertEquals(401, ((HttpException) feed("tk-unknown")).code());
    }

    /** Items from specs "type id status year". */
    private static List<PendencyItem> items(String... specs) throws Exception {
        // "evento 3 A 2020" becomes tipo evento, id 3, status A, and data of that year followed by
        // -06-01T08:00:00 in the API format; the year decides whether an item is past, and a spec
        // with fewer than four parts throws.
        JSONArray array = new JSONArray();
        for (String spec : specs) {
            String[] p = spec.split(" ");
            array.put(new JSONObject().put("tipo", p[0]).put("id", Integer.parseInt(p[1]))
                    .put("status", p[2]).put("data", p[3] + "-06-01T08:00:00"));
        }
        return PendencyParser.parse(new JSONObject().put("pendencias", array));
    }

    private String stored(String list) throws Exception {
        List<String> parts = new ArrayList<>();
        // Any entry that is not an Event prints as comunicado; an empty list gives "".
        for (PendencyItem item : pendencies.loadItems(ana, list)) {
            parts.add((item.getEntry() instanceof Event ? "evento " : "comunicado ")
                    + item.getEntry().getId() + " " + item.getStatus());
        }
        return String.join(", ", parts);
    }

    private String storedAnswer(String key) {
        // Answers sit in ana's item store keyed by class name and id, e.g. Event5.
        return store.getString(store.buildKey(StorageKeys.ITEM_STORE, ana), key);
    }

    private static Event event(int id) {
        Event event = new Event();
        event.setId(id);
        return event;
    }
    /** Sends (update) or reads the item's answer; gives the answer or the error. */
    private Object status(NewsItem item, boolean update) throws InterruptedException {
        Result<Object> result = new Result<>();
        // Both callbacks write into the same result, so the caller gets the answer or the
        // exception.
        if (update)
            app.itemStatusService().updateStatus(ana, item, result::set, result::set);
        else
            app.itemStatusService().requestStatus(ana, item, result::set, result::set);
        return result.await();
    }

    private Object feed(String token) throws InterruptedException {
        FeedRequest request = new FeedRequest();
        request.setToken(token);
        Result<FeedResponse> result = new Result<>();
        app.feedService().requestFeed(ana, request, result);
        return result.await();
    }

    /**
     * Extends AtomicReference<Object> so a value or an exception fits in one slot, written by a
     * callback and read by await().
     */
    private static class Result<T> extends AtomicReference<Object> implements DataCallback<T>, ServiceCallback<T> {
        @Override
        public void onSuccess(T value) {
            set(value);
        }

        @Override
        public void onError(Exception e) {
            set(e);
        }

        // Runs the main looper until the result arrives (10 s at most).
        Object await() throws InterruptedException {
            // Each round sleeps 10 ms and runs the main looper, where callbacks land, and returns
            // null after 1000 rounds; a success carrying null looks like no answer and waits out
            // the full 10 s.
            for (int i = 0; i < 1000 && get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return get();
        }
    }
}
