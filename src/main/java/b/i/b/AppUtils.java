/*
 * Static helpers for the screens: one shared progress dialog, screen width and dp conversion, edge
 * fading of bitmaps, and decoding and scaling of asset images. startScreen starts the intent at
 * once.
 */
package b.i.b;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's own helpers. The ad calls (adsEnabled, initAds, showBanner, beforeScreenChange and the
 * ad step of startScreen) are a plain stand-in of an ad service that is not rebuilt: they show
 * nothing.
 */
public class AppUtils {
    /** Ad stand-in: the ad manager's flag. */
    public static boolean adsEnabled;

    /**
     * At most one dialog is tracked; showProgressDialog replaces it and dismissProgressDialog
     * clears it.
     */
    private static ProgressDialog progressDialog;

    /** Ad stand-in: would set up the ads of the activity. */
    public static void initAds(Activity activity) {
    }

    /** Ad stand-in: would show a banner in the container. */
    public static void showBanner(Activity activity, LinearLayout adsView) {
    }

    /** Ad stand-in: the step before a screen change. */
    public static void beforeScreenChange(Activity activity) {
    }

    /** Starts the intent (where an interstitial ad would come first). */
    public static void startScreen(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** Shows the one "please wait" dialog. */
    public static void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so it stays up until dismissProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Dismisses the dialog of showProgressDialog, if any. */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared so a second call does nothing.
            progressDialog = null;
        }
    }

    /** Screen width in px. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp to px. */
    public static float dpToPx(Context context, float dp) {
        // For example 16 dp at density 2 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A new mutable copy of src whose edges fade from transparent at the border to opaque n px in;
     * src is left as it is.
     */
    public static Bitmap fadeEdges(Bitmap src, int n) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Distance to the nearest edge in px, 0 on the border.
                int distance = Math.min(Math.min(x, width - 1 - x), Math.min(y, height - 1 - y));
                if (distance < n) {
                    int i = y * width + x;
                    // Alpha scales linearly with that distance: with n 4, an opaque pixel 1 px in
                    // gets 255 * 1 / 4 = 63. With n of 0 or less no pixel changes.
                    int alpha = (pixels[i] >>> 24) * distance / n;
                    // Keeps the RGB bits and replaces only alpha.
                    pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Decodes an asset image subsampled to about size[0] x size[1]. */
    public static Bitmap decodeAsset(Context context, int[] size, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample while the halved image still reaches the target on both axes:
            // 2000x1500 with 512x512 stops at 2, since 2000/4 is 500, so about 1000x750 is
            // decoded.
            while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Opened again because the first pass consumed the stream.
            try (InputStream in = context.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            // An unreadable asset gives null.
            return null;
        }
    }

    /** The bitmap scaled to w x h. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // true filters while scaling, for smoother results.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
