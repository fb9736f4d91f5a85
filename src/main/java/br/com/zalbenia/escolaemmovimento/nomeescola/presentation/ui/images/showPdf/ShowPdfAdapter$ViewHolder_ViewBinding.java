/*
 * Fills a ShowPdfAdapter.ViewHolder's image view from its page layout and clears it on unbind. A
 * second unbind throws because target has already been set to null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.view.View;

import br.com.eem.colegioamadeus.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * ShowPdfAdapter ViewHolder view binding
 */
public
class ShowPdfAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ShowPdfAdapter.ViewHolder target;

    public
    ShowPdfAdapter$ViewHolder_ViewBinding(ShowPdfAdapter.ViewHolder target, View source) {
        this.target = target;
        // The view with this id must be a PhotoView, or binding fails with an error that names
        // mImageView.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.show_pdf_frag_image_view, "field 'mImageView'", PhotoView.class);
    }

    @Override
    public
    void unbind() {
        ShowPdfAdapter.ViewHolder target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mImageView = null;
    }
}
