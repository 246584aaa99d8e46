/*
 * Covers the mirror editor as a user drives it after the crop: panes and their mirror, layouts,
 * aspect ratios, filters, blurred border, overlays, text and image stickers, gallery replacement,
 * saving and leaving. Each test starts from openThePhoto, which writes a four-colour photo and
 * launches the activity on it at 320 by 640 dp. Helpers tap views, bind list items, type into the
 * text dialog and capture the sticker view as a bitmap. GPUImage is shadowed, and its package
 * instrumented so the shadow applies. Filters therefore leave pixels unchanged, and tests check
 * which filter is set, not its colours.
 */
package com.evlerix.problendphoto.mirror.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.settings.StickerResources;
import app.editor.sticker.RotatedLayerDrawable;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;

import com.evlerix.problendphoto.Blends.SaveActivity;
import com.evlerix.problendphoto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The mirror screen's jobs, started as MainActivity starts it after the crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp", shadows = MyMirrorActivityTest.ShadowGPUImage.class,
        instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class MyMirrorActivityTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;

    /** There is no GL under Robolectric: the filter keeps the picture as it is and counts its runs. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Static and never reset, so it keeps counting across tests; checks compare it before and
         * after a single action.
         */
        static int runs;

        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            runs++;
            // Returning the same bitmap keeps colours unchanged, which is why the layout checks
            // still see the photo's quarter colours.
            return bitmap;
        }
    }

    /** A gallery whose one row names a file by its "_data" path. */
    public static class Gallery extends ContentProvider {
        /**
         * Read at each query, so changing it after the provider is registered changes what the
         * next query returns; null gives a cursor with no rows.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * Only query is exercised; the other members just satisfy ContentProvider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Context app;
    /**
     * Set anew before each test by openThePhoto.
     */
    private MyMirrorActivity activity;

    @Before
    public void openThePhoto() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Runs any AsyncTask work inline on the calling thread, so loading and filtering finish
        // before a tap returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent crop = new Intent(app, MyMirrorActivity.class)
                .putExtra("picture", photo("CropImage.png", RED, BLUE, GREEN, YELLOW));
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out before a test reads their sizes.
        activity = Robolectric.buildActivity(MyMirrorActivity.class, crop).setup().get();
    }

    /** A 200x100 photo in four coloured quarters: top left, top right, bottom left, bottom right. */
    private String photo(String name, int tl, int tr, int bl, int br) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        int[] colours = {tl, tr, bl, br};
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // (y / 50) * 2 picks the row and x / 100 the column. Pixel (150, 20) gets index 1,
                // top right, and (30, 70) gets index 2, bottom left.
                photo.setPixel(x, y, colours[(y / 50) * 2 + x / 100]);
            }
        }
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Draining the main looper lets posted layout passes and handler work finish before anything
     * is checked.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Scrolling to the position first makes the RecyclerView bind a holder for it; a position off
     * screen would have none, and the call would throw.
     */
    private View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Some rows are clickable as a whole and some only through a child; when the row itself
     * carries the id, it is clicked directly.
     */
    private void tapItem(int position, int id) {
        View item = item(activity.bottomRecyclerView, position);
        (item.getId() == id ? item : item.findViewById(id)).performClick();
        idle();
    }

    /**
     * Captures through the activity's own captureViewBitmap, so the pixels include the panes and
     * everything layered on them.
     */
    private Bitmap canvas() {
        return activity.captureViewBitmap(activity.stickerView);
    }

    /** Equal colours but for the last bit the drawing may round. */
    private static void assertColour(int expected, int actual) {
        // Shifts 0 to 24 take blue, green, red, then alpha, and each must be within 2. For
        // example, 0xFFFF0000 against 0xFFFD0100 passes, since red differs by 2 and green by 1.
        // The failure message is the actual colour in hex.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 2);
        }
    }

    private static void assertMirroredLeftRight(Bitmap c) {
        // Samples near the left edge, inside the left half and near the middle, at an eighth and
        // at seven eighths of the height. Each is checked against the pixel the same distance from
        // the right edge; on a 320-wide canvas, x = 10 pairs with 309 and 150 with 169.
        for (int x : new int[]{10, 50, 150}) {
            for (int y : new int[]{c.getHeight() / 8, c.getHeight() * 7 / 8}) {
                assertColour(c.getPixel(x, y), c.getPixel(c.getWidth() - 1 - x, y));
            }
        }
    }

    private EditText typeInDialog(String text) {
        // Works on whichever dialog opened last, so a test must open the text dialog first; the
        // field is returned so its error can be read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edittext);
        edit.setText(text);
        dialog.findViewById(R.id.okay).performClick();
        idle();
        return edit;
    }

    private void addText(String text) {
        tap(R.id.text);
        typeInDialog(text);
    }

    private Sticker pickSticker(String path) {
        tap(R.id.sticker);
        // The picker is not really launched. Its recorded intent is answered with the asset path,
        // and the activity's resulting selection is returned.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", path));
        idle();
        return activity.selectedSticker;
    }

    @Test
    public void opensThePhotoAndItsMirrorSideBySideUnderTheToolbar() {
        // At the default density a dp is one pixel, so the canvas fills the 320 width and is
        // square, and each of the two panes takes half, 160.
        assertEquals(320, activity.stickerView.getWidth());
        assertEquals(320, activity.stickerView.getHeight());
        assertEquals(160, activity.leftImageView.getWidth());
        assertEquals(320, activity.rightImageView.getHeight());
        int[] canvasAt = new int[2], toolbarAt = new int[2];
        activity.stickerView.getLocationInWindow(canvasAt);
        activity.toolbar.getLocationInWindow(toolbarAt);
        // The canvas starts at or below the toolbar's bottom edge, so it never slides under it.
        assertTrue(canvasAt[1] >= toolbarAt[1] + activity.toolbar.getHeight());
        Bitmap c = canvas();
        // The left pane shows the photo's red top left at (10, 40), green bottom left at (10, 280)
        // and blue top right near the centre line at (150, 40); the right half must repeat these
        // reversed.
        assertColour(RED, c.getPixel(10, 40));
        assertColour(GREEN, c.getPixel(10, 280));
        assertColour(BLUE, c.getPixel(150, 40));
        assertMirroredLeftRight(c);
    }

    @Test
    public void draggingOnePaneMovesItsMirrorTheOtherWay() {
        float before = activity.leftImageView.getScrollPosition().x;
        long t = 0;
        // A 40-pixel drag to the left on the left pane, from x 100 to 60 at a constant y.
        activity.leftImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 160, 0));
        activity.leftImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 160, 0));
        activity.leftImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 160, 0));
        idle();
        float after = activity.leftImageView.getScrollPosition().x;
        // Dragging left pans toward the photo's right side, which raises the scroll x.
        assertTrue(after > before);
        // The mirror pane's scroll x stays at 1 minus the other's: a left pane at 0.6 puts the
        // right one at 0.4, so the two images still meet as reflections.
        assertEquals(1 - after, activity.rightImageView.getScrollPosition().x, 0.01f);
        assertMirroredLeftRight(canvas());
    }

    @Test
    public void aTwoDLayoutStacksThePanesAsMirrorImages() {
        // twoD also changes the style label shown above the list.
        tap(R.id.twoD);
        assertEquals(activity.getString(R.string.two_d_style), activity.textStyleView.getText().toString());
        tapItem(5, R.id.backtoHighlight);
        // Entry 5 of the twoD list sets blurMode to 5 and stacks the panes one above the other.
        assertEquals(5, activity.blurMode);
        assertEquals(activity.leftImageView.getLeft(), activity.rightImageView.getLeft());
        assertTrue(activity.rightImageView.getTop() >= activity.leftImageView.getBottom());
        Bitmap c = canvas();
        for (int y : new int[]{10, 60, 150}) {
            // Rows the same distance from top and bottom match in column 40, so the lower pane is
            // the upper one flipped vertically. Columns 40 and 280 differ, so the stacked layout
            // is not a left-right mirror as well.
            assertEquals(c.getPixel(40, y), c.getPixel(40, c.getHeight() - 1 - y));
        }
        assertNotEquals(c.getPixel(40, 10), c.getPixel(280, 10));

        tapItem(25, R.id.backtoHighlight);
        // Photo | mirror over photo | mirror; zoomed in, as by a pinch, so each pane can pan.
        activity.leftImageView.setZoom(2f);
        // Each of the four panes is dragged by its own amount, 20 to 50 pixels left as i grows.
        // After every drag, row 40 still equals row 200, 160 pixels down, across the whole width,
        // so a pan in one pane is repeated by the pane above or below it.
        View[] panes = {activity.leftImageView, activity.rightImageView, activity.lowerLeftZoomView, activity.fourthPreview};
        for (int i = 0; i < panes.length; i++) {
            panes[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 80, 0));
            panes[i].dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 80 - 10 * i, 80, 0));
            c = canvas();
            for (int x = 5; x < 320; x += 10) {
                assertEquals(c.getPixel(x, 40), c.getPixel(x, 200));
            }
        }
    }

    @Test
    public void anAspectRatioResizesTheCanvasAndItsPanes() {
        // cropScale opens the ratio list. Entry 2 sets cropMode 2 and keeps the width at 320, with
        // a height of 320 / 3 * 2, which integer division makes 106 * 2 = 212.
        tap(R.id.cropScale);
        tapItem(2, R.id.tv_backgraound);
        assertEquals(2, activity.cropMode);
        assertEquals(320, activity.stickerView.getWidth());
        assertEquals(320 / 3 * 2, activity.stickerView.getHeight());
        // The panes take the canvas's full height.
        assertEquals(320 / 3 * 2, activity.leftImageView.getHeight());
        assertMirroredLeftRight(canvas());

        tapItem(1, R.id.tv_backgraound);
        // Entry 1 is tall: the height is the screen's 640 less 245 dp, and the width is two thirds
        // of that height, rounded down after multiplying.
        int height = 640 - StickerResources.dpToPx(245);
        assertEquals(height, activity.stickerView.getHeight());
        assertEquals(height * 2 / 3, activity.stickerView.getWidth());

        tap(R.id.cropScale);
        tap(R.id.apply);
        tap(R.id.twoD);
        tapItem(5, R.id.backtoHighlight);
        // Closing the ratio list and changing the layout keeps the width the chosen ratio gave.
        assertEquals(height * 2 / 3, activity.stickerView.getWidth());
    }

    @Test
    public void aFilterTapRunsThatFilterOverThePanes() {
        tap(R.id.filter);
        // item binds row 7 so its label can be read before it is tapped.
        TextView label = item(activity.bottomRecyclerView, 7).findViewById(R.id.txt_effect);
        assertEquals("Sepia", label.getText().toString());
        tapItem(7, R.id.recycleImage);
        assertEquals(7, activity.filterIndex2);
        // The filter lives in a private field of effectProcessor and is read by reflection; with
        // GPUImage shadowed, the pixels cannot tell filters apart.
        Object filter = ReflectionHelpers.getField(activity.effectProcessor, "filter");
        assertEquals(GPUImageSepiaToneFilter.class, filter.getClass());
        assertMirroredLeftRight(canvas());
    }

    @Test
    public void theBlurredBorderFramesThePanesAndGoesAgain() {
        tap(R.id.blurScale);
        // The border is 32 dp. The background layout takes it as padding, which shrinks each
        // side-by-side pane to 160 - border.
        int border = StickerResources.dpToPx(32);
        assertTrue(activity.blurActive);
        assertEquals(border, activity.backgroundLayout.getPaddingLeft());
        assertEquals(160 - border, activity.leftImageView.getWidth());
        assertEquals(border, activity.captureLayout.getLeft());
        tap(R.id.filter);
        int runs = ShadowGPUImage.runs;
        tapItem(3, R.id.recycleImage);
        // Counting runs before and after the tap keeps runs from earlier tests and from setup out
        // of the comparison.
        assertEquals("the border blurs the filtered picture", runs + 1, ShadowGPUImage.runs);
        tap(R.id.addFrame);
        tap(R.id.apply);
        tap(R.id.twoD);
        tapItem(0, R.id.backtoHighlight);
        assertEquals(160 - border, activity.rightImageView.getWidth());
        tapItem(5, R.id.backtoHighlight);
        tap(R.id.apply);
        // Entry 5 stacks the panes, so each now spans the canvas width less a border on both
        // sides: 320 - 2 * border.
        assertEquals(320 - 2 * border, activity.leftImageView.getWidth());
        Object blurred = activity.backgroundLayout.getBackground();
        // A touch down on a pane must make the activity set a background drawable other than the
        // one captured just before.
        activity.leftImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertNotEquals(blurred, activity.backgroundLayout.getBackground());
        tap(R.id.blurScale);
        assertFalse(activity.blurActive);
        // A second blurScale tap turns the border off and gives back the full 320 width.
        assertEquals(0, activity.backgroundLayout.getPaddingLeft());
        assertEquals(320, activity.leftImageView.getWidth());
    }

    /**
     * Opens a tool list, taps an entry and checks that canvas pixel (2, 2) exactly equals the
     * top-left pixel of that entry's artwork, so the overlay covers the canvas corner.
     */
    private void assertOverlayDrawn(int tool, int position, int id, int resource) {
        tap(tool);
        tapItem(position, id);
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), resource);
        assertEquals(art.getPixel(0, 0), canvas().getPixel(2, 2));
    }

    @Test
    public void aFrameIsDrawnOverTheCanvas() {
        assertOverlayDrawn(R.id.addFrame, 3, R.id.backtoHighlight, StickerResources.frames[3]);
        assertEquals(View.VISIBLE, activity.blurIconThree.getVisibility());
        // Inside the frame, (60, 100) is still the photo's red, so the frame leaves the middle of
        // the canvas showing.
        assertColour(RED, canvas().getPixel(60, 100));
    }

    @Test
    public void aThreeDStyleLaysItsTemplateOverTheCanvas() {
        tap(R.id.blurScale);
        // With the border on, a threeD template is overlaid while blurMode stays 0.
        assertOverlayDrawn(R.id.threeD, 1, R.id.backtoHighlight, StickerResources.templateImages[1]);
        assertEquals(View.VISIBLE, activity.blurIconTwo.getVisibility());
        assertEquals(0, activity.blurMode);
        // A repeat tap on entry 1 now sets blurMode 1, and entry 21 gives 15 and then 14 on a
        // second tap. The mode therefore depends on repeated taps, not on position alone.
        tapItem(1, R.id.backtoHighlight);
        assertEquals(1, activity.blurMode);
        tapItem(21, R.id.backtoHighlight);
        assertEquals(15, activity.blurMode);
        tapItem(21, R.id.backtoHighlight);
        assertEquals(14, activity.blurMode);
    }

    @Test
    public void aTextureTintsTheCanvas() {
        tap(R.id.addTexture);
        tapItem(2, R.id.backtoHighlight);
        assertEquals(View.VISIBLE, activity.frontImageView.getVisibility());
        // The texture changes the red at (10, 40) without breaking the left-right mirror.
        assertNotEquals(RED, canvas().getPixel(10, 40));
        assertMirroredLeftRight(canvas());
    }

    @Test
    public void addingATextRefusesABlankOneThenAddsItAsASticker() {
        tap(R.id.text);
        // Whitespace alone counts as blank: the field gets the et_error message, the dialog stays
        // open and no sticker is added.
        EditText edit = typeInDialog("   ");
        assertEquals(activity.getString(R.string.et_error), edit.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.stickerView.stickers.isEmpty());

        // The same dialog takes the second try. A valid text closes it and becomes the first
        // sticker, also held as textSticker, with the adjust panel shown.
        typeInDialog("Hello mirror");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextSticker sticker = (TextSticker) activity.stickerView.stickers.get(0);
        assertEquals("Hello mirror", sticker.text);
        assertSame(sticker, activity.textSticker);
        assertEquals(View.VISIBLE, activity.adjustPanel.getVisibility());
    }

    @Test
    public void theKeyboardTabEditsTheTextInPlace() {
        addText("First");
        // keyBoardTab reopens the dialog filled with the current text, and confirming edits that
        // sticker instead of adding a new one.
        tap(R.id.keyBoardTab);
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.edittext);
        assertEquals("First", edit.getText().toString());
        typeInDialog("Second");
        assertEquals(1, activity.stickerView.stickers.size());
        assertEquals("Second", ((TextSticker) activity.stickerView.stickers.get(0)).text);
    }

    @Test
    public void theTextPanelRestylesTheText() {
        addText("Style");
        tap(R.id.fontStyleTab);
        // The same colorRecyclerView lists fonts under fontStyleTab and text styles under listTab;
        // font entry 1 sets fontAssetPath to fontFamilies[1].
        item(activity.colorRecyclerView, 1).findViewById(R.id.textStyle).performClick();
        assertEquals(activity.fontFamilies[1], activity.fontAssetPath);
        tap(R.id.listTab);
        assertEquals(View.VISIBLE, activity.buttonLayout.getVisibility());
        TextView bold = item(activity.colorRecyclerView, 1).findViewById(R.id.textStyle);
        assertEquals("Bold", bold.getText().toString());
        bold.performClick();
        tap(R.id.colorTab);
        // Colour entry 3 must end up as StickerResources.colors[3], parsed as a colour string.
        item(activity.colorRecycler, 3).findViewById(R.id.colorimg).performClick();
        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(100);
        tap(R.id.alignRight);
        tap(R.id.shadow);
        tap(R.id.underline);

        TextSticker sticker = (TextSticker) activity.stickerView.stickers.get(0);
        assertSame(activity.textSticker, sticker);
        Typeface typeface = sticker.textPaint.getTypeface();
        assertTrue(typeface.isBold());
        assertEquals(Color.parseColor(StickerResources.colors[3]), sticker.textPaint.getColor());
        assertEquals(100, sticker.alpha);
        // alignRight yields ALIGN_OPPOSITE, the far edge for left-to-right text, and shadow sets a
        // shadow radius of 5 pixels.
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, sticker.alignment);
        assertEquals(5f, sticker.textPaint.getShadowLayerRadius(), 0f);
        assertTrue(sticker.textPaint.isUnderlineText());
        // doneTab hides the adjust panel while the styled sticker stays.
        tap(R.id.doneTab);
        assertEquals(View.GONE, activity.adjustPanel.getVisibility());
    }

    @Test
    public void theStickerToolsFlipRotateFadeAndClose() {
        // The picked sticker is the selected one, and the tools below act on it.
        Sticker sticker = pickSticker("symb/heart/heart_2.png");
        tap(R.id.flipHorizontal);
        tap(R.id.flipVertical);
        assertTrue(sticker.flippedHorizontally);
        assertTrue(sticker.flippedVertically);
        tap(R.id.stickeRotate);
        // Rotation wraps the sticker's drawable in a RotatedLayerDrawable.
        assertTrue(sticker.getDrawable() instanceof RotatedLayerDrawable);
        // The opacity seek bar is the second child of the first row inside opacity_seekbar_layout;
        // its progress maps straight to the sticker's alpha, 80 to 80.
        LinearLayout slider = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.opacity_seekbar_layout)).getChildAt(0);
        ((SeekBar) slider.getChildAt(1)).setProgress(80);
        assertEquals(80, sticker.getAlpha());
        tap(R.id.stickMenuClose);
        assertEquals(View.GONE, activity.bottomToolsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.alignLayout.getVisibility());
    }

    @Test
    public void aGalleryPhotoReplacesThePanesKeepingLayoutAndFilter() throws Exception {
        // Layout, border and filter are set first, so the new photo must arrive with all three
        // kept.
        tap(R.id.blurScale);
        tap(R.id.twoD);
        tapItem(5, R.id.backtoHighlight);
        tap(R.id.filter);
        tapItem(3, R.id.recycleImage);
        tap(R.id.gallaryPicker);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The picked photo is yellow on top and blue below. The Gallery row gives its path as
        // _data, and the provider answers for the gallery authority.
        Gallery.path = photo("picked.png", YELLOW, YELLOW, BLUE, BLUE);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        idle();
        assertEquals(5, activity.blurMode);
        assertTrue(activity.blurActive);
        assertEquals(3, activity.filterIndex2);
        assertEquals(GPUImageGrayscaleFilter.class, ReflectionHelpers.getField(activity.effectProcessor, "filter").getClass());
        Bitmap c = canvas();
        int border = StickerResources.dpToPx(32);
        // On the stacked panes inside the border, border + 10 from the top and height - 1 -
        // (border + 10) near the bottom both show yellow. Just above the middle, where the
        // mirrored halves meet, shows blue.
        assertColour(YELLOW, c.getPixel(40, border + 10));
        assertColour(YELLOW, c.getPixel(40, c.getHeight() - border - 11));
        assertColour(BLUE, c.getPixel(40, c.getHeight() / 2 - 10));
    }

    @Test
    public void aGalleryPickWithoutARowOrOfNoImageSaysNoImage() throws Exception {
        tap(R.id.gallaryPicker);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // No provider answers for nowhere, so the pick loads nothing and only the no_image toast
        // appears.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals(activity.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        File text = new File(app.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        Gallery.path = text.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // filteredBitmap is kept by identity, to show that a failed pick never replaces it.
        Bitmap photo = activity.filteredBitmap;
        // The row names a text file, which does not decode as an image: the same toast appears,
        // the bitmap stays the same and the canvas stays red.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/2")));
        assertEquals(activity.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertSame(photo, activity.filteredBitmap);
        assertColour(RED, canvas().getPixel(10, 10));

        ShadowToast.reset();
        // With path null, the registered Gallery returns an empty cursor, the third failing case.
        Gallery.path = null;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/3")));
        assertEquals(activity.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertSame(photo, activity.filteredBitmap);
    }

    @Test
    public void applyClosesTheBottomPanel() {
        tap(R.id.addTexture);
        assertEquals(View.VISIBLE, activity.bottomTabLayout.getVisibility());
        assertEquals(View.GONE, activity.alignLayout.getVisibility());
        tap(R.id.apply);
        assertEquals(View.GONE, activity.bottomTabLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.alignLayout.getVisibility());
    }

    @Test
    public void saveWritesThePictureWithTheStickerAndOpensTheSaveScreen() throws Exception {
        Sticker sticker = pickSticker("symb/heart/heart_2.png");
        int stickerColour = BitmapFactory.decodeStream(activity.getAssets().open("symb/heart/heart_2.png")).getPixel(32, 32);
        // The sticker's centre in its own coordinates, mapped through its matrix into canvas
        // pixels, is where the saved image must show the sticker's colour; the asset's pixel (32,
        // 32) supplies that colour.
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight2() / 2f};
        sticker.matrix.mapPoints(centre);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The media store's first new row.
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written);

        // menu_crop starts the save here.
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        idle();

        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        String path = save.getStringExtra("imagepath");
        // The extra holds a path under Pictures/BlendPhoto/ ending in .png, while the bytes
        // themselves go to the registered stream.
        assertTrue(path, path.contains("Pictures/BlendPhoto/") && path.endsWith(".png"));
        byte[] bytes = written.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The written PNG is the 320-wide canvas with the photo's red and the sticker drawn into
        // it; afterwards no sticker is current.
        assertEquals(320, saved.getWidth());
        assertColour(RED, saved.getPixel(10, 40));
        assertColour(stickerColour, saved.getPixel((int) centre[0], (int) centre[1]));
        assertNull(activity.stickerView.currentSticker);
    }

    @Test
    public void theCrossLeavesAtOnceAndBackAsksBeforeDiscarding() {
        addText("Panel");
        // The first back closes the open text panel and brings back alignLayout, with no discard
        // dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.adjustPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.alignLayout.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.discard_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative dismisses the discard question and keeps the editor open; positive finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // A fresh editor on the same intent: clicking the toolbar's ImageButtons, which include
        // the navigation cross, finishes it without asking.
        MyMirrorActivity other = Robolectric.buildActivity(MyMirrorActivity.class, activity.getIntent()).setup().get();
        for (int i = 0; i < other.toolbar.getChildCount(); i++) {
            if (other.toolbar.getChildAt(i) instanceof ImageButton) other.toolbar.getChildAt(i).performClick();
        }
        assertTrue(other.isFinishing());
    }
}
