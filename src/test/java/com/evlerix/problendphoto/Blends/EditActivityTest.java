/*
 * Drives EditActivity under Robolectric with native graphics, starting it the way the crop hands
 * over a photo: a solid blue square saved as cache/CropImage.jpg and passed as a file Uri. Helpers
 * tap list rows and tagged gallery cells and send touches, and each one drains the main looper so
 * posted work and layout settle before anything is asserted. The tests go from the tool list
 * through the slider, gallery, text panel and stickers to saving. They read the activity's fields
 * directly and compare colours with a tolerance, because the photo has been through JPEG.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.settings.StickerResources;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;
import app.editor.ui.StickerEventListener;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Pure blue; after the JPEG round trip the pixels are only near this value, which is why
     * colours are checked with assertColor.
     */
    private static final int PHOTO = Color.rgb(0, 0, 255);

    // Starts the screen as MainActivity does after the crop: a file Uri of cache/CropImage.jpg.
    private EditActivity start() throws Exception {
        // 200 px square, the size the first test expects to find shown unscaled.
        return start(200);
    }

    private EditActivity start(int size) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "CropImage.jpg");
        // A square of the given side filled with PHOTO, so any pixel of the shown image should
        // carry that colour.
        Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so later colour checks allow a small difference
            // per channel.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(context, EditActivity.class).setData(Uri.fromFile(file));
        // setup() runs create, start and resume and makes the window visible, so views are
        // measured and laid out before the test reads their sizes.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Drains tasks posted during the first layout, such as building the tool list, before the
        // caller looks at the screen.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled to the row and the looper drained before the holder is looked up.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void tapTagged(RecyclerView list, String tag) {
        // Finds only cells that are attached to the list right now; the tags are asset paths, and
        // overlay cells are tagged with their thumbnail path.
        list.findViewWithTag(tag).performClick();
        idle();
    }

    private static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart read as a tap, not a drag; meta state 0
        // means no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void assertColor(int expected, int actual) {
        // Red, green and blue must each be within 7 of the expected value, and alpha is not
        // compared. On failure the message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void opensTheCropAndTheCrossCloses() throws Exception {
        EditActivity activity = start();
        // A width of 200 equals the crop size, so the photo is shown without rescaling.
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertColor(PHOTO, shown.getPixel(100, 100));
        // The photo sits directly inside imageContainer, which later receives the snap layers.
        assertSame(activity.imageContainer, activity.imageView.getParent());
        assertTrue(activity.imageView.getWidth() > 0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton on the toolbar, which includes the navigation cross, and
        // expects the activity to finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theToolListIsBuiltAtTheFirstLayoutAndSwitchesTheTool() throws Exception {
        EditActivity activity = start();
        RecyclerView tools = activity.selectList;
        assertSame(activity.effectHelper, tools.getAdapter());
        // Rows are square, with a side equal to the list's height, which is only known after the
        // first layout.
        View item = tools.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(tools.getHeight(), item.getWidth());
        assertEquals(tools.getHeight(), item.getHeight());

        // Row 5 selects tool 1 and opens the slider panel with the bar at 50 and its label kept in
        // step.
        tap(tools, 5);
        assertEquals(1, activity.activeTool);
        assertEquals(View.VISIBLE, activity.changeLayout.getVisibility());
        assertEquals(50, activity.seekBar.getProgress());
        assertEquals("50", activity.sliderValue.getText().toString());

        // Row 4 opens the text panel and hides the slider panel.
        tap(tools, 4);
        assertEquals(View.VISIBLE, activity.textLayout.getVisibility());
        assertEquals(View.GONE, activity.changeLayout.getVisibility());

        // Row 3 closes the text panel and fills the gallery with snaps.
        tap(tools, 3);
        assertEquals(View.GONE, activity.textLayout.getVisibility());
        assertNotNull(activity.galleryList.findViewWithTag("snaps/snap_1.png"));
    }

    @Test
    public void releasingTheBarStoresTheValueAndBuildsTheFilterGroup() throws Exception {
        // Reports an OpenGL ES 2.0 device; reqGlEsVersion keeps the major version in its high 16
        // bits. This lets the activity go on to build its GPU filters.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        EditActivity activity = start();

        tap(activity.selectList, 5);
        // A tap at the right end of the bar sets exposure to 100.
        release(activity, activity.seekBar.getWidth());
        // Row 6 moves the bar to contrast and resets it to 50; the tap at the left end then sets
        // contrast to 0.
        tap(activity.selectList, 6);
        assertEquals(50, activity.seekBar.getProgress());
        release(activity, 0);

        // Both values are stored even though rendering then fails, and sharpen keeps its starting
        // value of 50.
        assertEquals(100, activity.exposure);
        assertEquals(0, activity.contrast);
        assertEquals("0", activity.sliderValue.getText().toString());
        assertEquals(50, activity.sharpen);
        List<GPUImageFilter> filters = activity.filterGroup.getFilters();
        // The group holds six filters, with exposure first and contrast second. Bar 100 gives an
        // exposure of 1.0 and bar 0 gives a contrast of 0.0, read from the filters' private
        // fields.
        assertEquals(6, filters.size());
        assertEquals(1f, (float) ReflectionHelpers.getField((GPUImageExposureFilter) filters.get(0), "exposure"), 0);
        assertEquals(0f, (float) ReflectionHelpers.getField((GPUImageContrastFilter) filters.get(1), "contrast"), 0);
    }

    // A tap at x on the bar; the photo cannot be rendered without EGL, which ends the release.
    private static void release(EditActivity activity, float x) {
        try {
            // The tap is at half the bar's height so it lands on the bar; only x selects the
            // value.
            touch(activity.seekBar, x, activity.seekBar.getHeight() / 2f);
        } catch (LinkageError expected) {
        }
    }

    @Test
    public void theGalleryAddsOverlaysStickersTextArtAndSnaps() throws Exception {
        EditActivity activity = start();
        RecyclerView gallery = activity.galleryList;
        // The gallery lists overlay thumbnails, not the full overlay files.
        assertNull(gallery.findViewWithTag("overlays/overlay_1.png"));
        tapTagged(gallery, "overlays/thumb_overlay_1.png");
        // A thumbnail tap loads the full overlay, 96 px wide, into overlayImage.
        assertEquals(96, ((BitmapDrawable) activity.overlayImage.getDrawable()).getBitmap().getWidth());
        // The 00000 cell clears the overlay: the drawable remains but holds no bitmap.
        tapTagged(gallery, "overlays/thumb_overlay_00000.png");
        assertNull(((BitmapDrawable) activity.overlayImage.getDrawable()).getBitmap());

        // Rows 1 and 2 switch the gallery to stickers and then to text art; each tap adds to the
        // same StickerView, so two stickers result.
        tap(activity.selectList, 1);
        tapTagged(gallery, "stickers/sticker_1.png");
        tap(activity.selectList, 2);
        tapTagged(gallery, "texts/text_1.png");
        List<Sticker> stickers = activity.stickerView.stickers;
        assertEquals(2, stickers.size());
        // Draws the first sticker at 48 px and samples its centre, which must be the channel-wise
        // complement of 0x4C, 0xAF and 0x50, that is 179, 80 and 175.
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        stickers.get(0).getDrawable().setBounds(0, 0, 48, 48);
        stickers.get(0).getDrawable().draw(new Canvas(drawn));
        assertColor(Color.rgb(255 - 0x4C, 255 - 0xAF, 255 - 0x50), drawn.getPixel(24, 24));
        // The text art has no colour filter and keeps a width of 96.
        assertNull(stickers.get(1).getDrawable().getColorFilter());
        assertEquals(96, stickers.get(1).getWidth());

        tap(activity.selectList, 3);
        int layers = activity.imageContainer.getChildCount();
        // Each snap adds its own StickerView layer to imageContainer instead of joining the main
        // sticker view.
        tapTagged(gallery, "snaps/snap_1.png");
        assertEquals(layers + 1, activity.imageContainer.getChildCount());
        StickerView snapLayer = (StickerView) activity.imageContainer.getChildAt(layers);
        Sticker snap = snapLayer.stickers.get(0);
        // The snap is half the screen wide and keeps a 48 : 64 height ratio. On a 720 px screen it
        // is 360 wide and 48 * 360 / 64 = 270 high, using integer division.
        assertEquals(activity.screenWidth / 2, snap.getWidth());
        assertEquals(48 * (activity.screenWidth / 2) / 64, snap.getHeight2());
        // The new layer has the shared sticker event listener attached.
        assertTrue(snapLayer.onStickerOperationListener instanceof StickerEventListener);
    }

    @Test
    public void aGalleryTapWithAPanelOpenDoesNothing() throws Exception {
        EditActivity activity = start();
        // With the text panel open, tapping an overlay leaves overlayImage without any drawable.
        tap(activity.selectList, 4);
        tapTagged(activity.galleryList, "overlays/thumb_overlay_1.png");
        assertNull(activity.overlayImage.getDrawable());
    }

    @Test
    public void typedTextBecomesAStickerThatFontsAndColoursRestyleAndATapTurnsRed() throws Exception {
        EditActivity activity = start();
        tap(activity.selectList, 4);
        activity.textInput.setText("Hello");
        // Adding the typed text creates a TextSticker as the first sticker.
        activity.findViewById(R.id.textAdd).performClick();
        idle();
        TextSticker text = (TextSticker) activity.stickerView.stickers.get(0);
        assertEquals("Hello", text.text);
        // The new sticker is fully opaque and its text layout is already built.
        assertEquals(255, text.getAlpha());
        assertNotNull(text.layout);

        Object firstFont = text.textPaint.getTypeface();
        // Font row 1 swaps the typeface, and colour row 7 applies that entry of
        // StickerResources.colors to the paint.
        tap(activity.findViewById(R.id.fontList), 1);
        assertNotEquals(firstFont, text.textPaint.getTypeface());
        tap(activity.findViewById(R.id.colorList), 7);
        assertEquals(Color.parseColor(StickerResources.colors[7]), text.textPaint.getColor());

        // The centre is in sticker coordinates; mapping it through the sticker's matrix gives the
        // view point to tap, and that tap turns the text red.
        PointF centre = text.getCenterPoint();
        float[] at = {centre.x, centre.y};
        text.matrix.mapPoints(at);
        touch(activity.stickerView, at[0], at[1]);
        assertEquals(Color.RED, text.textPaint.getColor());
    }

    // A 600 x 600 crop on a 720 px wide screen: a snap layer covers the photo, which keeps its place.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void saveWritesThePictureWithItsLayersAndOpensTheSaveScreen() throws Exception {
        // An overlay is picked first, so the saved image holds the overlay, the photo and a snap.
        EditActivity activity = start(600);
        tapTagged(activity.galleryList, "overlays/thumb_overlay_1.png");
        int[] before = new int[2];
        int[] after = new int[2];
        // The photo's window position is read before and after the snap, so adding the layer must
        // not shift it sideways.
        activity.imageView.getLocationInWindow(before);
        tap(activity.selectList, 3);
        tapTagged(activity.galleryList, "snaps/snap_1.png");
        activity.imageView.getLocationInWindow(after);
        assertEquals(before[0], after[0]);
        View snapLayer = activity.imageContainer.getChildAt(activity.imageContainer.getChildCount() - 1);
        // The snap layer takes exactly the photo's size.
        assertEquals(activity.imageView.getWidth(), snapLayer.getWidth());
        assertEquals(activity.imageView.getHeight(), snapLayer.getHeight());
        // The shadow resolver numbers inserts from 1.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The save's output is captured in memory through the stream registered for the first
        // inserted image Uri.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, written);

        // The menu_crop item starts the save.
        shadowOf(activity).clickMenuItem(R.id.menu_crop);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // The path handed to SaveActivity is a .png under Pictures/BlendPhoto/.
        String path = next.getStringExtra("imagepath");
        assertTrue(path, path.endsWith(".png") && path.contains("Pictures/BlendPhoto/"));
        byte[] png = written.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved picture is square, with the container's width as its side.
        int side = activity.imageContainer.getWidth();
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        // The centre and the point one eighth down the middle column show the layers above the
        // photo. Points near two opposite corners still show the photo, fully opaque.
        assertColor(0xFFFFEB3B, saved.getPixel(side / 2, side / 2));
        assertColor(0xFFFF9800, saved.getPixel(side / 2, side / 8));
        assertColor(PHOTO, saved.getPixel(1, 1));
        assertColor(PHOTO, saved.getPixel(side - 2, side - 2));
        assertEquals(255, Color.alpha(saved.getPixel(side - 2, side - 2)));
    }
}
