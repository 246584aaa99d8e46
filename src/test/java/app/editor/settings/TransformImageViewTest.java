/*
 * Checks TransformImageView, a CENTER_CROP image view whose matrix is a base fit (the larger of
 * the view-to-bitmap width and height ratios) times a zoom, placed at a relative scroll point and
 * clamped so the image keeps covering the view. The helpers build a laid-out view, read its 3x3
 * matrix and make multi-pointer touches. The tests then drive zoom, drag, pinch, follow and offset
 * calls and check the resulting scale, translation and scroll position. A zoom can be set before
 * the bitmap or size exist and must be applied once both are known. Programmatic zoom and offset
 * calls do not notify the zoom listener.
 */
package app.editor.settings;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformImageViewTest {

    /**
     * Counts zoom listener callbacks; JUnit makes a new instance for each test, so it starts at 0
     * in each.
     */
    private int zoomChanges;

    /**
     * Lays the view out before giving it the bitmap, the reverse of the first test's order, so
     * both orders get exercised.
     */
    private static TransformImageView pane(int w, int h, Bitmap bitmap) {
        TransformImageView view = new TransformImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.layout(0, 0, w, h);
        view.setImageBitmap(bitmap);
        return view;
    }

    private static float[] values(TransformImageView view) {
        float[] values = new float[9];
        // The order follows the Matrix index constants, so MSCALE_X, MTRANS_X and MTRANS_Y index
        // straight into the array.
        view.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Builds one event with one pointer per x,y pair and ids 0 to n-1; the halving drops an odd
     * trailing value.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomSetBeforeBitmapAndLayoutLandsAtLayoutAndIsDrawn() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 30, 100);
        canvas.drawColor(Color.RED);
        TransformImageView view = new TransformImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Zoom and centre arrive before there is any bitmap or size, so the view has to keep them
        // until layout.
        view.setZoom(2f, 0.5f, 0.5f, view.getScaleType());
        view.setImageBitmap(bitmap);
        view.layout(0, 0, 500, 400);

        // Base fit max(500/100, 400/100) = 5, zoom 2: a 1000 px image centred.
        float[] m = values(view);
        assertEquals(10f, m[Matrix.MSCALE_X], 0.001f);
        assertEquals(-250f, m[Matrix.MTRANS_X], 0.001f);
        assertEquals(-300f, m[Matrix.MTRANS_Y], 0.001f);
        assertEquals(1000f, view.getImageWidth(), 0.001f);
        assertEquals(2f, view.getCurrentZoom(), 0f);

        Bitmap shot = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Screen x 2 maps to bitmap column (2 + 250) / 10 = 25.2, inside the 30-column red strip;
        // x 60 maps to (60 + 250) / 10 = 31, just past it.
        assertEquals(Color.RED, shot.getPixel(2, 200));   // bitmap column 25
        assertEquals(Color.BLUE, shot.getPixel(60, 200)); // bitmap column 31
    }

    @Test
    public void dragBehindAConsumingListenerPansAndTellsOnlyUserMoves() {
        TransformImageView view = pane(200, 100, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        final int[] seen = new int[1];
        // The listener consumes every event, yet the view must still pan on them.
        view.setOnTouchListener((v, event) -> {
            seen[0]++;
            return true;
        });
        view.setZoomChangeListener(() -> zoomChanges++);
        // Fit max(200/100, 100/100) = 2 makes the image 200 px tall in a 100 px view, centred at
        // (100 - 200) / 2 = -50.
        assertEquals(-50f, values(view)[Matrix.MTRANS_Y], 0.001f);

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 70));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 70));

        // A 20 px drag down moves the translation from -50 to -30; the view centre y 50 then sits
        // at image row (50 + 30) / 200 = 0.4.
        assertEquals(-30f, values(view)[Matrix.MTRANS_Y], 0.001f);
        assertEquals(0.4f, view.getScrollPosition().y, 0.001f);
        assertEquals(3, seen[0]);
        assertEquals(1, zoomChanges);

        // Programmatic zoom, offset and follow calls leave the count at 1, so the listener reports
        // user moves only.
        view.setZoom(2f);
        view.setOffsetX(10f);
        view.setZoom(view);
        assertEquals(1, zoomChanges);
    }

    @Test
    public void pinchZoomsAboutTheFingersAndNotBelowTheFit() {
        // Fit 4 makes the image exactly 400 px, so the translation starts at 0 and screen x 100 is
        // image fraction 0.25.
        TransformImageView view = pane(400, 400, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.setZoomChangeListener(() -> zoomChanges++);

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 200));
        // The second pointer goes down, with its index 1 encoded in the action bits.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 200, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -100, 200, 300, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -300, 200, 500, 200));

        // Spans 400 -> 800 about x = 100: image point 0.25 stays under the fingers.
        assertEquals(2f, view.getCurrentZoom(), 0.001f);
        // Scale 4 * 2 = 8 gives an 800 px image; keeping fraction 0.25 under x 100 gives 100 -
        // 0.25 * 800 = -100, and the y focus 200 at fraction 0.5 gives 200 - 400 = -200.
        assertEquals(-100f, values(view)[Matrix.MTRANS_X], 0.001f);
        assertEquals(-200f, values(view)[Matrix.MTRANS_Y], 0.001f);
        assertEquals(2, zoomChanges);

        // A span drop from 800 to 300 would bring the zoom to 0.75; it is held at 1, the plain
        // fit, which puts the 400 px image back at translation 0.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -50, 200, 250, 200));
        assertEquals(1f, view.getCurrentZoom(), 0.001f);
        assertEquals(0f, values(view)[Matrix.MTRANS_X], 0.001f);
    }

    @Test
    public void followingAPaneOfAnotherSizeShowsTheSameImagePoint() {
        TransformImageView master = pane(200, 200, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        master.setZoom(2f, 0.3f, 0.6f, master.getScaleType());
        TransformImageView follower = pane(100, 300, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        // The follower copies the master's zoom and relative centre, not its pixel translation,
        // because the two panes differ in size and fit.
        follower.setZoom(master);

        // Base fit 3, zoom 2: a 600 px image with 0.3 / 0.6 of it at the centre (50, 150).
        float[] m = values(follower);
        // Centre x: 50 - 0.3 * 600 = -130; centre y: 150 - 0.6 * 600 = -210, both inside the
        // allowed ranges [-500, 0] and [-300, 0].
        assertEquals(-130f, m[Matrix.MTRANS_X], 0.001f);
        assertEquals(-210f, m[Matrix.MTRANS_Y], 0.001f);
        PointF position = follower.getScrollPosition();
        assertEquals(0.3f, position.x, 0.001f);
        assertEquals(0.6f, position.y, 0.001f);
    }

    @Test
    public void offsetMovesTheImageToMinusTheOffsetWithinTheBounds() {
        TransformImageView view = pane(200, 100, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.setZoom(2f); // 400 x 200: x translation in [-200, 0], y in [-100, 0]

        // An offset is in pixels of the zoomed image and becomes translation minus the offset,
        // clamped to the ranges above.
        view.setOffsetX(150f);
        view.setOffsetY(30f);
        assertEquals(-150f, values(view)[Matrix.MTRANS_X], 0.001f);
        assertEquals(-30f, values(view)[Matrix.MTRANS_Y], 0.001f);

        // 300 exceeds the 200 px of overflow, so the translation stops at -200, and -20 stops at
        // 0; the y offset set earlier is untouched by these x changes.
        view.setOffsetX(300f);
        assertEquals(-200f, values(view)[Matrix.MTRANS_X], 0.001f);
        view.setOffsetX(-20f);
        assertEquals(0f, values(view)[Matrix.MTRANS_X], 0.001f);
        assertEquals(-30f, values(view)[Matrix.MTRANS_Y], 0.001f);
    }
}
