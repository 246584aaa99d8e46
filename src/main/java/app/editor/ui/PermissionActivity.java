package app.editor.ui;

import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertController;

import com.evlerix.problendphoto.R;

/**
 * Asks for one permission at a time and may first show an explanation dialog, which is dismissed
 * when the activity stops.
 */
public class PermissionActivity extends b.b.c.h_2 {
    public b.b.c.g_2 rationaleDialog;

    public void requestPermissionWithRationale(final String permission, String rationale,
                                                  final int requestCode) {
        final  b.i.b.a_2  provider = null;
        // Static read kept from the original; the value is not used.
        int providerState = provider.b;
        // The SDK check comes first, so shouldShowRequestPermissionRationale, which exists only
        // from API 23, is never called on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission)) {
            String title = getString(R.string.permission_title_rationale);
            // The request is made only from this listener; the other button has no listener, so
            // choosing it makes no request.
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    provider.c(PermissionActivity.this, new String[]{permission}, requestCode);
                }
            };
            String positiveButtonLabel = getString(R.string.label_ok);
            String negativeButtonLabel = getString(R.string.label_cancel);
            b.b.c.g_2.a_2 builder = new b.b.c.g_2.a_2(this);
            AlertController.AlertParams params = builder.a;
            params.d = title;
            params.f = rationale;
            params.g = positiveButtonLabel;
            params.h = buttonListener;
            params.i = negativeButtonLabel;
            params.j = null;
            // The dialog is kept in a field so onStop can dismiss it.
            rationaleDialog = builder.d();
            return;
        }
        provider.c(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
    }
}
