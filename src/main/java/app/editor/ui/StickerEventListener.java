package app.editor.ui;

import android.graphics.Color;
import android.util.Log;

import c.h.a.a.f_2;
import c.h.a.a.i;

import com.evlerix.problendphoto.Blends.EditActivity;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Every callback writes a log line; only the one below also changes a sticker.
 */
public class StickerEventListener implements StickerView.OnStickerOperationListener {

    public final EditActivity activity;

    public StickerEventListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(f_2 sticker) {
        // Only instances of i are recolored red, after which the view is updated and redrawn.
        // Other sticker types are only logged.
        if(sticker instanceof i){
            i colorDrawable = (i) sticker;
            int color = Color.RED;
            colorDrawable.m.setColor(color);
            activity.stickerView.l(sticker);
            activity.stickerView.invalidate();
        }
        Log.d("LOG", "onStickerClicked");
    }

    @Override
    public void a(f_2 sticker) {
        Log.d("LOG", "onStickerDeleted");

    }

    @Override
    public void e(f_2 sticker) {
        Log.d("LOG", "onStickerDragFinished");

    }

    @Override
    public void f(f_2 sticker) {
        Log.d("LOG", "onStickerFlipped");
    }

    @Override
    public void g(f_2 sticker) {

        Log.d("LOG", "onStickerTouchedDown");
    }

    @Override
    public void h(f_2 sticker) {
        Log.d("LOG", "onStickerAdded");
    }

    @Override
    public void c(f_2 sticker) {
        Log.d("LOG", "onStickerZoomFinished");
    }

    @Override
    public void b(f_2 sticker) {
        Log.d("LOG", "onDoubleTapped: double tap will be with two click");
    }
}
