/*
 * Sticker-operation callbacks for MyMirrorActivity, in which only deletion does anything; the
 * other seven callbacks are empty. On delete it chooses by sticker type. Text stickers are handled
 * through adjustPanel and textSticker, and every other sticker through bottomToolsLayout and
 * selectedSticker.
 */
package app.editor.listener;

import android.view.View;

import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

/**
 * Deleting a sticker closes the editing panel for its kind and shows the align bar again.
 */
public class StickerSelectionListener implements StickerView.OnStickerOperationListener {
    public final MyMirrorActivity activity;

    public StickerSelectionListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
        if (sticker instanceof TextSticker) {
            // This acts only when the panel is open, so deleting while the panel is hidden
            // changes nothing.
            if (activity.adjustPanel.getVisibility() == View.VISIBLE) {
                activity.adjustPanel.setVisibility(View.GONE);
                activity.alignLayout.setVisibility(View.VISIBLE);

                // The align bar slides in with slideInAnimation while the sticker view animates
                // its vertical offset back to 0.
                activity.alignLayout.startAnimation(activity.slideInAnimation);
                activity.stickerView.animate().translationY(0);
                // Once textSticker is null, ColorClickListener no longer calls configureSticker on
                // the deleted sticker.
                activity.textSticker = null;
            }
        } else {
            // This mirrors the text branch but is keyed on bottomToolsLayout. If that layout is
            // hidden, selectedSticker keeps its value.
            if (activity.bottomToolsLayout.getVisibility() == View.VISIBLE) {
                activity.bottomToolsLayout.setVisibility(View.GONE);
                activity.alignLayout.setVisibility(View.VISIBLE);

                activity.alignLayout.startAnimation(activity.slideInAnimation);
                activity.stickerView.animate().translationY(0);
                activity.selectedSticker = null;
            }
        }
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
    }
}
