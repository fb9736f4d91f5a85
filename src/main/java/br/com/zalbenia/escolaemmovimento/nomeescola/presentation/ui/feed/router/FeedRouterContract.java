/*
 * Splits the feed's navigation in two. Router receives entries and actions; RouterView supplies
 * the Context to start screens from and a reload hook. A router holds one view at a time, from
 * attachView until release or onDestroy.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

public interface FeedRouterContract {

    /**
     * Takes the feed's entries to other screens. Does nothing while no view is attached.
     */
    interface Router {

        void attachView(RouterView view);

        /**
         * Asks the view to load the feed again.
         */
        void retry();

        void onDestroy();

        /**
         * Opens the entry's image; an entry without one opens nothing.
         */
        void openGallery(FeedEntry entry, User user);

        /**
         * Opens the share sheet with the entry's summary and body.
         */
        void share(FeedEntry entry, User user, boolean fromDetail);

        /**
         * Lets go of the view.
         */
        void release();
    }

    interface RouterView {

        /**
         * The router asks for this at each action rather than keeping the Context.
         */
        Context getContext();

        /**
         * Reached through Router.retry, to request the feed again.
         */
        void reload();
    }
}
