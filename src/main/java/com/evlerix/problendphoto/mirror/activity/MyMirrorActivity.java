package com.evlerix.problendphoto.mirror.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.c.h_2;

import app.editor.listener.BottomLeftImageListener;
import app.editor.listener.BottomLeftTouchListener;
import app.editor.listener.BottomMidImageListener;
import app.editor.listener.BottomMidTouchListener;
import app.editor.listener.BottomRightImageListener;
import app.editor.listener.BottomRightTouchListener;
import app.editor.listener.CenterImageListener;
import app.editor.listener.CenterTouchListener;
import app.editor.listener.ExtraZoomImageListener;
import app.editor.listener.ExtraZoomTouchListener;
import app.editor.settings.AppPreferences;
import app.editor.settings.TransformImageView;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;
import java.util.ArrayList;

public class MyMirrorActivity extends h_2 implements View.OnClickListener {

    /**
     * LinearLayoutManager fixed to vertical orientation without reversed layout, since super(1,
     * false) ignores any caller choice. It keeps the context to build its own scroller.
     */
    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;

        public SmoothLinearLayoutManager(Context context) {
            super(1, false);
            this.context = context;
        }

        @Override
        public void W0(RecyclerView recyclerView, RecyclerView.w state, int position) {
            RecyclerView.v smoothScroller = new b.q.b.o(context) {
                @Override
                public PointF a(int targetPosition) {
                    return SmoothLinearLayoutManager.this.a(targetPosition);
                }

                @Override
                public float f(DisplayMetrics displayMetrics) {
                    // Inversely proportional to screen density: 0.5 at 160 dpi and 0.25 at 320
                    // dpi.
                    return 80.0F / displayMetrics.densityDpi;
                }
            };
            // The target position is set on the scroller before it is handed to X0.
            smoothScroller.a = position;
            X0(smoothScroller);
        }

        @Override
        public void C1(int direction) {
            // The direction argument is discarded; 0 is always passed to the superclass.
            super.C1(0);
        }
    }

    public static final int DEFAULT_ZERO;
    public RelativeLayout filterLayout;
    public RelativeLayout alignmentLayout;
    public ImageView alignImageView;
    public RelativeLayout blurScaleLayout;
    public Bitmap originalBitmap;
    public ImageView alignLeftIcon;
    public Bitmap cachedBitmap;
    public Bitmap currentBitmap;
    public ImageView rotateIcon;
    public MenuItem cropMenuItem;
    public Bitmap stickerBackgroundBitmap;
    public ImageView syncIcon;
    public TransformImageView leftImageView;
    public ImageView frontImageView;
    public TransformImageView rightImageView;
    public LinearLayout buttonLayout;
    public RelativeLayout rotateLayout;
    public TransformImageView lowerLeftZoomView;
    public Bitmap filterBitmap;
    public TransformImageView fourthPreview;
    public RelativeLayout contentLayout;
    public TransformImageView centerImage;
    public LinearLayout colorLayout;
    public TransformImageView extraZoomView2;
    public Button shadowButton;
    public TransformImageView bottomLeftImage;
    public RecyclerView colorRecycler;
    public Button underlineButton;
    public TransformImageView bottomMidImage;
    public RelativeLayout adjustPanel;
    public TransformImageView bottomRightImage;
    public CropModeAdapter cropModeAdapter;
    public RelativeLayout galleryPickerLayout;
    public StickerView stickerView;
    public Sticker selectedSticker;
    public RelativeLayout textOptionsLayout;
    public RelativeLayout applyLayout;
    public LinearLayout bottomToolsLayout;
    public TextView textStyleView;
    public RelativeLayout captureLayout;
    public TextSticker activeSticker;
    public float lastTouchX;
    public String selectedFontPath;
    public Drawable bgDrawable;
    public float lastTouchY;
    public DisplayMetrics displayMetrics;
    public MirrorPresetAdapter alignmentAdapter;
    public Bundle savedBundle;
    public SmoothLinearLayoutManager layoutManager;
    public ImageView textColorIcon;
    public ImageView flipVerticalView;
    public RelativeLayout screenLayout;
    public AppPreferences preferenceStore;
    public boolean hasFilter;
    public LinearLayout alignLayout;
    public RelativeLayout textColorLayout;
    public FilterAdapter filterAdapter;
    public ImageView frameImageView;
    public OptionAdapter optionAdapter;
    public FrameAdapter frameAdapter;
    public Bitmap sourceBitmap;
    public RelativeLayout bottomTabLayout;
    public int canvasHeight;
    public SeekBar colorSeekBar;
    public View bottomDivider;
    public LinearLayout optionLayout;
    public int canvasWidth;
    public PointF firstScrollPosition;
    public Toolbar toolbar;
    public ColorGridAdapter colorAdapter;
    public PointF endPoint;
    public Drawable placeholderDrawable;
    public ImageView deleteStickerView;
    public PointF pivotBottomLeft;
    public FontAdapter fontAdapter;
    public PointF pivotBottomMid;
    public int stickerAlpha;
    public ImageView addStickerView;
    public PointF centerPoint;
    public String[] fontAssetPaths;
    public PointF touchPoint;
    public OverlayAdapter overlayAdapter;
    public PointF bottomLeftPoint;
    public ImageView backImageView;
    public PointF bottomMidPoint;
    public PointF bottomRightPoint;
    public RecyclerView bottomRecyclerView;
    public Bitmap previewBitmap;
    public RelativeLayout opacityLayout;
    public Bitmap thumbnailBitmap;
    public ImageView settingsImageView;
    public Bitmap stickerBitmap;
    public Bitmap filteredBitmap;
    public ImageView previewImageView;
    public d.a.a.a.a.c_2 imageEffectHelper;
    public RecyclerView colorRecyclerView;
    public ImageView fontCheckView;
    public HorizontalScrollView horizontalScrollView;
    public String imagePath;
    public RelativeLayout fontSizeLayout;
    public RelativeLayout addStickerLayout;
    public RelativeLayout addTextTabLayout;
    public RelativeLayout fontStyleTabLayout;
    public int screenWidth;
    public ImageView colorTabIcon;
    public RelativeLayout colorTabLayout;
    public int screenHeight;
    public RelativeLayout rotateTabLayout;
    public RelativeLayout textFontTabLayout;
    public RelativeLayout doneTabLayout;
    public RelativeLayout blurLayout;
    public RelativeLayout addFrameLayout;
    public RelativeLayout alignCenterLayout;
    public Animation fadeAnimation;
    public RelativeLayout alignRightLayout;
    public Animation bounceAnimation;
    public ImageView blurIcon;
    public RelativeLayout backgroundLayout;
    public ImageView textStyleIcon;
    /**
     * Nine entries, the size of an android.graphics.Matrix value array.
     */
    public float[] matrixValues = new float[9];
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    public boolean imageEdited = false;
    public int selectedModeIndex = 0;
    public int layoutMode = 0;
    public int cropMode = 0;
    public String[] filterNames = {"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green",
            "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};
    /**
     * [0] is the Typeface style as a decimal string, [1] the font asset path; addTextSticker sets
     * both.
     */
    public String[] fontSelection = new String[2];
    public int selectedOverlay = -1;
    public int[] frames = {R.drawable.frame_0, R.drawable.frame_12,
            R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
            R.drawable.frame_17, R.drawable.frame_19, R.drawable.frame_4,
            R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.of_2,
            R.drawable.of_7, R.drawable.of_8, R.drawable.of_10,
            R.drawable.of_11, R.drawable.of_12, R.drawable.of_13, R.drawable.of_14, R.drawable.of_15,
            R.drawable.of_16, R.drawable.of_17, R.drawable.of_18, R.drawable.of_4};
    public int borderWidth = 0;
    public int activeToolIndex = 0;
    public float currentZoom = 1.0F;
    public int rotateCount = 0;
    public boolean applyPending = false;
    public ArrayList<Sticker> stickerList = new ArrayList<>();
    public String fontStyle = "Normal";
    /**
     * The order matches the Typeface style constants NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3.
     */
    public String[] fontStyleNames = {"Normal", "Bold", "Italic", "Bolditalic"};
    public int fontStyleIndex = 0;
    public int lastStickerIndex = -1;
    public ArrayList<TextSticker> textListNames = new ArrayList<>();
    public boolean shadowEnabled = false;
    public int textColor = -16777216;
    public String stickerText = "Hello!";
    /**
     * -1 is 0xFFFFFFFF, opaque white.
     */
    public int backgroundColor = -1;
    public int[] thumbnailResIds = {R.drawable.thum, R.drawable.t_1, R.drawable.t_2, R.drawable.t_3,
            R.drawable.t_4, R.drawable.t_5, R.drawable.t_6, R.drawable.t_7, R.drawable.t_8, R.drawable.t_9,
            R.drawable.t_10, R.drawable.t_11, R.drawable.t_12, R.drawable.t_13, R.drawable.t_14,
            R.drawable.t_15, R.drawable.t_16, R.drawable.t_17, R.drawable.t_18};
    /**
     * Starts at 1, so the first text sticker gets index 1.
     */
    public int stickerCounter = 1;
    public boolean underlineEnabled = false;

    static {
        // DEFAULT_ZERO is assigned only here and is always 0.
        DEFAULT_ZERO = 0;
    }

    /**
     * Adds a text sticker showing stickerText. All text options (font, style, colour, alpha,
     * alignment, underline, shadow) are reset to defaults first, so the new sticker never carries
     * over the previous sticker's settings. fontAssetPaths must hold at least one entry.
     */
    public void addTextSticker() {
        stickerView.clearSelection();
        selectedFontPath = fontAssetPaths[0];
        fontStyle = "Normal";
        stickerAlpha = 255;
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        // -16777216 is 0xFF000000, opaque black.
        textColor = -16777216;
        // Index 0 holds the Typeface style as a decimal string and index 1 the font path. "0"
        // parses to Typeface.NORMAL when the typeface is built below.
        fontSelection[0] = String.valueOf(0);
        fontSelection[1] = fontAssetPaths[0];
        underlineEnabled = false;
        shadowEnabled = false;
        // Sticker size grows with the number of lines and the text length
        int stickerHeight = countLines(stickerText) * 30 + 50;
        // A single-line "Hello!" (6 chars) is 6 * 22 + 50 = 182 wide and 1 * 30 + 50 = 80 high.
        // Two lines totalling 20 chars give (int) (20 * 3.5 + 50) = 120 wide and 110 high.
        int stickerWidth = countLines(stickerText) > 1 ? (int) (stickerText.length() * 3.5F + 50.0F) : stickerText.length() * 22 + 50;
        TextSticker textSticker = new TextSticker(this);
        textSticker.y = stickerWidth;
        textSticker.x = stickerHeight;
        textSticker.setDrawable(getApplicationContext().getDrawable(R.drawable.sticker_transparent_background));
        textSticker.setText(stickerText);
        // Indices come from stickerCounter, which starts at 1 and is incremented after each add,
        // so every sticker created here gets a distinct index.
        textSticker.index = stickerCounter;
        textSticker.alignment = textAlignment;
        // Typeface.createFromAsset throws a RuntimeException if selectedFontPath does not name an
        // existing asset.
        Typeface typeface = Typeface.create(Typeface.createFromAsset(getAssets(), selectedFontPath), Integer.parseInt(fontSelection[0]));
        textSticker.textPaint.setTypeface(typeface);
        textSticker.alpha = stickerAlpha;
        textSticker.textPaint.setColor(textColor);
        textSticker.refresh();
        stickerView.addSticker(textSticker);
        activeSticker = textSticker;
        // textListNames keeps every text sticker in the order added, and activeSticker points at
        // the newest one.
        textListNames.add(textSticker);
        stickerCounter++;
        textOptionsLayout.setVisibility(View.VISIBLE);
        textOptionsLayout.startAnimation(bounceAnimation);
    }

    // Photo Grid

    /**
     * Builds the 3x3 grid of zoomable image views; each cell takes a third of the canvas
     * minus its share of the border width.
     */
    public void initPhotoGrid() {
        preparePhotoGrid();

        leftImageView = new TransformImageView(getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        rightImageView = new TransformImageView(getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        lowerLeftZoomView = new TransformImageView(getApplicationContext());
        lowerLeftZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        fourthPreview = new TransformImageView(getApplicationContext());
        fourthPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);

        centerImage = new TransformImageView(getApplicationContext());
        centerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        extraZoomView2 = new TransformImageView(getApplicationContext());
        extraZoomView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bottomLeftImage = new TransformImageView(getApplicationContext());
        bottomLeftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bottomMidImage = new TransformImageView(getApplicationContext());
        bottomMidImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bottomRightImage = new TransformImageView(getApplicationContext());
        bottomRightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        captureLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams rly1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT the container takes the extent of the furthest cell, 3 x the cell size
        // per axis. That can be up to about 2 x borderWidth smaller than the canvas.
        rly1.addRule(RelativeLayout.CENTER_IN_PARENT);
        captureLayout.setLayoutParams(rly1);

        // The cell sizes below read canvasWidth and canvasHeight, so both must already hold the
        // size for layoutMode at this point.
        computePreviewSize(layoutMode);
        RelativeLayout.LayoutParams rly =
                new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        rly.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The sticker layer gets the full canvas size and is centred like captureLayout, so it
        // spans the whole grid area.
        stickerView.setLayoutParams(rly);

        /* Top left cell */
        int leftImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        // Width and height each round down on their own. For example, canvasHeight 1000 with
        // borderWidth 5 gives 333 - 3 = 330.
        int leftImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(leftImageWidth, leftImageHeight);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftImageView.setLayoutParams(rl1);

        /* Top middle cell */
        int rightImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int rightImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(rightImageWidth, rightImageHeight);
        rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Offsets are whole multiples of the cell size, so neighbouring cells touch with no gap.
        // For a 900 px canvas and borderWidth 6 a cell is 300 - 4 = 296 px. The columns then start
        // at 0, 296 and 592 and end at 888, leaving the last 12 px (2 x borderWidth) after the
        // third column.
        rl2.setMargins((canvasWidth / 3) - (2 * borderWidth) / 3, 0, 0, 0);
        rightImageView.setLayoutParams(rl2);

        /* Top right cell */
        int lowerLeftImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int lowerLeftImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(lowerLeftImageWidth, lowerLeftImageHeight);
        rl3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // This is exactly twice the cell size, rounding included, so this column starts where the
        // middle one ends. With borderWidth 0 and a 1000 px canvas a cell is 333 px, this offset
        // is 666, and 1 px on the right stays uncovered.
        rl3.setMargins((canvasWidth / 3) * 2 - ((2 * borderWidth) / 3) * 2, 0, 0, 0);
        lowerLeftZoomView.setLayoutParams(rl3);

        /* Middle left cell */
        int fourthImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int fourthImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(fourthImageWidth, fourthImageHeight);
        rl4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl4.setMargins(0, (canvasHeight / 3) - (2 * borderWidth) / 3, 0, 0);
        fourthPreview.setLayoutParams(rl4);

        /* Center cell */
        int middleImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int middleImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl5 = new RelativeLayout.LayoutParams(middleImageWidth, middleImageHeight);
        rl5.setMargins((canvasWidth / 3) - (2 * borderWidth) / 3, (canvasHeight / 3) - (2 * borderWidth) / 3, 0, 0);
        centerImage.setLayoutParams(rl5);

        /* Middle right cell */
        int extraImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int extraImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl6 = new RelativeLayout.LayoutParams(extraImageWidth, extraImageHeight);
        rl6.setMargins((canvasWidth / 3) * 2 - ((2 * borderWidth) / 3) * 2, (canvasHeight / 3) - (2 * borderWidth) / 3, 0, 0);
        extraZoomView2.setLayoutParams(rl6);

        /* Bottom left cell */
        int middleRightImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int middleRightImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl7 = new RelativeLayout.LayoutParams(middleRightImageWidth, middleRightImageHeight);
        rl7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl7.setMargins(0, (canvasHeight / 3) * 2 - ((2 * borderWidth) / 3) * 2, 0, 0);
        bottomLeftImage.setLayoutParams(rl7);

        /* Bottom center cell */
        int bottomCenterImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int bottomCenterImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl8 = new RelativeLayout.LayoutParams(bottomCenterImageWidth, bottomCenterImageHeight);
        rl8.setMargins((canvasWidth / 3) - (2 * borderWidth) / 3, (canvasHeight / 3) * 2 - ((2 * borderWidth) / 3) * 2, 0, 0);
        bottomMidImage.setLayoutParams(rl8);

        /* Bottom right cell */
        int bottomRightImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int bottomRightImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl9 = new RelativeLayout.LayoutParams(bottomRightImageWidth, bottomRightImageHeight);
        rl9.setMargins((canvasWidth / 3) * 2 - ((2 * borderWidth) / 3) * 2, (canvasHeight / 3) * 2 - ((2 * borderWidth) / 3) * 2, 0, 0);
        bottomRightImage.setLayoutParams(rl9);

        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        captureLayout.addView(fourthPreview);
        captureLayout.addView(centerImage);
        captureLayout.addView(extraZoomView2);
        captureLayout.addView(bottomLeftImage);
        captureLayout.addView(bottomMidImage);
        captureLayout.addView(bottomRightImage);

        // When applyPending is set, each cell is zoomed around its own saved focus point, so all
        // nine points must be non-null here. Otherwise only the shared currentZoom is applied to
        // every cell.
        if (applyPending) {
            leftImageView.zoomTo(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.scaleType);
            rightImageView.zoomTo(currentZoom, endPoint.x, endPoint.y, rightImageView.scaleType);
            lowerLeftZoomView.zoomTo(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.scaleType);
            fourthPreview.zoomTo(currentZoom, pivotBottomMid.x, pivotBottomMid.y, fourthPreview.scaleType);
            centerImage.zoomTo(currentZoom, centerPoint.x, centerPoint.y, centerImage.scaleType);
            extraZoomView2.zoomTo(currentZoom, touchPoint.x, touchPoint.y, extraZoomView2.scaleType);
            bottomLeftImage.zoomTo(currentZoom, bottomLeftPoint.x, bottomLeftPoint.y, bottomLeftImage.scaleType);
            bottomMidImage.zoomTo(currentZoom, bottomMidPoint.x, bottomMidPoint.y, bottomMidImage.scaleType);
            bottomRightImage.zoomTo(currentZoom, bottomRightPoint.x, bottomRightPoint.y, bottomRightImage.scaleType);
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
            fourthPreview.setZoom(currentZoom);
            centerImage.setZoom(currentZoom);
            extraZoomView2.setZoom(currentZoom);
            bottomLeftImage.setZoom(currentZoom);
            bottomMidImage.setZoom(currentZoom);
            bottomRightImage.setZoom(currentZoom);
        }
        // Each call builds a new captureLayout and adds it to galleryPickerLayout.
        galleryPickerLayout.addView(captureLayout);

        // Touch listeners for the photo grid
        setupLeftTouchListeners();
        // The first four cells get their listeners through these helpers. The other five are wired
        // below, each with one touch listener and one TransformImageView listener bound to this
        // activity.
        setupRightTouchListeners();
        bindFirstZoomListener();
        bindSecondZoomListener();

        //middle Layout
        centerImage.setOnTouchListener(new CenterTouchListener(MyMirrorActivity.this));
        centerImage.setOnTouchImageViewListener(new CenterImageListener(MyMirrorActivity.this));

        //extraZoo Layout
        extraZoomView2.setOnTouchListener(new ExtraZoomTouchListener(MyMirrorActivity.this));
        extraZoomView2.setOnTouchImageViewListener(new ExtraZoomImageListener(MyMirrorActivity.this));

        //bottom left layout
        bottomLeftImage.setOnTouchListener(new BottomLeftTouchListener(MyMirrorActivity.this));
        bottomLeftImage.setOnTouchImageViewListener(new BottomLeftImageListener(MyMirrorActivity.this));

        //bottom mid layout
        bottomMidImage.setOnTouchListener(new BottomMidTouchListener(MyMirrorActivity.this));
        bottomMidImage.setOnTouchImageViewListener(new BottomMidImageListener(MyMirrorActivity.this));

        //bottom right layout
        bottomRightImage.setOnTouchListener(new BottomRightTouchListener(MyMirrorActivity.this));
        bottomRightImage.setOnTouchImageViewListener(new BottomRightImageListener(MyMirrorActivity.this));
    }
}
