/*
 * Passes both shared actions straight to the navigator it was built with and adds no checks of its
 * own. A null context, url or text reaches the navigator unchanged.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation.NavigationContract;

public class SharedPresenterImpl implements SharedContract.Presenter {

    private final NavigationContract.Navigator navigator;

    public SharedPresenterImpl(NavigationContract.Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void openUrl(Context context, String url) {
        navigator.openUrl(context, url);
    }

    @Override
    public void share(Context context, String text) {
        navigator.share(context, text);
    }
}
