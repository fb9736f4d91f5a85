package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls FeedsModule.provideFeedPresenter() on every get(); written by hand, see FeedsModule.
 */
public final class FeedsModule_ProvideFeedPresenterFactory implements Factory<FeedContract.FeedPresenter> {
  private final FeedsModule module;

  private final Provider<User> userProvider;

  private final Provider<FeedService> feedServiceProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<FeedRouterContract.Router> routerProvider;

  public FeedsModule_ProvideFeedPresenterFactory(
      FeedsModule module,
      Provider<User> userProvider,
      Provider<FeedService> feedServiceProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<FeedRouterContract.Router> routerProvider) {
    assert module != null;
    this.module = module;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert feedServiceProvider != null;
    this.feedServiceProvider = feedServiceProvider;
    assert feedRepositoryProvider != null;
    this.feedRepositoryProvider = feedRepositoryProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert routerProvider != null;
    this.routerProvider = routerProvider;
  }

  @Override
  public FeedContract.FeedPresenter get() {
    return Preconditions.checkNotNull(
        module.provideFeedPresenter(
            userProvider.get(),
            feedServiceProvider.get(),
            feedRepositoryProvider.get(),
            sessionManagerProvider.get(),
            routerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedContract.FeedPresenter> create(
      FeedsModule module,
      Provider<User> userProvider,
      Provider<FeedService> feedServiceProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<FeedRouterContract.Router> routerProvider) {
    return new FeedsModule_ProvideFeedPresenterFactory(
        module,
        userProvider,
        feedServiceProvider,
        feedRepositoryProvider,
        sessionManagerProvider,
        routerProvider);
  }
}
