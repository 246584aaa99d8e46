// Stand-in for the rating-dialog library (RateThisApp), which no registry serves: "later".
package c.f.a;

import android.content.Context;
import android.content.DialogInterface;

/** Asks again later: the launch count and the days start again. */
public class RateLaterListener implements DialogInterface.OnClickListener {
    private final Context context;

    public RateLaterListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateState.askLater(context);
    }
}
