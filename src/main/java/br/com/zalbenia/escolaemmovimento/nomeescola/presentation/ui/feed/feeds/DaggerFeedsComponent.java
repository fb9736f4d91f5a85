/*
 * Wires the feed screen's dependencies and injects them into the feed and requisitions fragments.
 * A Builder collects a feeds module, a presenter module and the app component, and build() stops
 * with an exception unless all three are set. The constructor runs initialize once. That method
 * chains providers so that each one receives the providers it depends on: app-wide services and
 * repositories are read through small adapter classes that call the app component, and
 * feed-specific objects come from module factories. The two inject methods hand a fragment to the
 * members injector built at the end of that chain.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedDao;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.FeedRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RequisitionRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.interactors.FeedInteractorContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigationContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.AttendanceSupportService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.CommonService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.api.FeedService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.session.SessionManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.PresenterModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.PresenterModule_ProvideCommonServiceFactory;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.PresenterModule_ProvideNavigatorFactory;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.PresenterModule_ProvideSharedPresenterFactory;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.SharedContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragmentMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class DaggerFeedsComponent implements FeedsComponent {
  /**
   * initialize fills these providers in dependency order, and they stay fixed afterwards. None is
   * wrapped in a caching layer here, so every get() reaches the underlying module factory or app
   * component method.
   */
  private Provider<User> userProvider;

  private Provider<FeedService> feedServiceProvider;

  private Provider<FeedRepository> feedRepositoryProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<AttendanceSupportService> supportServiceProvider;

  private Provider<AttendanceSupportRepository> supportRepositoryProvider;

  private Provider<FeedDao> feedDaoProvider;

  /**
   * Built from the support service, the support repository, the feed service, the feed repository
   * and the feed DAO. The router depends on it.
   */
  private Provider<FeedInteractorContract.Interactor> feedInteractorProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<CommonService> commonServiceProvider;

  private Provider<NavigationContract.Navigator> navigatorProvider;

  private Provider<SharedContract.Presenter> sharedPresenterProvider;

  /**
   * The feed presenter receives this through its factory, and the requisitions injector receives
   * it directly.
   */
  private Provider<FeedRouterContract.Router> routerProvider;

  private Provider<FeedContract.FeedPresenter> feedPresenterProvider;

  /**
   * Sets the presenter and sharedPresenter fields of a FeedFragment; see
   * FeedFragmentMembersInjector.
   */
  private MembersInjector<FeedFragment> feedFragmentInjector;

  private Provider<RequisitionRepository> requisitionRepositoryProvider;

  private MembersInjector<RequisitionsFragment> requisitionsFragmentInjector;

  /**
   * Reached only through Builder.build, which has already checked that all three inputs are set.
   * The assert runs only when the JVM has assertions enabled.
   */
  private DaggerFeedsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory is given the provider fields as they stand at that moment, so
   * a provider must be assigned before any line passes it on. For example, feedInteractorProvider
   * must exist before routerProvider is created, and routerProvider must exist before
   * feedPresenterProvider and requisitionsFragmentInjector.
   */
  private void initialize(final Builder builder) {

    this.userProvider =
        FeedsModule_ProvideUserFactory.create(builder.feedsModule);

    // App-wide objects come from the app component through the adapter classes at the bottom of
    // this class.
    this.feedServiceProvider =
        new FeedServiceProvider(builder.appComponent);

    this.feedRepositoryProvider =
        new FeedRepositoryProvider(builder.appComponent);

    this.sessionManagerProvider =
        new SessionManagerProvider(builder.appComponent);

    this.supportServiceProvider =
        new SupportServiceProvider(builder.appComponent);

    this.supportRepositoryProvider =
        new SupportRepositoryProvider(builder.appComponent);

    this.feedDaoProvider =
        FeedsModule_ProvideFeedDaoFactory.create(builder.feedsModule);

    this.feedInteractorProvider =
        FeedsModule_ProvideFeedInteractorFactory.create(
            builder.feedsModule,
            supportServiceProvider,
            supportRepositoryProvider,
            feedServiceProvider,
            feedRepositoryProvider,
            feedDaoProvider);

    // Only the common service factory uses the Retrofit instance.
    this.retrofitProvider =
        new RetrofitProvider(builder.appComponent);

    this.commonServiceProvider =
        PresenterModule_ProvideCommonServiceFactory.create(
            builder.presenterModule,
            retrofitProvider);

    this.navigatorProvider =
        PresenterModule_ProvideNavigatorFactory.create(builder.presenterModule);

    // The shared presenter is built from the common service, the navigator and the session manager.
    this.sharedPresenterProvider =
        PresenterModule_ProvideSharedPresenterFactory.create(
            builder.presenterModule,
            commonServiceProvider,
            navigatorProvider,
            sessionManagerProvider);

    this.routerProvider =
        FeedsModule_ProvideRouterFactory.create(
            builder.feedsModule,
            feedInteractorProvider,
            sharedPresenterProvider);

    this.feedPresenterProvider =
        FeedsModule_ProvideFeedPresenterFactory.create(
            builder.feedsModule,
            userProvider,
            feedServiceProvider,
            feedRepositoryProvider,
            sessionManagerProvider,
            routerProvider);

    this.feedFragmentInjector =
        FeedFragmentMembersInjector.create(feedPresenterProvider, sharedPresenterProvider);

    // Only the requisitions fragment needs this, so it is created last, just before that
    // fragment's injector.
    this.requisitionRepositoryProvider =
        new RequisitionRepositoryProvider(builder.appComponent);

    this.requisitionsFragmentInjector =
        RequisitionsFragmentMembersInjector.create(
            routerProvider, supportRepositoryProvider, requisitionRepositoryProvider);
  }

  @Override
  public void injectFeedFragment(FeedFragment feedFragment) {
    // Writes the current get() results of the feed presenter and shared presenter providers into
    // the fragment's fields. A second call assigns them again.
    feedFragmentInjector.injectMembers(feedFragment);
  }

  @Override
  public void injectRequisitionsFragment(RequisitionsFragment requisitionsFragment) {
    requisitionsFragmentInjector.injectMembers(requisitionsFragment);
  }

  /**
   * Collects the three inputs. Each setter rejects null at once through
   * Preconditions.checkNotNull, which throws NullPointerException. Setters may be called in any
   * order or more than once, and the last value wins.
   */
  public static final class Builder {
    private PresenterModule presenterModule;

    private FeedsModule feedsModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * The checks run in a fixed order. When several inputs are missing, the exception names the
     * feeds module first, then the presenter module, then the app component.
     */
    public FeedsComponent build() {
      if (feedsModule == null) {
        throw new IllegalStateException(FeedsModule.class.getCanonicalName() + " must be set");
      }
      if (presenterModule == null) {
        throw new IllegalStateException(PresenterModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFeedsComponent(this);
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder feedsModule(FeedsModule feedsModule) {
      this.feedsModule = Preconditions.checkNotNull(feedsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each adapter below keeps the app component and asks it again on every get(). A null result
   * becomes a NullPointerException with the given message, so null is never injected.
   */
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent component;

    RetrofitProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(
          component.serviceBuilder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeedRepositoryProvider implements Provider<FeedRepository> {
    private final AppComponent component;

    FeedRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FeedRepository get() {
      return Preconditions.checkNotNull(
          component.feedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionManagerProvider implements Provider<SessionManager> {
    private final AppComponent component;

    SessionManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SessionManager get() {
      return Preconditions.checkNotNull(
          component.sessionManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SupportServiceProvider implements Provider<AttendanceSupportService> {
    private final AppComponent component;

    SupportServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AttendanceSupportService get() {
      return Preconditions.checkNotNull(
          component.attendanceSupportService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SupportRepositoryProvider implements Provider<AttendanceSupportRepository> {
    private final AppComponent component;

    SupportRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AttendanceSupportRepository get() {
      return Preconditions.checkNotNull(
          component.attendanceSupportRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RequisitionRepositoryProvider implements Provider<RequisitionRepository> {
    private final AppComponent component;

    RequisitionRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RequisitionRepository get() {
      return Preconditions.checkNotNull(
          component.requisitionRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeedServiceProvider implements Provider<FeedService> {
    private final AppComponent component;

    FeedServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FeedService get() {
      return Preconditions.checkNotNull(
          component.feedService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
