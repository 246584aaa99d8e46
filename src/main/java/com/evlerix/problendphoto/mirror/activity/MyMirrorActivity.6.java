package com.evlerix.problendphoto.mirror.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.editor.mirror.core.common.ImageUtils;
import app.editor.settings.TransformImageView;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

/**
 * Mirror editor screen. Up to nine TransformImageViews show copies or flipped copies of one
 * bitmap, a sticker layer sits over them, and tool panels are swapped in and out at the bottom.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener {
    public RelativeLayout applyLayout;
    public Bitmap currentBitmap;
    public MenuItem cropMenuItem;
    public TransformImageView imgSrcFlip0;
    public TransformImageView imgSrcFlip1;
    public LinearLayout bottomToolsLayout;
    public RelativeLayout filterLayout;
    public TransformImageView lowerLeftZoomView;
    public Bitmap sourceBitmap;
    public TransformImageView topmidImageView;
    public RelativeLayout blurScaleLayout;
    public TransformImageView centerImage;
    public LinearLayout buttonLayout;
    public TransformImageView extraZoomView2;
    public Button shadowButton;
    public TransformImageView bottomLeftImage;
    public Button underlineButton;
    public TransformImageView bottomMidImage;
    public TransformImageView bottomRightImage;
    public StickerView stickerView;
    public RelativeLayout adjustPanel;
    public TextSticker textSticker;
    public DisplayMetrics displayMetrics;
    public Bundle savedState;
    public RelativeLayout bottomTabLayout;
    public boolean isProcessing;
    public LinearLayout alignLayout;
    public ColorAdapter colorAdapter;
    /**
     * When non-null, this replaces currentBitmap every time applyPreviewMode runs.
     */
    public Bitmap cachedBitmap;
    public int canvasHeight;
    public LinearLayout toolOptionsLayout;
    public int canvasWidth;
    /**
     * These nine are filled by saveScrollPositions, one per image view, in the order the views are
     * read there.
     */
    public PointF firstScrollPosition;
    public PointF secondScrollPosition;
    public PointF thirdScrollPosition;
    public PointF fourthScrollPosition;
    public PointF fifthScrollPosition;
    public PointF sixthScrollPosition;
    public PointF seventhScrollPosition;
    public PointF eighthScrollPosition;
    public PointF ninthScrollPosition;
    public int screenHeight;
    public int availableWidth;
    public Animation fadeInAnimation;
    public boolean blurActive = false;
    public int cropMode = 0;
    public int filterIndex2 = 0;
    public int activeToolIndex = 0;

    public void onFilterCleared() {
    }

    /**
     * Fills the mirror panes for the given mode. Modes 0 to 27 each pick a layout and decide which
     * panes get the plain bitmap and which get a flipped copy. Any other value falls to default
     * and changes nothing, not even activeToolIndex. For 0 to 27, activeToolIndex always ends up
     * equal to mode.
     */
    public void applyPreviewMode(int mode) {
        Bitmap working = this.cachedBitmap;
        // cachedBitmap takes priority, so a cached result survives a mode change. If both fields
        // are null, null is what reaches flipBitmap and the views.
        if (working != null) {
            currentBitmap = working;
        }

        // Each case builds its layout first and only then assigns bitmaps. Two-piece modes fill
        // two views, three-piece modes three, four-piece modes four, and 26 and 27 fill all nine.
        switch (mode) {
            case 0:
                activeToolIndex = 0;
                buildTwoPieceSideBySide();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                // flipBitmap is called with mode 1 or 2 throughout. Each call makes a new bitmap,
                // so cases that reuse one flipped copy across panes keep it in a local.
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 2));
                return;
            case 1:
                activeToolIndex = 1;
                buildTwoPieceSideBySide();
                imgSrcFlip0.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 2));
                imgSrcFlip1.setImageBitmap(currentBitmap);
                return;
            case 2:
                activeToolIndex = 2;
                buildTwoPieceSideBySide();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                return;
            case 3:
                activeToolIndex = 3;
                buildTwoPieceSideBySide();
                Bitmap verticalFlip = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(verticalFlip);
                imgSrcFlip1.setImageBitmap(verticalFlip);
                return;
            case 4:
                activeToolIndex = 4;
                buildTwoPieceSideBySide();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 1));
                return;
            case 5:
                activeToolIndex = 5;
                buildTwoPieceStackA();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 1));
                return;
            case 6:
                activeToolIndex = 6;
                buildTwoPieceStackA();
                imgSrcFlip0.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 1));
                imgSrcFlip1.setImageBitmap(currentBitmap);
                return;
            case 7:
                activeToolIndex = 7;
                buildTwoPieceStackA();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                return;
            case 8:
                activeToolIndex = 8;
                buildTwoPieceStackA();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 2));
                return;
            case 9:
                activeToolIndex = 9;
                buildThreePieceColumns();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                return;
            case 10:
                activeToolIndex = 10;
                buildThreePieceColumns();
                Bitmap flippedX = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(flippedX);
                imgSrcFlip1.setImageBitmap(flippedX);
                lowerLeftZoomView.setImageBitmap(flippedX);
                return;
            case 11:
                activeToolIndex = 11;
                buildThreePieceRows();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                return;
            case 12:
                activeToolIndex = 12;
                buildThreePieceRows();
                Bitmap flipY = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(flipY);
                imgSrcFlip1.setImageBitmap(flipY);
                lowerLeftZoomView.setImageBitmap(flipY);
                return;
            case 13:
                activeToolIndex = 13;
                buildThreePieceRows();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 2));
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                return;
            case 14:
                activeToolIndex = 14;
                buildFourPieceGridB();
                Bitmap gridFlip = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(gridFlip);
                topmidImageView.setImageBitmap(gridFlip);
                return;
            case 15:
                activeToolIndex = 15;
                buildFourPieceGridB();
                Bitmap gridFlipH = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(gridFlipH);
                imgSrcFlip1.setImageBitmap(gridFlipH);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(currentBitmap);
                return;
            case 16:
                activeToolIndex = 16;
                buildFourPieceGridB();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(currentBitmap);
                return;
            case 17:
                activeToolIndex = 17;
                buildFourPieceGridB();
                Bitmap gridFlipV = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(gridFlipV);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(gridFlipV);
                return;
            case 18:
                activeToolIndex = 18;
                buildFourPieceGridB();
                Bitmap gridFlipV2 = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(gridFlipV2);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(gridFlipV2);
                topmidImageView.setImageBitmap(currentBitmap);
                return;
            case 19:
                activeToolIndex = 19;
                buildFourPieceGridA();
                // This pane and the next get chained flips: the mode 1 result is flipped again
                // with mode 2.
                Bitmap gridA1 = ImageUtils.flipBitmap(currentBitmap, 1);
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 2));
                lowerLeftZoomView.setImageBitmap(gridA1);
                topmidImageView.setImageBitmap(ImageUtils.flipBitmap(gridA1, 2));
                return;
            case 20:
                activeToolIndex = 20;
                buildFourPieceGridA();
                Bitmap gridA2 = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(gridA2);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                Bitmap gridA2V = ImageUtils.flipBitmap(gridA2, 1);
                Bitmap srcV = ImageUtils.flipBitmap(currentBitmap, 1);
                lowerLeftZoomView.setImageBitmap(gridA2V);
                topmidImageView.setImageBitmap(srcV);
                return;
            case 21:
                activeToolIndex = 21;
                buildFourPieceGridA();
                Bitmap gridA3 = ImageUtils.flipBitmap(currentBitmap, 1);
                imgSrcFlip0.setImageBitmap(gridA3);
                imgSrcFlip1.setImageBitmap(ImageUtils.flipBitmap(gridA3, 2));
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(ImageUtils.flipBitmap(currentBitmap, 2));
                return;
            case 22:
                activeToolIndex = 22;
                buildFourPieceGridA();
                Bitmap gridA4 = ImageUtils.flipBitmap(currentBitmap, 2);
                Bitmap gridA4V = ImageUtils.flipBitmap(gridA4, 1);
                Bitmap srcV2 = ImageUtils.flipBitmap(currentBitmap, 1);
                imgSrcFlip0.setImageBitmap(gridA4V);
                imgSrcFlip1.setImageBitmap(srcV2);
                lowerLeftZoomView.setImageBitmap(gridA4);
                topmidImageView.setImageBitmap(currentBitmap);
                return;
            case 23:
                activeToolIndex = 23;
                buildFourPieceGridA();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(currentBitmap);
                return;
            case 24:
                activeToolIndex = 24;
                buildFourPieceGridA();
                Bitmap gridA5 = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(gridA5);
                imgSrcFlip1.setImageBitmap(gridA5);
                lowerLeftZoomView.setImageBitmap(gridA5);
                topmidImageView.setImageBitmap(gridA5);
                return;
            case 25:
                activeToolIndex = 25;
                buildFourPieceGridA();
                Bitmap gridA6 = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(gridA6);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(gridA6);
                return;
            case 26:
                activeToolIndex = 26;
                initPhotoGrid();
                // One flipped copy is shared by all nine views instead of flipping nine times.
                Bitmap gridB1 = ImageUtils.flipBitmap(currentBitmap, 2);
                imgSrcFlip0.setImageBitmap(gridB1);
                imgSrcFlip1.setImageBitmap(gridB1);
                lowerLeftZoomView.setImageBitmap(gridB1);
                topmidImageView.setImageBitmap(gridB1);
                centerImage.setImageBitmap(gridB1);
                extraZoomView2.setImageBitmap(gridB1);
                bottomLeftImage.setImageBitmap(gridB1);
                bottomMidImage.setImageBitmap(gridB1);
                bottomRightImage.setImageBitmap(gridB1);
                return;
            case 27:
                activeToolIndex = 27;
                initPhotoGrid();
                imgSrcFlip0.setImageBitmap(currentBitmap);
                imgSrcFlip1.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                topmidImageView.setImageBitmap(currentBitmap);
                centerImage.setImageBitmap(currentBitmap);
                extraZoomView2.setImageBitmap(currentBitmap);
                bottomLeftImage.setImageBitmap(currentBitmap);
                bottomMidImage.setImageBitmap(currentBitmap);
                bottomRightImage.setImageBitmap(currentBitmap);
                return;
            default:
        }
    }

    /**
     * Sets canvasWidth and canvasHeight for an aspect-ratio mode. Mode 0 is square at
     * availableWidth. Odd modes fill the height left after 245dp of other UI and derive the width.
     * Even modes above 0 fill availableWidth and derive the height. Any other mode keeps the
     * previous size.
     */
    public final void computePreviewSize(int mode) {
        // Despite the name, this holds availableWidth.
        int screenMargin = this.availableWidth;
        // If the screen is shorter than 245dp this goes negative, and so do the height-based
        // sizes.
        int verticalSpace = this.screenHeight - ImageUtils.dpToPx(245);

        switch (mode) {
            case 0:
                this.canvasWidth = screenMargin;
                this.canvasHeight = screenMargin;
                return;
            case 1:
                this.canvasHeight = verticalSpace;
                // This case multiplies before dividing, so it keeps full precision. For example,
                // 1500 gives 3000 / 3 = 1000.
                this.canvasWidth = (this.canvasHeight * 2) / 3;
                return;
            case 2:
                this.canvasWidth = screenMargin;
                // The other cases divide first, so the remainder is lost. For example, a width of
                // 1080 gives 360 * 2 = 720. In mode 8, 1080 / 7 = 154, and 154 * 5 = 770 rather
                // than 771.
                this.canvasHeight = (this.canvasWidth / 3) * 2;
                return;
            case 3:
                // For example, a vertical space of 1500 gives 375 * 3 = 1125 wide.
                this.canvasWidth = (verticalSpace / 4) * 3;
                this.canvasHeight = verticalSpace;
                return;
            case 4:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 4) * 3;
                return;
            case 5:
                this.canvasWidth = (verticalSpace / 5) * 3;
                this.canvasHeight = verticalSpace;
                return;
            case 6:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 5) * 3;
                return;
            case 7:
                this.canvasWidth = (verticalSpace / 7) * 5;
                this.canvasHeight = verticalSpace;
                return;
            case 8:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 7) * 5;
                return;
            case 9:
                this.canvasWidth = (verticalSpace / 16) * 9;
                this.canvasHeight = verticalSpace;
                return;
            case 10:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 16) * 9;
                return;
            default:
        }
    }

        /**
         * Replaces whatever is in toolOptionsLayout with an icon plus a slider bound to the
         * sticker's alpha. Calling it again clears the old slider first, so controls never stack
         * up.
         */
        public void showOpacityControl(final Sticker sticker) {
            toolOptionsLayout.removeAllViews();
            toolOptionsLayout.invalidate();
            toolOptionsLayout.bringToFront();

            LinearLayout.LayoutParams sliderLayoutParam = (LinearLayout.LayoutParams) toolOptionsLayout.getLayoutParams();
            // The 15dp side margins are written back into the existing params, so they stay in
            // effect for later panels too.
            sliderLayoutParam.setMargins(ImageUtils.dpToPx(15), 0, ImageUtils.dpToPx(15), 0);
            toolOptionsLayout.setLayoutParams(sliderLayoutParam);

            LinearLayout sliderView = new LinearLayout(getApplicationContext());
            sliderView.setOrientation(LinearLayout.HORIZONTAL);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Gravity 17 is CENTER.
            LinearLayout.LayoutParams sliderViewParam = new LinearLayout.LayoutParams(-1, -1);
            sliderView.setLayoutParams(sliderViewParam);
            sliderView.setGravity(17);
            ImageView sliderIcon = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams sliderIconParam = new LinearLayout.LayoutParams(-2, -2);
            sliderIcon.setImageResource(R.drawable.st_opacity);
            sliderIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            sliderIconParam.rightMargin = ImageUtils.dpToPx(20);
            sliderIcon.setLayoutParams(sliderIconParam);
            sliderView.addView(sliderIcon);
            SeekBar seekBar = new SeekBar(getApplicationContext());
            LinearLayout.LayoutParams seekBarParam = new LinearLayout.LayoutParams(-1, -1);
            sliderViewParam.gravity = 17;
            seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
            seekBar.getThumb().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            int alpha = sticker.getAlpha();
            seekBar.setLayoutParams(seekBarParam);
            // A max of 255 matches the 0 to 255 alpha range, so progress is passed to setAlpha
            // unchanged. The slider starts at the sticker's current alpha.
            seekBar.setMax(255);
            seekBar.setProgress(alpha);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (sticker != null) {
                        sticker.setAlpha(progress);
                        // Invalidating the sticker view redraws it with the new alpha while the
                        // user drags.
                        MyMirrorActivity.this.stickerView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            sliderView.addView(seekBar);
            toolOptionsLayout.addView(sliderView);
            toolOptionsLayout.invalidate();
        }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the view's current size. The view must
     * already be laid out: a width or height of 0 makes createBitmap throw.
     */
    public Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // -1 is opaque white as an ARGB int. It keeps a view without a background from
            // producing a transparent image.
            canvas.drawColor(-1);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Before reading positions, this clears the sticker selection, hides the adjust and bottom
     * tool panels if they are shown, brings alignLayout back and moves the sticker view back to
     * translation 0.
     */
    public void saveScrollPositions() {
        stickerView.clearSelection();
        if (adjustPanel.getVisibility() == View.VISIBLE || bottomToolsLayout.getVisibility() == View.VISIBLE) {
            if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.setVisibility(View.GONE);
                adjustPanel.startAnimation(fadeInAnimation);
            }
            if (bottomToolsLayout.getVisibility() == View.VISIBLE) {
                bottomToolsLayout.setVisibility(View.GONE);
                bottomToolsLayout.startAnimation(fadeInAnimation);
            }
            alignLayout.setVisibility(View.VISIBLE);
            stickerView.animate().translationY(0.0f);
        }
        // Positions are read in view order. If a view is null, the catch stops the sequence there:
        // fields already assigned keep their new values and the rest keep their old ones.
        try {
            firstScrollPosition = imgSrcFlip0.getScrollPosition();
            secondScrollPosition = imgSrcFlip1.getScrollPosition();
            thirdScrollPosition = lowerLeftZoomView.getScrollPosition();
            fourthScrollPosition = topmidImageView.getScrollPosition();
            fifthScrollPosition = centerImage.getScrollPosition();
            sixthScrollPosition = extraZoomView2.getScrollPosition();
            seventhScrollPosition = bottomLeftImage.getScrollPosition();
            eighthScrollPosition = bottomMidImage.getScrollPosition();
            ninthScrollPosition = bottomRightImage.getScrollPosition();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts segments split on the characters in the class. Trailing empty segments are dropped by
     * split, so "a\n" gives 1 and "" also gives 1. A null text throws.
     */
    public int countLines(String text) {
        return text.split("[\n|\r]").length;
    }

    /**
     * Scales to the requested size with separate X and Y factors, so the aspect ratio is not
     * preserved. For example, 400x300 to 200x100 uses 0.5 and about 0.333. Filtering is off, so
     * pixels are sampled without smoothing.
     */
    public Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) originalWidth), ((float) newHeight) / ((float) originalHeight));
        return Bitmap.createBitmap(original, 0, 0, originalWidth, originalHeight, matrix, false);
    }

    /**
     * Always throws. It never returns normally.
     */
    public void notSupported() {
        throw new UnsupportedOperationException(":void");
    }


}
