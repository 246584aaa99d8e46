// Stand-in for the rating-dialog library (RateThisApp), which no registry serves: "no".
package c.f.a;

import android.content.Context;
import android.content.DialogInterface;

/** Opts out: the dialog is not shown again. */
public class RateNeverListener implements DialogInterface.OnClickListener {
    private final Context context;

    public RateNeverListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateState.optOut(context);
    }
}
