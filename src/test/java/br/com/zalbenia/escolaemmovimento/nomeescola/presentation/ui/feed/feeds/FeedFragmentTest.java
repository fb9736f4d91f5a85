/*
 * Robolectric tests of the feed screen. setUp points ApiSettings.baseUrl at a fresh BackendServer,
 * signs a user in and empties that user's stored feed; open() then builds MainActivity and finds
 * its FeedFragment and feed list. await() drives the main looper until the server's answers have
 * reached the views, so each UI check comes after the request it depends on. presenterRules builds
 * FeedPresenterImpl by hand instead, with a FeedService subclass that keeps the callback and with
 * proxies that log every method name to the shared calls list, so one assertion fixes the order of
 * every call the presenter makes.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.ApiSettings;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks.ServiceCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainActivity;

import backend.BackendServer;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The feed as the launcher shows it to a signed-in user, against the backend stand-in; then the
 * presenter's rules, with stand-ins that record the calls they get.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
    /**
     * The default user, signed in by setUp. listsTheFeedAndOpensAnEntry expects the server to
     * answer its token with two feed entries, and presenterRules hands it to the presenter.
     */
    private final User ana = new User(1, "Ana Souza", "tk-ana-2026", "ana-1");
    /**
     * Method names in call order, appended by the recorder proxies and by the FeedService subclass
     * in presenter(). JUnit makes a new instance for each test, so the list starts empty each
     * time.
     */
    private final List<String> calls = new ArrayList<>();
    private BackendServer server;
    private AppComponent app;
    private MainActivity activity;
    private FeedFragment fragment;
    private RecyclerView list;
    /**
     * Every recorder proxy returns this for a method named insert, so it serves as the
     * repository's stored copy. presenterRules sets it to null to check that the presenter stops
     * there.
     */
    private FeedEntry stored = new FeedEntry();
    /**
     * The callback of the latest requestFeed made to the FeedService subclass. Each request
     * overwrites it, so presenterRules always answers the most recent request.
     */
    private ServiceCallback<FeedResponse> answer;

    @Before
    public void setUp() throws Exception {
        // start() reads backend-data.json again and binds a free port, so read marks and answers
        // never carry over from another test.
        server = BackendServer.start();
        // A static field, so it has to be set before open() builds the activity that sends the
        // feed requests.
        ApiSettings.baseUrl = server.baseUrl();
        app = App.getInstance().getAppComponent();
        app.sessionManager().signIn(ana);
        // Removes entries stored for this user by an earlier test, so the list holds only what the
        // server sends or what a test inserts.
        app.feedRepository().deleteAllForUser(ana, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible, so the fragment is
        // already added when it is looked up by its tag.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (FeedFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedFragment");
        list = activity.findViewById(R.id.feed_list);
    }

    /** Runs the main thread's work, the backend's answers included, until the check holds. */
    private void await(BooleanSupplier check) throws InterruptedException {
        // Up to 300 rounds, each a 10 ms sleep and then 20 ms of looper time. The sleep lets the
        // HTTP answer arrive off the main thread, and the looper time runs the work it posts,
        // giving about 3 s before the assertion fails. The check runs before every round, so a
        // check with side effects, like the reload in listsTheFeedAndOpensAnEntry, repeats them
        // each round.
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(check.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private FeedEntry entry(String json) {
        // Gson's default parsing accepts unquoted names and single quotes, so tests write fields
        // in that short form. Every entry gets the same date, and json supplies the remaining
        // fields.
        return new Gson().fromJson("{date: '2026-01-01T00:00:00', " + json + "}", FeedEntry.class);
    }

    private Intent started() {
        // Takes the next intent the activity started from Robolectric's queue, or null when none
        // is left; the check after release relies on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheFeedAndOpensAnEntry() throws Exception {
        open();
        // Two rows appear once the server's comunicacao/Feed answer has been listed. text() then
        // reads the first row, because findViewById returns the first view with the id.
        await(() -> list.getChildCount() == 2);
        assertEquals("Passeio ao museu", text(R.id.feed_item_summary));
        assertEquals("Coordenação", text(R.id.feed_item_sender));
        // This entry has neither an image nor a video URL, so both views are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.feed_item_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feed_item_video).getVisibility());

        // Clicking a row shows its body in a dialog and marks the stored entry read.
        list.getChildAt(0).performClick();
        assertEquals("Autorize a ida do aluno ao museu na sexta-feira.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(app.feedRepository().findAll().get(0).getIsUnread());
        // The service was told, so the feed it sends from now on is read.
        await(() -> {
            // Each round requests the feed again. Once the server has handled MarcarFeedLido, it
            // sends every entry of this user with isUnread false.
            fragment.reload();
            return !((FeedAdapter) list.getAdapter()).getEntry(0).getIsUnread();
        });
    }

    @Test
    public void searchesOpensAndReleases() {
        // Stored straight in the repository: one entry with only an image URL and one with only a
        // video URL.
        app.feedRepository().insert(entry("id: 30, summary: 'Festa', sender: 'Direção', imageUrl: 'http://img.test/1.jpg'"));
        app.feedRepository().insert(entry("id: 31, summary: 'Reunião', sender: 'Secretaria', videoUrl: 'https://youtu.be/abc'"));
        server.stop(); // the stored entries stay listed
        open();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.feed_item_video).getVisibility());
        // Clicking the image starts an intent whose data is the image URL; the video click does
        // the same with the video URL.
        list.getChildAt(0).findViewById(R.id.feed_item_image).performClick();
        assertEquals("http://img.test/1.jpg", started().getDataString());
        list.getChildAt(1).findViewById(R.id.feed_item_video).performClick();
        assertEquals("https://youtu.be/abc", started().getDataString());
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        ((SearchView) activity.findViewById(R.id.feed_search)).setQuery("SECRETARIA", false);
        // The upper-case query SECRETARIA matches the sender 'Secretaria', so the filter ignores
        // case and looks at the sender.
        assertEquals(1, adapter.getItemCount());
        assertEquals("Reunião", adapter.getEntry(0).getSummary());

        FeedContract.FeedPresenter presenter = fragment.presenter;
        FeedEntry entry = entry("id: 40, summary: 'Fotos', body: 'Da festa'");
        // Action 2 starts a chooser. Its EXTRA_INTENT holds the send intent, whose text is the
        // summary, a newline and the body.
        presenter.onEntryAction(entry, 2, 0);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fotos\nDa festa", share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(presenter.hasPermission());
        assertFalse(presenter.isValidId("0"));
        assertTrue(presenter.isValidId("12"));
        presenter.clearCache();
        // After clearCache, the result of getEntriesByFilter(null) reports itself as no longer
        // valid.
        assertFalse(presenter.getEntriesByFilter(null).isValid());
        presenter.release();
        presenter.onEntryAction(entry, 2, 0);
        assertNull(started());
    }

    @Test
    public void showsErrorsAndRetries() throws Exception {
        // This token matches none of the server's users, so BackendServer answers 401 and the
        // fragment shows the auth error.
        app.sessionManager().signIn(new User(9, "Eve", "expired", "eve-9"));
        open();
        TextView error = activity.findViewById(R.id.feed_error);
        await(() -> error.length() > 0);
        assertEquals(activity.getString(R.string.feed_auth_error), error.getText().toString());

        // With the server down, the reload fails without any HTTP response, which gives the
        // generic error and the retry button instead.
        server.stop();
        View retry = activity.findViewById(R.id.feed_retry);
        fragment.reload();
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.feed_error), error.getText().toString());
        // Cleared so that the next await passes only once the retry has produced a new error.
        error.setText("");
        retry.performClick();
        await(() -> error.length() > 0);
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getName().equals("insert") ? stored : null;
        });
    }

    private FeedPresenterImpl presenter(User user) {
        // Sends nothing. It records the request, keeps the callback for the test to answer and
        // returns an empty Disposable.
        FeedService service = new FeedService(app.serviceBuilder()) {
            @Override
            public Disposable requestFeed(User u, FeedRequest r, ServiceCallback<FeedResponse> callback) {
                calls.add("requestFeed");
                answer = callback;
                return Disposables.empty();
            }
        };
        FeedPresenterImpl presenter = new FeedPresenterImpl(user, service, recorder(FeedRepository.class), null,
                recorder(FeedRouterContract.Router.class));
        // attachView may already call the proxies, so the list is cleared and then holds only the
        // calls each rule makes.
        presenter.attachView(recorder(FeedContract.FeedView.class));
        calls.clear();
        return presenter;
    }

    @Test
    public void presenterRules() {
        FeedPresenterImpl nobody = presenter(null);
        FeedPresenterImpl presenter = presenter(ana);
        // With no user, requestFeed adds nothing to calls; the same holds for null request
        // arguments on the line below.
        nobody.requestFeed(1, true);
        presenter.requestFeed(null, null);
        // An unknown action, and detail of an entry without one, stop after the insert.
        presenter.onEntryAction(new FeedEntry(), 7, 0);
        presenter.onEntryAction(new FeedEntry(), 0, 0);
        // The auth error only for an HttpException to request type 1.
        HttpException unauthorized = new HttpException(Response.error(401, ResponseBody.create(null, "")));
        presenter.requestFeed(1, false);
        // A 401 HttpException to request type 1 logs showError and then showAuthError. The same
        // error to type 2, and a plain Exception to type 1, log only showError.
        answer.onError(unauthorized);
        presenter.requestFeed(2, false);
        answer.onError(unauthorized);
        presenter.requestFeed(1, false);
        answer.onError(new Exception());
        // A null stored copy stops everything.
        stored = null;
        presenter.onEntryAction(new FeedEntry(), 0, 0);
        presenter.onEntryAction(new FeedEntry(), 2, 0);
        // A late answer after onDestroy reaches no view.
        presenter.requestFeed(1, false);
        // A proxy receives and logs onDestroy; the answers given after it log nothing.
        presenter.onDestroy();
        answer.onSuccess(null);
        answer.onError(new Exception());
        assertEquals(asList("insert", "insert", "requestFeed", "showError", "showAuthError", "requestFeed",
                "showError", "requestFeed", "showError", "insert", "insert", "requestFeed", "onDestroy"), calls);
    }
}
