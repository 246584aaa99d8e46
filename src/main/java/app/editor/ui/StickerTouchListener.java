package app.editor.ui;

import android.view.MotionEvent;
import android.widget.Toast;

import com.xiaopo.flying.sticker.StickerView;

/**
 * Only the first callback responds, with a short toast; the other two do nothing.
 */
public class StickerTouchListener implements c.h.a.a.g_2 {
    @Override
    public void a(StickerView stickerView, MotionEvent event) {
        Toast.makeText(stickerView.getContext(), "Hello World!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void c(StickerView stickerView, MotionEvent event) {
    }

}
