/*
 * Opens ViewPhotoActivity on a path given as the intent data and checks the picture, the title and
 * that back closes the screen, and that a missing file still opens with an empty view.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;


import com.evlerix.problendphoto.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPhotoActivityTest {

    @Test
    public void showsTheFileScaledWithItsTitleAndBackCloses() throws Exception {
        File file = CreationActivityTest.savePhoto("photo.png", Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPhotoActivity.class)
                .setData(Uri.parse(file.getAbsolutePath()));
        ActivityController<ViewPhotoActivity> controller =
                Robolectric.buildActivity(ViewPhotoActivity.class, intent).setup();
        ViewPhotoActivity activity = controller.get();

        ImageView shown = activity.findViewById(R.id.ivphoto);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The shown bitmap is 1440 px square, and 720, 720 is its centre.
        assertEquals(1440, bitmap.getWidth());
        assertEquals(1440, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(720, 720));
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals(activity.getString(R.string.viewphoto), title.getText().toString());

        // The back key finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileOpensWithAnEmptyView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPhotoActivity.class)
                .setData(Uri.parse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath()));
        ViewPhotoActivity activity = Robolectric.buildActivity(ViewPhotoActivity.class, intent).setup().get();
        // For a missing file the view still holds a BitmapDrawable, but it has no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivphoto)).getDrawable()).getBitmap());
    }
}
