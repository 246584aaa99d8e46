/*
 * Sticker-click listener with no callbacks of its own. It only keeps a reference to the edit
 * activity.
 */
package app.editor.ui;

import app.editor.ui.adapters.StickerAdapter;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditItemListener implements StickerAdapter.StickerClickListener {
    public final EditActivity activity;

    public EditItemListener(EditActivity activity) {
        this.activity = activity;
    }
}
