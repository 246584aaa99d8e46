/*
 * Click handler for the font list: a tap stores fontFamilies[index] both as the current font path
 * and in fontSelection[1], restyles any text sticker, and refreshes the adapter.
 */
package app.editor.listener;

import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class PresetSelectListener implements View.OnClickListener {
    public final MyMirrorActivity.FontAdapter owner;
    public final int index;

    public PresetSelectListener(MyMirrorActivity.FontAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View itemView) {
        // Setting fontAssetPath here stops ModeSelectListener from falling back to
        // fontFamilies[0].
        owner.activity.fontAssetPath = owner.activity.fontFamilies[this.index];
        owner.activity.fontSelection[1] = owner.activity.fontFamilies[this.index];
        if (owner.activity.textSticker != null) {
            owner.activity.configureSticker(owner.activity.textSticker);
        }
        owner.notifyDataSetChanged();
    }
}
