// Stand-in for the rating-dialog library (RateThisApp), which no registry serves: "no".
package c.f.a;

import android.content.Context;
import android.content.DialogInterface;

/** Opts out: the dialog is not shown again. */
public class c_2 implements DialogInterface.OnClickListener {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        f_2.optOut(context);
    }
}
