/*
 * Gesture callbacks for a StickerView: a double tap reports the view's current sticker to its
 * operation listener.
 */
package app.editor.sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

public class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final StickerView stickerView;
    public StickerGestureListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        StickerView.OnStickerOperationListener listener = stickerView.onStickerOperationListener;
        if (listener != null && stickerView.currentSticker != null) {
            listener.onStickerDoubleTapped(stickerView.currentSticker);
        }
        // Returns true whether or not a listener or sticker exists, so every double tap is
        // consumed.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

}
