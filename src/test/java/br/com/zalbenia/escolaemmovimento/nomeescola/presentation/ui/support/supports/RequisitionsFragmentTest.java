/*
 * Builds the feeds Dagger component over the app's AppComponent and injects a new, unattached
 * RequisitionsFragment. It checks that the router is a FeedRouter and that both repositories are
 * the very instances the AppComponent returns.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.PresenterModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.DaggerFeedsComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedsModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequisitionsFragmentTest {

    @Test
    public void injectionFillsTheRouterAndBothRepositories() {
        var app = App.getInstance().getAppComponent();
        RequisitionsFragment fragment = new RequisitionsFragment();
        DaggerFeedsComponent.builder().appComponent(app).feedsModule(new FeedsModule(null))
                .presenterModule(new PresenterModule()).build().injectRequisitionsFragment(fragment);
        // assertSame requires the AppComponent to return the same repository instance on every
        // call, not a new one each time.
        assertTrue(fragment.router instanceof FeedRouter);
        assertSame(app.attendanceSupportRepository(), fragment.supportRepository);
        assertSame(app.requisitionRepository(), fragment.requisitionRepository);
    }
}
