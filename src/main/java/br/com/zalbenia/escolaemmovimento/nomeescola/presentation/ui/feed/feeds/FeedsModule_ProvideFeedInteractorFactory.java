package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedDao;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors.FeedInteractorContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.AttendanceSupportService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls FeedsModule.provideFeedInteractor() on every get(); written by hand, see FeedsModule.
 */
public final class FeedsModule_ProvideFeedInteractorFactory implements Factory<FeedInteractorContract.Interactor> {
  private final FeedsModule module;

  private final Provider<AttendanceSupportService> supportServiceProvider;

  private final Provider<AttendanceSupportRepository> supportRepositoryProvider;

  private final Provider<FeedService> feedServiceProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<FeedDao> feedDaoProvider;

  public FeedsModule_ProvideFeedInteractorFactory(
      FeedsModule module,
      Provider<AttendanceSupportService> supportServiceProvider,
      Provider<AttendanceSupportRepository> supportRepositoryProvider,
      Provider<FeedService> feedServiceProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<FeedDao> feedDaoProvider) {
    assert module != null;
    this.module = module;
    assert supportServiceProvider != null;
    this.supportServiceProvider = supportServiceProvider;
    assert supportRepositoryProvider != null;
    this.supportRepositoryProvider = supportRepositoryProvider;
    assert feedServiceProvider != null;
    this.feedServiceProvider = feedServiceProvider;
    assert feedRepositoryProvider != null;
    this.feedRepositoryProvider = feedRepositoryProvider;
    assert feedDaoProvider != null;
    this.feedDaoProvider = feedDaoProvider;
  }

  @Override
  public FeedInteractorContract.Interactor get() {
    return Preconditions.checkNotNull(
        module.provideFeedInteractor(
            supportServiceProvider.get(),
            supportRepositoryProvider.get(),
            feedServiceProvider.get(),
            feedRepositoryProvider.get(),
            feedDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedInteractorContract.Interactor> create(
      FeedsModule module,
      Provider<AttendanceSupportService> supportServiceProvider,
      Provider<AttendanceSupportRepository> supportRepositoryProvider,
      Provider<FeedService> feedServiceProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<FeedDao> feedDaoProvider) {
    return new FeedsModule_ProvideFeedInteractorFactory(
        module,
        supportServiceProvider,
        supportRepositoryProvider,
        feedServiceProvider,
        feedRepositoryProvider,
        feedDaoProvider);
  }
}
