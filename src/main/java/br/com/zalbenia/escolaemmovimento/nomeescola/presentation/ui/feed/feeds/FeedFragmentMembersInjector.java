/*
 * Assigns the feed fragment's two presenter fields from the providers it was created with. The
 * component builds one instance from the feed presenter and shared presenter providers. Each
 * injectMembers call takes one value from each provider and writes it directly into the fragment's
 * fields, so those fields cannot be private.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.SharedContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFragmentMembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<FeedContract.FeedPresenter> feedPresenterProvider;

  private final Provider<SharedContract.Presenter> sharedPresenterProvider;

  public FeedFragmentMembersInjector(
      Provider<FeedContract.FeedPresenter> feedPresenterProvider,
      Provider<SharedContract.Presenter> sharedPresenterProvider) {
    // The asserts run only when assertions are enabled. The component assigns both providers
    // before it creates this injector.
    assert feedPresenterProvider != null;
    this.feedPresenterProvider = feedPresenterProvider;
    assert sharedPresenterProvider != null;
    this.sharedPresenterProvider = sharedPresenterProvider;
  }

  public static MembersInjector<FeedFragment> create(
      Provider<FeedContract.FeedPresenter> feedPresenterProvider,
      Provider<SharedContract.Presenter> sharedPresenterProvider) {
    return new FeedFragmentMembersInjector(feedPresenterProvider, sharedPresenterProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    // A null fragment fails with a NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = feedPresenterProvider.get();
    instance.sharedPresenter = sharedPresenterProvider.get();
  }
}
