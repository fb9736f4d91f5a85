/*
 * Declares the navigator that hands the user to screens outside the app, opening an address or
 * sharing text; each call takes the Context that starts the screen.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation;

import android.content.Context;

public interface NavigationContract {

    /**
     * Starts the system's screens.
     */
    interface Navigator {

        /**
         * Opens the address with the app that views it.
         */
        void openUrl(Context context, String url);

        /**
         * Opens the system share sheet with the text.
         */
        void share(Context context, String text);
    }
}
