/*
 * Drives the feed screen. It reads stored entries from the repository, requests feed pages from
 * the service, and sends results or errors to the attached view. It also turns entry taps into
 * detail, gallery, share or video actions. attachView sets the view and also hands it to the
 * router, and onDestroy clears it; the service callbacks and onEntryAction check the view first,
 * so work that finishes after destruction is dropped. Reading entries takes two steps: getEntries
 * caches the full collection in a field, and getEntriesByFilter refines that field.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks.ServiceCallback;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.news.feed.FeedResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.BasePresenter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedContract.FeedPresenter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedContract.FeedView;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

import retrofit2.HttpException;

import io.reactivex.disposables.Disposable;
import io.realm.OrderedRealmCollection;

public class FeedPresenterImpl extends BasePresenter implements FeedPresenter {

    private final FeedService apiService;

    private final FeedRepository feedDatabase;

    private final FeedRouterContract.Router router;

    private final SessionManager session;

    /**
     * Null until attachView is called, and null again after onDestroy. The null checks below rely
     * on this.
     */
    private FeedView view;

    /**
     * Holds the last result of getEntries. getEntriesByFilter refines this collection, so it must
     * be loaded first.
     */
    private OrderedRealmCollection<FeedEntry> feedEntries;

    private User user;

    /**
     * Set once in the constructor and sent with every feed request.
     */
    private String appVersion;


    public FeedPresenterImpl(
                             User user,
                             FeedService apiService,
                             FeedRepository feedDatabase,
                             SessionManager session,
                             FeedRouterContract.Router router) {

        this.apiService = apiService;
        this.user = user;
        this.appVersion = "9.6.0";
        this.feedDatabase = feedDatabase;
        this.session = session;
        this.router = router;
    }

    @Override
    public void onRetry() {
        router.retry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        router.onDestroy();
        // Cleared after the router is torn down, so a service callback that arrives later finds no
        // view and does nothing.
        view = null;
    }

    @Override
    public OrderedRealmCollection<FeedEntry> getEntries() {
        feedEntries = feedDatabase.findAll();
        return getEntriesByFilter(null);
    }

    @Override
    public OrderedRealmCollection<FeedEntry> getEntriesByFilter(String query) {
        return feedDatabase.refineByName(query, feedEntries);
    }

    public void markAsRead(FeedEntry entry) {
        if (entry == null || user == null) return;
        entry.setIsUnread(false);
        // Saves the changed flag under the user's internal key; the third argument is left null.
        feedDatabase.update(entry, user.getUserInternalKey(), null);
    }

    @Override
    public void onEntryAction(FeedEntry feedEntry, int action, int position) {
        if (view == null) return;

        // Stores the incoming entry first and acts only on the copy the repository returns. A null
        // return stops the action.
        FeedEntry cachedEntry = feedDatabase.insert(feedEntry);

        if (cachedEntry == null) return;

        // Action codes: 0 opens the detail, 1 the gallery, 2 shares with false as the router's
        // third argument, and 10 plays the video. Any other code does nothing.
        switch (action) {
            case 0: // detail
                if (!cachedEntry.getEnableDetail()) return;

                // This check must run before markAsRead, which clears the unread flag; in the
                // reverse order the service would never be told. So an unread entry with detail
                // enabled triggers both the service call and the local update.
                if (cachedEntry.getIsUnread()) {
                    markFeedRead();
                }
                markAsRead(cachedEntry);
                // The third argument of onEntryAction arrives here as the entry's position.
                view.showDetail(cachedEntry, position);

                break;
            case 1: // gallery
                router.openGallery(cachedEntry, user);
                break;
            case 2: // sharing
                router.share(cachedEntry, user, false);
                break;
            case 10: // video
                showVideo(cachedEntry);
                break;
        }

    }

    private void showVideo(FeedEntry entry) {
        FileDescriptor fileDescriptor = entry.getVideoDescriptor();

        // The entry is ignored when it has no descriptor or its descriptor is not a video. YouTube
        // videos go to the dedicated player, and any other video goes to the generic file view.
        if (fileDescriptor != null && fileDescriptor.isVideo()) {
            if (fileDescriptor.isYoutubeVideo()) {
                view.showYoutubeVideo(fileDescriptor);
            } else {
                view.showFile(fileDescriptor);
            }
        }
    }

    public void setView(FeedView view) {
        this.view = view;
        router.attachView(view);
    }

    @Override
    public void requestFeed(final Integer requestType, final Boolean isRefreshing) {
        if (user == null) return;
        // The call is ignored only when both arguments are null; one non-null argument is enough
        // to continue.
        if (requestType == null && isRefreshing == null) return;

        FeedRequest feedRequest = new FeedRequest();
        feedRequest.setAppVersion(appVersion);
        feedRequest.setToken(user.getToken());
        // No text filter is sent, so only the request type shapes the request.
        feedRequest.setQuery("");
        feedRequest.setRequestType(requestType);

        // Copied into a final local so that the anonymous callback can report the same type back
        // to the view.
        final int mRequestType = feedRequest.getRequestType();

        Disposable disposable = apiService.requestFeed(user, feedRequest, new ServiceCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse response) {
                if (view != null) {
                    view.showEntries(response.getEntries(), mRequestType);
                }
            }

            @Override
            public void onError(Exception serviceThrowable) {
                if (view != null) {
                    // The refresh flag is passed as the view's shouldRetry argument.
                    view.showError(serviceThrowable, mRequestType, isRefreshing);

                    // An HTTP failure on request type 1 also shows the authentication error, after
                    // the generic error.
                    if (serviceThrowable instanceof HttpException
                            && (mRequestType == 1)) {
                        view.showAuthError();
                    }
                }
            }
        });
        // Tracked with the presenter's other subscriptions, which the base class holds.
        getDisposables().add(disposable);
    }

    @Override
    public void clearCache() {
        feedDatabase.openRealm();
    }

    @Override
    public void attachView(FeedView view) {
        setView(view);
    }

    @Override
    public boolean isValidId(String id) {
        // Rejects null, empty and the literal "0". For example, "42" is valid, while "0" and ""
        // are not.
        return !TextUtils.isEmpty(id)
                && !id.equals("0");
    }

    @Override
    public boolean hasPermission() {
        // With no user the result is false and the session is never asked.
        return user != null
                && session.hasPermission(user);
    }

    @Override
    public void release() {
        router.release();
    }

    /**
     * Reports the feed as read to the service. Does nothing without a user.
     */
    public void markFeedRead() {
        if (user == null) return;

        apiService.markFeedRead(user);
    }
}
