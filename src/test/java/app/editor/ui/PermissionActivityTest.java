/*
 * Checks PermissionActivity.requestPermissionWithRationale. When the system says a rationale
 * should be shown, the call opens an AlertDialog with the given message and issues the permission
 * request, with the caller's request code, only after the positive button. Otherwise it requests
 * at once and creates no dialog. The dialog is kept in the rationaleDialog field, which the tests
 * read, and it must be dismissed when the activity stops.
 */
package app.editor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evlerix.problendphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void rationaleDialogAsksThenRequestsAndIsDismissedOnStop() {
        ActivityController<PermissionActivity> controller =
                Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        // Forces the rationale branch; without it Robolectric answers false, which the second test
        // relies on.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

        activity.requestPermissionWithRationale(PERMISSION, "Needed to save", 102);

        AlertDialog dialog = activity.rationaleDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Needed to save", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ShadowActivity shadow = shadowOf(activity);
        // Nothing is requested while the dialog is only showing.
        assertNull(shadow.getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued before the recorded request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);
        assertEquals(102, request.requestCode);

        // Opens the dialog again and leaves it open, so that stopping the activity has to close
        // it.
        activity.requestPermissionWithRationale(PERMISSION, "Needed to save", 7);
        controller.pause().stop();
        assertFalse(activity.rationaleDialog.isShowing());
    }

    @Test
    public void withoutRationaleRequestsAtOnce() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        activity.requestPermissionWithRationale(PERMISSION, "Needed to save", 102);

        assertNull(activity.rationaleDialog);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
