/*
 * Click handler for the frame adapter, where the tapped position is used directly as the preview
 * mode. It resets lastStickerIndex so that BlurSelectListener treats its next tap as a new item,
 * and it hides the template layer. It then restores the stacking order of the visible layers,
 * scrolls the list when the tapped item sits at the edge of the visible range, and refreshes the
 * adapter.
 */
package app.editor.listener;

import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class ItemSelectListener implements View.OnClickListener {
    public final MyMirrorActivity.FrameAdapter owner;
    public final int index;

    public ItemSelectListener(MyMirrorActivity.FrameAdapter frameAdapter, int i) {
        this.owner = frameAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        Objects.requireNonNull(owner.activity);
        // With -1 stored here, the next template tap always fails the lastStickerIndex == index
        // test and starts at its first mode.
        owner.activity.lastStickerIndex = -1;
        // For example, tapping position 3 passes 3 to applyPreviewMode and also stores 3 in both
        // blurMode and fontStyleIndex.
        owner.activity.applyPreviewMode(index);
        owner.activity.blurMode = index;
        owner.activity.fontStyleIndex = index;
        // A frame replaces the template, so the template layer is hidden rather than brought
        // forward.
        if (owner.activity.blurIconTwo.getVisibility() == View.VISIBLE) {
            owner.activity.blurIconTwo.setVisibility(View.GONE);
        }
        // The front image is raised before blurIconThree, so the icon ends on top when both are
        // visible.
        if (owner.activity.frontImageView.getVisibility() == View.VISIBLE) {
            owner.activity.frontImageView.bringToFront();
        }
        if (owner.activity.blurIconThree.getVisibility() == View.VISIBLE) {
            owner.activity.blurIconThree.bringToFront();
        }
        int firstVisiblePosition = owner.activity.layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = owner.activity.layoutManager.findLastVisibleItemPosition();
        // This uses the same neighbour rule as BlurSelectListener. With positions 3 to 7 visible,
        // tapping 4 passes 3 to smoothScrollToPosition.
        if (owner.activity.fontStyleIndex == firstVisiblePosition || owner.activity.fontStyleIndex == firstVisiblePosition + 1) {
            if (owner.activity.fontStyleIndex != 0) {
                owner.activity.bottomRecyclerView.smoothScrollToPosition(owner.activity.fontStyleIndex - 1);
            }
        } else if (owner.activity.fontStyleIndex == lastVisiblePosition || owner.activity.fontStyleIndex == lastVisiblePosition - 1) {
            owner.activity.bottomRecyclerView.smoothScrollToPosition(owner.activity.fontStyleIndex + 1);
        }
        owner.notifyDataSetChanged();
    }
}
