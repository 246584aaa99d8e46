/*
 * Marker gallery-click listener that carries the edit activity. The gallery adapter casts to it to
 * reach the screen's views.
 */
package app.editor.ui;

import app.editor.ui.adapters.GalleryAdapter;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditGalleryListener implements GalleryAdapter.GalleryClickListener {
    public final EditActivity activity;

    public EditGalleryListener(EditActivity activity) {
        this.activity = activity;
    }
}
