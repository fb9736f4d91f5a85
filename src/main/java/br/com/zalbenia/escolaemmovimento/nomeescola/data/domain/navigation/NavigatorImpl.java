/*
 * Carries out the navigator with implicit intents started from the caller's Context: a view intent
 * for an address, and a chooser around a plain-text send intent for sharing.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.domain.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NavigatorImpl implements NavigationContract.Navigator {

    @Override
    public void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the send intent in a chooser shows the app picker every time instead of a
        // remembered default; the null title leaves the system's own heading.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
