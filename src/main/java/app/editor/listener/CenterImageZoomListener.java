/*
 * Zoom-change callback for the center image view. With activeToolIndex 26 or 27, it copies that
 * view's zoom onto the eight other image views. It then stores the center view's zoom in
 * currentZoom and calls saveScrollPositions, whatever the tool.
 */
package app.editor.listener;

import app.editor.settings.TransformImageView;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class CenterImageZoomListener implements TransformImageView.ZoomChangeListener {
    public final MyMirrorActivity activity;

    public CenterImageZoomListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        MyMirrorActivity a = activity;

        if (
                a.activeToolIndex == 26 || a.activeToolIndex == 27
        ) {
            // centerImage is skipped here because it is the source.
            a.leftImageView.setZoom(a.centerImage);
            a.rightImageView.setZoom(a.centerImage);
            a.lowerLeftZoomView.setZoom(a.centerImage);
            a.fourthPreview.setZoom(a.centerImage);
            a.extraZoomView2.setZoom(a.centerImage);
            a.bottomLeftImage.setZoom(a.centerImage);
            a.bottomMidImage.setZoom(a.centerImage);
            a.bottomRightImage.setZoom(a.centerImage);
        }

        a.currentZoom = a.centerImage.getCurrentZoom(); // Global zoom sync
        a.saveScrollPositions();    }
}
