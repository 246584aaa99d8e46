/*
 * Reacts to operations in the edit screen's sticker view. Taps on text stickers recolor them.
 * Every other callback only writes a debug entry under the tag LOG, so deletions, drags, flips,
 * zooms and additions change no state here.
 */
package app.editor.ui;

import android.graphics.Color;
import android.util.Log;

import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;

import com.evlerix.problendphoto.Blends.EditActivity;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

public class StickerEventListener implements StickerView.OnStickerOperationListener {

    /**
     * Edit activity whose sticker view is updated and redrawn when a text sticker is tapped.
     */
    public final EditActivity activity;

    public StickerEventListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
        // Only text stickers are recolored red, after which the view is updated and redrawn.
        // Other sticker types are only logged.
        if(sticker instanceof TextSticker){
            TextSticker textSticker = (TextSticker) sticker;
            // The color is set on the sticker's own paint, so it stays red for later redraws, and
            // repeated taps leave it unchanged.
            textSticker.textPaint.setColor(Color.RED);
            activity.stickerView.replace(sticker);
            activity.stickerView.invalidate();
        }
        // Logged for every tapped sticker, whether text or not.
        Log.d("LOG", "onStickerClicked");
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        Log.d("LOG", "onStickerDeleted");

    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
        Log.d("LOG", "onStickerDragFinished");

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
        Log.d("LOG", "onStickerFlipped");
    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {

        Log.d("LOG", "onStickerTouchedDown");
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
        Log.d("LOG", "onStickerAdded");
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
        Log.d("LOG", "onStickerZoomFinished");
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        Log.d("LOG", "onDoubleTapped: double tap will be with two click");
    }
}
