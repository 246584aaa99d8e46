/*
 * Zoom-change callback for the bottom-left image view. When activeToolIndex is 26 or 27, it copies
 * that view's zoom onto the eight other image views of MyMirrorActivity. In every case it then
 * stores the view's zoom in currentZoom and calls saveScrollPositions.
 */
package app.editor.listener;

import app.editor.settings.TransformImageView;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class BottomLeftZoomListener implements TransformImageView.ZoomChangeListener {
    public final MyMirrorActivity activity;

    public BottomLeftZoomListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        MyMirrorActivity a = activity;

        if (
                a.activeToolIndex == 26 || a.activeToolIndex == 27
        ) {
            // The source view is not in this list, so it is never set from itself.
            a.leftImageView.setZoom(a.bottomLeftImage);
            a.rightImageView.setZoom(a.bottomLeftImage);
            a.lowerLeftZoomView.setZoom(a.bottomLeftImage);
            a.fourthPreview.setZoom(a.bottomLeftImage);
            a.centerImage.setZoom(a.bottomLeftImage);
            a.extraZoomView2.setZoom(a.bottomLeftImage);
            a.bottomMidImage.setZoom(a.bottomLeftImage);
            a.bottomRightImage.setZoom(a.bottomLeftImage);
        }

        a.currentZoom = a.bottomLeftImage.getCurrentZoom(); // Global zoom sync
        a.saveScrollPositions();    }
}
