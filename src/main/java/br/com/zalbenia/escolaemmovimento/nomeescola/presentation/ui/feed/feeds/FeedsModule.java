/*
 * Dagger module for the feed screens, created per fragment with the user captured at that time. It
 * supplies the user, a fresh FeedDao, an interactor, a router built around the shared presenter,
 * and the feed presenter. Several providers declare inputs they never pass on. Dagger still has to
 * resolve each of them, so removing one of those bindings breaks the graph even where its value
 * goes unused. No provider is scoped, so every injection gets new instances.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import androidx.annotation.Nullable;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedDao;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors.FeedInteractor;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors.FeedInteractorContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.AttendanceSupportService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.SharedContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

import dagger.Module;
import dagger.Provides;

/**
 * Providers of the feed graph; DaggerFeedsComponent uses their generated factories.
 */
@Module
public class FeedsModule {

    /**
     * Null when nobody is signed in; the feed presenter then receives null as its user.
     */
    private final User user;

    /**
     * The user is the signed-in one, or null when nobody is signed in.
     */
    public FeedsModule(User user) {
        this.user = user;
    }

    @Provides
    @Nullable
    User provideUser() {
        return user;
    }

    @Provides
    FeedDao provideFeedDao() {
        // A new, unshared FeedDao for each request.
        return new FeedDao();
    }

    /**
     * The interactor has no calls yet, so it keeps none of its inputs.
     */
    @Provides
    FeedInteractorContract.Interactor provideFeedInteractor(AttendanceSupportService supportService,
                                                            AttendanceSupportRepository supportRepository,
                                                            FeedService feedService,
                                                            FeedRepository feedRepository,
                                                            FeedDao feedDao) {
        // Its five arguments are resolved by Dagger and then dropped.
        return new FeedInteractor();
    }

    /**
     * The router calls nothing on the interactor yet.
     */
    @Provides
    FeedRouterContract.Router provideRouter(FeedInteractorContract.Interactor interactor,
                                            SharedContract.Presenter sharedPresenter) {
        // Only the shared presenter reaches the router; the interactor argument is resolved and
        // left unused.
        return new FeedRouter(sharedPresenter);
    }

    @Provides
    FeedContract.FeedPresenter provideFeedPresenter(User user,
                                                    FeedService feedService,
                                                    FeedRepository feedRepository,
                                                    SessionManager sessionManager,
                                                    FeedRouterContract.Router router) {
        // The router given here is the one the presenter uses for gallery, share and retry
        // actions.
        return new FeedPresenterImpl(user, feedService, feedRepository, sessionManager, router);
    }
}
