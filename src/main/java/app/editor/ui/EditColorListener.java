/*
 * Tool-click listener with no callbacks of its own. It holds the edit activity and is attached to
 * the tool list adapter after layout.
 */
package app.editor.ui;

import app.editor.ui.adapters.EditToolAdapter;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditColorListener implements EditToolAdapter.ToolClickListener {
    public final EditActivity activity;

    public EditColorListener(EditActivity activity) {
        this.activity = activity;
    }
}
