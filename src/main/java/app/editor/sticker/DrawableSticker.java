/*
 * Sticker backed by a single Drawable: its intrinsic size defines the sticker's local box, and
 * draw paints it through the sticker matrix inside that box.
 */
package app.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DrawableSticker extends Sticker {

    public Rect drawableBounds;
    public Drawable drawable;


    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return drawable.getAlpha();
    }

    @Override
    public Sticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }


    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are fixed here from the first drawable's intrinsic size; setDrawable does not
        // refresh them, so a replacement is drawn into the old box.
        drawableBounds = new Rect(0, 0, getWidth(), getHeight2());
    }

    @Override
    public int getHeight2() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMaxLines() {
        return 0;
    }

    @Override
    public void release() {
        // After release the drawable is null, so draw, getAlpha and setAlpha must not be called
        // again.
        if (drawable != null) {
            drawable = null;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }
}
