/*
 * Zoom-change callback for extraZoomView2. When activeToolIndex is 26 or 27, it copies this view's
 * zoom onto the eight other image views. In every case it then stores this view's zoom in
 * currentZoom and calls saveScrollPositions.
 */
package app.editor.listener;

import app.editor.settings.TransformImageView;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class ExtraViewZoomListener implements TransformImageView.ZoomChangeListener {
    public final MyMirrorActivity activity;

    public ExtraViewZoomListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        MyMirrorActivity a = activity;

        if (
                a.activeToolIndex == 26 || a.activeToolIndex == 27
        ) {
            // extraZoomView2 is absent from this list, since it is the view being copied from.
            a.leftImageView.setZoom(a.extraZoomView2);
            a.rightImageView.setZoom(a.extraZoomView2);
            a.lowerLeftZoomView.setZoom(a.extraZoomView2);
            a.fourthPreview.setZoom(a.extraZoomView2);
            a.centerImage.setZoom(a.extraZoomView2);
            a.bottomLeftImage.setZoom(a.extraZoomView2);
            a.bottomMidImage.setZoom(a.extraZoomView2);
            a.bottomRightImage.setZoom(a.extraZoomView2);
        }

        a.currentZoom = a.extraZoomView2.getCurrentZoom(); // Global zoom sync
        a.saveScrollPositions();    }
}
