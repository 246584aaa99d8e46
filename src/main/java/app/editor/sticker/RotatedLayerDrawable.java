/*
 * Layer drawable that paints all its layers turned 90 degrees clockwise.
 */
package app.editor.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;

import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

public class RotatedLayerDrawable extends LayerDrawable {

    public final Drawable drawable;

    public RotatedLayerDrawable(StickerView stickerView, @NonNull Drawable[] layers, Drawable drawable) {
        super(layers);
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // The pivot is the centre of the separately passed drawable's bounds, not this drawable's
        // own bounds; save and restore keep the rotation from reaching later drawing.
        canvas.rotate(90, drawable.getBounds().width() / 2.0f, drawable.getBounds().height() / 2.0f);
        super.draw(canvas);
        canvas.restore();
    }
}
