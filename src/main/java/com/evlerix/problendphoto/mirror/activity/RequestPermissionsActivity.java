package com.evlerix.problendphoto.mirror.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

/**
 * Requests both storage permissions and only relaunches the stored intent once all are granted.
 */
public class RequestPermissionsActivity extends Activity {
    public static String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public Intent previousIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the intent to resume under "previous_intent".
        this.previousIntent = (Intent) getIntent().getExtras().get("previous_intent");
        Trace.beginSection("requestPermissions");
        requestPermissions(permissions, 1);
        Trace.endSection();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        int length = grantResults.length;
        int i = 0;
        // An empty result array is an interrupted request, which is asked again.
        boolean allGranted = length != 0;
        while (i < length) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Asking again after "don't ask again" is refused at once, so the screen closes.
                if (!shouldShowRequestPermissionRationale(requestedPermissions[i])) {
                    finish();
                    return;
                }
            }
            i++;
        }
        if (allGranted) {
            // 65536 is FLAG_ACTIVITY_NO_ANIMATION, so together with the zero transition the
            // handoff has no animation.
            this.previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(this.previousIntent);
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        // Any other denial asks again with the same request code.
        Trace.beginSection("requestPermissions");
        requestPermissions(permissions, 1);
        Trace.endSection();
    }
}
