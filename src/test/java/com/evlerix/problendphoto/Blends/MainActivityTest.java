/*
 * Exercises MainActivity under Robolectric: the start screen, the rate prompt driven by the
 * RateThisApp preferences, the document, gallery and camera pickers, the square crop request and
 * where the crop result goes. Each test launches fresh activities that share the application's
 * preferences and package info, so what one launch writes is what the next one reads. Helpers seed
 * the launch count and the install, ask-later and opt-out values. They also write a small fake
 * photo and check the crop request that every pick leads to.
 */
package com.evlerix.problendphoto.Blends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Time offsets for the rate rules; stored dates are compared within a minute because the wall
     * clock moves during a test.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);
    /**
     * Not a real image; files are compared byte for byte to show the photo was copied unchanged.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4, 5};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installedNow() {
        // A static field keeps its value from one test to the next in the same JVM, so it is
        // cleared here. The install time is reset to now so the date rules start from zero.
        c.f.a.RateState.dialog = null;
        installedAt(now());
    }

    @Test
    public void startOpensHomeCountsLaunchesAndStoresTheInstallDateOnce() {
        // The first launch stores an install date of one day ago; the second sees a newer install
        // time but must keep the stored date.
        installedAt(now() - DAY);
        MainActivity activity = launch();
        installedAt(now());
        launch();

        assertTrue(activity.findViewById(R.id.layout_blend).isShown());
        // Both launches are counted.
        assertEquals(2, rating().getInt("rta_launch_times", 0));
        assertEquals(now() - DAY, rating().getLong("rta_install_date", 0), MINUTE);
    }

    @Test
    public void ratingDialogButtonsAskLaterSayNoAndOpenTheStore() {
        // With four stored launches, the next launch is the fifth and shows the dialog.
        rating().edit().putInt("rta_launch_times", 4).apply();
        Activity activity = launch();
        Dialog later = ShadowDialog.getLatestDialog();
        // While that dialog is held, a further launch brings up no new one.
        launch();
        assertSame(later, ShadowDialog.getLatestDialog());
        // Later removes the launch count and records now as the ask-later date.
        press(later, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(rating().contains("rta_launch_times"));
        assertEquals(now(), rating().getLong("rta_ask_later_date", 0), MINUTE);

        rating().edit().putInt("rta_launch_times", 4).apply();
        launch();
        // No sets the opt-out flag and starts nothing.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rating().getBoolean("rta_opt_out", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        rating().edit().putBoolean("rta_opt_out", false).putInt("rta_launch_times", 4).apply();
        activity = launch();
        // Rate also sets opt-out and opens the store page for this package.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(rating().getBoolean("rta_opt_out", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void ratingDialogShowsAtFiveLaunchesOrFiveDaysSinceInstallAndLater() {
        // Four stored launches plus this one reach five, three do not. An install just over five
        // days old triggers the dialog, just under does not. An ask-later date just under five
        // days old holds it back even with a nine-day-old install, and opt-out blocks every case.
        assertFalse(rateDialogShown(3, DAY, 0));
        assertTrue(rateDialogShown(4, DAY, 0));
        assertFalse(rateDialogShown(0, 5 * DAY - MINUTE, 0));
        assertTrue(rateDialogShown(0, 5 * DAY + MINUTE, 0));
        assertFalse(rateDialogShown(0, 9 * DAY, 5 * DAY - MINUTE));
        assertTrue(rateDialogShown(0, 9 * DAY, 5 * DAY + MINUTE));
        rating().edit().putBoolean("rta_opt_out", true).commit();
        assertFalse(rateDialogShown(9, 9 * DAY, 9 * DAY));
    }

    @Test
    public void pickOpensDocumentsOrTheGalleryAndCropsACopy() throws Exception {
        // Storage is granted so the buttons open pickers instead of the rationale.
        grantStorage();
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.ivgallery).performClick();
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The document picker is started with request code 2924.
        assertEquals(2924, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The picked file is copied, so the crop input is a different file holding the same bytes.
        File copy = assertCrop(shadow.getNextStartedActivityForResult());
        assertNotEquals(photo(), copy);

        Intent gallery = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "gallery";
        galleryApp.activityInfo.name = "gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);
        activity.findViewById(R.id.layout_mirror).performClick();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(4972, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertCrop(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void cameraPhotoGoesToTheCropAndACancelledOneIsDeleted() throws Exception {
        grantStorage();
        String authority = app.getString(R.string.provider);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.grantUriPermissions = true;
        // FileProvider keeps the roots it first saw, the temp folders of an earlier test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Registers FileProvider under the app's authority so the camera Uri can be written
        // through the content resolver.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.ivcamera).performClick();
        IntentForResult shot = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(9068, shot.requestCode);
        // The capture target is a FileProvider Uri; the test writes PHOTO to it as a camera app
        // would.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(authority, output.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(PHOTO);
        }
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        // After OK, the crop input is the file recorded under the last_photo key of the default
        // preferences.
        assertEquals(lastPhoto(), assertCrop(shadow.getNextStartedActivityForResult()));

        activity.findViewById(R.id.ivcamera).performClick();
        shot = shadow.getNextStartedActivityForResult();
        // Starting a shot already creates its file, and cancelling the shot deletes it.
        File cancelled = lastPhoto();
        assertTrue(cancelled.exists());
        shadow.receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.exists());
    }

    @Test
    public void cropResultReachesTheScreenOfEachModeAndAnErrorIsLogged() throws Exception {
        grantStorage();
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "CropImage.jpg"));
        // The crop result carries the output Uri under the crop library's extra key.
        Intent result = new Intent().putExtra("com.yalantis.ucrop.OutputUri", cropped);

        // The mode is kept from the button that started the pick. Blend leads to BlendActivity
        // with the Uri as data, mirror leads to MyMirrorActivity with the path as a string extra,
        // and gallery leads to EditActivity.
        IntentForResult crop = pickAndCrop(activity, R.id.layout_blend);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, result);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(BlendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cropped, next.getData());

        shadow.receiveResult(pickAndCrop(activity, R.id.layout_mirror).intent, Activity.RESULT_OK, result);
        next = shadow.getNextStartedActivity();
        assertEquals(MyMirrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cropped.getPath(), next.getStringExtra("picture"));

        shadow.receiveResult(pickAndCrop(activity, R.id.ivgallery).intent, Activity.RESULT_OK, result);
        next = shadow.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cropped, next.getData());

        shadow.clearNextStartedActivities();
        // Result code 96 with an error extra starts nothing. The Throwable has no message, so the
        // log line reads "null" under the tag Photos to Collage.
        shadow.receiveResult(crop.intent, 96, new Intent().putExtra("com.yalantis.ucrop.Error", new Throwable()));
        assertNull(shadow.getNextStartedActivity());
        assertEquals("null", ShadowLog.getLogsForTag("Photos to Collage").get(0).msg);
    }

    @Test
    public void deniedPermissionShowsTheRationaleInsteadOfPicking() {
        MainActivity activity = launch();
        // Storage is not granted and the rationale flag is set, so the blend button shows the
        // rationale dialog instead of a picker.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        activity.findViewById(R.id.layout_blend).performClick();

        TextView message = activity.rationaleDialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.permission_write_storage_rationale), message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void myCreationsOpensTheCreationsScreen() {
        MainActivity activity = launch();

        activity.findViewById(R.id.layout_creation).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), next.getComponent().getClassName());
    }

    private MainActivity launch() {
        // Each call builds a new activity through create, start, resume and visible; preferences
        // and the static rate state carry over between calls.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** laterAgo 0: "later" was never chosen. */
    private boolean rateDialogShown(int launches, long installedAgo, long laterAgo) {
        // commit writes at once, before the launch reads the values; a laterAgo of 0 stores 0 as
        // the ask-later date.
        rating().edit().putInt("rta_launch_times", launches).putLong("rta_install_date", now() - installedAgo)
                .putLong("rta_ask_later_date", laterAgo == 0 ? 0 : now() - laterAgo).commit();
        // Shown means a new dialog appeared and is showing; comparing with the previous latest
        // dialog ignores one left from an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == before || !dialog.isShowing()) {
            return false;
        }
        // Dismissed so the next call starts without an open dialog.
        dialog.dismiss();
        return true;
    }

    private IntentForResult pickAndCrop(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Answers the picker with the photo so the activity goes on to request the crop.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        return shadow.getNextStartedActivityForResult();
    }

    /** Checks the square JPEG crop request and returns the file it crops, which holds the photo. */
    private File assertCrop(IntentForResult crop) throws Exception {
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Request code 69, output to cache/CropImage.jpg, aspect 1 : 1, at most 1440 px each way,
        // compressed as JPEG.
        assertEquals(69, crop.requestCode);
        assertEquals(Uri.fromFile(new File(app.getCacheDir(), "CropImage.jpg")),
                crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        assertEquals(1f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(1f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        assertEquals(1440, crop.intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        assertEquals(1440, crop.intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0));
        assertEquals("JPEG", crop.intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName"));
        // The input Uri is a file Uri, so its path names the copy on disk.
        File input = new File(((Uri) crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri")).getPath());
        assertArrayEquals(PHOTO, Files.readAllBytes(input.toPath()));
        return input;
    }

    private void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Drains the looper so work posted by the button's click handler runs before the test
        // reads preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File photo() throws Exception {
        // Rewrites the same files/photo.png on every call, so callers get equal File objects each
        // time.
        File file = new File(app.getFilesDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(PHOTO);
        }
        return file;
    }

    private File lastPhoto() {
        return new File(PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pl.aprilapps.easyphotopicker.last_photo", null));
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void installedAt(long time) {
        // Sets the install time the package manager reports for this app, which the rate rules
        // measure from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = time;
    }

    private SharedPreferences rating() {
        // The same preferences file the rate prompt reads and writes.
        return app.getSharedPreferences("RateThisApp", Activity.MODE_PRIVATE);
    }

    private static long now() {
        // Wall-clock time, matching the stored dates the activity writes.
        return new Date().getTime();
    }
}
