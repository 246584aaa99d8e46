package com.evlerix.problendphoto.mirror.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.editor.sticker.TextSticker;
import app.editor.sticker.DrawableSticker;
import app.editor.sticker.Sticker;
import app.editor.settings.BitmapLoader;
import imaging.filter.EffectProcessor;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives results from other screens. Request 120 adds a text sticker, 1220 retexts the active
 * one, 1266 adds an asset sticker, and 1 loads a picked image.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener {

    public EffectProcessor effectProcessor;

    public Bitmap currentBitmap;
    public Bitmap filteredBitmap;
    public Bitmap cachedBitmap;

    public LinearLayout bottomToolsLayout, alignLayout, alignmentLayout2;
    public RelativeLayout backgroundLayout, blurScaleLayout, adjustPanel, applyLayout;
    public ImageView previewImageView, frontImageView, blurIconTwo, blurIconThree;

    public TextSticker activeTextSticker;

    public MenuItem cropMenuItem;
    public int cropMode = 0;

    public PointF endPoint;
    public String imagePath;
    public String stickerText = "Hello!";
    public int activeToolIndex = 0;
    public int blurMode = 0;
    public int filterIndex2 = 0;
    public boolean blurActive = false;
    public boolean applyPending = false;

    public String[] filterNames = {
            "Original", "Gamma", "Blur", "Gray", "Exposure",
            "Hue", "Vignette", "Sepia", "Red", "Green",
            "Blue", "Mono", "Sharpen", "Emboss", "Lookup",
            "Haze", "Sketch", "Invert"
    };

    public Sticker selectedSticker;
    public StickerView stickerView;

    public Drawable backgroundDrawable;

    public Animation fadeInAnimation, slideInAnimation;

    public ArrayList<Sticker> stickerList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 120 creates a new sticker from the returned "myText". Compare 1220 below, which only
        // changes an existing sticker.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            if (data != null) {
                stickerText = data.getStringExtra("myText");
                alignLayout.setVisibility(View.GONE);
                addNewTextSticker();
            }
        }

        if (requestCode == 1220 && resultCode == RESULT_OK && data != null) {
            stickerText = data.getStringExtra("myText");
            alignLayout.setVisibility(View.GONE);
            // With no active text sticker, the returned text is stored in stickerText but not
            // shown.
            if (activeTextSticker != null) {
                configureSticker(activeTextSticker);
            }
        }

        if (requestCode == 1266 && resultCode == RESULT_OK) {
            stickerView.clearSelection();
            String str = data.getStringExtra("path");
            Log.d("stickerPathhhh", "" + str);
            try {
                // The returned path is opened from the app's assets. If that fails, the stack
                // trace is printed and no sticker is added or tracked.
                DrawableSticker drawableSticker = new DrawableSticker(Drawable.createFromStream(getAssets().open(str), null));
                stickerView.addSticker(drawableSticker);
                selectedSticker = drawableSticker;
                // stickerList keeps every added sticker in insertion order, alongside the view's
                // own list.
                stickerList.add(drawableSticker);
                alignLayout.setVisibility(View.GONE);
                alignmentLayout2.setVisibility(View.VISIBLE);

                showOpacityControl(drawableSticker);

                // The slide-in plays only when the tools bar was hidden, so picking again does not
                // restart the animation.
                if (bottomToolsLayout.getVisibility() != View.VISIBLE) {
                    bottomToolsLayout.setVisibility(View.VISIBLE);
                    bottomToolsLayout.startAnimation(slideInAnimation);
                }

                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Resolve the file path of the picked image through the media store
            String[] strArr = {"_data"};
            Uri selectedImage = data.getData();
            Cursor query = getContentResolver().query(selectedImage, strArr, null, null, null);
            // A null cursor shows a toast and leaves the current bitmaps untouched.
            if (query != null) {
                query.moveToFirst();
                imagePath = query.getString(query.getColumnIndex(strArr[0]));
                query.close();
                // The loader is created lazily on first use and then shared.
                if (BitmapLoader.instance == null) {
                    BitmapLoader.instance = new BitmapLoader();
                }
                currentBitmap = BitmapLoader.instance.loadScaledBitmap(imagePath, this);
                // filteredBitmap holds the unfiltered loaded image so currentBitmap can be
                // restored after the preview step.
                filteredBitmap = currentBitmap;
                applyPending = true;
                computePreviewSize(cropMode);

                String selectedFilterName = filterNames[filterIndex2];
                onFilterCleared();

                cachedBitmap = effectProcessor.applyFilter(currentBitmap);
                currentBitmap = cachedBitmap;

                applyPreviewMode(blurMode);

                currentBitmap = filteredBitmap;
                if (blurActive) {
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), MyMirrorActivity.blurBitmap(getApplicationContext(), effectProcessor.applyFilter(cachedBitmap))));
                    throw null;
                } else {
                    // Overlays are raised in this order, so blurIconThree ends on top when
                    // visible.
                    if (frontImageView.getVisibility() == View.VISIBLE) {
                        frontImageView.bringToFront();
                    }
                    if (blurIconTwo.getVisibility() == View.VISIBLE) {
                        blurIconTwo.bringToFront();
                    }
                    if (blurIconThree.getVisibility() == View.VISIBLE) {
                        blurIconThree.bringToFront();
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        stickerView.clearSelection();
        // Back first closes any open panel. If both panels are open, one press closes both. The
        // discard dialog appears only when both are already hidden.
        if (adjustPanel.getVisibility() == View.VISIBLE || bottomToolsLayout.getVisibility() == View.VISIBLE) {
            if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.setVisibility(View.GONE);
                adjustPanel.startAnimation(fadeInAnimation);
                alignLayout.setVisibility(View.VISIBLE);
            }
            if (bottomToolsLayout.getVisibility() == View.VISIBLE) {
                bottomToolsLayout.setVisibility(View.GONE);
                bottomToolsLayout.startAnimation(fadeInAnimation);
                alignLayout.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        String strDiscard = getString(R.string.discard_msg);

        ad.setMessage(strDiscard);
        // The dialog cannot be dismissed by back or outside touch, so the user must pick a button.
        ad.setCancelable(false);

        ad.setPositiveButton(getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        ad.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and keeps the activity and its edits.
                dialog.cancel();
            }
        });

        ad.create().show();
    }
}
