/*
 * Connects a CropImageActivity to its inflated layout. The constructor looks up the crop view and
 * three buttons in the given root view, stores the crop view in the activity's field, and sends
 * each button's clicks through a debouncing listener to the matching activity handler. unbind
 * undoes this by clearing the activity field and every listener before the superclass releases its
 * own bindings. Each instance can be unbound only once, because a second call finds target already
 * null and throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage;

import android.view.View;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crop image activity view binding
 */

public class CropImageActivity_ViewBinding extends BaseActivityFragment_ViewBinding{
    private CropImageActivity target;

    /**
     * Kept only so unbind can detach their listeners and drop the references.
     */
    private View cancelButton, saveButton, rotateButton;

    public CropImageActivity_ViewBinding(final CropImageActivity target, View view){
        super(target, view.getContext());
        this.target = target;

        // Fails with the quoted field name if the id is absent from the layout or the view is not
        // a CropImageView.
        target.mCropImageView = Utils.findRequiredViewAsType(view, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);

        cancelButton = Utils.findRequiredView(view, R.id.crop_image_cancel_button, "method 'onCancelCropImageButtonClick'");
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
        // double tap on save is less likely to start two asynchronous saves.
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onCancelCropImageButtonClick();
            }
        });

        saveButton = Utils.findRequiredView(view, R.id.crop_image_save_button, "method 'onSaveCropImageButtonClick'");
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onSaveCropImageButtonClick();
            }
        });

        rotateButton = Utils.findRequiredView(view, R.id.crop_image_rotate_button, "method 'onRotateImageButtonClick'");
        rotateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v){
                target.onRotateImageButtonClick();
            }
        });
    }

    @Override
    public void unbind(){
        CropImageActivity target = this.target;

        // Guards against a second unbind on the same binding.
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mCropImageView = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;

        saveButton.setOnClickListener(null);
        saveButton = null;

        rotateButton.setOnClickListener(null);
        rotateButton = null;
        super.unbind();
    }
}
