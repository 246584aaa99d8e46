/*
 * Checks CreationActivity. It lists the files in external storage's Pictures/BlendPhoto folder in
 * a GridView and hides the no-photo image when any exist. Each cell's bitmap loads off the main
 * thread into a square cell, and tapping a cell opens ViewSharePhotoActivity with that file's path
 * as the intent data. With an empty folder the activity shows the no-photo image and sets no
 * adapter.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerix.problendphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationActivityTest {

    /** Writes a solid PNG into the folder the saves go to. */
    static File savePhoto(String name, int color) throws Exception {
        // This is the folder the save tests write into, so these files are what the activity
        // finds.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/BlendPhoto");
        // The result is ignored; false also means the folder already exists.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void gridListsTheSavedImagesInSquareCellsAndATapOpensOne() throws Exception {
        savePhoto("first.png", Color.GREEN);
        savePhoto("second.png", Color.GREEN);
        // File.list has no defined order, so the expected order is read from it and not assumed
        // from the names.
        String[] listed = new File(Environment.getExternalStorageDirectory(), "Pictures/BlendPhoto").list();

        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.ivnophoto).getVisibility());
        assertEquals(activity.getString(R.string.mycreation), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        GridView grid = activity.findViewById(R.id.gvalbum);
        assertEquals(2, grid.getAdapter().getCount());
        // The activity's first path is the second listed file, so it lists the files in the
        // reverse of File.list's order.
        assertTrue(activity.imagePaths.get(0).endsWith("/" + listed[1]));
        // Cell 1's bitmap arrives from a background load, so it is polled: 200 rounds give about 4
        // s.
        ImageView cell = (ImageView) grid.getChildAt(1);
        for (int i = 0; i < 200 && !(cell.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The source is 120 x 80, so equal width and height show that the cell itself is forced
        // square.
        assertEquals(cell.getWidth(), cell.getHeight());
        assertEquals(Color.GREEN, ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(5, 5));

        // Position 1 must open the second path, matching the cell that was clicked.
        grid.performItemClick(cell, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSharePhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(activity.imagePaths.get(1), open.getData().getPath());
    }

    @Test
    public void withoutSavedImagesTheNoPhotoArtShows() {
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivnophoto).getVisibility());
        // An empty folder leaves no adapter set at all, rather than an empty one.
        assertNull(((GridView) activity.findViewById(R.id.gvalbum)).getAdapter());
    }
}
