/*
 * Declares the actions every screen shares, opening a URL and sharing text, each given the Context
 * to start them from.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.shared;

import android.content.Context;

public interface SharedContract {

    /**
     * What the screens share: opening addresses and sharing text.
     */
    interface Presenter {

        void openUrl(Context context, String url);

        void share(Context context, String text);
    }
}
