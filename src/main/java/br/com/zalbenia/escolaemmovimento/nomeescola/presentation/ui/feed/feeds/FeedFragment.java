/*
 * Shows the signed-in user's feed in a list, with a search box, an error text and a retry button.
 * onCreate builds the feed component with the session's user and injects the presenters.
 * onCreateView wires the views, attaches itself to the feed presenter, shows the entries the
 * presenter already holds and asks for the first page. The presenter answers through the show and
 * reload callbacks. Adapter taps come back here and go to onEntryAction as action codes, and media
 * links open through the shared presenter.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.BaseFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.PresenterModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.SharedContract;

import java.util.List;

/**
 * The feed of the signed-in user: the stored entries first, then the ones the service sends.
 * A tap opens an entry, a long tap shares it, the search filters the stored entries.
 */
public class FeedFragment extends BaseFragment
        implements FeedContract.FeedView, FeedContract.ItemClickListener {

    /**
     * The request type of the feed's first page; only its answers can show the auth error.
     */
    private static final int FIRST_PAGE = 1;

    /**
     * Used from onCreateView on, after onCreate has run injectFeedFragment on this fragment.
     */
    FeedContract.FeedPresenter presenter;

    SharedContract.Presenter sharedPresenter;

    private FeedAdapter adapter;

    private TextView errorText;

    private Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module captures the user at the moment this fragment is created. A later sign-in is
        // only seen once the fragment is created again.
        AppComponent appComponent = getAppComponent();
        DaggerFeedsComponent.builder()
                .appComponent(appComponent)
                .feedsModule(new FeedsModule(appComponent.sessionManager().getUser()))
                .presenterModule(new PresenterModule())
                .build()
                .injectFeedFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed, container, false);
        errorText = root.findViewById(R.id.feed_error);
        retryButton = root.findViewById(R.id.feed_retry);
        // Retry goes through the presenter, which decides what to request again.
        retryButton.setOnClickListener(v -> presenter.onRetry());

        adapter = new FeedAdapter(this);
        RecyclerView list = root.findViewById(R.id.feed_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        SearchView search = root.findViewById(R.id.feed_search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling; filtering
                // has already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every keystroke asks the presenter for a filtered list and replaces the
                // adapter's list with it. From then on, tap positions refer to that filtered list.
                adapter.setEntries(presenter.getEntriesByFilter(query));
                return true;
            }
        });

        // Attach only after the views and the adapter exist, because the presenter's callbacks
        // write to errorText, retryButton and the adapter.
        presenter.attachView(this);
        // Stored entries appear at once, before any answer to the request below arrives.
        adapter.setEntries(presenter.getEntries());
        // The first load passes false, and reload passes true for the same page.
        presenter.requestFeed(FIRST_PAGE, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Runs each time the view is torn down. A view recreated from the back stack goes through
        // onCreateView again, which builds a new adapter and attaches again.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showEntries(List<FeedEntry> entries, int requestType) {
        // A successful answer clears any earlier error and hides the retry button.
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        adapter.setEntries(entries);
    }

    @Override
    public void showError(Exception serviceThrowable, int requestType, Boolean shouldRetry) {
        // The requestType and shouldRetry arguments are not used: every service error shows the
        // same text and offers retry.
        errorText.setText(R.string.feed_error);
        errorText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAuthError() {
        errorText.setText(R.string.feed_auth_error);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void showDetail(FeedEntry feedEntry, Integer entryPosition) {
        // The dialog has no buttons; it is closed with back or a tap outside, since AlertDialog is
        // cancelable by default.
        new AlertDialog.Builder(getContext())
                .setTitle(feedEntry.getSummary())
                .setMessage(feedEntry.getBody())
                .show();
    }

    @Override
    public void showYoutubeVideo(FileDescriptor fileDescriptor) {
        // Videos and files take the same path: the descriptor's URL is opened through the shared
        // presenter.
        sharedPresenter.openUrl(getContext(), fileDescriptor.getFileUrl());
    }

    @Override
    public void showFile(FileDescriptor fileDescriptor) {
        sharedPresenter.openUrl(getContext(), fileDescriptor.getFileUrl());
    }

    @Override
    public void reload() {
        presenter.requestFeed(FIRST_PAGE, true);
    }

    @Override
    public void onItemClick(View view, int type, int position) {
        // The position indexes the adapter's current list, which may be a search result rather
        // than the full feed.
        presenter.onEntryAction(adapter.getEntry(position), type, position);
    }

    /**
     * A long tap shares the entry (action 2).
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // Shares reuse onEntryAction with code 2, next to 0, 1 and 10 from the adapter's taps.
        presenter.onEntryAction(adapter.getEntry(position), 2, position);
    }
}
