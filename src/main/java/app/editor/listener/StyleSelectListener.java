/*
 * Click handler for the overlay adapter that shows a frame bitmap in blurIconThree. A tap records
 * the overlay index, hides the template layer, reapplies the current blurMode and clears any
 * active blur border. It then decodes the frame for that index, scales it to the canvas, and shows
 * it above the front image before the adapter is refreshed.
 */
package app.editor.listener;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import app.editor.settings.StickerResources;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class StyleSelectListener implements View.OnClickListener {
    public final MyMirrorActivity.OverlayAdapter owner;
    public final int index;

    public StyleSelectListener(MyMirrorActivity.OverlayAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(owner.activity);
        owner.activity.applyPending = true;
        // Stored before the preview is reapplied below.
        owner.activity.selectedOverlay = index;

        // A frame and a template are not shown together, so picking a frame hides blurIconTwo.
        if (owner.activity.blurIconTwo.getVisibility() == View.VISIBLE) {
            owner.activity.blurIconTwo.setVisibility(View.GONE);
        }
        owner.activity.applyPreviewMode(owner.activity.blurMode);
        // The preview is reapplied again once the padding is back to zero.
        if (owner.activity.blurActive) {
            owner.activity.borderWidth = 0;
            owner.activity.blurActive = false;
            owner.activity.backgroundLayout.setPadding(0, 0, 0, 0);
            owner.activity.applyPreviewMode(owner.activity.blurMode);
            owner.activity.backgroundLayout.setBackgroundColor(Color.WHITE);
            owner.activity.previewImageView.setImageResource(R.drawable.ico_edit_blur_normal);
        }
        // The index must fall within StickerResources.frames.
        owner.activity.backgroundBitmap = BitmapFactory.decodeResource(owner.activity.getResources(), StickerResources.frames[index]);
        // The front image is raised first, so blurIconThree, raised next, ends up on top.
        if (owner.activity.frontImageView.getVisibility() == View.VISIBLE) {
            owner.activity.frontImageView.bringToFront();
        }
        owner.activity.blurIconThree.setVisibility(View.VISIBLE);
        owner.activity.blurIconThree.bringToFront();
        // Logs the decoded bitmap at debug level.
        Log.d("qqqqqqqqqqq", "" + owner.activity.backgroundBitmap);
        // previewBitmap holds the canvas-sized copy that is shown, and backgroundBitmap keeps the
        // unscaled decode.
        owner.activity.previewBitmap = owner.activity.scaleBitmap(owner.activity.backgroundBitmap, owner.activity.canvasWidth, owner.activity.canvasHeight);
        owner.activity.blurIconThree.setImageBitmap(owner.activity.previewBitmap);
        owner.notifyDataSetChanged();

    }
}
