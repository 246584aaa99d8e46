package com.evlerix.problendphoto.mirror.activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.editor.settings.TransformImageView;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;
import java.util.List;

/**
 * Builds the mirror preview. Each build method lays out two to four TransformImageView cells
 * inside a new captureLayout and sizes stickerView to the same canvas, so text stickers sit over
 * the grid.
 */
public class MyMirrorActivity extends AppCompatActivity
        implements  View.OnClickListener{

    /**
     * These four views are recreated by every build method and placed wherever that layout needs
     * them. In buildFourPieceGridB all four are columns, and in buildThreePieceRows
     * lowerLeftZoomView is the bottom row.
     */
    public TransformImageView leftImageView;
    public TransformImageView rightImageView;
    public RelativeLayout filterLayout;
    public TransformImageView lowerLeftZoomView;
    public TransformImageView fourthPreview;
    public LinearLayout buttonLayout;
    public RelativeLayout blurScaleLayout;
    public FontStyleAdapter fontStyleAdapter;
    public RelativeLayout backgroundLayout;
    public StickerView stickerView;
    public RelativeLayout bottomLayout;
    public RelativeLayout captureLayout;
    public TextSticker currentTextSticker;
    public String fontAssetPath;
    public Drawable backgroundDrawable;
    public DisplayMetrics displayMetrics;
    public Bundle savedState;
    public RelativeLayout filterBar;
    public boolean isVibrantEnabled;
    public ColorAdapter colorAdapter;
    public int canvasHeight;
    public int canvasWidth;
    /**
     * Each point pairs with one cell: firstScrollPosition with leftImageView, endPoint with
     * rightImageView, pivotBottomLeft with lowerLeftZoomView, and fourthScrollPosition with
     * fourthPreview. They are read only when applyPending is true, and then every point used by
     * the current layout must be non-null.
     */
    public PointF firstScrollPosition;
    public PointF endPoint;
    public PointF pivotBottomLeft;
    public PointF fourthScrollPosition;
    public int stickerRotation;
    public Layout.Alignment textAlignment= Layout.Alignment.ALIGN_CENTER;
    public int blurMode = 0;
    public int cropMode = 0;
    public int filterIndex = 0;
    /**
     * Only slot 0 is written here. It holds a Typeface style number as a string, for
     * Integer.parseInt in configureSticker.
     */
    public String[] fontSelection = new String[2];
    public int borderWidth = 0;
    /**
     * One zoom factor is shared by every cell of a layout.
     */
    public float currentZoom = 1f;
    public int isProcessing = 0;
    public boolean applyPending = false;
    public String fontStyle = "Normal";
    public boolean hasShadow = false;
    public int textColor = Color.BLACK;
    public String stickerText = "Hello!";
    public boolean isItalicText = false;

    /**
     * Styles textSticker from the current settings. If a sticker is selected in stickerView,
     * textSticker takes its place. textSticker always becomes currentTextSticker, even when
     * nothing was replaced.
     */
    public void configureSticker(TextSticker textSticker) {
        // x grows with the line count and y with the character count. For a single-line "Hello!"
        // (countLines 1, length 6): x = 1*30+50 = 80 and y = 50+6*22 = 182. For 11 characters on 2
        // lines: x = 110 and y = (int)(50+38.5) = 88.
        int x = countLines(stickerText) * 30 + 50;
        int y;

        if (countLines(stickerText) > 1) {
            y = (int) (50 + stickerText.length() * 3.5F);
        } else {
            y = 50 + stickerText.length() * 22;

        }
        textSticker.x = (x);
        textSticker.y = (y);
        textSticker.setBackground(this.getApplicationContext().getDrawable(R.drawable.sticker_transparent_background));
        textSticker.setText(stickerText);
        textSticker.alignment = textAlignment;
        textSticker.alpha = stickerRotation;
        if(hasShadow){
            textSticker.textPaint.setShadowLayer(5f, 0f, 0f, Color.BLACK);
        }
        else{
            // A radius of 0 removes the shadow layer set in the branch above, so switching
            // hasShadow off clears it on a reused paint.
            textSticker.textPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        }
        if (isItalicText) {
            textSticker.textPaint.setUnderlineText(true);
        } else {
            textSticker.textPaint.setUnderlineText(false);
        }
        // The numbers match the Typeface style constants NORMAL, BOLD, ITALIC and BOLD_ITALIC. Any
        // other fontStyle leaves slot 0 unchanged. While slot 0 is still null, parseInt below
        // throws.
        switch (fontStyle) {
            case "Normal":
                fontSelection[0] = String.valueOf(0);
                break;
            case "Bold":
                fontSelection[0] = String.valueOf(1);
                break;
            case "Italic":
                fontSelection[0] = String.valueOf(2);
                break;

            case "Bolditalic":
                fontSelection[0] = String.valueOf(3);
                break;
        }

        // Applies the style on top of the font loaded from fontAssetPath, so fontAssetPath must
        // name an existing asset.
        Typeface font2 = Typeface.create(Typeface.createFromAsset(getAssets(), fontAssetPath), Integer.parseInt(fontSelection[0]));
        textSticker.textPaint.setTypeface(font2);
        int color = textColor;
        textSticker.textPaint.setColor(color);
        // Called after the text, typeface and color are set, so the layout uses the final paint.
        textSticker.layoutText();

        StickerView stickerView = this.stickerView;
        Sticker currentSticker = stickerView.currentSticker;
        // The matrix and the hidden and flip flags are copied, so the new sticker keeps the old
        // one's position, rotation and scale.
        if (currentSticker != null) {
            // the new sticker takes over the state of the one it replaces
            Matrix matrix = currentSticker.matrix;
            textSticker.matrix.set(matrix);
            Sticker replacedSticker = stickerView.currentSticker;
            textSticker.hidden = replacedSticker.hidden;
            textSticker.flippedHorizontally = replacedSticker.flippedHorizontally;
            textSticker.flippedVertically = replacedSticker.flippedVertically;
            stickerView.invalidate();
            List<Sticker> list = stickerView.stickers;
            // The current sticker must be in stickers. If it is not, indexOf gives -1 and set
            // throws. Without a current sticker, textSticker is not added to the view here.
            list.set(list.indexOf(stickerView.currentSticker), textSticker);
            stickerView.currentSticker = textSticker;
            stickerView.invalidate();
        }

         this.currentTextSticker = textSticker;
    }

    /**
     * 2x2 grid. Each cell is (canvasWidth/2 - borderWidth) by (canvasHeight/2 - borderWidth). With
     * a 1000x800 canvas and borderWidth 10, cells are 490x390 at x 0 or 490 and y 0 or 390. That
     * covers 980x780 of the canvas.
     */
    public void buildFourPieceGridA() {
        resetPreview();

        leftImageView = new TransformImageView(this.getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(this.getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lowerLeftZoomView = new TransformImageView(this.getApplicationContext());
        lowerLeftZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthPreview = new TransformImageView(this.getApplicationContext());
        fourthPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        captureLayout = new RelativeLayout(this.getApplicationContext());

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 13 is RelativeLayout.CENTER_IN_PARENT. captureLayout wraps its cells and is centered
        // like stickerView.
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);

        // canvasWidth and canvasHeight are read right after this, so they must already hold the
        // size for cropMode here.
        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        // 9 and 10 are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP. Cells without these rules sit at
        // the top left anyway, so their margins alone set their position.
        relativeLayoutParams3.addRule(9);
        relativeLayoutParams3.addRule(10);
        leftImageView.setLayoutParams(relativeLayoutParams3);

        //2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        relativeLayoutParams4.addRule(10);
        relativeLayoutParams4.setMargins((canvasWidth / 2) - borderWidth, 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);

        //3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        relativeLayoutParams5.addRule(9);
        relativeLayoutParams5.setMargins(0, (canvasHeight / 2) - borderWidth, 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);

        //4
        RelativeLayout.LayoutParams relativeLayoutParams6 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        relativeLayoutParams6.setMargins((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth, 0, 0);
        fourthPreview.setLayoutParams(relativeLayoutParams6);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        captureLayout.addView(fourthPreview);



        // With applyPending, each cell is zoomed about its saved point. Otherwise only the shared
        // zoom is applied.
        if (applyPending) {
            leftImageView.setZoomAt(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.setZoomAt(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
            lowerLeftZoomView.setZoomAt(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.scaleType);
            fourthPreview.setZoomAt(currentZoom, fourthScrollPosition.x, fourthScrollPosition.y, fourthPreview.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
            fourthPreview.setZoom(currentZoom);
        }

        backgroundLayout.addView(captureLayout);

        initFirstImage();
        initSecondImage();
        initThirdImage();
        initFourthImage();


    }

    /**
     * Four columns side by side. Each is (canvasWidth/4 - borderWidth/2) wide and (canvasHeight -
     * borderWidth/2) tall. With a 1000x800 canvas and borderWidth 10, columns are 245x795 at x 0,
     * 245, 490 and 735.
     */
    public void buildFourPieceGridB() {
        resetPreview();

        leftImageView = new TransformImageView(this.getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(this.getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lowerLeftZoomView = new TransformImageView(this.getApplicationContext());
        lowerLeftZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fourthPreview = new TransformImageView(this.getApplicationContext());
        fourthPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        captureLayout = new RelativeLayout(this.getApplicationContext());

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);


        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams((canvasWidth / 4) - (borderWidth / 2), canvasHeight - (borderWidth / 2));

        relativeLayoutParams3.addRule(9);
        leftImageView.setLayoutParams(relativeLayoutParams3);

        //2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((canvasWidth / 4) - (borderWidth / 2), canvasHeight - (borderWidth / 2));

        relativeLayoutParams4.addRule(9);

        relativeLayoutParams4.setMargins((canvasWidth / 4) - (borderWidth / 2), 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);

        //3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams((canvasWidth / 4) - (borderWidth / 2), canvasHeight - (borderWidth / 2));

        relativeLayoutParams5.addRule(9);

        relativeLayoutParams5.setMargins((canvasWidth / 4) - (borderWidth / 2) + ((canvasWidth / 4) - (borderWidth / 2)), 0, 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);

        //4
        RelativeLayout.LayoutParams relativeLayoutParams6 = new RelativeLayout.LayoutParams((canvasWidth / 4) - (borderWidth / 2), canvasHeight - (borderWidth / 2));

        relativeLayoutParams6.addRule(9);

        // borderWidth*3/2 is rounded once, not as three times borderWidth/2. For borderWidth 5
        // that is 7 rather than 6, so this offset is one pixel less than three column widths.
        relativeLayoutParams6.setMargins(((canvasWidth / 4) * 3) - (borderWidth * 3 / 2), 0, 0, 0);
        fourthPreview.setLayoutParams(relativeLayoutParams6);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        captureLayout.addView(fourthPreview);



        if (applyPending) {
            // scroll image views to the latest position
            leftImageView.setZoomAt(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.setZoomAt(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
            lowerLeftZoomView.setZoomAt(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.scaleType);
            fourthPreview.setZoomAt(currentZoom, fourthScrollPosition.x, fourthScrollPosition.y, fourthPreview.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
            fourthPreview.setZoom(currentZoom);
        }
        backgroundLayout.addView(captureLayout);

        initFirstImage();
        initSecondImage();
        initThirdImage();
        initFourthImage();
    }

    /**
     * Two rows. Each is (canvasWidth - borderWidth) by (canvasHeight/2 - borderWidth). With a
     * 1000x800 canvas and borderWidth 10, rows are 990x390 at y 0 and y 390.
     */
    public void buildTwoPieceStackA() {
        resetPreview();

        leftImageView = new TransformImageView(this.getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(this.getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        captureLayout = new RelativeLayout(this.getApplicationContext());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);

        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(canvasWidth - borderWidth, (canvasHeight / 2) - borderWidth);

        relativeLayoutParams3.addRule(10);

        leftImageView.setLayoutParams(relativeLayoutParams3);

        // 2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams(canvasWidth - borderWidth, (canvasHeight / 2) - borderWidth);
        relativeLayoutParams4.setMargins(0, (canvasHeight / 2) - borderWidth, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);



        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);


        if (applyPending) {
            leftImageView.setZoomAt(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.setZoomAt(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
        }
        backgroundLayout.addView(captureLayout);
        initFirstImage();
        initSecondImage();


    }

    /**
     * Two columns. Each is (canvasWidth/2 - borderWidth) by (canvasHeight - borderWidth). With a
     * 1000x800 canvas and borderWidth 10, columns are 490x790 at x 0 and x 490.
     */
    public void buildTwoPieceSideBySide() {
        resetPreview();

        leftImageView = new TransformImageView(this.getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(this.getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        captureLayout = new RelativeLayout(this.getApplicationContext());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);

        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams((int) ((canvasWidth / 2) - borderWidth), canvasHeight - borderWidth);

        relativeLayoutParams3.addRule(9);

        leftImageView.setLayoutParams(relativeLayoutParams3);


        // 2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((int) ((canvasWidth / 2) - borderWidth), canvasHeight - borderWidth);
        relativeLayoutParams4.setMargins((canvasWidth / 2) - borderWidth, 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);



        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);

        backgroundLayout.addView(captureLayout);

        if (applyPending) {
            leftImageView.setZoomAt(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.setZoomAt(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
        }
        initFirstImage();
        initSecondImage();

    }

    /**
     * Three rows at full canvas width. Each is canvasHeight/3 - (2*borderWidth)/3 tall. With
     * height 800 and borderWidth 10: 266 - 6 = 260, at y 0, 260 and 532 - 12 = 520.
     */
    public void buildThreePieceRows() {
        resetPreview();

        leftImageView = new TransformImageView(this.getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(this.getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lowerLeftZoomView = new TransformImageView(this.getApplicationContext());
        lowerLeftZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        captureLayout = new RelativeLayout(this.getApplicationContext());

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);

        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams(canvasWidth, (canvasHeight / 3) - ((borderWidth * 2) / 3));

        relativeLayoutParams3.addRule(10);

        leftImageView.setLayoutParams(relativeLayoutParams3);

        // 2

        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams(canvasWidth, (canvasHeight / 3) - ((borderWidth * 2) / 3));
        relativeLayoutParams4.setMargins(0, (canvasHeight / 3) - ((borderWidth * 2) / 3), 0, 0);


        rightImageView.setLayoutParams(relativeLayoutParams4);

        // 3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams(canvasWidth, (canvasHeight / 3) - ((borderWidth * 2) / 3));
        // Both terms are rounded before doubling. That keeps this offset exactly twice the row
        // height, so the rows meet without overlap.
        relativeLayoutParams5.setMargins(0, ((canvasHeight / 3) * 2) - (((borderWidth * 2) / 3) * 2), 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);



        if (applyPending) {
            leftImageView.setZoomAt(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.setZoomAt(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
            lowerLeftZoomView.setZoomAt(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
        }
        backgroundLayout.addView(captureLayout);

        initFirstImage();
        initSecondImage();
        initThirdImage();


    }

    /**
     * Three columns. Each is (canvasWidth/3 - (2*borderWidth)/3) wide and (canvasHeight -
     * borderWidth) tall. With a 1000x800 canvas and borderWidth 10, columns are 327x790 at x 0,
     * 327 and 654.
     */
    public void buildThreePieceColumns() {
        resetPreview();

        leftImageView = new TransformImageView(this.getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(this.getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lowerLeftZoomView = new TransformImageView(this.getApplicationContext());
        lowerLeftZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        captureLayout = new RelativeLayout(this.getApplicationContext());

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);

        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams((canvasWidth / 3) - ((borderWidth * 2) / 3), canvasHeight - borderWidth);

        relativeLayoutParams3.addRule(9);

        leftImageView.setLayoutParams(relativeLayoutParams3);

        // 2

        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((canvasWidth / 3) - ((borderWidth * 2) / 3), canvasHeight - borderWidth);
        relativeLayoutParams4.setMargins((canvasWidth / 3) - ((borderWidth * 2) / 3), 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);

        // 3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams((canvasWidth / 3) - ((borderWidth * 2) / 3), canvasHeight - borderWidth);
        // Each term is rounded before doubling, so this offset is exactly two column widths.
        relativeLayoutParams5.setMargins(((canvasWidth / 3) * 2) - (((borderWidth * 2) / 3) * 2), 0, 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        if (applyPending) {
            leftImageView.setZoomAt(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.setZoomAt(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
            lowerLeftZoomView.setZoomAt(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
        }

        backgroundLayout.addView(captureLayout);

        initFirstImage();
        initSecondImage();
        initThirdImage();


    }
}
