/*
 * Dagger module that builds the Retrofit service, the navigator and the shared presenter. None of
 * them is scoped, so each injection gets a new instance. The shared presenter wraps only the
 * navigator, but the provider's signature still asks for the other inputs, so the graph must be
 * able to supply them.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigationContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigatorImpl;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.CommonService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

/**
 * Providers of the feed graph; DaggerFeedsComponent uses their generated factories.
 */
@Module
public class PresenterModule {

    @Provides
    CommonService provideCommonService(Retrofit retrofit) {
        // Retrofit.create returns a proxy that implements the CommonService interface, with calls
        // built from its annotations.
        return retrofit.create(CommonService.class);
    }

    @Provides
    NavigationContract.Navigator provideNavigator() {
        // A new navigator for each request; the navigators given to different presenters are
        // separate objects.
        return new NavigatorImpl();
    }

    /**
     * The shared presenter calls neither the common service nor the session manager yet.
     */
    @Provides
    SharedContract.Presenter provideSharedPresenter(CommonService commonService,
                                                    NavigationContract.Navigator navigator,
                                                    SessionManager sessionManager) {
        return new SharedPresenterImpl(navigator);
    }
}
