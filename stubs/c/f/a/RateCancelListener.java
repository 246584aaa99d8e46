// Stand-in for the rating-dialog library (RateThisApp), which no registry serves: Back or a tap
// outside the dialog.
package c.f.a;

import android.content.Context;
import android.content.DialogInterface;

/** A cancelled dialog asks again later, as "later" does. */
public class RateCancelListener implements DialogInterface.OnCancelListener {
    private final Context context;

    public RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RateState.askLater(context);
    }
}
