/*
 * Declares the two fragments the feed graph injects into: the feed screen and the requisitions
 * screen.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragment;

/**
 * The feed screens' graph; DaggerFeedsComponent builds it.
 */
public interface FeedsComponent {

    void injectFeedFragment(FeedFragment feedFragment);

    void injectRequisitionsFragment(RequisitionsFragment requisitionsFragment);
}
