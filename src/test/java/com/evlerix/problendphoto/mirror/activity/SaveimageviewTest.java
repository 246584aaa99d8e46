/*
 * Robolectric test of Saveimageview. It writes a real PNG into the cache, opens the activity on
 * its path, and checks the success toast and the decoded picture in the image view. It then clicks
 * share, home and back in that order on the same activity, reading each started intent off the
 * shadow's queue. Native graphics mode makes the encoding and the pixel reads real.
 */
package com.evlerix.problendphoto.mirror.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.editor.settings.StickerResources;

import com.evlerix.problendphoto.Blends.MainActivity;
import com.evlerix.problendphoto.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveimageviewTest {

    @Test
    public void showsTheSavedImageSharesItThroughTheProviderAndGoesHomeOrBack() throws Exception {
        // The file goes in the cache directory because the expected share URI is built from the
        // provider's "cache" root plus the file's name within it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        // A 60 by 40 solid magenta picture: the width and the colour at its centre (30, 20) show
        // that the view holds this file's decoded image.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colour comparison below holds; the quality argument
            // has no effect on PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Saveimageview.class)
                .putExtra("path", file.getAbsolutePath());
        Saveimageview activity = Robolectric.buildActivity(Saveimageview.class, intent).setup().get();
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Assumes the view's drawable is a BitmapDrawable; any other drawable makes this cast
        // throw.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.save_img_view)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(Color.MAGENTA, shown.getPixel(30, 20));

        ShadowActivity shadow = shadowOf(activity);
        // FileProvider keeps the roots it first saw, the temp folders of an earlier test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity.findViewById(R.id.share).performClick();
        // The started intent is a wrapper, a chooser, whose EXTRA_INTENT holds the actual send
        // intent.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must match the provider declared for the app, and "cache" must be the root
        // name that maps to the cache directory.
        assertEquals("content://com.example.blendphoto.provider/cache/saved.png", stream.toString());
        // Checked with a mask, so other flags may also be set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.home).performClick();
        Intent home = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Set to a non-empty value first, so the assertion after the back click shows that back
        // resets it to "".
        StickerResources.greeting = "Hello!";
        activity.findViewById(R.id.button_back).performClick();
        assertEquals("", StickerResources.greeting);
        assertTrue(activity.isFinishing());
    }
}
