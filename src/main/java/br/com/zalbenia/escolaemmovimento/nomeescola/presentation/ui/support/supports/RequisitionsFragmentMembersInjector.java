/*
 * Dagger MembersInjector for RequisitionsFragment. It keeps one Provider per injected field, and
 * on each injectMembers call it asks every provider for a value and writes it into the fragment.
 * create is a static factory that does the same as the constructor. Whether repeated injections
 * receive the same objects depends on how each Provider is bound.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RequisitionRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's router, supportRepository and requisitionRepository fields directly, so
 * those fields must stay visible to this package.
 */
public final class RequisitionsFragmentMembersInjector implements MembersInjector<RequisitionsFragment> {
  private final Provider<FeedRouterContract.Router> routerProvider;

  private final Provider<AttendanceSupportRepository> supportRepositoryProvider;

  private final Provider<RequisitionRepository> requisitionRepositoryProvider;

  public RequisitionsFragmentMembersInjector(
      Provider<FeedRouterContract.Router> routerProvider,
      Provider<AttendanceSupportRepository> supportRepositoryProvider,
      Provider<RequisitionRepository> requisitionRepositoryProvider) {
    // These checks are Java asserts and run only with assertions enabled; otherwise a null
    // provider is stored and fails later, with a NullPointerException, inside injectMembers.
    assert routerProvider != null;
    this.routerProvider = routerProvider;
    assert supportRepositoryProvider != null;
    this.supportRepositoryProvider = supportRepositoryProvider;
    assert requisitionRepositoryProvider != null;
    this.requisitionRepositoryProvider = requisitionRepositoryProvider;
  }

  public static MembersInjector<RequisitionsFragment> create(
      Provider<FeedRouterContract.Router> routerProvider,
      Provider<AttendanceSupportRepository> supportRepositoryProvider,
      Provider<RequisitionRepository> requisitionRepositoryProvider) {
    return new RequisitionsFragmentMembersInjector(
        routerProvider, supportRepositoryProvider, requisitionRepositoryProvider);
  }

  @Override
  public void injectMembers(RequisitionsFragment instance) {
    // A null fragment is refused with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get per field per call, in this order; if a provider throws, the fields after it stay
    // unset.
    instance.router = routerProvider.get();
    instance.supportRepository = supportRepositoryProvider.get();
    instance.requisitionRepository = requisitionRepositoryProvider.get();
  }
}
