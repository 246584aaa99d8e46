/*
 * Zoom-change callback for the bottom-right image view. When activeToolIndex is 26 or 27, it
 * copies that view's zoom onto the eight other image views of MyMirrorActivity. It then always
 * stores the view's zoom in currentZoom and calls saveScrollPositions.
 */
package app.editor.listener;

import app.editor.settings.TransformImageView;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class BottomRightZoomListener implements TransformImageView.ZoomChangeListener {
    public final MyMirrorActivity activity;

    public BottomRightZoomListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        MyMirrorActivity a = activity;

        if (
                a.activeToolIndex == 26 || a.activeToolIndex == 27
        ) {
            // The list names every shared image view except bottomRightImage, the source.
            a.leftImageView.setZoom(a.bottomRightImage);
            a.rightImageView.setZoom(a.bottomRightImage);
            a.lowerLeftZoomView.setZoom(a.bottomRightImage);
            a.fourthPreview.setZoom(a.bottomRightImage);
            a.centerImage.setZoom(a.bottomRightImage);
            a.extraZoomView2.setZoom(a.bottomRightImage);
            a.bottomLeftImage.setZoom(a.bottomRightImage);
            a.bottomMidImage.setZoom(a.bottomRightImage);
        }

        a.currentZoom = a.bottomRightImage.getCurrentZoom(); // sync with master
        a.saveScrollPositions();
        }
}
