/*
 * Binds the activity's toolbar field from the given source view and clears it on unbind, after
 * which the superclass releases its own bindings. A second unbind throws because the target
 * reference is already null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.Utils;

/**
 * Show pdf activity view binding
 */
public class ShowPdfActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
    private ShowPdfActivity target;

    public ShowPdfActivity_ViewBinding(ShowPdfActivity target, View source) {
        super(target, source.getContext());
        this.target = target;
        // Fails with the quoted field name if the id is missing or the view is not a Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    }
    @Override
    public void unbind() {
        ShowPdfActivity target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mToolbar = null;
        super.unbind();
    }
}
