package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls FeedsModule.provideFeedDao() on every get(); written by hand, see FeedsModule.
 */
public final class FeedsModule_ProvideFeedDaoFactory implements Factory<FeedDao> {
  private final FeedsModule module;

  public FeedsModule_ProvideFeedDaoFactory(FeedsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FeedDao get() {
    return Preconditions.checkNotNull(
        module.provideFeedDao(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedDao> create(FeedsModule module) {
    return new FeedsModule_ProvideFeedDaoFactory(module);
  }
}
