package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Calls PresenterModule.provideCommonService() on every get();
 * written by hand, see PresenterModule.
 */
public final class PresenterModule_ProvideCommonServiceFactory implements Factory<CommonService> {
  private final PresenterModule module;

  private final Provider<Retrofit> retrofitProvider;

  public PresenterModule_ProvideCommonServiceFactory(
      PresenterModule module,
      Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonService get() {
    return Preconditions.checkNotNull(
        module.provideCommonService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommonService> create(
      PresenterModule module,
      Provider<Retrofit> retrofitProvider) {
    return new PresenterModule_ProvideCommonServiceFactory(module, retrofitProvider);
  }
}
