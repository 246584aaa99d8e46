/*
 * Base activity that requests one runtime permission at a time, first showing an explanation
 * dialog when the system says one should be shown. The dialog's OK button sends the same request
 * with the same code, so the result reaches the activity's permission callback either way. Cancel
 * only closes the dialog, and no request is made.
 */
package app.editor.ui;

import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.evlerix.problendphoto.R;

public class PermissionActivity extends AppCompatActivity {
    public AlertDialog rationaleDialog;

    public void requestPermissionWithRationale(final String permission, String rationale,
                                                  final int requestCode) {
        // Below API 23 the rationale check is skipped by short-circuit evaluation, and the request
        // goes out directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission)) {
            String title = getString(R.string.permission_title_rationale);
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{permission}, requestCode);
                }
            };
            String positiveButtonLabel = getString(R.string.label_ok);
            String negativeButtonLabel = getString(R.string.label_cancel);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(rationale);
            builder.setPositiveButton(positiveButtonLabel, buttonListener);
            builder.setNegativeButton(negativeButtonLabel, null);
            rationaleDialog = builder.show();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from staying attached to an activity that is no longer
        // visible.
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
    }
}
