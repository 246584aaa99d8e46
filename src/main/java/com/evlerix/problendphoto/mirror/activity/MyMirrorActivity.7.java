package com.evlerix.problendphoto.mirror.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.editor.settings.TransformImageView;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

/**
 * Activity that shows one picture in several mirror panes and keeps their zoom and offsets in step
 * whenever the left or right pane is moved.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener {
    public TransformImageView fourthPreview;
    public RelativeLayout alignRightLayout;
    public RelativeLayout backgroundLayout;
    public RelativeLayout captureLayout;
    public float currentZoom = 1f;
    /**
     * Scratch buffer for Matrix.getValues, shared by both pane listeners. Each branch refills it
     * right before reading MTRANS_X or MTRANS_Y, so a value from the other pane is never reused.
     */
    public float[] matrixValues = new float[9];
    public float offsetX;
    public float offsetY;
    public PointF firstScrollPosition, endPoint;
    public int canvasWidth, canvasHeight;
    public boolean isProcessing;
    public RelativeLayout bottomTabLayout;
    public ImageView previewImageView;
    public int borderWidth = 0;
    public TransformImageView bottomMidImage;
    public TransformImageView bottomRightImage;
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    public Bitmap sourceBitmap;
    public boolean blurActive = false;
    public TransformImageView bottomLeftImage;
    public TransformImageView centerImage;
    public TransformImageView extraZoomView2;
    public RelativeLayout bottomLayout;
    public TransformImageView lowerLeftZoomView;
    public TransformImageView leftImageView;
    public FontStyleAdapter fontStyleAdapter;
    public StickerView stickerView;
    public TransformImageView rightImageView;
    /**
     * Picks which panes follow a moved pane and which axis gets an offset. Every value from 0 to
     * 27 has a branch; any other value syncs nothing but still refreshes stickers and records
     * zoom.
     */
    public int activeToolIndex = 0;

    // Keeps the other mirror panes in step with the left image's zoom and scroll.
    @SuppressLint("ClickableViewAccessibility")
    public void setupLeftTouchListeners() {
        leftImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public boolean onTouch(View v, MotionEvent event) {
                // Every action returns true, so this view claims the gesture on ACTION_DOWN and
                // keeps receiving MOVE and UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With blur off, the background is left alone but the touch is still
                        // consumed.
                        if (!blurActive) return true;
                        if (!isProcessing) {
                            // Refreshes the blurred background from a capture of captureLayout at
                            // the start of the gesture. It is skipped while isProcessing is set.
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // No capture or blur happens during a drag; only DOWN and UP do that work.
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!blurActive) return true;
                        if (!isProcessing) {
                            // The no-argument Handler binds to this thread's looper. Touch events
                            // arrive on the main thread, so the delayed capture also runs there.
                            final Handler handler = new Handler();
                            // The capture is taken 500 ms after lift, so the background reflects
                            // where the panes ended up, not where the finger started.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                                }
                            }, 500);
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        leftImageView.setOnTouchImageViewListener(new TransformImageView.OnTouchImageViewListener() {
            @Override
            public void onImageChanged() {

                // Indices 0, 1 and 4 copy zoom and derive a horizontal offset only.
                if (activeToolIndex == 0 || activeToolIndex == 1 || activeToolIndex == 4) {
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    rightImageView.setZoom(leftImageView);
                    // canvasWidth / 2 is integer division, so an odd width rounds down. Example:
                    // width 800, canvas 1080, border 10, MTRANS_X -300 gives 800 - 540 + 10 - 300
                    // = -30.
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    rightImageView.setOffsetX(offsetX);

                } else if (activeToolIndex == 2 || activeToolIndex == 3 || activeToolIndex == 7) {
                    rightImageView.setZoom(leftImageView);

                } else if (activeToolIndex == 5 || activeToolIndex == 6 || activeToolIndex == 8) {
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    rightImageView.setZoom(leftImageView);
                    // Vertical counterpart of the X formula, using image height, half the canvas
                    // height and MTRANS_Y.
                    offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    rightImageView.setOffsetY(offsetY);

                } else if (activeToolIndex == 9 || activeToolIndex == 10 || activeToolIndex == 11 || activeToolIndex == 12 || activeToolIndex == 13) {
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);

                } else if (activeToolIndex == 14 || activeToolIndex == 15) {
                    rightImageView.setZoom(leftImageView);
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    // Quarter-canvas variant of the offset, with half the border. Example: width
                    // 400, canvas 1080, border 10, MTRANS_X -150 gives 400 - 270 + 5 - 150 = -15.
                    // borderWidth / 2 is integer division, so a border of 5 counts as 2.
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    lowerLeftZoomView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);

                } else if (activeToolIndex == 16 || activeToolIndex == 24 || activeToolIndex == 23) {
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);

                } else if (activeToolIndex == 17 || activeToolIndex == 18) {
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    rightImageView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);

                } else if (activeToolIndex == 19 || activeToolIndex == 20 || activeToolIndex == 21 || activeToolIndex == 22) {
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    // The matrix is read after the other panes are zoomed. Only leftImageView's
                    // own matrix goes into the offsets below.
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    rightImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetY(offsetY);
                    fourthPreview.setOffsetX(offsetX);
                    fourthPreview.setOffsetY(offsetY);

                } else if (activeToolIndex == 25) {
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    rightImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetX(offsetX);

                } else if (activeToolIndex == 26 || activeToolIndex == 27) {
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    centerImage.setZoom(leftImageView);
                    extraZoomView2.setZoom(leftImageView);
                    bottomLeftImage.setZoom(leftImageView);
                    bottomMidImage.setZoom(leftImageView);
                    bottomRightImage.setZoom(leftImageView);
                }

                // Stickers are redrawn after the panes move so they are drawn against the updated
                // panes.
                stickerView.refresh();

                // The state is recorded after syncing, so it describes the pane the user just
                // moved.
                currentZoom = leftImageView.getCurrentZoom();
                firstScrollPosition = leftImageView.getScrollPosition();
                endPoint = rightImageView.getScrollPosition();
                Log.d("image1Scale", "XX: " + firstScrollPosition.x);
                Log.d("image1Scale", "YY: " + firstScrollPosition.y);
            }
        });
    }

    // Keeps the other mirror panes in step with the right image's zoom and scroll.
    @SuppressLint("ClickableViewAccessibility")
    public void setupRightTouchListeners() {
        rightImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!blurActive) return true;
                        if (!isProcessing) {
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!blurActive) return true;
                        if (!isProcessing) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                                }
                            }, 500);
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        rightImageView.setOnTouchImageViewListener(new TransformImageView.OnTouchImageViewListener() {
            @Override
            public void onImageChanged() {
                // Same index groups as the left listener, with the right pane as the source.
                if (activeToolIndex == 0 || activeToolIndex == 1 || activeToolIndex == 4) {
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    leftImageView.setZoom(rightImageView);
                    offsetX = rightImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    leftImageView.setOffsetX(offsetX);
                } else if (activeToolIndex == 2 || activeToolIndex == 3 || activeToolIndex == 7) {
                    leftImageView.setZoom(rightImageView);
                } else if (activeToolIndex == 5 || activeToolIndex == 6 || activeToolIndex == 8) {
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    leftImageView.setZoom(rightImageView);
                    offsetY = rightImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    leftImageView.setOffsetY(offsetY);
                } else if (activeToolIndex == 9 || activeToolIndex == 10 || activeToolIndex == 11 || activeToolIndex == 12 || activeToolIndex == 13) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                } else if (activeToolIndex == 14 || activeToolIndex == 15) {
                    leftImageView.setZoom(rightImageView);
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    // Uses leftImageView's width with rightImageView's translation, both read
                    // after the followers have been zoomed.
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    lowerLeftZoomView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);
                } else if (activeToolIndex == 16 || activeToolIndex == 24 || activeToolIndex == 23) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                } else if (activeToolIndex == 17 || activeToolIndex == 18) {
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    leftImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetX(offsetX);
                } else if (activeToolIndex == 19 || activeToolIndex == 20 || activeToolIndex == 21 || activeToolIndex == 22) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = rightImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    leftImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetY(offsetY);
                    fourthPreview.setOffsetY(offsetY);
                } else if (activeToolIndex == 25) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    leftImageView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);
                } else if (activeToolIndex == 26 || activeToolIndex == 27) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    centerImage.setZoom(rightImageView);
                    extraZoomView2.setZoom(rightImageView);
                    bottomLeftImage.setZoom(rightImageView);
                    bottomMidImage.setZoom(rightImageView);
                    bottomRightImage.setZoom(rightImageView);
                }
                // The right pane's zoom becomes the shared currentZoom. Scroll state is then saved
                // through saveScrollPositions instead of the inline assignments used by the left
                // listener.
                currentZoom = rightImageView.getCurrentZoom();
                saveScrollPositions();
            }
        });
    }

}
