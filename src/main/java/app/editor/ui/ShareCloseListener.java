/*
 * Closes the share preview. A click on any view that carries this listener finishes the held share
 * activity.
 */
package app.editor.ui;

import android.view.View;

import com.evlerix.problendphoto.Blends.ViewSharePhotoActivity;

public class ShareCloseListener implements View.OnClickListener {

    public final ViewSharePhotoActivity activity;

    public ShareCloseListener(ViewSharePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
