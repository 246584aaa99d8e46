/*
 * Each down publishes the touched layer to BlendActivity's static fields and enables
 * BlendActivity.opacitySeekBar. Pinch scale is measured against the layer's scale and the finger
 * distance at the second finger's down, and a drag adds the finger's step converted to parent px.
 */
package app.editor.ui.overlay;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlerix.problendphoto.Blends.BlendActivity;

/**
 * Touch handler of one blend layer, a RelativeLayout whose child 0 holds the untouched image and
 * child 1 the faded copy on show. A touch makes it the layer the seek bars work on; one finger
 * drags it and two fingers scale it.
 */
public class OverlayTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        RelativeLayout layer = (RelativeLayout) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                BlendActivity.overlayImage = (ImageView) layer.getChildAt(1);
                BlendActivity.overlayBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
                BlendActivity.opacitySeekBar.setEnabled(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = layer.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the layer goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Skips a start distance of 0; startScale 1, 200 px apart at the start and 300
                    // now gives 1.5.
                    if (startDistance > 0) {
                        float scale = startScale * distance(event) / startDistance;
                        layer.setScaleX(scale);
                        layer.setScaleY(scale);
                    }
                } else {
                    // Touch points are in the layer's own, unscaled coordinates.
                    layer.setTranslationX(layer.getTranslationX() + (event.getX() - lastX) * layer.getScaleX());
                    // lastX and lastY stay at the down point: once the layer has followed, the
                    // finger is over that same local point again, so each difference is just the
                    // step since the last event.
                    layer.setTranslationY(layer.getTranslationY() + (event.getY() - lastY) * layer.getScaleY());
                }
                break;
        }
        // True on every action keeps the whole gesture coming to this layer.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
