/*
 * Keeps a zoom and a centre point as the state and derives the image matrix from them in place,
 * which every change ends in: setZoom, setOffsetX/Y, a new drawable, a new size or a gesture.
 * place clamps the point so no gap shows and writes the clamped point back into focus. Touches go
 * to the pinch detector first and then pan by the fingers' centroid, so a two-finger move both
 * zooms and pans.
 */
package app.editor.settings;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A mirror pane: an ImageView the user drags with one finger and pinches to zoom. The state is
 * the zoom over the base fit of the scale type (CENTER_CROP covers the pane at zoom 1) and the
 * normalised image point at the view centre; the drawn matrix follows from it whenever the size
 * or the image is known, so a zoom set before layout or before a bitmap lands once both are there.
 */
public class TransformImageView extends ImageView {

    /** Told after each drag or pinch step of the user, never after setZoom or setOffsetX/Y. */
    public interface ZoomChangeListener {
        void onZoomChanged();
    }

    /**
     * Chooses only the base fit in place; the ImageView itself stays on MATRIX.
     */
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float zoom = 1f;
    private final PointF focus = new PointF(0.5f, 0.5f);
    private final Matrix matrix = new Matrix();
    /**
     * Displayed image size in px; zero until the first full place, and gestures and offsets do
     * nothing while it is zero.
     */
    private float imageWidth, imageHeight;
    private float lastX, lastY;
    private ZoomChangeListener zoomChangeListener;
    private final ScaleGestureDetector scaleDetector;

    public TransformImageView(Context context) {
        super(context);
        // Calls the ImageView version, since the override only stores the type; MATRIX makes
        // setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (imageWidth <= 0) return true;
                // Keeps zoom at 1 or more: zoom 1.2 with a detector factor of 0.5 gives max(1,
                // 0.6) / 1.2, so zoom lands at exactly 1.
                float factor = Math.max(1f, zoom * detector.getScaleFactor()) / zoom;
                // Keeps the image point under the fingers in place.
                float x = focus.x + (detector.getFocusX() - getWidth() / 2f) / imageWidth * (1 - 1 / factor);
                // Both lines use the size from before this step: a finger d px off centre is at
                // focus + d/imageWidth and must stay d px out after the image grows by factor.
                // Focus 0.5, imageWidth 1000, d 200 and factor 2 give 0.6, and 0.6 + 200/2000 is
                // again 0.7.
                float y = focus.y + (detector.getFocusY() - getHeight() / 2f) / imageHeight * (1 - 1 / factor);
                // zoom must change before place reads it.
                zoom *= factor;
                place(x, y);
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType type) {
        scaleType = type;
        place(focus.x, focus.y);
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        place(focus.x, focus.y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zoom set before layout is first drawn here.
        place(focus.x, focus.y);
    }

    public void initTransform() {
        setZoom(1f);
    }

    public void setZoom(float scale) {
        setZoom(scale, 0.5f, 0.5f, scaleType);
    }

    /** Zooms to scale (at least 1) with the normalised image point (focusX, focusY) centred. */
    public void setZoom(float scale, float focusX, float focusY, ScaleType type) {
        scaleType = type;
        zoom = Math.max(1f, scale);
        place(focusX, focusY);
    }

    public void setZoom(TransformImageView other) {
        PointF position = other.getScrollPosition();
        setZoom(other.getCurrentZoom(), position.x, position.y, other.getScaleType());
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /** The normalised image point at the view centre. */
    public PointF getScrollPosition() {
        return new PointF(focus.x, focus.y);
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    /** Moves the image to x translation -offset, kept within the bounds. */
    public void setOffsetX(float offset) {
        // Width 500, imageWidth 1000 and offset 100 give x 0.35, so place gets tx 250 - 350 = -100
        // before bound.
        if (imageWidth > 0) place((getWidth() / 2f + offset) / imageWidth, focus.y);
    }

    public void setOffsetY(float offset) {
        if (imageHeight > 0) place(focus.x, (getHeight() / 2f + offset) / imageHeight);
    }

    public void setZoomChangeListener(ZoomChangeListener listener) {
        zoomChangeListener = listener;
    }

    /**
     * Runs the drag and pinch before the view's own dispatch, so they work behind an
     * OnTouchListener that consumes every event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // ACTION_POINTER_UP still lists the lifting finger; leaving it out gives the centroid of
        // the fingers that stay, so the next move does not jump. count is never 0, since a lifting
        // finger always leaves another down.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == lifted) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        x /= count;
        y /= count;
        if (action == MotionEvent.ACTION_MOVE && imageWidth > 0) {
            place(focus.x - (x - lastX) / imageWidth, focus.y - (y - lastY) / imageHeight);
            if (zoomChangeListener != null) zoomChangeListener.onZoomChanged();
        }
        lastX = x;
        lastY = y;
        // The view's own dispatch result is ignored; returning true keeps the whole gesture coming
        // here.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Centres the normalised image point (x, y) at the current zoom, keeps the image over the
     * whole pane (centred on an axis where it is smaller) and draws through the matrix. Until the
     * size and the image are known only the point is kept.
     */
    private void place(float x, float y) {
        Drawable drawable = getDrawable();
        int w = getWidth(), h = getHeight();
        // Nothing can be drawn yet, so the point is stored unclamped.
        if (drawable == null || w == 0 || h == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            focus.set(x, y);
            return;
        }
        float sx = w / (float) drawable.getIntrinsicWidth(), sy = h / (float) drawable.getIntrinsicHeight();
        // A 1000x500 pane and a 2000x2000 image give 0.5 for CENTER_CROP, covering the pane, and
        // 0.25 otherwise, fitting it; each is then multiplied by zoom.
        float scale = (scaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy)) * zoom;
        imageWidth = scale * drawable.getIntrinsicWidth();
        imageHeight = scale * drawable.getIntrinsicHeight();
        float tx = bound(w / 2f - x * imageWidth, w, imageWidth);
        float ty = bound(h / 2f - y * imageHeight, h, imageHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        setImageMatrix(matrix);
        // Read back from the bounded translation: a 1000 px image in a 500 px pane asked for x 0.1
        // gets tx 150, bounded to 0, so focus.x becomes 0.25.
        focus.set((w / 2f - tx) / imageWidth, (h / 2f - ty) / imageHeight);
    }

    /**
     * A smaller image is centred whatever the translation (400 in 500 gives 50); a larger one
     * stays between size - imageSize and 0.
     */
    private static float bound(float translation, int size, float imageSize) {
        if (imageSize <= size) return (size - imageSize) / 2f;
        return Math.max(size - imageSize, Math.min(0f, translation));
    }
}
