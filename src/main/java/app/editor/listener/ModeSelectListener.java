/*
 * Click handler for a row in the font adapter's style list, taking the row from the holder's
 * current adapter position. It writes that position as a string into fontSelection[0] and a font
 * path into fontSelection[1], copies the row's label into fontStyle, and restyles any existing
 * text sticker. Positions 1 to 3 fall back to fontFamilies[0] when no font has been chosen yet.
 */
package app.editor.listener;

import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class ModeSelectListener implements View.OnClickListener {
    public final MyMirrorActivity.FontAdapter owner;
    public final MyMirrorActivity.FontAdapter.FontHolder panel;

    public ModeSelectListener(MyMirrorActivity.FontAdapter owner, MyMirrorActivity.FontAdapter.FontHolder panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not at bind time, so it follows moves in the list.
        // Any position outside 0 to 3 matches no case and leaves fontSelection unchanged.
        switch (panel.getAdapterPosition()) {
            case 0:
                // Position 0 copies fontAssetPath without the null check, so fontSelection[1] can
                // become null here.
                MyMirrorActivity activity = owner.activity;
                activity.fontSelection[1] = activity.fontAssetPath;
                activity.fontSelection[0] = String.valueOf(0);
                break;
            case 1:
                // No font chosen yet, so the first family is used; for position 2, fontSelection
                // becomes {"2", fontFamilies[0]}.
                if (owner.activity.fontAssetPath == null) {
                    owner.activity.fontSelection[1] = owner.activity.fontFamilies[0];
                    owner.activity.fontSelection[0] = String.valueOf(1);
                    break;
                } else {
                    owner.activity.fontSelection[1] = owner.activity.fontAssetPath;
                    owner.activity.fontSelection[0] = String.valueOf(1);
                    break;
                }
            case 2:
                if (owner.activity.fontAssetPath == null) {
                    owner.activity.fontSelection[1] = owner.activity.fontFamilies[0];
                    owner.activity.fontSelection[0] = String.valueOf(2);
                    break;
                } else {
                    owner.activity.fontSelection[1] = owner.activity.fontAssetPath;
                    owner.activity.fontSelection[0] = String.valueOf(2);
                    break;
                }
            case 3:
                if (owner.activity.fontAssetPath == null) {
                    owner.activity.fontSelection[1] = owner.activity.fontFamilies[0];
                    owner.activity.fontSelection[0] = String.valueOf(3);
                    break;
                } else {
                    owner.activity.fontSelection[1] = owner.activity.fontAssetPath;
                    owner.activity.fontSelection[0] = String.valueOf(3);
                    break;
                }
        }
        // Taken from the tapped row's own label, not looked up by position.
        owner.activity.fontStyle = panel.textStyle.getText().toString();
        // Without a text sticker, only the stored selection changes, and it is applied when
        // configureSticker is next called.
        if (owner.activity.textSticker != null) {
            owner.activity.configureSticker(owner.activity.textSticker);
        }

        owner.notifyDataSetChanged();
    }


}
