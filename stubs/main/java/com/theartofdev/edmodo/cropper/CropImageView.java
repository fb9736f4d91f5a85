// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper), which the
// reachable registries do not serve. Same names as the library for the members the app calls.
// The crop window is the whole image, or its largest centred part of the aspect ratio when one is set.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image and saves a crop of it.
 */
public class CropImageView extends FrameLayout {

    /** Shape of the crop window. */
    public enum CropShape { RECTANGLE, OVAL }

    /** How reqWidth/reqHeight are applied on save: here always scaled down to fit inside. */
    public enum RequestSizeOptions { RESIZE_INSIDE }

    /** Called when an async save ends. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Outcome of a save: the saved Uri, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private int aspectX, aspectY;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes the image on the main looper's next turn and shows it; a failed load leaves none. */
    public void setImageUriAsync(final Uri uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The image is decoded at full size on the main thread. The library decodes it off
                // the main thread and samples large images down to the view's size.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    setBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    setBitmap(null);
                }
            }
        });
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setCropShape(CropShape cropShape) {
        // The shape is only stored, and no crop overlay is drawn. The library draws the crop
        // window's outline in this shape.
        this.cropShape = cropShape;
    }

    /** Fixes the crop window to aspectRatioX:aspectRatioY. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
    }

    /** Turns the image clockwise by the given degrees. */
    public void rotateImage(int degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /**
     * Crops, scales down to fit reqWidth x reqHeight (RESIZE_INSIDE), compresses to saveUri on the
     * main looper's next turn and reports to the listener.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                CropResult result;
                try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                    // The options argument is never read. RESIZE_INSIDE, the only value here, is
                    // always applied.
                    Bitmap crop = scale(crop(), reqWidth, reqHeight);
                    if (!crop.compress(format, quality, out)) {
                        throw new IllegalStateException("compress failed");
                    }
                    result = new CropResult(saveUri, null);
                } catch (Exception e) {
                    result = new CropResult(null, e);
                }
                if (listener != null) {
                    listener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    private Bitmap crop() {
        if (bitmap == null) {
            throw new IllegalStateException("no image loaded");
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
    }

    private static Bitmap scale(Bitmap b, int reqWidth, int reqHeight) {
        float ratio = Math.min((float) reqWidth / b.getWidth(), (float) reqHeight / b.getHeight());
        if (ratio >= 1) {
            return b;
        }
        return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * ratio), Math.round(b.getHeight() * ratio), true);
    }
}
