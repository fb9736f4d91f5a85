/*
 * Defines the contract between the feed screen's view and presenter, plus the click listener used
 * by its list items. The presenter reads stored entries, requests pages from the service and
 * reports back through showEntries or showError, passing along the request type it was asked for.
 * Entry actions end in showDetail, a YouTube or file display, or a router call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.view.View;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.callbacks.Listener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.MvpPresenter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

import io.realm.OrderedRealmCollection;

import java.util.List;

public interface FeedContract {

    interface FeedView extends FeedRouterContract.RouterView {

        void showEntries(List<FeedEntry> entries, int requestType);

        /**
         * shouldRetry carries the refresh flag the request was started with.
         */
        void showError(Exception serviceThrowable, int requestType, Boolean shouldRetry);

        void showDetail(FeedEntry feedEntry, Integer entryPosition);

        void showYoutubeVideo(FileDescriptor fileDescriptor);

        void showFile(FileDescriptor fileDescriptor);

        void showAuthError();

    }

    interface FeedPresenter extends MvpPresenter<FeedView> {

        void onRetry();

        /**
         * The implementation reloads the stored entries and caches them. getEntriesByFilter then
         * narrows that cached collection, so getEntries must be called first.
         */
        OrderedRealmCollection<FeedEntry> getEntries();

        OrderedRealmCollection<FeedEntry> getEntriesByFilter(String filter);

        void onEntryAction(FeedEntry entry, int action, int type);

        void requestFeed(Integer page, Boolean isRefresh);

        void clearCache();

        boolean isValidId(String id);

        boolean hasPermission();

        void release();
    }

    interface ItemClickListener extends Listener {

        /**
         * The type argument tells the listener which kind of click occurred, next to the list
         * position.
         */
        void onItemClick(View view, int type, int position);

        void onItemLongClick(View view, int position);
    }

}
