/*
 * Drives BlendActivity under Robolectric with native graphics. start() gives it a solid red
 * 300x300 PNG as its photo. The tests check that the photo becomes a layer in saveLayout: an
 * opaque copy under a faded copy whose edges fall to transparent, over a background that loads off
 * the main thread into frameImage. Touching a layer makes it the static
 * BlendActivity.overlayImage, which the two seek bars then act on, and drag and pinch move and
 * scale it. Other tests cover the exit dialog, the toolbar close button, and saving the capture to
 * MediaStore or, below API 29, to a JPEG file handed to the media scanner.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.PicassoProvider;

import com.evlerix.problendphoto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendActivityTest {

    /**
     * Writes the photo the activity reads through the intent's data Uri; PNG is lossless, so later
     * checks can compare the red exactly.
     */
    static BlendActivity start() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CropImage.png");
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Picasso takes its application context from this provider, so it must be registered
        // before the activity loads any image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evlerix.problendphoto.com.squareup.picasso");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlendActivity.class).setData(Uri.fromFile(file));
        BlendActivity activity = Robolectric.buildActivity(BlendActivity.class, intent).setup().get();
        // Two seconds of main-looper time let work queued during setup run before the tests look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    static Bitmap bitmapOf(ImageView view) {
        // Throws if the view holds no bitmap drawable yet, which is why background loads are
        // polled first.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits for the image loaded off the main thread, then checks its colour. */
    static void assertShows(int rgb, ImageView view) throws InterruptedException {
        // Up to 200 rounds of 20 ms real sleep plus 100 ms of looper time, about 4 s of wall time,
        // give the background load time to finish and post its result; if it never does, bitmapOf
        // fails.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNear(rgb, bitmapOf(view).getPixel(0, 0));
    }

    /** The background colours come from JPEG files, so they may be off by a little. */
    static void assertNear(int rgb, int pixel) {
        // Each colour channel must be within 5 of the target, so 0xE63939 accepts 0xE23D35 but
        // rejects 0xE03939 (red off by 6); alpha is not compared, and the failure message is the
        // pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(rgb)) < 6
                && Math.abs(Color.green(pixel) - Color.green(rgb)) < 6 && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 6);
    }

    /**
     * One pointer per x,y pair, with ids counting from 0.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoBecomesAFadedLayerOverTheChosenBackground() throws Exception {
        BlendActivity activity = start();

        // Each layer is a RelativeLayout whose child 0 holds the opaque photo and child 1 the
        // faded copy drawn above it.
        RelativeLayout layer = (RelativeLayout) activity.saveLayout.getChildAt(0);
        ImageView shown = (ImageView) layer.getChildAt(1);
        Bitmap faded = bitmapOf(shown);
        int side = activity.screenWidth;
        assertEquals(side, faded.getWidth());
        // The faded copy is screenWidth wide. At mid height its left edge is fully transparent and
        // a twentieth of the way in it is still partly transparent, while the centre keeps the
        // photo's exact red.
        assertEquals(0, Color.alpha(faded.getPixel(0, side / 2)));
        assertTrue(Color.alpha(faded.getPixel(side / 20, side / 2)) < 255);
        assertEquals(Color.RED, faded.getPixel(side / 2, side / 2));
        assertEquals(Color.RED, bitmapOf((ImageView) layer.getChildAt(0)).getPixel(0, side / 2));
        // The faded view is also drawn at image alpha 125 out of 255.
        assertEquals(125, shown.getImageAlpha());
        assertShows(0xE63939, activity.frameImage);

        activity.frameImage.setImageDrawable(null);
        // The third entry of the control list swaps in another background; clearing frameImage
        // first makes the poll wait for the new image instead of passing on the old one.
        activity.controlRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertShows(0xE6A139, activity.frameImage);
    }

    @Test
    public void touchedLayerMovesScalesAndTakesTheBars() throws Exception {
        BlendActivity activity = start();
        RelativeLayout layer = (RelativeLayout) activity.saveLayout.getChildAt(0);

        // Events go to saveLayout rather than the layer, so the container picks the touched layer
        // and moves it by the finger's delta, 30 and 20 here.
        activity.saveLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        activity.saveLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        assertEquals(30f, layer.getTranslationX(), 0.01f);
        assertEquals(20f, layer.getTranslationY(), 0.01f);
        activity.saveLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 120, 170, 120));
        // The finger spacing grows from 40 to 80, which doubles both scales.
        activity.saveLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120, 210, 120));
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(2f, layer.getScaleY(), 0.01f);

        ImageView shown = (ImageView) layer.getChildAt(1);
        assertSame(shown, BlendActivity.overlayImage);
        int side = activity.screenWidth;
        // This bar sets the width of the faded edge. At 5 the pixel a twentieth of the way in is
        // opaque again while column 2 is still faded, and at 0 only column 0 stays transparent.
        activity.opacitySeekBar.setProgress(5);
        assertEquals(255, Color.alpha(bitmapOf(shown).getPixel(side / 20, side / 2)));
        assertTrue(Color.alpha(bitmapOf(shown).getPixel(2, side / 2)) < 255);
        activity.opacitySeekBar.setProgress(0);
        assertEquals("1", shown.getContentDescription());
        assertEquals(0, Color.alpha(bitmapOf(shown).getPixel(0, side / 2)));
        assertEquals(255, Color.alpha(bitmapOf(shown).getPixel(1, side / 2)));
        // This bar sets the layer's image alpha instead: 55 gives 200, against the 125 it starts
        // at.
        activity.borderSeekBar.setProgress(55);
        assertEquals(200, shown.getImageAlpha());
    }

    @Test
    public void opacityBarWithoutATouchedLayerAsksForOneAndStops() throws Exception {
        // The layer touched in the first activity is taken from the static overlayImage. Because
        // the field is static, the second activity's bar must not change that layer, whose alpha
        // stays 125.
        BlendActivity closed = start();
        closed.saveLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        ImageView closedLayer = BlendActivity.overlayImage;
        closed.finish();
        BlendActivity activity = start();
        activity.borderSeekBar.setProgress(55);
        assertEquals(125, closedLayer.getImageAlpha());

        // Two settings guarantee at least one progress change whatever the bar's starting value,
        // since a SeekBar change listener fires only on a change.
        activity.opacitySeekBar.setProgress(10);
        activity.opacitySeekBar.setProgress(0);

        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.opacitySeekBar.isEnabled());
        // Touching a layer both selects it and turns the bar back on.
        activity.saveLayout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(activity.opacitySeekBar.isEnabled());
    }

    @Test
    public void backAsksBeforeClosingAndTheCrossClosesAtOnce() throws Exception {
        BlendActivity activity = start();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit without save changes?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog; the activity stays open until the positive
        // button is pressed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        BlendActivity other = start();
        // Toolbar has no public getter for its navigation button, so the child ImageButton that
        // shows the navigation icon is found and clicked; it closes the activity without asking.
        for (int i = 0; i < other.toolbar.getChildCount(); i++) {
            View child = other.toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == other.toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        assertTrue(other.isFinishing());
    }

    @Test
    public void saveAsksForStorageThenStoresTheCaptureAndOpensTheSaveScreen() throws Exception {
        BlendActivity activity = start();
        // The background must be loaded and settled before the capture, since the saved corner
        // pixel is checked against it.
        assertShows(0xE63939, activity.frameImage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Without the storage permission the save item only asks for it, with code 23, which
        // Robolectric records as a started permission activity.
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // With the insert counter at 0, the first MediaStore insert gets id 1, whose output stream
        // is captured in png.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        shadowOf(activity).clickMenuItem(R.id.menu_crop);

        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        assertEquals(activity.captureLayout.getWidth(), saved.getWidth());
        assertEquals(activity.captureLayout.getHeight(), saved.getHeight());
        // The capture covers the whole captureLayout: the background at the corner, and the red
        // photo, with almost no green, in the middle.
        assertNear(0xE63939, saved.getPixel(0, 0));
        assertTrue(Color.green(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)) < 0x30);
        assertEquals("Pictures/BlendPhoto", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // After saving, the activity opens SaveActivity with the image's path on external storage.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("imagepath");
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/Pictures/BlendPhoto/") && path.endsWith(".png"));
    }

    @Test
    public void belowApi29TheSaveIsAJpegFileThatTheMediaScannerLists() throws Exception {
        BlendActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Forcing SDK_INT to 28 switches the save to the file path; the finally block restores 35
        // so the static change cannot leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(activity).clickMenuItem(R.id.menu_crop);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        String path = shadowOf(activity).getNextStartedActivity().getStringExtra("imagepath");
        assertTrue(path, path.endsWith(".jpg"));
        // The JPEG is written at the path handed to SaveActivity and has the capture's width.
        assertEquals(activity.captureLayout.getWidth(), BitmapFactory.decodeFile(path).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }
}
