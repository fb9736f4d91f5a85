package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigationContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.CommonService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Calls PresenterModule.provideSharedPresenter() on every get();
 * written by hand, see PresenterModule.
 */
public final class PresenterModule_ProvideSharedPresenterFactory implements Factory<SharedContract.Presenter> {
  private final PresenterModule module;

  private final Provider<CommonService> commonServiceProvider;

  private final Provider<NavigationContract.Navigator> navigatorProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public PresenterModule_ProvideSharedPresenterFactory(
      PresenterModule module,
      Provider<CommonService> commonServiceProvider,
      Provider<NavigationContract.Navigator> navigatorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    assert module != null;
    this.module = module;
    assert commonServiceProvider != null;
    this.commonServiceProvider = commonServiceProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SharedContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.provideSharedPresenter(
            commonServiceProvider.get(),
            navigatorProvider.get(),
            sessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedContract.Presenter> create(
      PresenterModule module,
      Provider<CommonService> commonServiceProvider,
      Provider<NavigationContract.Navigator> navigatorProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new PresenterModule_ProvideSharedPresenterFactory(
        module,
        commonServiceProvider,
        navigatorProvider,
        sessionManagerProvider);
  }
}
