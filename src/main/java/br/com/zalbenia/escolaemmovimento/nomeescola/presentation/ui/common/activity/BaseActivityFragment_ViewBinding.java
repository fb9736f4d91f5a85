/*
 * Fills the activity's two colour fields from the colour resources as soon as it is constructed.
 * unbind has nothing to release, because colours hold no reference to views.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.content.Context;

import androidx.core.content.ContextCompat;

import br.com.eem.colegioamadeus.R;

import butterknife.Unbinder;

/**
 * Base activity fragment view binding: binds the two colours
 */
public class BaseActivityFragment_ViewBinding implements Unbinder {

    public BaseActivityFragment_ViewBinding(BaseActivityFragment target, Context context) {
        // ContextCompat.getColor resolves the colour against the context's theme, which also works
        // on older platform versions.
        target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    public void unbind() {
    }
}
