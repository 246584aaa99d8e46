/*
 * Click handler for the effect list of the mirror editor's preset adapter. A tap records the
 * effect index and reapplies the current blurMode, then decodes that effect's drawable. The effect
 * is scaled to the canvas and shown in frontImageView, which is raised above the other layers. Any
 * visible blur icons are then raised above it again.
 */
package app.editor.listener;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import app.editor.settings.StickerResources;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class FrameSelectListener implements View.OnClickListener {
    public final MyMirrorActivity.MirrorPresetAdapter owner;
    public final int index;

    public FrameSelectListener(MyMirrorActivity.MirrorPresetAdapter mirrorPresetAdapter, int i) {
        this.owner = mirrorPresetAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        // Throws before any activity state changes if the adapter has no activity.
        Objects.requireNonNull(owner.activity);
        owner.activity.applyPending = true;
        owner.activity.selectedEffect = index;
        // Reuses the mode set by the other listeners; an effect tap never changes blurMode itself.
        owner.activity.applyPreviewMode(owner.activity.blurMode);
        // An active blur border is cleared, and the preview is reapplied after the padding goes
        // back to zero.
        if (owner.activity.blurActive) {
            owner.activity.blurActive = false;
            owner.activity.borderWidth = 0;
            owner.activity.backgroundLayout.setPadding(0, 0, 0, 0);
            owner.activity.applyPreviewMode(owner.activity.blurMode);
            owner.activity.backgroundLayout.setBackgroundColor(Color.WHITE);
            owner.activity.previewImageView.setImageResource(R.drawable.ico_edit_blur_normal);
        }
        // The index must fall within StickerResources.effects.
        owner.activity.thumbnailBitmap = BitmapFactory.decodeResource(owner.activity.getResources(), StickerResources.effects[index]);
        // Made visible here even if it was hidden, so the effect always shows after a tap.
        owner.activity.frontImageView.setVisibility(View.VISIBLE);
        owner.activity.frontImageView.bringToFront();
        owner.activity.stickerBitmap = owner.activity.scaleBitmap(owner.activity.thumbnailBitmap, owner.activity.canvasWidth, owner.activity.canvasHeight);
        owner.activity.frontImageView.setImageBitmap(owner.activity.stickerBitmap);
        // Called after the front image is raised, so any visible icon stays on top; hidden icons
        // are left hidden.
        if (owner.activity.blurIconTwo.getVisibility() == View.VISIBLE) {
            owner.activity.blurIconTwo.bringToFront();
        }
        if (owner.activity.blurIconThree.getVisibility() == View.VISIBLE) {
            owner.activity.blurIconThree.bringToFront();
        }
        owner.notifyDataSetChanged();
    }
}
