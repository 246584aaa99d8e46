/*
 * Keeps the stickers as a list whose order is both draw order and hit-test order, with
 * currentSticker the one gestures act on and the border outlines. onInterceptTouchEvent takes a
 * gesture only when its down lands on a sticker; onTouchEvent then snapshots that sticker's matrix
 * and rebuilds it from the snapshot on every move, as a translation in DRAG mode or a scale and
 * rotation about a fixed pivot in ZOOM mode. The listener hears of adds, touches, clicks and
 * finished drags and zooms, and every handled event also goes to the gesture detector.
 */
package com.evlerix.problendphoto.mirror.textstickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.editor.sticker.Sticker;
import app.editor.sticker.StickerGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker layer: its children are drawn first, the stickers over them in list order. A touch on
 * a sticker selects it; one finger drags it, two scale and rotate it about its centre. A touch on
 * no sticker is left to the views underneath.
 */
public class StickerView extends FrameLayout {

    /**
     * Later entries are drawn over earlier ones and are found first by a touch.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    /**
     * Null after clearSelection, and no border is drawn then.
     */
    public Sticker currentSticker;
    public OnStickerOperationListener onStickerOperationListener;
    public boolean showBorder;
    /**
     * When true, a touched sticker moves to the end of the list, on top.
     */
    public boolean bringToFrontCurrentSticker;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    /**
     * The sticker matrix at the start of the current drag or pinch; each move rebuilds from it, so
     * steps never accumulate.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];
    /**
     * Pivot of the current pinch, fixed at the second finger's down.
     */
    private final PointF midPoint = new PointF();
    /**
     * DRAG from a sticker down, ZOOM from a second finger, NONE once a finger lifts or the gesture
     * is cancelled.
     */
    private int mode = NONE;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new StickerGestureListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    /**
     * Appends the sticker and makes it current. It is centred once the view has a size, so a view
     * not yet laid out places it in onSizeChanged.
     */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        // An unsized view places it later, in onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            placeSticker(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in the current one's place, with its matrix.
     */
    public void replace(Sticker sticker) {
        // With no current sticker, or the same one, only a redraw happens; otherwise the new
        // sticker takes the old one's matrix and list slot, so it shows in the same place and
        // depth.
        if (currentSticker != null && sticker != currentSticker) {
            sticker.matrix.set(currentSticker.matrix);
            stickers.set(stickers.indexOf(currentSticker), sticker);
            currentSticker = sticker;
        }
        invalidate();
    }

    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing places stickers; later resizes leave them where they are.
        if (oldw == 0 || oldh == 0) {
            for (Sticker sticker : stickers) {
                placeSticker(sticker);
            }
        }
    }

    // Centred, and shrunk to the view if it is larger.
    private void placeSticker(Sticker sticker) {
        // Shrinks but never enlarges: a 1000x800 view and a 2000x400 sticker give min(0.5, 2) =
        // 0.5, so it shows at 1000x200.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight2()));
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight2()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        if (onStickerOperationListener != null) {
            // For an unsized view the listener hears of the add only at first layout.
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.hidden) {
                sticker.draw(canvas);
            }
        }
        Sticker sticker = currentSticker;
        if (showBorder && sticker != null && !sticker.hidden) {
            // The corners mapped to view coordinates; the four lines join them into the outline.
            sticker.getBoundPoints(sticker.boundPoints);
            sticker.matrix.mapPoints(sticker.mappedPoints, sticker.boundPoints);
            float[] p = sticker.mappedPoints;
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        }
    }

    // The topmost shown sticker under the point, or null.
    private Sticker findStickerAt(float x, float y) {
        // Searches from the end, so the topmost sticker wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            // A matrix that cannot be inverted, such as one scaled to zero, is skipped.
            if (sticker.hidden || !sticker.matrix.invert(inverse)) {
                continue;
            }
            point[0] = x;
            point[1] = y;
            // The touch in the sticker's own unscaled coordinates, so a rotated or scaled sticker
            // is tested against its plain 0..getWidth by 0..getHeight2 rectangle.
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[0] <= sticker.getWidth() && point[1] >= 0 && point[1] <= sticker.getHeight2()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down on no sticker is not intercepted, so it reaches the children.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && findStickerAt(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        OnStickerOperationListener listener = onStickerOperationListener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker touched = findStickerAt(event.getX(), event.getY());
                if (touched == null) {
                    // Returning false gives up the rest of this gesture, leaving it to the views
                    // behind.
                    return false;
                }
                currentSticker = touched;
                if (bringToFrontCurrentSticker) {
                    stickers.remove(touched);
                    stickers.add(touched);
                }
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(touched.matrix);
                mode = DRAG;
                if (listener != null) {
                    listener.onStickerTouchedDown(touched);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third is ignored.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    downMatrix.set(currentSticker.matrix);
                    currentSticker.mapPoint(midPoint, point, currentSticker.pointBuffer);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null) {
                    break;
                }
                if (mode == DRAG) {
                    currentSticker.matrix.set(downMatrix);
                    // The total offset since the down: going from (100, 100) to (130, 80)
                    // translates the start matrix by (30, -20).
                    currentSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && oldDistance > 0) {
                    // A distance of 200 at the start and 250 now gives 1.25; the angle going from
                    // 30 to 45 degrees adds 15 degrees of rotation.
                    float scale = distance(event) / oldDistance;
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    currentSticker.matrix.postRotate(rotation(event) - oldRotation, midPoint.x, midPoint.y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM && currentSticker != null && listener != null) {
                    listener.onStickerZoomFinished(currentSticker);
                }
                // Any finger lifting ends both modes, so a finger still down does not drag until a
                // new down.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && currentSticker != null && listener != null) {
                    // Less than the touch slop from the down point counts as a click, more as a
                    // drag.
                    if (Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                        listener.onStickerClicked(currentSticker);
                    } else {
                        listener.onStickerDragFinished(currentSticker);
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // The detector sees every event this method gets, after the handling above.
        gestureDetector.onTouchEvent(event);
        invalidate();
        // True on every event after an accepted down, so the whole gesture stays here.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // Angle of the line from finger 0 to finger 1, in degrees.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerAdded(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
