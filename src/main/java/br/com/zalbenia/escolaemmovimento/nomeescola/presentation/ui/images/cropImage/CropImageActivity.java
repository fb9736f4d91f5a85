package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Activity with a responsible for showing the image crop
 */
public class CropImageActivity extends BaseActivityFragment implements CropImageView.OnCropImageCompleteListener {

    public static final String EXTRA_CROP_SQUARE_SHAPE = "EXTRA_CROP_SQUARE_SHAPE";

    @BindView(R.id.crop_image_view)
    public CropImageView  mCropImageView;

    /**
     * CreateTempUri to crop image
     * @return Uri
     */
    private Uri createTempImageUri(Context context) {
        Uri uri = null;
        try {
            // Creates an empty file named IMG_<random>.jpeg in the app's internal files directory.
            // It is not deleted here. On IOException the trace is printed and null is returned.
            uri = Uri.fromFile(File.createTempFile("IMG_", ".jpeg", context.getFilesDir()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Start crop image activity for the given image with result.
     *
     * @param launchingActivity the activity that started this
     * @param imageUri          the result of preparing the image for cropping
     */
    public static void startCropImage(Activity launchingActivity, Uri imageUri, int requestCode) {
        // No shape extra is set, so onCreate reads the default of false and keeps the view's own
        // crop shape.
        Intent intent = new Intent(launchingActivity, CropImageActivity.class);
        intent.setData(imageUri);
        launchingActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Start crop image activity for the given image with result and crop shape.
     *
     * @param launchingActivity the activity that started this
     * @param imageUri          the result of preparing the image for cropping
     * @param useSquareShape    if true the crop uses a rectangle shape with a 1:1 aspect ratio
     */
    public static void startCropImageWithShape(Activity launchingActivity, Uri imageUri, boolean useSquareShape, int requestCode) {
        Intent intent = new Intent(launchingActivity, CropImageActivity.class);
        intent.setData(imageUri);
        // The key must match the one read in onCreate; the extra is only honoured when true.
        intent.putExtra(EXTRA_CROP_SQUARE_SHAPE, useSquareShape);
        launchingActivity.startActivityForResult(intent,requestCode);
    }

    /**
     * Saves the cropped image to a temporary file
     */
    private void saveCroppedImage() {
        // Saves asynchronously; onCropImageComplete receives the outcome. JPEG at quality 80,
        // scaled down to fit within 1280x1280 while keeping the aspect ratio: a 4000x3000 crop
        // comes out at 1280x960.
        mCropImageView.saveCroppedImageAsync(createTempImageUri(this), Bitmap.CompressFormat.JPEG, 80, 1280, 1280, CropImageView.RequestSizeOptions.RESIZE_INSIDE);
    }

    /**
     * Finish the activity with the needed data after the crop.
     * Even if cropping failed still finish the activity, just without the data.
     */
    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult cropResult) {
        // A failed save, or one without a target file, returns RESULT_CANCELED, the same as the
        // cancel button, so callers cannot tell the two cases apart.
        if (cropResult.isSuccessful() && cropResult.getUri() != null) {
            Intent resultIntent = new Intent();
            resultIntent.setData(cropResult.getUri());
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @OnClick
    public void onCancelCropImageButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_to_upload_activity);
        ButterKnife.bind(this);

        Uri imageUri = getIntent().getData();
        // Missing extra means false, as when launched through startCropImage.
        boolean cropWithSquareShape = getIntent().getBooleanExtra(EXTRA_CROP_SQUARE_SHAPE, false);

        mCropImageView.setImageUriAsync(imageUri);
        // The listener only fires after saveCroppedImage, so it is enough to register it after the
        // load has started.
        mCropImageView.setOnCropImageCompleteListener(this);

        if (cropWithSquareShape) {
            mCropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            mCropImageView.setAspectRatio(1, 1);
        }

        setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
    }

    @OnClick
    public void onRotateImageButtonClick() {
        mCropImageView.rotateImage(90);
    }

    @OnClick
    public void onSaveCropImageButtonClick() {
        saveCroppedImage();
    }
}
