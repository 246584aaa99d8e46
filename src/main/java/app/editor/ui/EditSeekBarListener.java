/*
 * Feeds slider movement into the edit activity. While the user drags, it only updates the shown
 * value. On release, it stores the value in the field chosen by the active tool and reapplies the
 * filters.
 */
package app.editor.ui;

import android.widget.SeekBar;

import com.evlerix.problendphoto.Blends.EditActivity;

public class EditSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public EditSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so programmatic slider moves don't echo back into the
        // activity.
        if (fromUser)
            activity.setSliderValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Tools 1 to 7 map to exposure, contrast, sharpen, highlight, shadow, temperature and
        // vignette. Any other tool stores nothing but still refreshes the value and filters below.
        if (activity.activeTool == 1) {
            activity.exposure = seekBar.getProgress();
        } else if (activity.activeTool == 2) {
            activity.contrast = seekBar.getProgress();
        } else if (activity.activeTool == 3) {
            activity.sharpen = seekBar.getProgress();
        } else if (activity.activeTool == 4) {
            activity.highlight = seekBar.getProgress();
        } else if (activity.activeTool == 5) {
            activity.shadow = seekBar.getProgress();
        }
        else if(activity.activeTool == 6){
            activity.temperature = seekBar. getProgress();
        }
        else if(activity.activeTool== 7){
            activity.vignette = seekBar.getProgress();
        }

        activity.setSliderValue(seekBar.getProgress());
        activity.applyFilters();
    }
}
