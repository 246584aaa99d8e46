/*
 * Marker listener that only carries the blend activity. The asset image adapter casts to this type
 * to reach that activity.
 */
package app.editor.ui;

import app.editor.ui.adapters.AssetImageAdapter;
import com.evlerix.problendphoto.Blends.BlendActivity;

public class BlendListener implements AssetImageAdapter.ImageClickListener {
    public final BlendActivity activity;

    public BlendListener(BlendActivity activity) {
        this.activity = activity;
    }
}
