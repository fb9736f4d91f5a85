package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigationContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls PresenterModule.provideNavigator() on every get(); written by hand, see PresenterModule.
 */
public final class PresenterModule_ProvideNavigatorFactory implements Factory<NavigationContract.Navigator> {
  private final PresenterModule module;

  public PresenterModule_ProvideNavigatorFactory(PresenterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NavigationContract.Navigator get() {
    return Preconditions.checkNotNull(
        module.provideNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NavigationContract.Navigator> create(PresenterModule module) {
    return new PresenterModule_ProvideNavigatorFactory(module);
  }
}
