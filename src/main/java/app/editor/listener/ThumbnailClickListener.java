/*
 * Click handler for one item in the crop-mode strip. It stores the position as both cropMode and
 * filterIndex, reapplies the preview mode, and rescales the source bitmap of each visible overlay
 * view to canvasWidth by canvasHeight. It then raises all three overlay views and scrolls the
 * strip so the chosen item stays clear of its edges before redrawing it.
 */
package app.editor.listener;

import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class ThumbnailClickListener implements View.OnClickListener {
    public final MyMirrorActivity.CropModeAdapter holder;
    public final int position;

    public ThumbnailClickListener(MyMirrorActivity.CropModeAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(holder.activity);
        // Both fields get the same value. The scroll logic below reads filterIndex.
        holder.activity.cropMode = holder.activity.filterIndex = position;
        holder.activity.applyPreviewMode(holder.activity.blurMode);

        // Update stickerBitmap if frontImageView is visible
        if (holder.activity.frontImageView.getVisibility() == View.VISIBLE) {
            holder.activity.stickerBitmap = holder.activity.scaleBitmap(holder.activity.thumbnailBitmap, holder.activity.canvasWidth, holder.activity.canvasHeight);
            holder.activity.frontImageView.setImageBitmap(holder.activity.stickerBitmap);
        }
        if (holder.activity.blurIconTwo.getVisibility() == View.VISIBLE) {
            holder.activity.filterBitmap = holder.activity.scaleBitmap(holder.activity.cropBitmap, holder.activity.canvasWidth, holder.activity.canvasHeight);
            holder.activity.blurIconTwo.setImageBitmap(holder.activity.filterBitmap);
        }
        if (holder.activity.blurIconThree.getVisibility() == View.VISIBLE) {
            holder.activity.previewBitmap = holder.activity.scaleBitmap(holder.activity.backgroundBitmap, holder.activity.canvasWidth, holder.activity.canvasHeight);
            holder.activity.blurIconThree.setImageBitmap(holder.activity.previewBitmap);
        }
        // All three overlays are raised even when hidden, and frontImageView goes first, so
        // blurIconThree, raised last, ends on top.
        holder.activity.frontImageView.bringToFront();

        holder.activity.blurIconTwo.bringToFront();
        holder.activity.blurIconThree.bringToFront();

        int firstVisible = holder.activity.layoutManager.findFirstVisibleItemPosition();
        int lastVisible = holder.activity.layoutManager.findLastVisibleItemPosition();

        // Keep selected item visible
        if (holder.activity.filterIndex == firstVisible || holder.activity.filterIndex == firstVisible + 1) {
            if (holder.activity.filterIndex != 0) holder.activity.bottomRecyclerView.smoothScrollToPosition(holder.activity.filterIndex - 1);
        } else if (holder.activity.filterIndex == lastVisible || holder.activity.filterIndex == lastVisible - 1) {
            holder.activity.bottomRecyclerView.smoothScrollToPosition(holder.activity.filterIndex + 1);
        }
        // Every item is rebound so the strip can mark the new choice.
        holder.notifyDataSetChanged();
    }
}
