/*
 * Opens SaveActivity on a saved blue PNG and checks that it shows the picture, opens it full
 * screen when tapped and shares it. The first share button is tried while its app is absent, which
 * gives a toast and a store link. The second is tried with its app installed and launchable, which
 * gives a chooser wrapping a send intent for the file.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.evlerix.problendphoto.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    @Test
    public void showsTheSavedImageOpensItAndSharesToAnInstalledAppOrItsStorePage() throws Exception {
        File file = CreationActivityTest.savePhoto("saved.png", Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra("imagepath", file.getAbsolutePath());
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        ImageView shown = activity.findViewById(R.id.ivsharephoto);
        // The picture loads asynchronously. Each of up to 200 rounds sleeps briefly in real time
        // and then advances the main looper by 100 ms, until the drawable appears.
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10));
        // Tapping the picture opens ViewPhotoActivity with the file path as its data.
        shown.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPhotoActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());

        activity.findViewById(R.id.whattsapp).performClick();
        // The app is not installed, so a toast appears and its store page is opened.
        assertEquals("WhatsApp have not been installed...", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=com.whatsapp"), shadowOf(activity).getNextStartedActivity().getData());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installs the package and registers a launcher activity for it, so the app counts as
        // installed and launchable.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.instagram.android";
        main.activityInfo.name = "com.instagram.android.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, main);
        activity.findViewById(R.id.insta).performClick();
        // The started intent is a chooser; the send intent inside it targets the package and
        // streams the file Uri.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
