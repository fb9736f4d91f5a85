/*
 * Binds ShowPdfFragment's four views from the inflated layout and sends both navigation buttons to
 * onClickButtons, which tells them apart by view id. The fragment keeps this as its Unbinder and
 * calls unbind from onDestroyView. unbind nulls the view fields and detaches both listeners, and
 * it throws if called twice.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.view.View;

import br.com.eem.colegioamadeus.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Show pdf fragment view binding
 */
public class ShowPdfFragment_ViewBinding implements Unbinder {

    private ShowPdfFragment target;
    /**
     * Held so unbind can remove their click listeners.
     */
    private View prevButton, nextButton;


    public ShowPdfFragment_ViewBinding(final ShowPdfFragment target, View view) {

        this.target = target;


        // Each lookup fails, naming the field, if its id is missing from the layout, and this view
        // must also be a PhotoView.
        target.mImageView = Utils.findRequiredViewAsType(view, R.id.show_pdf_frag_view_pager, "field 'mImageView'", PhotoView.class);
        target.mProgressBar = Utils.findRequiredView(view, R.id.progress_bar, "field 'mProgressBar'");
        target.mButtonsContainer = Utils.findRequiredView(view, R.id.show_pdf_buttons_container, "field 'mButtonsContainer'");
        target.mEmptyView = Utils.findRequiredView(view, R.id.show_pdf_frag_empty_view, "field 'mEmptyView'");



        prevButton = Utils.findRequiredView(view, R.id.show_pdf_frag_prev_button, "method 'onClickButtons'");
        prevButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so onClickButtons can switch on its id.
                target.onClickButtons(v);
            }
        });

        nextButton = Utils.findRequiredView(view, R.id.show_pdf_frag_next_button, "method 'onClickButtons'");
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButtons(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShowPdfFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mImageView = null;
        target.mProgressBar = null;
        target.mButtonsContainer = null;
        target.mEmptyView = null;


        // Removing the listeners stops a late click from reaching a fragment whose view fields are
        // already null.
        prevButton.setOnClickListener(null);
        prevButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
