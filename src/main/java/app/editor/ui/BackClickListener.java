/*
 * Closes the blend screen. A click on any view that carries this listener finishes the held
 * activity.
 */
package app.editor.ui;

import android.view.View;

import com.evlerix.problendphoto.Blends.BlendActivity;

public class BackClickListener implements View.OnClickListener {

    public final BlendActivity activity;

    public BackClickListener(BlendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
