/*
 * Touch handler that refreshes the blurred backdrop on press and release while blurActive is true
 * and isProcessing is false. Each refresh captures captureLayout as a bitmap, blurs it with
 * MyMirrorActivity.blurBitmap, and installs it as backgroundLayout's background. On release the
 * refresh is posted through a Handler instead of run at once.
 */
package app.editor.listener;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

public class MirrorPressListenerB implements View.OnTouchListener {
    public final MyMirrorActivity activity;

    public MirrorPressListenerB(MyMirrorActivity activity) {
        this.activity = activity;
    }

    @TargetApi(17)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Actions other than down and up fall out of the switch and are still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // true is returned on every path, so skipping the redraw still claims the gesture
                // for this view.
                if (!activity.blurActive) {
                    return true;
                }
                if (activity.isProcessing) {
                    return true;
                }

                    activity.backgroundLayout.setBackground(
                            new BitmapDrawable(activity.getResources(),
                                    MyMirrorActivity.blurBitmap(
                                            activity.getApplicationContext(),
                                            activity.captureViewBitmap(activity.captureLayout))));

                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (!activity.blurActive) {
                    return true;
                }
                if (activity.isProcessing) {
                    return true;
                }

                    // The capture is repeated 500 ms after release, unless blur is off by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler created without a Looper argument uses the calling
                            // thread's Looper, so this runs on the thread that handled the touch.
                            // blurActive is checked again here; isProcessing is not.
                            if (!activity.blurActive) return;
                            activity.backgroundLayout.setBackground(
                                    new BitmapDrawable(activity.getResources(),
                                            MyMirrorActivity.blurBitmap(
                                                    activity.getApplicationContext(),
                                                    activity.captureViewBitmap(activity.captureLayout))));

                        }
                    }, 500);

                return true;
            }
        }
        return true;
    }
}
