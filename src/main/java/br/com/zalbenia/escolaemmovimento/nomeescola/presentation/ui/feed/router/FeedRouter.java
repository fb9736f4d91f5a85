/*
 * Carries feed actions to the shared presenter, using the attached view's Context: opening an
 * entry's image and sharing its text. It also asks the view to reload. The view is held until
 * release, which onDestroy also calls. Each action checks for the view first, so calls made after
 * release return without doing anything.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router;

import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared.SharedContract;

public class FeedRouter implements FeedRouterContract.Router {

    private final SharedContract.Presenter sharedPresenter;

    /**
     * Null before attachView and after release; each action tests it before calling getContext.
     */
    private FeedRouterContract.RouterView view;

    public FeedRouter(SharedContract.Presenter sharedPresenter) {
        this.sharedPresenter = sharedPresenter;
    }

    @Override
    public void attachView(FeedRouterContract.RouterView view) {
        this.view = view;
    }

    @Override
    public void retry() {
        if (view != null) view.reload();
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void openGallery(FeedEntry entry, User user) {
        // An entry whose imageUrl is null or empty returns here without opening anything.
        if (view == null || TextUtils.isEmpty(entry.getImageUrl())) return;
        sharedPresenter.openUrl(view.getContext(), entry.getImageUrl());
    }

    /**
     * The user and fromDetail do not change what is shared.
     */
    @Override
    public void share(FeedEntry entry, User user, boolean fromDetail) {
        if (view == null) return;
        // For example, summary "Trip" with body "Bring lunch" gives "Trip\nBring lunch"; a null or
        // empty body shares just "Trip".
        String text = TextUtils.isEmpty(entry.getBody())
                ? entry.getSummary()
                : entry.getSummary() + "\n" + entry.getBody();
        sharedPresenter.share(view.getContext(), text);
    }

    @Override
    public void release() {
        // Dropping the reference lets the fragment be collected even though the router lives on.
        view = null;
    }
}
