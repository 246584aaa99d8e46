/*
 * Robolectric checks of the photo viewer, started with a file path as its intent data. It must
 * show the decoded picture and share it through the app's FileProvider as a content URI that
 * really opens. It must also finish when the toolbar's navigation cross is tapped. A second case
 * shows that a path naming no file still gives an ImageView holding a BitmapDrawable, only without
 * a bitmap. Native graphics mode lets the test read back pixels of decoded bitmaps.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.evlerix.problendphoto.R;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewSharePhotoActivityTest {

    @Test
    public void showsThePhotoSharesItThroughTheProviderAndTheCrossCloses() throws Exception {
        // A magenta picture written to disk. Its bare absolute path, with no URI scheme, becomes
        // the intent data the activity opens.
        File file = CreationActivityTest.savePhoto("blend.png", Color.MAGENTA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSharePhotoActivity.class)
                .setData(Uri.parse(file.getAbsolutePath()));
        ViewSharePhotoActivity activity = Robolectric.buildActivity(ViewSharePhotoActivity.class, intent).setup().get();

        // The drawable is cast to BitmapDrawable, so any other kind of drawable in ivphoto fails
        // with a ClassCastException rather than a failed assertion.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivphoto)).getDrawable()).getBitmap();
        assertEquals(1440, shown.getWidth());
        assertEquals(1440, shown.getHeight());
        // The centre pixel (720, 720) of the 1440-pixel square shows that the photo's own colour
        // was decoded.
        assertEquals(Color.MAGENTA, shown.getPixel(720, 720));

        // The provider as the manifest declares it.
        ProviderInfo provider = activity.getPackageManager().resolveContentProvider(activity.getString(R.string.provider), 0);
        // FileProvider keeps the roots it first saw, the temp folders of an earlier test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Creating the provider from the manifest's info registers it with the content resolver,
        // so openInputStream below reaches FileProvider with its roots just reset.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        // The menu_crop item is the share action here; Robolectric records the intent it starts
        // instead of launching anything.
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        // The started intent carries the real send intent in EXTRA_INTENT, the way a chooser wraps
        // it, so it is unwrapped before the action is checked.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme with the manifest's provider authority shows the file was shared
        // through FileProvider and not as a plain path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.example.blendphoto.provider", stream.getAuthority());
        // Opening the stream proves the URI maps back to the saved file; (5, 5) is just any pixel
        // of the single-colour picture.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(Color.MAGENTA, BitmapFactory.decodeStream(in).getPixel(5, 5));
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button has no id, so it is found as the ImageButton whose drawable is
            // the toolbar's navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        // Tapping the cross must call finish(), which isFinishing then reports.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileOpensWithAnEmptyView() {
        // The path names a file in the cache directory that is never written.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSharePhotoActivity.class)
                .setData(Uri.parse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath()));
        ViewSharePhotoActivity activity = Robolectric.buildActivity(ViewSharePhotoActivity.class, intent).setup().get();
        // The activity still installs a BitmapDrawable, only with a null bitmap; a null drawable
        // would make the cast fail with an exception instead.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivphoto)).getDrawable()).getBitmap());
    }
}
