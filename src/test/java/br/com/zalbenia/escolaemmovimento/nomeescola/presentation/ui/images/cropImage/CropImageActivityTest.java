/*
 * Robolectric tests of CropImageActivity under native graphics. image() writes a PNG with a red
 * left half into the host's cache. start() calls one of the activity's static starters from a bare
 * host activity and builds the crop screen from the intent that host started. save() presses save
 * and decodes the JPEG returned in the result. Which side is still red after scaling, cropping or
 * turning shows how the image was transformed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import br.com.eem.colegioamadeus.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop screen, started as callers start it, on images made for the run. Native graphics, so
 * that pixels are really drawn, encoded and decoded (the default mode here is LEGACY).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A PNG of the given size: left half red, right half blue. */
    private Uri image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2f, height, red);
        // Every call writes the same in.png, so each new image replaces the previous one.
        File file = new File(host.getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return Uri.fromFile(file);
    }

    /** Starts the screen from the host; square null means startCropImage. */
    private CropImageActivity start(Uri uri, Boolean square) {
        if (square == null) {
            CropImageActivity.startCropImage(host, uri, 7);
        } else {
            CropImageActivity.startCropImageWithShape(host, uri, square, 7);
        }
        // Built from the intent the starter sent, so the screen gets the extras its callers set.
        // Idling afterwards lets its posted loading run before any click.
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Saves, checks RESULT_OK with a new JPEG in the files folder, and decodes it. */
    private static Bitmap save(CropImageActivity activity) {
        click(activity, R.id.crop_image_save_button);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries a file URI whose path must sit directly in the activity's files
        // folder. The decoded outMimeType shows a JPEG whatever the input format was.
        File file = new File(shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(activity.getFilesDir(), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return bitmap;
    }

    private static void assertRed(int pixel, boolean red) {
        // Loose thresholds, so JPEG colour drift near pure red or pure blue does not flip the
        // answer.
        assertEquals(red, Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    @Test
    public void saveScalesInside1280AndKeepsTheImageShape() throws Exception {
        Bitmap saved = save(start(image(2000, 1000), null));
        // 2000x1000 scaled by 1280/2000 = 0.64 gives 1280x640: the longer side fits 1280 and the
        // ratio is kept.
        assertEquals(1280, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertRed(saved.getPixel(10, 320), true);
        assertRed(saved.getPixel(1270, 320), false);
    }

    @Test
    public void squareShapeCropsTheCentredSquare() throws Exception {
        Bitmap saved = save(start(image(400, 300), true));
        // The centred 300x300 square of a 400x300 image starts at x = 50. The red half, 0..200,
        // therefore ends at x = 150 in the crop, so x = 140 is red and x = 160 is blue.
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertRed(saved.getPixel(140, 150), true);
        assertRed(saved.getPixel(160, 150), false);
    }

    @Test
    public void eachRotateTurnsTheImageClockwiseBy90() throws Exception {
        CropImageActivity activity = start(image(400, 300), false);
        click(activity, R.id.crop_image_rotate_button);
        Bitmap saved = save(activity);
        // One clockwise turn makes 400x300 into 300x400 and brings the red left half to the top: y
        // = 10 is red and y = 390 is blue.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertRed(saved.getPixel(150, 10), true);
        assertRed(saved.getPixel(150, 390), false);
    }

    @Test
    public void twoRotatesGiveTheImageUpsideDown() throws Exception {
        CropImageActivity activity = start(image(400, 300), null);
        click(activity, R.id.crop_image_rotate_button);
        click(activity, R.id.crop_image_rotate_button);
        Bitmap saved = save(activity);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // Two turns make 180 degrees, so the red half is now on the right, at x = 390.
        assertRed(saved.getPixel(390, 150), true);
    }

    @Test
    public void cancelFinishesCanceled() throws Exception {
        CropImageActivity activity = start(image(40, 30), null);
        click(activity, R.id.crop_image_cancel_button);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingImageSaveFinishesCanceled() {
        // No file exists at this URI, so saving finishes with RESULT_CANCELED.
        CropImageActivity activity = start(Uri.fromFile(new File(host.getCacheDir(), "none.png")), null);
        click(activity, R.id.crop_image_save_button);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
