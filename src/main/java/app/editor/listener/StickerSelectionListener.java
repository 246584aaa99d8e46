package app.editor.listener;

import android.view.View;

import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

/**
 * Selecting a sticker closes the editing panel for its kind and shows the align bar again.
 */
public class StickerSelectionListener implements StickerView.StickerOperationListener {
    public final MyMirrorActivity activity;

    public StickerSelectionListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        // A text sticker closes adjustPanel; any other sticker closes bottomToolsLayout.
        if (sticker instanceof TextSticker) {
            // This acts only when the panel is open, so reselecting while the panel is hidden
            // changes nothing.
            if (activity.adjustPanel.getVisibility() == View.VISIBLE) {
                activity.adjustPanel.setVisibility(View.GONE);
                activity.alignLayout.setVisibility(View.VISIBLE);

                activity.alignLayout.startAnimation(activity.slideInAnimation);
                // Moves the sticker view back to zero offset and clears the matching selection.
                activity.stickerView.animate().translationY(0);
                activity.selectedTextSticker = null;
            }
        } else {
            if (activity.bottomToolsLayout.getVisibility() == View.VISIBLE) {
                activity.bottomToolsLayout.setVisibility(View.GONE);
                activity.alignLayout.setVisibility(View.VISIBLE);

                activity.alignLayout.startAnimation(activity.slideInAnimation);
                activity.stickerView.animate().translationY(0);
                activity.selectedSticker = null;
            }
        }
    }
}
