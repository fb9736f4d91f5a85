package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigationContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigatorImpl;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.CommonService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;

import retrofit2.Retrofit;

/**
 * Providers of the feed graph. Not a Dagger @Module: Dagger's generated factories take
 * dagger.internal.Provider, while DaggerFeedsComponent hands in javax.inject providers, so the
 * PresenterModule_*Factory classes are written by hand in the generated style.
 */
public class PresenterModule {

    CommonService provideCommonService(Retrofit retrofit) {
        return retrofit.create(CommonService.class);
    }

    NavigationContract.Navigator provideNavigator() {
        return new NavigatorImpl();
    }

    /**
     * The shared presenter calls neither the common service nor the session manager yet.
     */
    SharedContract.Presenter provideSharedPresenter(CommonService commonService,
                                                    NavigationContract.Navigator navigator,
                                                    SessionManager sessionManager) {
        return new SharedPresenterImpl(navigator);
    }
}
