/*
 * Abstract base for stickers: each has a local box from 0 to getWidth by 0 to getHeight2, placed
 * on screen by its matrix. Helpers give the box's corners, honouring the flip flags, and its
 * centre, mapped or unmapped; subclasses supply size, drawing, drawable and alpha. The public
 * arrays are reusable buffers whose contents change on the next call that fills them.
 */
package app.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Sticker {

    //section boundPart
    public final float[] boundPoints = new float[8];
    public final float[] mappedPoints = new float[8];

    //section matrixPart
    public final Matrix matrix = new Matrix();


    /**
     * Nine slots, the size Matrix.getValues fills for a 3x3 matrix.
     */
    public final float[] matrixValues = new float[9];

    //section temporaryValues
    public final RectF drawingRect = new RectF();
    public final float[] pointBuffer = new float[2];
    public final float[] tmpPoints = new float[8];

    //section flipPart
    public boolean flippedHorizontally;
    public boolean flippedVertically;

    //section editModePart
    public boolean hidden;

    //sets the point to the center and maps it with the matrix
    public void mapPoint(PointF pointF, float[] mappedPoints, float[] pointBuffer) {
        // The incoming pointF value is ignored, since it is overwritten with the local centre
        // before mapping; both arrays need at least two slots.
        calcCenter(pointF);
        pointBuffer[0] = pointF.x;
        pointBuffer[1] = pointF.y;
        matrix.mapPoints(mappedPoints, pointBuffer);
        pointF.set(mappedPoints[0], mappedPoints[1]);
    }


    /**
     * Writes four x,y pairs in the order top-left, top-right, bottom-left, bottom-right as seen
     * after flipping; a flip changes which local corner lands in each slot.
     */
    public void getBoundPoints(float[] boundPoints) {
        if (flippedHorizontally || flippedVertically) {
            if (!flippedHorizontally && flippedVertically) {
                boundPoints[0] = 0;
                boundPoints[1] = getHeight2();
                boundPoints[2] = getWidth();
                boundPoints[3] = getHeight2();
                boundPoints[4] = 0;
                boundPoints[5] = 0;
                boundPoints[6] = getWidth();
                boundPoints[7] = 0;
                return;
            } else if (flippedHorizontally && !flippedVertically) {
                boundPoints[0] = getWidth();
                boundPoints[1] = 0;
                boundPoints[2] = 0;
                boundPoints[3] = 0;
                boundPoints[4] = getWidth();
                boundPoints[5] = getHeight2();
                boundPoints[6] = 0;
                boundPoints[7] = getHeight2();
                return;
            } else if (flippedHorizontally && flippedVertically) {
                boundPoints[0] = getWidth();
                boundPoints[1] = getHeight2();
                boundPoints[2] = 0;
                boundPoints[3] = getHeight2();
                boundPoints[4] = getWidth();
                boundPoints[5] = 0;
                boundPoints[6] = 0;
                boundPoints[7] = 0;
                return;
            }
        }
        // No flip: the pairs are (0,0), (w,0), (0,h), (w,h).
        boundPoints[0] = 0;
        boundPoints[1] = 0;
        boundPoints[2] = getWidth();
        boundPoints[3] = 0;
        boundPoints[4] = 0;
        boundPoints[5] = getHeight2();
        boundPoints[6] = getWidth();
        boundPoints[7] = getHeight2();
    }


    /**
     * Centre in local, unmapped coordinates; e.g. a 101 by 50 sticker gives (50.5, 25).
     */
    public void calcCenter(PointF centerPoint) {
        centerPoint.set(getWidth() * 1.0F / 2, getHeight2() * 1.0F / 2);
    }


    /**
     * Allocates a new PointF on each call.
     */
    public PointF getCenterPoint() {
        PointF tmp = new PointF();
        calcCenter(tmp);
        return tmp;
    }


    public abstract int getWidth();

    public abstract void draw(Canvas canvas);

    @Nullable
    public abstract Drawable getDrawable();


    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    public abstract int getHeight2();

    public abstract int getAlpha();

    public abstract int getMaxLines();

    /**
     * Does nothing by default; the shown subclasses drop their drawable here.
     */
    public void release() {
    }

    public abstract void setAlpha(int alpha);
}
