/*
 * Adds to the drawable sticker a white circle at a free canvas position, drawn first and so
 * beneath the drawable, which is still placed by the sticker matrix.
 */
package app.editor.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class CircleSticker extends DrawableSticker {

    public float centerX;
    public float centerY;
    public float defaultRadius = 40;
    public float radius = defaultRadius;

    public void drawCircle(Canvas canvas, Paint paint) {
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius, paint);


        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    public CircleSticker(Drawable drawable) {
        super(drawable);

        // Replaces the 40 px default with the screen dpi over 12, e.g. 480 dpi gives 40.
        radius = Resources.getSystem().getDisplayMetrics().densityDpi / 12.0f;
    }
}
