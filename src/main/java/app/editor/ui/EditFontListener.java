/*
 * Marker font-click listener that carries the edit activity. The font adapter casts to this type
 * to apply the chosen font.
 */
package app.editor.ui;

import app.editor.ui.adapters.FontAdapter;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditFontListener implements FontAdapter.FontClickListener {
    public final EditActivity activity;

    public EditFontListener(EditActivity activity) {
        this.activity = activity;
    }
}
