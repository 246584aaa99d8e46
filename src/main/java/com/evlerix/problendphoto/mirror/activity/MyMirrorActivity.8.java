package com.evlerix.problendphoto.mirror.activity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.editor.sticker.TextSticker;
import app.editor.settings.ZoomImageView;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

/**
 * Activity for mirror layouts: up to nine ZoomImageView panes inside captureLayout whose zoom and
 * offsets are kept in step, with an optional blurred snapshot of those panes as the background.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener{

    public int canvasWidth;
    public int canvasHeight;
    public RelativeLayout backgroundLayout;

    public ImageView previewImageView;
    public ZoomImageView leftImageView;
    public ZoomImageView lowerLeftZoomView;
    public PointF endPoint;
    public RelativeLayout captureLayout;
    public float currentZoom;
    public Bitmap sourceBitmap;
    public ZoomImageView rightImageView;
    public ZoomImageView fourthPreview;
    public ZoomImageView centerImage;
    public ZoomImageView extraZoomView2;
    public ZoomImageView bottomLeftImage;
    public ZoomImageView bottomMidImage;
    public ZoomImageView bottomRightImage;
    public Drawable cropIcon;
    public MenuItem cropMenuItem;
    public boolean isProcessing;
    public TextSticker textSticker;
    public float offsetX;
    public float offsetY;
    public Layout.Alignment textAlignment;
    public RelativeLayout bottomLayout2;

    public RelativeLayout bottomTabLayout;
    public LinearLayout colorLayout;
    public LinearLayout alignLayout;

    public StickerView stickerView;
    /**
     * Scratch buffer for Matrix.getValues, which needs nine entries; index 2 is the X translation
     * and index 5 the Y translation. Both pane listeners share it and refill it before each read.
     */
    public float[] matrixValues = new float[9];

    /**
     * Selects the mirror layout; each update listener switches on it to decide which panes follow
     * the touched one.
     */
    public int activeToolIndex;

    {
        textAlignment = Layout.Alignment.ALIGN_CENTER;
    }

    public String[] filterNames;
    public boolean blurActive = false;
    public int borderWidth;
    public int filterIndex = 0;

    {
        blurActive = false;
        filterIndex = 0;
        filterNames = new String[]{"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green", "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};
        borderWidth = 0;
        activeToolIndex = 0;
        currentZoom = 1.0F;
    }

    public String stickerText = "Hello!";


    /**
     * Wires lowerLeftZoomView so that touches refresh the blurred background and every zoom or pan
     * is copied to the other panes.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindFirstZoomListener() {
        lowerLeftZoomView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(17)
            public boolean onTouch(View view, MotionEvent event) {
                // getAction() is not masked, so multi-touch pointer events fall through to
                // default. Every branch returns true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With blur off, or while isProcessing is set, the event is taken without
                        // redrawing.
                        if (!blurActive) {
                            return true;
                        } else if (isProcessing) {
                            return true;
                        } else {
                            // Snapshots captureLayout, blurs it and sets it as the background, so
                            // the backdrop matches the panes as the gesture starts.
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), applyBlur(getApplicationContext(), captureViewBitmap(captureLayout))));
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        if (!blurActive) {
                            return true;
                        } else if (isProcessing) {
                            return true;
                        } else {
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), applyBlur(getApplicationContext(), captureViewBitmap(captureLayout))));
                                }
                            }, 500L);
                            return true;
                        }
                    default:
                        return true;
                }
            }
        });
        lowerLeftZoomView.setOnTouchImageViewListener(new ZoomImageView.OnImageUpdateListener() {
            @Override
            public void onImageUpdated() {
                // Keep the other mirror panes in step with this pane's zoom and offset.
                switch (activeToolIndex) {
                    // Indices with no case here (0–8 and above 27) copy nothing, but currentZoom
                    // and the scroll positions are still saved.
                    case 9: case 10: case 11: case 12: case 13:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        break;
                    case 14: case 15:
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        // canvasWidth / 4 and borderWidth / 2 use integer division, and
                        // leftImageView has already taken the new zoom. For example, with image
                        // width 600, canvasWidth 1000, borderWidth 5 and X translation -150: 600 -
                        // 250 + 2 - 150 = 202.
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
                        rightImageView.setOffsetX(offsetX);
                        break;
                    case 16: case 23: case 24:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        break;
                    case 17: case 18:
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        rightImageView.setOffsetX(offsetX);
                        fourthPreview.setOffsetX(offsetX);
                        break;
                    case 19: case 20: case 21: case 22:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        // This is the half-canvas form, where the border counts in full. With the
                        // same numbers: 600 - 500 + 5 - 150 = -45. The Y offset works the same way
                        // from canvasHeight and the Y translation.
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[5];
                        leftImageView.setOffsetY(offsetY);
                        rightImageView.setOffsetX(offsetX);
                        rightImageView.setOffsetY(offsetY);
                        fourthPreview.setOffsetX(offsetX);
                        break;
                    case 25:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
                        fourthPreview.setOffsetX(offsetX);
                        break;
                    case 26: case 27:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        centerImage.setZoom(lowerLeftZoomView);
                        extraZoomView2.setZoom(lowerLeftZoomView);
                        bottomLeftImage.setZoom(lowerLeftZoomView);
                        bottomMidImage.setZoom(lowerLeftZoomView);
                        bottomRightImage.setZoom(lowerLeftZoomView);
                        break;
                }
                // Recorded after syncing, whichever branch ran.
                currentZoom = lowerLeftZoomView.getCurrentZoom();
                saveScrollPositions();
            }
        });
    }

    /**
     * Same wiring as bindFirstZoomListener, with fourthPreview as the source pane.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindSecondZoomListener() {
        fourthPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(17)
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!blurActive) {
                            return true;
                        } else if (isProcessing) {
                            return true;
                        } else {
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), applyBlur(getApplicationContext(), captureViewBitmap(captureLayout))));
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        if (!blurActive) {
                            return true;
                        } else if (isProcessing) {
                            return true;
                        } else {
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), applyBlur(getApplicationContext(), captureViewBitmap(captureLayout))));
                                }
                            }, 500L);
                            return true;
                        }
                    default:
                        return true;
                }
            }
        });
        fourthPreview.setOnTouchImageViewListener(new ZoomImageView.OnImageUpdateListener() {
            @Override
            public void onImageUpdated() {
                // Keep the other mirror panes in step with this pane's zoom and offset.
                switch (activeToolIndex) {
                    // This switch has no case for 9–13, so in those layouts moving fourthPreview
                    // leaves the other panes unchanged.
                    case 14: case 15:
                        fourthPreview.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
                        rightImageView.setOffsetX(offsetX);
                        break;
                    case 16: case 23: case 24:
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        break;
                    case 17: case 18:
                        fourthPreview.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
                        lowerLeftZoomView.setOffsetX(offsetX);
                        break;
                    case 19: case 20: case 21: case 22:
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        fourthPreview.getImageMatrix().getValues(matrixValues);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[5];
                        leftImageView.setOffsetX(offsetX);
                        leftImageView.setOffsetY(offsetY);
                        rightImageView.setOffsetY(offsetY);
                        lowerLeftZoomView.setOffsetX(offsetX);
                        break;
                    case 25:
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        fourthPreview.getImageMatrix().getValues(matrixValues);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        rightImageView.setOffsetX(offsetX);
                        lowerLeftZoomView.setOffsetX(offsetX);
                        break;
                    case 26: case 27:
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        centerImage.setZoom(fourthPreview);
                        extraZoomView2.setZoom(fourthPreview);
                        bottomLeftImage.setZoom(fourthPreview);
                        bottomMidImage.setZoom(fourthPreview);
                        bottomRightImage.setZoom(fourthPreview);
                        break;
                }
                currentZoom = fourthPreview.getCurrentZoom();
                saveScrollPositions();
            }
        });
    }

    /**
     * Detaches all nine panes first, then captureLayout and colorLayout from backgroundLayout.
     * ViewGroup.removeView ignores a view that is not its child, so the method has no effect on
     * panes that were never added.
     */
    public void removeZoomViews() {
        captureLayout.removeView(leftImageView);
        captureLayout.removeView(rightImageView);
        captureLayout.removeView(lowerLeftZoomView);
        captureLayout.removeView(fourthPreview);
        captureLayout.removeView(centerImage);
        captureLayout.removeView(extraZoomView2);
        captureLayout.removeView(bottomLeftImage);
        captureLayout.removeView(bottomMidImage);
        captureLayout.removeView(bottomRightImage);
        backgroundLayout.removeView(captureLayout);
        backgroundLayout.removeView(colorLayout);
    }

    /**
     * Opens a modal text prompt prefilled with currentText. Because setCancelable(false) is set,
     * back presses and outside taps leave it open; only the cancel button dismisses it.
     */
    public void showInputDialog(String currentText, boolean showStickerLayout) {
        Dialog inputDialog = new Dialog(this);
        inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inputDialog.setContentView(R.layout.input_dialog);
        inputDialog.setCancelable(false);
        EditText editText = inputDialog.findViewById(R.id.edittext);
        editText.setText(currentText);
        // Places the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        Button okButton = inputDialog.findViewById(R.id.okay);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is refused with an error and the dialog stays open.
                // Accepted text is stored untrimmed.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(getString(R.string.et_error));
                    return;
                }
                stickerText = editText.getText().toString();
                alignLayout.setVisibility(View.GONE);
                stickerView.animate();
                // The rest of this handler always ends on a null reference.
                throw null;
            }
        });
        Button cancelButton = inputDialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog.dismiss();
            }
        });
        Window dialogWindow = inputDialog.getWindow();
        dialogWindow.setSoftInputMode(4);
        inputDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        MenuItem loaderMenuItem = menu.findItem(R.id.menu_loader);
        Drawable loaderDrawable = loaderMenuItem.getIcon();
        if (loaderDrawable != null) {
            try {
                // mutate() gives this menu its own drawable state, so the tint does not reach
                // other users of the same icon resource.
                loaderDrawable.mutate();
                loaderDrawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                loaderMenuItem.setIcon(loaderDrawable);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) loaderMenuItem.getIcon()).start();
        }
        cropMenuItem = menu.findItem(R.id.menu_crop);
        cropMenuItem.setIcon(cropIcon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so none is passed on to the superclass handler.
        int id = item.getItemId();
        if (id == R.id.menu_crop) {
            new CropTask().execute();
        }
        return true;
    }
}
