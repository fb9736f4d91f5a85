/*
 * Launcher activity: it lays out a fragment container and a toolbar titled with the app name. It
 * then adds FeedFragment into the container, tagged with its simple class name.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.os.Bundle;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment;

/**
 * The launcher: shows the feed under the toolbar.
 */
public class MainActivity extends BaseActivityFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        setupToolbar(getString(R.string.app_name), findViewById(R.id.toolbar), false);
        // Only on a fresh start; after recreation the fragment manager restores the feed itself,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(new FeedFragment(), R.id.main_activity_fragment_container, FeedFragment.class.getSimpleName());
        }
    }
}
