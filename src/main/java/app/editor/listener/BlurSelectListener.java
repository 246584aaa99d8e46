/*
 * Click handlers for the mirror editor's blur/template list, each bound to one adapter position. A
 * tap loads that position's template image and shows it scaled in blurIconTwo, then picks a
 * preview mode from the tapped index and the adapter's showSelection flag. The chosen index is
 * kept in lastStickerIndex, so repeated taps on the same item alternate between two modes. All
 * state is read and written on the owning adapter's activity, and the adapter is refreshed last so
 * its rows can redraw.
 */
package app.editor.listener;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import app.editor.settings.StickerResources;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class BlurSelectListener implements View.OnClickListener {
    public final MyMirrorActivity.OptionAdapter owner;
    public final int index;

    public BlurSelectListener(MyMirrorActivity.OptionAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View itemView) {

        // Fails fast with a NullPointerException before any activity field is touched.
        Objects.requireNonNull(owner.activity);
        // Tapping a template clears the position that ItemSelectListener keeps in fontStyleIndex;
        // -1 can never equal an adapter position.
        owner.activity.fontStyleIndex = -1;
        // Turning on a template undoes an active blur border: the padding goes back to zero, the
        // background to white, and the preview icon to its normal drawable.
        if (owner.activity.blurActive) {
            owner.activity.blurActive = false;
            owner.activity.borderWidth = 0;
            owner.activity.backgroundLayout.setPadding(owner.activity.borderWidth, owner.activity.borderWidth, owner.activity.borderWidth, owner.activity.borderWidth);
            owner.activity.backgroundLayout.setBackgroundColor(Color.WHITE);
            owner.activity.previewImageView.setImageResource(R.drawable.ico_edit_blur_normal);
        }
        // The index must lie within StickerResources.templateImages, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        owner.activity.cropBitmap = BitmapFactory.decodeResource(owner.activity.getResources(), StickerResources.templateImages[this.index]);
        // Positions above 20 use the 15/14 mode pair for 21 and 23 and the 18/17 pair for 22 and
        // 24; positions above 24 set no mode here. These positions clear applyPending, while
        // positions up to 20 set it.
        if (this.index > 20) {
            owner.activity.applyPending = false;
            // A tap on a different item always starts at the first mode of its pair, 15 or 18,
            // with showSelection false.
            if (owner.activity.lastStickerIndex != index) {
                if (index == 21 || index == 23) {
                    owner.activity.applyPreviewMode(15);
                    owner.activity.blurMode = 15;
                }
                if (index == 22 || index == 24) {
                    owner.activity.applyPreviewMode(18);
                    owner.activity.blurMode = 18;
                }
                owner.showSelection = false;
            } else if (!owner.showSelection) {
                if (index == 21 || index == 23) {
                    owner.activity.applyPreviewMode(14);
                    owner.activity.blurMode = 14;
                }
                if (index == 22 || index == 24) {
                    owner.activity.applyPreviewMode(17);
                    owner.activity.blurMode = 17;
                }
                owner.showSelection = true;
            } else {
                if (index == 21 || index == 23) {
                    owner.activity.applyPreviewMode(15);
                    owner.activity.blurMode = 15;
                }
                if (index == 22 || index == 24) {
                    owner.activity.applyPreviewMode(18);
                    owner.activity.blurMode = 18;
                }
                owner.showSelection = false;
            }
        } else {
            owner.activity.applyPending = true;
            // For positions up to 20, a new item or a showSelection that is already true gives
            // mode 0; only a repeat tap with showSelection false gives mode 1.
            if (owner.activity.lastStickerIndex != index || owner.showSelection) {
                owner.activity.applyPreviewMode(0);
                owner.activity.blurMode = 0;
                owner.showSelection = false;
            } else {
                owner.activity.applyPreviewMode(1);
                owner.activity.blurMode = 1;
                owner.showSelection = true;
            }
        }
        // Stored before the scroll check below, which reads it to find the tapped position.
        owner.activity.lastStickerIndex = index;
        // Raises the front image first so that blurIconTwo, raised next, ends up on top of it.
        if (owner.activity.frontImageView.getVisibility() == View.VISIBLE) {
            owner.activity.frontImageView.bringToFront();
        }
        owner.activity.blurIconTwo.setVisibility(View.VISIBLE);
        owner.activity.blurIconTwo.bringToFront();
        // Scaled to the canvas size; blurIconTwo shows the scaled bitmap, not the raw decoded one.
        owner.activity.filterBitmap = owner.activity.scaleBitmap(owner.activity.cropBitmap, owner.activity.canvasWidth, owner.activity.canvasHeight);
        owner.activity.blurIconTwo.setImageBitmap(owner.activity.filterBitmap);
        if (owner.activity.blurIconThree.getVisibility() == View.VISIBLE) {
            owner.activity.blurIconThree.setVisibility(View.GONE);
        }
        // When the item is the first or second visible one, the previous index is passed to smoothScrollToPosition,
        // except at index 0. When it is the last or second-to-last, the next index is passed. With
        // positions 5 to 9 visible, tapping 6 passes 5 and tapping 8 passes 9.
        int firstVisiblePosition = owner.activity.layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = owner.activity.layoutManager.findLastVisibleItemPosition();
        if (owner.activity.lastStickerIndex == firstVisiblePosition || owner.activity.lastStickerIndex == firstVisiblePosition + 1) {
            if (owner.activity.lastStickerIndex != 0) {
                owner.activity.bottomRecyclerView.smoothScrollToPosition(owner.activity.lastStickerIndex - 1);
            }
        } else if (owner.activity.lastStickerIndex == lastVisiblePosition || owner.activity.lastStickerIndex == lastVisiblePosition - 1) {
            owner.activity.bottomRecyclerView.smoothScrollToPosition(owner.activity.lastStickerIndex + 1);
        }
        // Rebinds every row so the adapter can redraw its items against the new showSelection.
        owner.notifyDataSetChanged();
    }
}
