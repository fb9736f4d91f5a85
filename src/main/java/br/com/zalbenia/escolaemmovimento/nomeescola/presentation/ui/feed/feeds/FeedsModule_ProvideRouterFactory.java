package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors.FeedInteractorContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.SharedContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls FeedsModule.provideRouter() on every get(); written by hand, see FeedsModule.
 */
public final class FeedsModule_ProvideRouterFactory implements Factory<FeedRouterContract.Router> {
  private final FeedsModule module;

  private final Provider<FeedInteractorContract.Interactor> interactorProvider;

  private final Provider<SharedContract.Presenter> sharedPresenterProvider;

  public FeedsModule_ProvideRouterFactory(
      FeedsModule module,
      Provider<FeedInteractorContract.Interactor> interactorProvider,
      Provider<SharedContract.Presenter> sharedPresenterProvider) {
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert sharedPresenterProvider != null;
    this.sharedPresenterProvider = sharedPresenterProvider;
  }

  @Override
  public FeedRouterContract.Router get() {
    return Preconditions.checkNotNull(
        module.provideRouter(interactorProvider.get(), sharedPresenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedRouterContract.Router> create(
      FeedsModule module,
      Provider<FeedInteractorContract.Interactor> interactorProvider,
      Provider<SharedContract.Presenter> sharedPresenterProvider) {
    return new FeedsModule_ProvideRouterFactory(
        module,
        interactorProvider,
        sharedPresenterProvider);
  }
}
