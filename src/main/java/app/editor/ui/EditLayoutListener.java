/*
 * Builds the edit tool list once the list view has been laid out, because the adapter is sized
 * from the list's measured height.
 */
package app.editor.ui;

import android.view.ViewTreeObserver;

import app.editor.ui.adapters.EditToolAdapter;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {



    public final EditActivity activity;

    public EditLayoutListener(EditActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onGlobalLayout() {
        // Unregisters first so the adapter is created only once, since global layout fires again
        // on every later layout pass.
        activity.selectList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.effectHelper = new EditToolAdapter(activity.assetNames, activity, activity.selectList.getHeight());
        activity.selectList.setAdapter(activity.effectHelper);
        activity.effectHelper.clickListener = new EditColorListener(activity);
    }
}
