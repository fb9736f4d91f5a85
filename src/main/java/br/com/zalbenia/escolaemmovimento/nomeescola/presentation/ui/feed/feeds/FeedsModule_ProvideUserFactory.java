package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import dagger.internal.Factory;

/**
 * Calls FeedsModule.provideUser() on every get(), which may return null;
 * written by hand, see FeedsModule.
 */
public final class FeedsModule_ProvideUserFactory implements Factory<User> {
  private final FeedsModule module;

  public FeedsModule_ProvideUserFactory(FeedsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public User get() {
    return module.provideUser();
  }

  public static Factory<User> create(FeedsModule module) {
    return new FeedsModule_ProvideUserFactory(module);
  }
}
