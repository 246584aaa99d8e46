// Stand-in for the rating-dialog library (RateThisApp), which no registry serves: the dialog
// closing.
package c.f.a;

import android.content.DialogInterface;

/** Forgets the closed dialog, so a later start may show a new one. */
public class RateDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (RateState.dialog != null) {
            RateState.dialog.clear();
        }
    }
}
