/*
 * Zoom-change callback for the bottom-middle image view. When activeToolIndex is 26 or 27, it
 * copies that view's zoom onto the eight other image views. For every tool index it then stores
 * the view's zoom in currentZoom and calls saveScrollPositions.
 */
package app.editor.listener;

import app.editor.settings.TransformImageView;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class BottomMidZoomListener implements TransformImageView.ZoomChangeListener {
    public final MyMirrorActivity activity;

    public BottomMidZoomListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        MyMirrorActivity a = activity;

        if (
                a.activeToolIndex == 26 || a.activeToolIndex == 27
        ) {
            // bottomMidImage is left out here because it is the view whose zoom is being copied.
            a.leftImageView.setZoom(a.bottomMidImage);
            a.rightImageView.setZoom(a.bottomMidImage);
            a.lowerLeftZoomView.setZoom(a.bottomMidImage);
            a.fourthPreview.setZoom(a.bottomMidImage);
            a.centerImage.setZoom(a.bottomMidImage);
            a.extraZoomView2.setZoom(a.bottomMidImage);
            a.bottomLeftImage.setZoom(a.bottomMidImage);
            a.bottomRightImage.setZoom(a.bottomMidImage);
        }

        // ✅ Always sync back the global currentZoom
        a.currentZoom = a.bottomMidImage.getCurrentZoom();
        a.saveScrollPositions();
        }
}
