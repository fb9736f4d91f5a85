/*
 * Builds a yes/no AlertDialog whose buttons are coloured and wired only once the dialog is shown.
 * Each click closes the dialog and then runs the caller's listener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the app's dialogs.
 */
public class DialogUtils {

    /**
     * Creates a yes/no dialog; each button runs its listener and closes the dialog
     * @param positiveColor colour of the yes button
     * @param negativeColor colour of the no button
     */
    public static AlertDialog createDialog(Context context, final int positiveColor, final int negativeColor,
                                           int messageRes, int yesRes, int noRes,
                                           final View.OnClickListener onYes, final View.OnClickListener onNo) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(yesRes, null)
                .setNegativeButton(noRes, null)
                .create();
        // getButton returns the views only after the dialog is shown, so the colours and click
        // handlers wait for onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                setupButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveColor, onYes);
                setupButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeColor, onNo);
            }
        });
        return dialog;
    }

    private static void setupButton(final AlertDialog dialog, int which, int color, final View.OnClickListener listener) {
        dialog.getButton(which).setTextColor(color);
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before the listener runs, so the dialog is already gone if the
                // listener opens something else; a null listener throws NullPointerException after
                // the dismiss.
                dialog.dismiss();
                listener.onClick(view);
            }
        });
    }
}
