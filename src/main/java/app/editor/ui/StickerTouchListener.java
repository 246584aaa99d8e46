/*
 * Icon touch handler for the sticker view. It shows a short toast with a fixed greeting when a
 * touch on the icon is released, and it ignores presses and moves.
 */
package app.editor.ui;

import android.view.MotionEvent;
import android.widget.Toast;

import com.evlerix.problendphoto.mirror.textstickerlib.StickerIconEvent;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

public class StickerTouchListener implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        Toast.makeText(stickerView.getContext(), "Hello World!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

}
