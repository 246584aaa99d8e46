/*
 * Robolectric tests that drive StickerView with synthetic touch events and check selection,
 * dragging, pinching, callbacks, touches that fall through, and the selection frame. sticker()
 * makes square solid-colour stickers and layout() gives a view an exact square size. centre()
 * reads a sticker's middle in view coordinates, 200 in a 400 view. event() builds multi-pointer
 * events whose clock, the time field, advances by 50 ms with every event. Tests add 1000 ms
 * between gestures so that one gesture is not read as continuing another.
 */
package com.evlerix.problendphoto.mirror.textstickerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.editor.sticker.DrawableSticker;
import app.editor.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared clock for event(): consecutive events are 50 ms apart, so the two halves of a tap()
     * and back-to-back taps fall close together.
     */
    private long time = 1000;

    private DrawableSticker sticker(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static void layout(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
    }

    private static PointF centre(Sticker sticker) {
        PointF point = new PointF();
        // The tests compare this point with the expected middle of the sticker, for example 200
        // for a sticker centred in a 400 px view.
        sticker.mapPoint(point, new float[2], sticker.pointBuffer);
        return point;
    }

    // One event with a pointer per pair of coordinates.
    private MotionEvent event(int action, float... xy) {
        // An odd trailing coordinate is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids run 0 to count-1 in order, so a pointer's id equals its index, which the
            // POINTER_DOWN and POINTER_UP actions below rely on.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both set to the new time, so every event, MOVE and UP
        // included, carries its own down time.
        time += 50;
        // The remaining arguments are meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private boolean send(View view, int action, float... xy) {
        // Goes through dispatchTouchEvent, so ViewGroup routing to children runs; the result tells
        // whether any view consumed the event.
        return view.dispatchTouchEvent(event(action, xy));
    }

    private void tap(View view, float x, float y) {
        send(view, MotionEvent.ACTION_DOWN, x, y);
        send(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void touchSelectsTheTopStickerUnderItAndDragMovesItByTheDragDistance() {
        StickerView stickerView = new StickerView(context, null);
        DrawableSticker first = sticker(100, Color.RED);
        // The first sticker is added before the view has a size and the second after it; the
        // asserts below show both end up centred.
        stickerView.addSticker(first);
        layout(stickerView, 400);
        DrawableSticker second = sticker(100, Color.BLUE);
        stickerView.addSticker(second);
        // Added before and after the view had a size, both sit in the middle.
        assertEquals(200f, centre(first).x, 0.01f);
        assertEquals(200f, centre(second).y, 0.01f);

        stickerView.clearSelection();
        // The point (210, 190) lies inside both 100 px stickers, which span 150 to 250; the one
        // added last is on top and is picked.
        send(stickerView, MotionEvent.ACTION_DOWN, 210, 190);
        assertSame(second, stickerView.currentSticker);
        send(stickerView, MotionEvent.ACTION_MOVE, 300, 200);
        send(stickerView, MotionEvent.ACTION_MOVE, 360, 220);
        send(stickerView, MotionEvent.ACTION_UP, 360, 220);
        // The drag moves the sticker by the total distance from the down point: (360 - 210, 220 -
        // 190) = (150, 30), so its centre goes from 200 to 350 and 230.
        assertEquals(350f, centre(second).x, 0.01f);
        assertEquals(230f, centre(second).y, 0.01f);
        assertEquals(200f, centre(first).x, 0.01f);

        // The second sticker now spans x 300 to 400, so (200, 200) only hits the first one.
        tap(stickerView, 200, 200);
        assertSame(first, stickerView.currentSticker);
        // Selecting a sticker does not reorder the list.
        assertEquals(Arrays.asList(first, second), stickerView.stickers);
    }

    @Test
    public void touchOnNoStickerGoesToTheViewsUnderneathAndKeepsTheSelection() {
        List<String> touched = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context);
        View layerBelow = new View(context);
        // add() returns true, so this layer consumes every touch it gets.
        layerBelow.setOnTouchListener((v, e) -> touched.add("below"));
        StickerView stickerView = new StickerView(context, null);
        View pane = new View(context);
        // Negated, so the pane sees touches but never consumes them.
        pane.setOnTouchListener((v, e) -> !touched.add("pane"));
        stickerView.addView(pane);
        parent.addView(layerBelow);
        parent.addView(stickerView);
        layout(parent, 400);
        DrawableSticker sticker = sticker(100, Color.RED);
        stickerView.addSticker(sticker);

        // (20, 20) is outside the sticker. Expected: the pane sees the down and lets it pass, the
        // StickerView does not take it, and the parent gives the down and then the up to the layer
        // below.
        tap(parent, 20, 20);
        assertEquals(Arrays.asList("pane", "below", "below"), touched);
        // The sticker was selected when it was added, and the touch on empty space left that
        // selection alone.
        assertSame(sticker, stickerView.currentSticker);

        touched.clear();
        send(parent, MotionEvent.ACTION_DOWN, 200, 200);
        // A down on the sticker is taken by the StickerView before its pane or the layer below
        // sees it.
        assertEquals(new ArrayList<String>(), touched);
    }

    @Test
    public void eachCallbackFiresOnceWhereItHappens() {
        List<String> calls = new ArrayList<>();
        StickerView.OnStickerOperationListener listener = (StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        StickerView stickerView = new StickerView(context, null);
        stickerView.setOnStickerOperationListener(listener);
        DrawableSticker sticker = sticker(100, Color.RED);
        stickerView.addSticker(sticker);
        assertEquals(0, calls.size());
        layout(stickerView, 400);
        // A sticker added before the view had a size is reported only once layout runs.
        assertEquals(Arrays.asList("onStickerAdded"), calls);

        calls.clear();
        tap(stickerView, 200, 200);
        // The gap keeps the next down from counting as a double tap.
        time += 1000;
        send(stickerView, MotionEvent.ACTION_DOWN, 200, 200);
        send(stickerView, MotionEvent.ACTION_MOVE, 260, 200);
        // A 60 px drag reports drag finished instead of a click, and it leaves the centre at x
        // 260.
        send(stickerView, MotionEvent.ACTION_UP, 260, 200);
        assertEquals(Arrays.asList("onStickerTouchedDown", "onStickerClicked",
                "onStickerTouchedDown", "onStickerDragFinished"), calls);

        // Two fingers twice as far apart and turned a quarter: scaled by 2, rotated by 90 degrees.
        calls.clear();
        time += 1000;
        // The fingers start 40 px apart on a horizontal line and end 80 px apart on a vertical
        // one: scale 80 / 40 = 2, turn 90 degrees. Their first midpoint, (260, 200), is the
        // sticker's centre.
        send(stickerView, MotionEvent.ACTION_DOWN, 240, 200);
        // POINTER_DOWN with pointer index 1 packed into the action's index bits.
        send(stickerView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240, 200, 280, 200);
        send(stickerView, MotionEvent.ACTION_MOVE, 240, 200, 240, 280);
        send(stickerView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240, 200, 240, 280);
        send(stickerView, MotionEvent.ACTION_UP, 240, 200);
        assertEquals(Arrays.asList("onStickerTouchedDown", "onStickerZoomFinished"), calls);
        float[] vector = {1, 0};
        // Mapping the unit x vector shows both the scale of 2 and the quarter turn: (1, 0) becomes
        // (0, 2).
        sticker.matrix.mapVectors(vector);
        assertEquals(0f, vector[0], 0.001f);
        assertEquals(2f, vector[1], 0.001f);
        assertEquals(260f, centre(sticker).x, 0.01f);

        calls.clear();
        time += 1000;
        tap(stickerView, 260, 200);
        tap(stickerView, 260, 200);
        // On the second of two quick taps, double-tapped is reported before clicked.
        assertEquals(Arrays.asList("onStickerTouchedDown", "onStickerClicked",
                "onStickerTouchedDown", "onStickerDoubleTapped", "onStickerClicked"), calls);
    }

    @Test
    public void clearSelectionDropsTheFrame() {
        StickerView stickerView = new StickerView(context, null);
        stickerView.showBorder = true;
        layout(stickerView, 200);
        // A transparent sticker spanning 50 to 150 in a 200 px view: any colour at its left edge
        // (50, 100) comes from the frame, and its middle (100, 100) stays empty.
        stickerView.addSticker(sticker(100, Color.TRANSPARENT));
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(drawn));
        assertNotEquals(Color.TRANSPARENT, drawn.getPixel(50, 100));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(100, 100));

        stickerView.clearSelection();
        assertNull(stickerView.currentSticker);
        drawn.eraseColor(Color.TRANSPARENT);
        stickerView.draw(new Canvas(drawn));
        // After clearing the selection the frame is no longer drawn.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(50, 100));
    }
}
