/*
 * Closes the edit screen. A click on any view that carries this listener finishes the held edit
 * activity.
 */
package app.editor.ui;

import android.view.View;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditCloseListener implements View.OnClickListener {

    public final EditActivity activity;

    public EditCloseListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
