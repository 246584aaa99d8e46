/*
 * Robolectric tests of RequestPermissionsActivity, which gets the screen to return to in its
 * "previous_intent" extra and asks for the two storage permissions as soon as it is set up. Each
 * test answers the pending request through answer(), then checks what the activity does next. A
 * denial whose rationale is still to be shown leads to a new request. Full consent starts the
 * previous intent and finishes. A denial with no rationale finishes without asking again.
 */
package com.evlerix.problendphoto.mirror.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsActivityTest {
    /**
     * Order matters: answer() pairs its results with these names by index, so the second result
     * always belongs to the write permission.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /** Answers the system's permission screen the way the framework does. */
    private static void answer(ShadowActivity shadow, int... results) {
        // Takes the pending permission request off the shadow's queue, so each call answers
        // exactly one request; with none pending this is null and the call throws.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // The framework delivers a permission answer as an activity result carrying these two
        // extras, which Activity turns into onRequestPermissionsResult with the same names and
        // grant codes.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void asksForStorageAgainAfterADenialAndStartsThePreviousIntentOnceGranted() {
        // The path extra lets the test check that extras survive the trip through the activity.
        Intent previous = new Intent(RuntimeEnvironment.getApplication(), CalliStickerGridActivity.class).putExtra("path", "/x.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermissionsActivity.class)
                .putExtra("previous_intent", previous);
        // setup() runs create, start and resume, so the request must already have been made by the
        // time it returns.
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // With the rationale flag set for the denied permission, the denial is not final, which is
        // what makes the activity ask again instead of closing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], true);
        answer(shadow, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertFalse(activity.isFinishing());
        // This can only succeed if a second request was queued; without one, answer() throws.
        answer(shadow, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        Intent started = shadow.getNextStartedActivity();
        assertEquals(CalliStickerGridActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/x.png", started.getStringExtra("path"));
        // assertEquals on the whole flag word, so NO_ANIMATION must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDenialNotToBeAskedAgainClosesWithoutAskingAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermissionsActivity.class)
                .putExtra("previous_intent", new Intent(RuntimeEnvironment.getApplication(), CalliStickerGridActivity.class));
        RequestPermissionsActivity activity = Robolectric.buildActivity(RequestPermissionsActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // No rationale is set here, so the shadow package manager reports false for the denied
        // permission and the activity treats the denial as permanent.
        answer(shadow, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        // Null proves no second request was queued.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
