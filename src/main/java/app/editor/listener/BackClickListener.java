/*
 * Click handler that finishes the MyMirrorActivity passed in at construction, whichever view was
 * clicked.
 */
package app.editor.listener;

import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class BackClickListener implements View.OnClickListener {
    public final MyMirrorActivity activity;

    public BackClickListener(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
