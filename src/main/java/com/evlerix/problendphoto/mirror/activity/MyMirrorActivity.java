/*
 * Runs a photo mirror editor. A picture arrives in the "picture" extra or from the gallery, can be
 * filtered with GPUImage, and is copied as is or through StickerResources.flipBitmap into two to
 * nine zoomable panes. applyPreviewMode chooses the panes and computePreviewSize sizes them. Each
 * layout change first removes the current panes with removeZoomViews and then builds new ones, and
 * the pane listeners copy one pane's zoom and computed offsets onto the others according to
 * activeToolIndex. Text and drawable stickers sit in a StickerView over the panes and are edited
 * through onClick, showInputDialog, configureSticker and the bottom list adapters, which keep
 * their highlight state in activity fields. Turning on the border pads the layout and draws a
 * RenderScript blur behind it, and SaveImageTask writes a snapshot of the sticker view to the
 * shared pictures collection before opening SaveActivity with the saved path.
 */
package com.evlerix.problendphoto.mirror.activity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.BackClickListener;
import app.editor.listener.BlurSelectListener;
import app.editor.listener.BottomLeftZoomListener;
import app.editor.listener.BottomMidZoomListener;
import app.editor.listener.BottomRightZoomListener;
import app.editor.listener.CenterImageZoomListener;
import app.editor.listener.ColorClickListener;
import app.editor.listener.ExtraViewZoomListener;
import app.editor.listener.FilterClickListener;
import app.editor.listener.FrameSelectListener;
import app.editor.listener.ItemSelectListener;
import app.editor.listener.MirrorPressListenerA;
import app.editor.listener.MirrorPressListenerB;
import app.editor.listener.MirrorPressListenerC;
import app.editor.listener.MirrorPressListenerD;
import app.editor.listener.MirrorPressListenerE;
import app.editor.listener.ModeSelectListener;
import app.editor.listener.PresetSelectListener;
import app.editor.listener.StickerSelectionListener;
import app.editor.listener.StyleSelectListener;
import app.editor.listener.ThumbnailClickListener;
import app.editor.settings.AppPreferences;
import app.editor.settings.BitmapLoader;
import app.editor.settings.StickerResources;
import app.editor.settings.TransformImageView;
import app.editor.sticker.DrawableSticker;
import app.editor.sticker.RotatedLayerDrawable;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;

import com.evlerix.problendphoto.Blends.SaveActivity;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Editor screen that shows one picture twice, side by side, with the right half mirrored, and
 * hosts the sticker, text and tool panels on top of it.
 * <p>
 * Builds the mirror preview. Each build method lays out two to four TransformImageView cells
 * inside a new captureLayout and sizes stickerView to the same canvas, so text stickers sit over
 * the grid.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Layout manager for bottomRecyclerView. It lays items out horizontally whatever orientation
     * is passed to setOrientation, and it smooth-scrolls to a position more slowly.
     */
    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;

        /**
         * Keeps the context so that smoothScrollToPosition can build a LinearSmoothScroller with
         * it.
         */
        public SmoothLinearLayoutManager(Context context) {
            // VERTICAL is passed, but the setOrientation override below replaces whatever it
            // is given with HORIZONTAL.
            super(context, LinearLayoutManager.VERTICAL, false);
            this.context = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is built for each call. It takes its direction from this layout
            // manager and its speed from the override below.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to the outer layout manager, which returns a vector pointing from
                    // the current first item toward targetPosition.
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Slower scrolling than the default speed
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics metrics) {
                    // This means 80 ms for each inch of travel. At 320 dpi the method returns 0.25
                    // ms per pixel, so a 1000-pixel scroll takes about 250 ms.
                    return 80.0F / metrics.densityDpi;
                }
            };
            // The target has to be set before startSmoothScroll hands the scroller to the
            // RecyclerView.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Every orientation request ends as HORIZONTAL, including the one made by the super
         * constructor.
         */
        @Override
        public void setOrientation(int orientation) {
            super.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
    }

    /**
     * Assigned once in the static initializer below.
     */
    public static final int DEFAULT_ZERO;
    public RelativeLayout filterLayout;
    public RelativeLayout alignmentLayout;
    public ImageView alignImageView;
    public RelativeLayout blurScaleLayout;
    public Bitmap cropBitmap;
    public ImageView alignLeftIcon;
    /**
     * Filtered copy of the picked picture, made in onActivityResult. Once it is non-null,
     * applyPreviewMode copies it into currentBitmap before filling the panes, so a rebuilt layout
     * keeps the filter.
     */
    public Bitmap cachedBitmap;
    /**
     * Bitmap that the panes are filled from. onActivityResult switches it between the filtered
     * cachedBitmap and the unfiltered filteredBitmap around a rebuild.
     */
    public Bitmap currentBitmap;
    public ImageView rotateIcon;
    public MenuItem cropMenuItem;
    public Bitmap backgroundBitmap;
    public ImageView syncIcon;
    /**
     * First pane in every layout. Each builder replaces this object, so anything that holds an old
     * reference points at a view that is no longer attached.
     */
    public TransformImageView leftImageView;
    public ImageView frontImageView;
    /**
     * Second pane in every layout. In the starting layout from onCreate it shows the copy made by
     * flipBitmap with argument 2.
     */
    public TransformImageView rightImageView;
    public LinearLayout buttonLayout;
    public RelativeLayout rotateLayout;
    /**
     * Third pane, placed only by the layouts with three or more panes. Its position depends on the
     * builder: the third column in buildFourPieceGridB, the lower-left cell in
     * buildFourPieceGridA, and the top-right cell in initPhotoGrid.
     */
    public TransformImageView lowerLeftZoomView;
    public Bitmap filterBitmap;
    /**
     * Fourth pane, placed only by the four-pane and nine-pane builders.
     */
    public TransformImageView fourthPreview;
    public RelativeLayout contentLayout;
    /**
     * centerImage through bottomRightImage are the five extra panes that only initPhotoGrid
     * creates. They stay null until the first nine-pane layout is built, and saveScrollPositions
     * copes with that by catching NullPointerException.
     */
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
    /**
     * Overlay that holds the text and drawable stickers. Each builder resizes it to canvasWidth by
     * canvasHeight so stickers line up with the panes, and SaveImageTask snapshots it.
     */
    public StickerView stickerView;
    /**
     * Sticker that the flip, rotate, delete and opacity controls act on. onActivityResult sets it
     * when a drawable sticker is added.
     */
    public Sticker selectedSticker;
    public RelativeLayout applyLayout;
    public LinearLayout bottomToolsLayout;
    public TextView textStyleView;
    /**
     * Container of the current panes. Each builder replaces it with a new RelativeLayout, and the
     * touch handlers snapshot it to redraw the blurred border.
     */
    public RelativeLayout captureLayout;
    public float lastTouchX;
    public Drawable bgDrawable;
    public float lastTouchY;
    public DisplayMetrics displayMetrics;
    public MirrorPresetAdapter alignmentAdapter;
    public SmoothLinearLayoutManager layoutManager;
    public ImageView textColorIcon;
    public ImageView flipVerticalView;
    public RelativeLayout screenLayout;
    /**
     * Stores the "Animated" flag, so the hint scroll of the tool bar in onCreate runs only until
     * that flag is committed.
     */
    public AppPreferences preferenceStore;
    public boolean hasFilter;
    public LinearLayout alignLayout;
    public RelativeLayout textColorLayout;
    public FilterAdapter filterAdapter;
    public ImageView frameImageView;
    public OptionAdapter optionAdapter;
    public FrameAdapter frameAdapter;
    /**
     * Snapshot taken on the main thread in SaveImageTask.onPreExecute and written out by
     * doInBackground.
     */
    public Bitmap sourceBitmap;
    public RelativeLayout bottomTabLayout;
    /**
     * canvasHeight and canvasWidth hold the preview size from computePreviewSize. The builders and
     * the zoom offset formulas read both values, so computePreviewSize has to run before either of
     * them.
     */
    public int canvasHeight;
    public SeekBar colorSeekBar;
    public View bottomDivider;
    public LinearLayout optionLayout;
    public int canvasWidth;
    /**
     * Saved scroll positions, one per pane, which the builders restore while applyPending is true.
     * firstScrollPosition and endPoint belong to the left and right panes. The other seven follow
     * the remaining panes in the order saveScrollPositions reads them.
     */
    public PointF firstScrollPosition;
    public Toolbar toolbar;
    public PointF endPoint;
    public Drawable placeholderDrawable;
    public ImageView deleteStickerView;
    public PointF pivotBottomLeft;
    public FontAdapter fontAdapter;
    public ImageView addStickerView;
    public PointF centerPoint;
    public PointF touchPoint;
    public OverlayAdapter overlayAdapter;
    public PointF bottomLeftPoint;
    public ImageView backImageView;
    public PointF bottomMidPoint;
    public PointF bottomRightPoint;
    /**
     * Shared list under the tool bar. onClick swaps its adapter for each tool, so the frame,
     * style, crop, filter and texture lists take turns in this one view.
     */
    public RecyclerView bottomRecyclerView;
    public Bitmap previewBitmap;
    public RelativeLayout opacityLayout;
    public Bitmap thumbnailBitmap;
    public ImageView settingsImageView;
    public Bitmap stickerBitmap;
    /**
     * Holds the picture as it was loaded, before any filter. After the layout is built,
     * onActivityResult restores currentBitmap from it.
     */
    public Bitmap filteredBitmap;
    public ImageView previewImageView;
    public RecyclerView colorRecyclerView;
    public ImageView fontCheckView;
    public HorizontalScrollView horizontalScrollView;
    /**
     * File path from the "picture" extra, or from the gallery cursor after a pick. BitmapLoader
     * reads the picture from this path.
     */
    public String imagePath;
    public RelativeLayout fontSizeLayout;
    public RelativeLayout addStickerLayout;
    public RelativeLayout addTextTabLayout;
    public RelativeLayout fontStyleTabLayout;
    public ImageView colorTabIcon;
    public RelativeLayout colorTabLayout;
    /**
     * Screen height in pixels, read in onCreate. computePreviewSize subtracts a fixed amount from
     * it to get the height left for portrait canvases.
     */
    public int screenHeight;
    public RelativeLayout rotateTabLayout;
    public RelativeLayout textFontTabLayout;
    public RelativeLayout doneTabLayout;
    public RelativeLayout blurLayout;
    public RelativeLayout addFrameLayout;
    public RelativeLayout alignCenterLayout;
    public RelativeLayout alignRightLayout;
    public ImageView blurIcon;
    /**
     * Parent of captureLayout and of the three overlay image views. Its padding forms the border,
     * and its background holds either the blur or plain white.
     */
    public RelativeLayout backgroundLayout;
    public ImageView textStyleIcon;
    /**
     * Nine entries, the size of an android.graphics.Matrix value array.
     * Scratch buffer for Matrix.getValues, which needs nine entries; index 2 is the X translation
     * and index 5 the Y translation. Both pane listeners share it and refill it before each read.
     */
    public float[] matrixValues = new float[9];
    /**
     * Alignment for new and restyled text. The three alignment buttons set it, and addTextSticker
     * resets it to centre.
     */
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    public boolean imageEdited = false;
    public int selectedModeIndex = 0;
    /**
     * Aspect mode passed to computePreviewSize, 0 to 10, and read by every builder. At 0 the
     * canvas is square and as wide as the screen.
     */
    public int cropMode = 0;
    /**
     * 18 filter labels, with "Original" at index 0.
     * Positions in this array are the indices passed to FilterClickListener, so reordering
     * entries changes which index a tap reports.
     */
    public String[] filterNames = {"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green",
            "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};
    /**
     * Index 0 holds a Typeface style number as text for Integer.parseInt: 0 is normal, 1 bold, 2
     * italic and 3 bold italic. Index 1 holds the font asset path that FontAdapter compares
     * against when placing its check mark.
     */
    public String[] fontSelection = new String[2];
    /**
     * Row that OverlayAdapter highlights. The value -1 matches no row.
     */
    public int selectedOverlay = -1;
    /**
     * The 25 frame drawables, used as both the item count and the image source of OverlayAdapter.
     */
    public int[] frames = {R.drawable.frame_0, R.drawable.frame_12,
            R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
            R.drawable.frame_17, R.drawable.frame_19, R.drawable.frame_4,
            R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.of_2,
            R.drawable.of_7, R.drawable.of_8, R.drawable.of_10,
            R.drawable.of_11, R.drawable.of_12, R.drawable.of_13, R.drawable.of_14, R.drawable.of_15,
            R.drawable.of_16, R.drawable.of_17, R.drawable.of_18, R.drawable.of_4};
    /**
     * Border in pixels: 0, or StickerResources.dpToPx(32) while the blur border is on. The
     * builders shrink their cells by it, and the zoom listeners add it into their offsets.
     */
    public int borderWidth = 0;
    /**
     * Layout mode last applied by applyPreviewMode, 0 to 27. The four zoom listeners branch on it
     * to decide which panes to follow and which to offset.
     */
    public int activeToolIndex = 0;
    /**
     * Zoom shared by all panes. The zoom listeners store the latest value, and each builder
     * applies it to the new panes.
     */
    public float currentZoom = 1.0F;
    public int rotateCount = 0;
    /**
     * True from a gallery pick until the apply button is pressed. While it is true, the builders
     * also restore each pane's saved scroll position, not only the zoom.
     */
    public boolean applyPending = false;
    /**
     * Drawable stickers added from the sticker picker, kept in the order they were added.
     */
    public ArrayList<Sticker> stickerList = new ArrayList<>();
    /**
     * One of fontStyleNames. configureSticker maps it to fontSelection[0], and FontAdapter uses it
     * to mark the current style.
     */
    public String fontStyle = "Normal";
    public String[] fontStyleNames = {"Normal", "Bold", "Italic", "Bolditalic"};
    /**
     * Row that FrameAdapter highlights.
     */
    public int fontStyleIndex = 0;
    /**
     * Row that OptionAdapter highlights. The blur button sets it back to -1 so that no row is
     * marked.
     */
    public int lastStickerIndex = -1;
    public int textColor = Color.BLACK;
    /**
     * Text for the next sticker or restyle. The input dialog or the "myText" extra replaces it,
     * and addTextSticker and configureSticker compute the sticker size from it.
     */
    public String stickerText = "Hello!";
    /**
     * -1 means no effect is selected.
     */
    public int selectedEffect = -1;
    /**
     * The 19 texture thumbnails that MirrorPresetAdapter lists.
     */
    public int[] thumbnailResIds = {R.drawable.thum, R.drawable.t_1, R.drawable.t_2, R.drawable.t_3,
            R.drawable.t_4, R.drawable.t_5, R.drawable.t_6, R.drawable.t_7, R.drawable.t_8, R.drawable.t_9,
            R.drawable.t_10, R.drawable.t_11, R.drawable.t_12, R.drawable.t_13, R.drawable.t_14,
            R.drawable.t_15, R.drawable.t_16, R.drawable.t_17, R.drawable.t_18};
    /**
     * A CropModeAdapter. The crop button puts it into bottomRecyclerView.
     */
    public CropModeAdapter fontStyleAdapter;
    public RelativeLayout bottomLayout;
    /**
     * Asset path passed to Typeface.createFromAsset. addTextSticker resets it to fontFamilies[0].
     */
    public String fontAssetPath;
    /**
     * Blurred snapshot built on each press of the border button. It is shown only when that press
     * turns the border on.
     */
    public Drawable backgroundDrawable;
    public RelativeLayout filterBar;
    public boolean isVibrantEnabled;
    public PointF fourthScrollPosition;
    /**
     * Opacity of the text, 0 to 255. It starts at 0, but addTextSticker sets it to 255 before the
     * first text sticker is built, so new text is opaque.
     */
    public int textAlpha;
    /**
     * Layout mode handed to applyPreviewMode when the border is toggled or a picture is picked.
     */
    public int blurMode = 0;
    /**
     * Row that CropModeAdapter highlights.
     */
    public int filterIndex = 0;
    /**
     * Set to true while the border button rebuilds the layout. The touch handlers check it and
     * skip their blur redraw while it is true.
     */
    public boolean isProcessing = false;
    public boolean hasShadow = false;
    /**
     * isUnderlined and hasShadow are toggled by their buttons and applied by configureSticker.
     * addTextSticker resets both to false.
     */
    public boolean isUnderlined = false;
    /**
     * Single GPUImage instance. It receives a new filter from createFilter for each picked
     * picture.
     */
    public GPUImage effectProcessor;
    /**
     * Row that showOpacityControl fills with an opacity slider for a drawable sticker. It is made
     * visible when such a sticker is added.
     */
    public LinearLayout alignmentLayout2;
    /**
     * Index into filterNames, used both for the filter applied to a picked picture and for the row
     * FilterAdapter highlights. Index 0 is "Original", which createFilter turns into the plain
     * filter.
     */
    public int filterIndex2 = 0;
    /**
     * True while the blur border is on. The touch handlers redraw the blurred background only
     * while it is true.
     */
    public boolean blurActive = false;
    /**
     * Holds the slide_down animation, played as panels close. slideInAnimation holds slide_up and
     * is played as panels open.
     */
    public Animation fadeInAnimation;
    public Animation slideInAnimation;
    public ColorGridAdapter colorAdapter2;
    public FrameAdapter stylePickerAdapter;
    public OptionAdapter textColorAdapter;
    /**
     * Font list shown in colorRecyclerView, made anew on each text tab click. With true it lists
     * style names, with false it lists font families.
     */
    public FontAdapter effectAdapter;
    public ImageView toolIconView;
    public ImageView addTextIcon;
    public ImageView alignCenterIcon;
    public ImageView alignRightIcon;
    public FilterAdapter colorAdapter;
    /**
     * blurIconTwo, blurIconThree and frontImageView are created in code, added to backgroundLayout
     * and start hidden. After a rebuild they are brought back to the front when visible.
     */
    public ImageView blurIconTwo;
    public ImageView blurIconThree;
    public OverlayAdapter listAdapter;
    /**
     * Text sticker that the alignment, opacity, underline, shadow and keyboard controls restyle
     * through configureSticker.
     */
    public TextSticker textSticker;
    /**
     * Its size decides whether the keyboard tab starts the prompt from textSticker's text and
     * whether the text opacity slider reacts at all.
     */
    public ArrayList<TextSticker> stickerItems = new ArrayList<>();
    public ImageView editImageView;
    public ImageView alignIcon;
    public RelativeLayout bottomLayout2;
    public RelativeLayout addTextureLayout;
    public RelativeLayout colorPanel;
    public RelativeLayout alignmentTabLayout;
    public RelativeLayout alignLeftLayout;
    /**
     * Screen width in pixels. It becomes the canvas width of the square and landscape modes.
     */
    public int availableWidth;
    /**
     * Font asset paths from the FontFamily array resource. addTextSticker reads index 0, so the
     * array must hold at least one entry.
     */
    public String[] fontFamilies;
    public Bundle extras;
    /**
     * offsetX and offsetY keep the last pan offsets a zoom listener computed and passed to
     * setOffsetX or setOffsetY.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Save icon tinted white in onCreate and set on the crop menu item in onCreateOptionsMenu.
     */
    public Drawable cropIcon;

    static {
        // Runs once when the class is loaded.
        DEFAULT_ZERO = 0;
    }

    /**
     * Adds a text sticker showing stickerText. All text options (font, style, colour, alpha,
     * alignment, underline, shadow) are reset to defaults first, so the new sticker never carries
     * over the previous sticker's settings. fontFamilies must hold at least one entry.
     */
    public void addTextSticker() {
        // Drops any current selection before the new sticker is added.
        stickerView.clearSelection();
        fontAssetPath = fontFamilies[0];
        fontStyle = "Normal";
        textAlpha = 255;
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        textColor = Color.BLACK;
        // Style slot "0" parses to Typeface.NORMAL. Slot 1 records the first font so that
        // FontAdapter checks it.
        fontSelection[0] = String.valueOf(0);
        fontSelection[1] = fontFamilies[0];
        isUnderlined = false;
        hasShadow = false;
        // Sticker size grows with the number of lines and the text length
        int stickerHeight = countLines(stickerText) * 30 + 50;
        // Worked sizes: "Hello!" is one line of 6 characters, so the height is 1 * 30 + 50 = 80
        // and the width 6 * 22 + 50 = 182. "Hi\nthere" has 2 lines and 8 characters, so the height
        // is 110 and the width (int) (8 * 3.5 + 50) = 78.
        int stickerWidth = countLines(stickerText) > 1 ? (int) (stickerText.length() * 3.5F + 50.0F) : stickerText.length() * 22 + 50;
        TextSticker textSticker = new TextSticker(this);
        textSticker.width = stickerWidth;
        textSticker.height = stickerHeight;
        textSticker.setDrawable(getApplicationContext().getDrawable(R.drawable.sticker_transparent_background));
        textSticker.setText(stickerText);
        textSticker.alignment = textAlignment;
        // Typeface.createFromAsset throws a RuntimeException if fontAssetPath does not name an
        // existing asset.
        Typeface typeface = Typeface.create(Typeface.createFromAsset(getAssets(), fontAssetPath), Integer.parseInt(fontSelection[0]));
        textSticker.textPaint.setTypeface(typeface);
        textSticker.alpha = textAlpha;
        textSticker.textPaint.setColor(textColor);
        textSticker.layoutText();
        // After it is added to the view, the sticker is recorded in the field and in stickerItems
        // so that later restyling and the keyboard tab can reach it.
        stickerView.addSticker(textSticker);
        this.textSticker = textSticker;
        // stickerItems keeps every text sticker in the order added, and the textSticker field
        // points at the newest one.
        stickerItems.add(textSticker);
        // Opens the text tools panel with the slide-up animation.
        adjustPanel.setVisibility(View.VISIBLE);
        adjustPanel.startAnimation(slideInAnimation);
    }

    // Photo Grid

    /**
     * Builds the 3x3 grid of zoomable image views; each cell takes a third of the canvas
     * minus its share of the border width.
     */
    public void initPhotoGrid() {
        // Must run before the fields below are replaced, because it removes the old panes and the
        // old captureLayout by reference. Run later, it would look for the new views and leave the
        // old ones attached.
        removeZoomViews();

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

        // New container, centred in backgroundLayout and sized to its content, which the cells'
        // sizes and margins define.
        captureLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams rly1 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rly1.addRule(RelativeLayout.CENTER_IN_PARENT);
        captureLayout.setLayoutParams(rly1);

        // The cell sizes below read canvasWidth and canvasHeight, so both must already hold the
        // size for cropMode at this point.
        computePreviewSize(cropMode);
        RelativeLayout.LayoutParams rly =
                new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        rly.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The sticker overlay covers the full canvas, while the cells below are reduced by
        // borderWidth.
        stickerView.setLayoutParams(rly);

        /* Top left cell */
        int leftImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int leftImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        // Each cell is a third of the canvas less two thirds of the border. With canvasWidth 1080
        // and borderWidth 96 that is 360 - 64 = 296, so the columns start at 0, 296 and 592 and
        // fill 888 pixels, which is the canvas less the padding of 96 on each side.
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(leftImageWidth, leftImageHeight);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftImageView.setLayoutParams(rl1);

        /* Top middle cell */
        int rightImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int rightImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(rightImageWidth, rightImageHeight);
        rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A left margin of one cell width puts this cell in the second column.
        rl2.setMargins((canvasWidth / 3) - (2 * borderWidth) / 3, 0, 0, 0);
        rightImageView.setLayoutParams(rl2);

        /* Top right cell */
        int lowerLeftImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int lowerLeftImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(lowerLeftImageWidth, lowerLeftImageHeight);
        rl3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Two cell widths. With canvasWidth 1080 and borderWidth 96 this is 360 * 2 - 64 * 2 =
        // 592, the start of the third column.
        rl3.setMargins((canvasWidth / 3) * 2 - ((2 * borderWidth) / 3) * 2, 0, 0, 0);
        lowerLeftZoomView.setLayoutParams(rl3);

        /* Middle left cell */
        int fourthImageWidth = (canvasWidth / 3) - (2 * borderWidth) / 3;
        int fourthImageHeight = (canvasHeight / 3) - (2 * borderWidth) / 3;

        RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(fourthImageWidth, fourthImageHeight);
        rl4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A top margin of one cell height moves this cell into the second row.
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
        // A top margin of two cell heights puts this cell in the third row.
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

        // Cells are added in reading order, so a later cell draws over an earlier one wherever
        // they overlap.
        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        captureLayout.addView(fourthPreview);
        captureLayout.addView(centerImage);
        captureLayout.addView(extraZoomView2);
        captureLayout.addView(bottomLeftImage);
        captureLayout.addView(bottomMidImage);
        captureLayout.addView(bottomRightImage);

        // After a gallery pick, each pane goes back to its saved position at the shared zoom.
        // Otherwise only the shared zoom is applied.
        if (applyPending) {
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
            lowerLeftZoomView.setZoom(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.getScaleType());
            fourthPreview.setZoom(currentZoom, fourthScrollPosition.x, fourthScrollPosition.y, fourthPreview.getScaleType());
            centerImage.setZoom(currentZoom, centerPoint.x, centerPoint.y, centerImage.getScaleType());
            extraZoomView2.setZoom(currentZoom, touchPoint.x, touchPoint.y, extraZoomView2.getScaleType());
            bottomLeftImage.setZoom(currentZoom, bottomLeftPoint.x, bottomLeftPoint.y, bottomLeftImage.getScaleType());
            bottomMidImage.setZoom(currentZoom, bottomMidPoint.x, bottomMidPoint.y, bottomMidImage.getScaleType());
            bottomRightImage.setZoom(currentZoom, bottomRightPoint.x, bottomRightPoint.y, bottomRightImage.getScaleType());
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
        // Each call builds a new captureLayout and adds it to backgroundLayout.
        backgroundLayout.addView(captureLayout);

        // Touch listeners for the photo grid
        setupLeftTouchListeners();
        setupRightTouchListeners();
        // The third and fourth panes get their listeners here. Their zoom cases 26 and 27 also
        // drive the five extra panes.
        bindFirstZoomListener();
        bindSecondZoomListener();

        //middle Layout
        centerImage.setOnTouchListener(new MirrorPressListenerA(MyMirrorActivity.this));
        // The five extra panes get listener objects that are handed this activity. Each of the
        // four pane listeners above also updates these panes in cases 26 and 27.
        centerImage.setZoomChangeListener(new CenterImageZoomListener(MyMirrorActivity.this));

        //extraZoo Layout
        extraZoomView2.setOnTouchListener(new MirrorPressListenerB(MyMirrorActivity.this));
        extraZoomView2.setZoomChangeListener(new ExtraViewZoomListener(MyMirrorActivity.this));

        //bottom left layout
        bottomLeftImage.setOnTouchListener(new MirrorPressListenerC(MyMirrorActivity.this));
        bottomLeftImage.setZoomChangeListener(new BottomLeftZoomListener(MyMirrorActivity.this));

        //bottom mid layout
        bottomMidImage.setOnTouchListener(new MirrorPressListenerD(MyMirrorActivity.this));
        bottomMidImage.setZoomChangeListener(new BottomMidZoomListener(MyMirrorActivity.this));

        //bottom right layout
        bottomRightImage.setOnTouchListener(new MirrorPressListenerE(MyMirrorActivity.this));
        bottomRightImage.setZoomChangeListener(new BottomRightZoomListener(MyMirrorActivity.this));
    }

    /**
     * Styles textSticker from the current settings. If a sticker is selected in stickerView,
     * textSticker takes its place. textSticker always becomes the textSticker field, even when
     * nothing was replaced.
     */
    public void configureSticker(TextSticker textSticker) {
        // Same sizing as addTextSticker, with x as the height and y as the width. A single line of
        // 10 characters gives a height of 80 and a width of 270.
        int x = countLines(stickerText) * 30 + 50;
        int y;

        if (countLines(stickerText) > 1) {
            y = (int) (50 + stickerText.length() * 3.5F);
        } else {
            y = 50 + stickerText.length() * 22;

        }
        textSticker.height = (x);
        textSticker.width = (y);
        textSticker.setBackground(this.getApplicationContext().getDrawable(R.drawable.sticker_transparent_background));
        textSticker.setText(stickerText);
        textSticker.alignment = textAlignment;
        textSticker.alpha = textAlpha;
        // When on, a black shadow of radius 5 is centred under the glyphs. Radius 0 with a
        // transparent colour clears a shadow left by an earlier call.
        if(hasShadow){
            textSticker.textPaint.setShadowLayer(5f, 0f, 0f, Color.BLACK);
        }
        else{
            textSticker.textPaint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        }
        if (isUnderlined) {
            textSticker.textPaint.setUnderlineText(true);
        } else {
            textSticker.textPaint.setUnderlineText(false);
        }
        // Maps the style name to a Typeface style number stored as text. A name outside these four
        // cases leaves the earlier value in fontSelection[0].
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

        // Builds the typeface from fontAssetPath with the chosen style. fontAssetPath has to name
        // an existing asset.
        Typeface font2 = Typeface.create(Typeface.createFromAsset(getAssets(), fontAssetPath), Integer.parseInt(fontSelection[0]));
        textSticker.textPaint.setTypeface(font2);
        int color = textColor;
        textSticker.textPaint.setColor(color);
        textSticker.layoutText();

        // With no sticker selected, nothing in stickerView is replaced, and the styled object only
        // becomes the textSticker field.
        Sticker currentSticker = stickerView.currentSticker;
        if (currentSticker != null) {
            // the new sticker takes over the state of the one it replaces
            Matrix matrix = currentSticker.matrix;
            // Copies position, rotation and scale through the matrix, plus the hidden and flip
            // flags, so the replacement appears where the old sticker was.
            textSticker.matrix.set(matrix);
            Sticker replacedSticker = stickerView.currentSticker;
            textSticker.hidden = replacedSticker.hidden;
            textSticker.flippedHorizontally = replacedSticker.flippedHorizontally;
            textSticker.flippedVertically = replacedSticker.flippedVertically;
            stickerView.invalidate();
            List<Sticker> list = stickerView.stickers;
            // Swaps the object at the old sticker's index, which keeps the drawing order. The
            // selected sticker has to be in the stickers list, since set with index -1 throws.
            list.set(list.indexOf(stickerView.currentSticker), textSticker);
            stickerView.currentSticker = textSticker;
            stickerView.invalidate();
        }

         this.textSticker = textSticker;
    }

    /**
     * Builds a two-by-two grid for modes 19 to 25. The steps match initPhotoGrid: remove the old
     * panes, size the canvas, fit stickerView, place the cells, apply the zoom, attach, and bind
     * all four pane listeners.
     */
    public void buildFourPieceGridA() {
        removeZoomViews();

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
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        relativeLayoutParams.addRule(13);
        captureLayout.setLayoutParams(relativeLayoutParams);

        computePreviewSize(cropMode);

        // sticker view
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(relativeLayoutParams1);

        // 1
        RelativeLayout.LayoutParams relativeLayoutParams3 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        // Rules 9 and 10 are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP, which pin this cell to the
        // top-left.
        relativeLayoutParams3.addRule(9);
        relativeLayoutParams3.addRule(10);
        leftImageView.setLayoutParams(relativeLayoutParams3);

        //2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        relativeLayoutParams4.addRule(10);
        // Each cell is half the canvas less borderWidth. For a 1080 canvas with a 96 border, cells
        // are 444 wide, and the right column starts at 444.
        relativeLayoutParams4.setMargins((canvasWidth / 2) - borderWidth, 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);

        //3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        relativeLayoutParams5.addRule(9);
        relativeLayoutParams5.setMargins(0, (canvasHeight / 2) - borderWidth, 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);

        //4
        RelativeLayout.LayoutParams relativeLayoutParams6 = new RelativeLayout.LayoutParams((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth);

        // Offset on both axes, which makes this the lower-right cell.
        relativeLayoutParams6.setMargins((canvasWidth / 2) - borderWidth, (canvasHeight / 2) - borderWidth, 0, 0);
        fourthPreview.setLayoutParams(relativeLayoutParams6);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        captureLayout.addView(fourthPreview);



        // Restores saved positions only while applyPending is true, as in the other builders.
        if (applyPending) {
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
            lowerLeftZoomView.setZoom(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.getScaleType());
            fourthPreview.setZoom(currentZoom, fourthScrollPosition.x, fourthScrollPosition.y, fourthPreview.getScaleType());
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
            fourthPreview.setZoom(currentZoom);
        }

        backgroundLayout.addView(captureLayout);

        // With four panes present, all four pane listener methods are bound.
        setupLeftTouchListeners();
        setupRightTouchListeners();
        bindFirstZoomListener();
        bindSecondZoomListener();


    }

    /**
     * Builds four full-height columns for modes 14 to 18, with the same steps as the other
     * builders.
     */
    public void buildFourPieceGridB() {
        removeZoomViews();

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

        // With canvasWidth 1080 and borderWidth 96, each column is 270 - 48 = 222 wide. The left
        // margins below work out to 0, 222, 444 and (270 * 3) - 144 = 666.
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

        relativeLayoutParams6.setMargins(((canvasWidth / 4) * 3) - (borderWidth * 3 / 2), 0, 0, 0);
        fourthPreview.setLayoutParams(relativeLayoutParams6);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        captureLayout.addView(fourthPreview);



        if (applyPending) {
            // scroll image views to the latest position
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
            lowerLeftZoomView.setZoom(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.getScaleType());
            fourthPreview.setZoom(currentZoom, fourthScrollPosition.x, fourthScrollPosition.y, fourthPreview.getScaleType());
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
            fourthPreview.setZoom(currentZoom);
        }
        // Attached after the zoom is applied, as in most builders.
        backgroundLayout.addView(captureLayout);

        setupLeftTouchListeners();
        setupRightTouchListeners();
        bindFirstZoomListener();
        bindSecondZoomListener();
    }

    /**
     * Builds two full-width rows for modes 5 to 8.
     */
    public void buildTwoPieceStackA() {
        removeZoomViews();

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

        // Rule 10 pins the first row to the top. The second row is pushed down by one row height.
        relativeLayoutParams3.addRule(10);

        leftImageView.setLayoutParams(relativeLayoutParams3);

        // 2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams(canvasWidth - borderWidth, (canvasHeight / 2) - borderWidth);
        // With canvasHeight 1080 and borderWidth 96, each row is 444 high and the second row
        // starts at 444.
        relativeLayoutParams4.setMargins(0, (canvasHeight / 2) - borderWidth, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);



        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);


        if (applyPending) {
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
        }
        backgroundLayout.addView(captureLayout);
        // Only two panes exist here, so the third-pane and fourth-pane listeners are not bound.
        setupLeftTouchListeners();
        setupRightTouchListeners();


    }

    /**
     * Builds two side-by-side panes for modes 0 to 4.
     */
    public void buildTwoPieceSideBySide() {
        removeZoomViews();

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

        // Each half is canvasWidth / 2 - borderWidth wide: 540 for a 1080 canvas without the
        // border, and 444 with a 96-pixel border.
        relativeLayoutParams3.addRule(9);

        leftImageView.setLayoutParams(relativeLayoutParams3);


        // 2
        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((int) ((canvasWidth / 2) - borderWidth), canvasHeight - borderWidth);
        relativeLayoutParams4.setMargins((canvasWidth / 2) - borderWidth, 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);



        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);

        // Here captureLayout is attached before the zoom is applied, unlike in the other builders.
        backgroundLayout.addView(captureLayout);

        if (applyPending) {
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
        }
        setupLeftTouchListeners();
        setupRightTouchListeners();

    }

    /**
     * Builds three full-width rows for modes 11 to 13.
     */
    public void buildThreePieceRows() {
        removeZoomViews();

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

        // Row height is canvasHeight / 3 - (borderWidth * 2) / 3. For 1080 with a 96 border that
        // is 360 - 64 = 296, and the rows start at 0, 296 and 592.
        relativeLayoutParams3.addRule(10);

        leftImageView.setLayoutParams(relativeLayoutParams3);

        // 2

        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams(canvasWidth, (canvasHeight / 3) - ((borderWidth * 2) / 3));
        relativeLayoutParams4.setMargins(0, (canvasHeight / 3) - ((borderWidth * 2) / 3), 0, 0);


        rightImageView.setLayoutParams(relativeLayoutParams4);

        // 3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams(canvasWidth, (canvasHeight / 3) - ((borderWidth * 2) / 3));
        relativeLayoutParams5.setMargins(0, ((canvasHeight / 3) * 2) - (((borderWidth * 2) / 3) * 2), 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);



        if (applyPending) {
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
            lowerLeftZoomView.setZoom(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.getScaleType());
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
        }
        backgroundLayout.addView(captureLayout);

        setupLeftTouchListeners();
        setupRightTouchListeners();
        // With three panes, the fourth-pane listener is not bound.
        bindFirstZoomListener();


    }

    /**
     * Builds three full-height columns for modes 9 and 10.
     */
    public void buildThreePieceColumns() {
        removeZoomViews();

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

        // Column width uses the same formula as the row height in buildThreePieceRows: 296 for a
        // 1080 canvas with a 96 border, with columns starting at 0, 296 and 592.
        relativeLayoutParams3.addRule(9);

        leftImageView.setLayoutParams(relativeLayoutParams3);

        // 2

        RelativeLayout.LayoutParams relativeLayoutParams4 = new RelativeLayout.LayoutParams((canvasWidth / 3) - ((borderWidth * 2) / 3), canvasHeight - borderWidth);
        relativeLayoutParams4.setMargins((canvasWidth / 3) - ((borderWidth * 2) / 3), 0, 0, 0);
        rightImageView.setLayoutParams(relativeLayoutParams4);

        // 3

        RelativeLayout.LayoutParams relativeLayoutParams5 = new RelativeLayout.LayoutParams((canvasWidth / 3) - ((borderWidth * 2) / 3), canvasHeight - borderWidth);
        relativeLayoutParams5.setMargins(((canvasWidth / 3) * 2) - (((borderWidth * 2) / 3) * 2), 0, 0, 0);
        lowerLeftZoomView.setLayoutParams(relativeLayoutParams5);


        captureLayout.addView(leftImageView);
        captureLayout.addView(rightImageView);
        captureLayout.addView(lowerLeftZoomView);
        if (applyPending) {
            leftImageView.setZoom(currentZoom, firstScrollPosition.x, firstScrollPosition.y, leftImageView.getScaleType());
            rightImageView.setZoom(currentZoom, endPoint.x, endPoint.y, rightImageView.getScaleType());
            lowerLeftZoomView.setZoom(currentZoom, pivotBottomLeft.x, pivotBottomLeft.y, lowerLeftZoomView.getScaleType());
        } else {
            leftImageView.setZoom(currentZoom);
            rightImageView.setZoom(currentZoom);
            lowerLeftZoomView.setZoom(currentZoom);
        }

        backgroundLayout.addView(captureLayout);

        setupLeftTouchListeners();
        setupRightTouchListeners();
        // As in buildThreePieceRows, the fourth-pane listener is not bound here.
        bindFirstZoomListener();


    }

    /**
     * Handles results for text, the sticker picker and the gallery. Each block checks its own
     * request code together with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 120 brings new text in "myText". The main tool bar is hidden and a new text
        // sticker is added.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            if (data != null) {
                stickerText = data.getStringExtra("myText");
                alignLayout.setVisibility(View.GONE);
                addTextSticker();
            }
        }

        // Request 1220 brings edited text, which restyles the current text sticker instead of
        // adding a new one.
        if (requestCode == 1220 && resultCode == RESULT_OK && data != null) {
            stickerText = data.getStringExtra("myText");
            alignLayout.setVisibility(View.GONE);
            if (textSticker != null) {
                configureSticker(textSticker);
            }
        }

        // Request 1266 is the sticker picker started from onClick. Its "path" extra names an
        // asset, which is decoded into a DrawableSticker.
        if (requestCode == 1266 && resultCode == RESULT_OK) {
            stickerView.clearSelection();
            String str = data.getStringExtra("path");
            Log.d("stickerPathhhh", "" + str);
            try {
                // The path is opened from the app's assets. An IOException is only logged, and
                // then nothing is added.
                InputStream stickerStream = getAssets().open(str);
                // The drawable is decoded before the stream is closed.
                DrawableSticker drawableSticker = new DrawableSticker(Drawable.createFromStream(stickerStream, null));
                stickerStream.close();
                stickerView.addSticker(drawableSticker);
                selectedSticker = drawableSticker;
                // The sticker also becomes selectedSticker, so the flip, rotate, delete and
                // opacity controls act on it.
                stickerList.add(drawableSticker);
                alignLayout.setVisibility(View.GONE);
                alignmentLayout2.setVisibility(View.VISIBLE);

                // Rebuilds the opacity slider for the new sticker.
                showOpacityControl(drawableSticker);

                // Opens the sticker tools if they are closed and hides the text panel, so one tool
                // panel shows at a time.
                if (bottomToolsLayout.getVisibility() != View.VISIBLE) {
                    bottomToolsLayout.setVisibility(View.VISIBLE);
                    bottomToolsLayout.startAnimation(slideInAnimation);
                }

                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Request 1 is the ACTION_PICK gallery intent started from onClick.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Resolve the file path of the picked image through the media store
            String[] strArr = {"_data"};
            Uri selectedImage = data.getData();
            // The "_data" column of the media store holds the picture's file path.
            Cursor query = getContentResolver().query(selectedImage, strArr, null, null, null);
            if (query != null) {
                // An empty cursor, or one without the column, leaves no path, and the load below
                // then shows the same toast.
                int column = query.getColumnIndex(strArr[0]);
                imagePath = query.moveToFirst() && column >= 0 ? query.getString(column) : null;
                query.close();
                // Creates the shared BitmapLoader on first use.
                if (BitmapLoader.instance == null) {
                    BitmapLoader.instance = new BitmapLoader();
                }
                Bitmap loaded = BitmapLoader.instance.loadScaledBitmap(imagePath, this);
                // A file that is no image shows the same toast and leaves the bitmaps untouched.
                if (loaded == null) {
                    Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
                    return;
                }
                // currentBitmap and filteredBitmap both take the unfiltered picture, and
                // filteredBitmap keeps it for later.
                currentBitmap = loaded;
                filteredBitmap = currentBitmap;
                // Asks the rebuild below to restore the saved pane positions.
                applyPending = true;
                // Refreshes canvasWidth and canvasHeight for cropMode. The builder called below
                // does the same again.
                computePreviewSize(cropMode);

                // Applies the filter selected in FilterAdapter, so a newly picked picture keeps
                // it. Index 0 gives the plain filter.
                String selectedFilterName = filterNames[filterIndex2];
                effectProcessor.setFilter(createFilter(selectedFilterName));

                // cachedBitmap holds the filtered result, and applyPreviewMode copies it into
                // currentBitmap before filling the panes.
                cachedBitmap = effectProcessor.getBitmapWithFilterApplied(currentBitmap);
                currentBitmap = cachedBitmap;

                // Rebuilds the current layout from the filtered picture.
                applyPreviewMode(blurMode);

                // Puts the unfiltered picture back into currentBitmap once the panes are filled.
                currentBitmap = filteredBitmap;
                // With the border on, the background becomes a blur of the filtered picture itself
                // rather than a snapshot of the panes.
                if (blurActive) {
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), MyMirrorActivity.blurBitmap(getApplicationContext(), cachedBitmap)));
                    // The rebuilt captureLayout was added after the overlay views, so it draws
                    // above them. bringToFront moves any visible overlay back on top.
                    if (frontImageView.getVisibility() == View.VISIBLE) {
                        frontImageView.bringToFront();
                    }
                    if (blurIconTwo.getVisibility() == View.VISIBLE) {
                        blurIconTwo.bringToFront();
                    }
                    if (blurIconThree.getVisibility() == View.VISIBLE) {
                        blurIconThree.bringToFront();
                    }
                } else {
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
                // A null cursor from the media store shows the same toast and leaves the current
                // picture in place.
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Back first closes open sticker panels. Only when neither panel is open does it ask before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        stickerView.clearSelection();
        // If both panels are open, one press closes both, and the method returns without the
        // dialog.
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
            // Returning here keeps the activity open after a panel has closed.
            return;
        }
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        String strDiscard = getString(R.string.discard_msg);

        ad.setMessage(strDiscard);
        // Back presses and outside taps do not close the dialog. Discard finishes the activity,
        // and Cancel only closes the dialog.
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
                dialog.cancel();
            }
        });

        ad.create().show();
    }

    /**
     * Dispatches the tool clicks registered in onCreate by view id. Each case returns, so one case
     * runs per click, and an id with no case does nothing.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the sticker picker, whose result comes back as request 1266. stickAdd below
            // does the same.
            case R.id.sticker:
                Intent intent = new Intent(MyMirrorActivity.this, CalliStickerGridActivity.class);
                startActivityForResult(intent, 1266);
                return;
            // Shows the frame list: bottomRecyclerView gets listAdapter, an OverlayAdapter over
            // frames.
            case R.id.addFrame:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.frames);
                bottomDivider.setVisibility(View.GONE);
                bottomRecyclerView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            // Opens the prompt in edit mode. When text stickers exist it starts from textSticker's
            // text, otherwise from the last greeting, and true makes OK restyle textSticker.
            case R.id.keyBoardTab:
                if (stickerItems.size() != 0)
                    StickerResources.greeting = textSticker.text;
                showInputDialog(StickerResources.greeting, true);
                return;
            // Starts a new text sticker. It resets the tab panels to the font list, tints the
            // icons and opens the prompt with "Hello!".
            case R.id.addTextTab:

                stickerView.clearSelection();
                stickerView.invalidate();
                final int[] icons = StickerResources.scaleIcons;

                buttonLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                // false lists font families rather than style names.
                effectAdapter = new FontAdapter(false);
                // A GridLayoutManager with a span count of 1. setOrientation is then called with
                // VERTICAL on it.
                LinearLayoutManager llm = new GridLayoutManager(getApplicationContext(), 1);
                llm.setOrientation(RecyclerView.VERTICAL);
                colorRecyclerView.setLayoutManager(llm);
                colorRecyclerView.setAdapter(effectAdapter);
                // colorPrimary marks alignCenterIcon and alignLeftIcon, and the other icons are
                // tinted peach. alignLeftIcon is also the icon the centre alignment button marks,
                // and addTextSticker resets text to centred.
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignLeftIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                colorTabIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                backImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);

                // With false, OK in the dialog adds a new sticker instead of restyling.
                StickerResources.greeting = "Hello!";
                showInputDialog("Hello!", false);
                return;
            // ALIGN_NORMAL aligns text to its start, which is the left side for left-to-right
            // text.
            case R.id.alignLeft:
                textAlignment = Layout.Alignment.ALIGN_NORMAL;
                if (textSticker != null) {
                    configureSticker(textSticker);
                }
                // Of the three alignment icons, the one in colorPrimary shows the choice:
                // backImageView for left, alignLeftIcon for centre and colorTabIcon for right.
                // alignImageView keeps colorPrimary in all three cases.
                backImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignLeftIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                colorTabIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                return;
            // Centre alignment, also the value addTextSticker resets to.
            case R.id.alignCenter:
                textAlignment = Layout.Alignment.ALIGN_CENTER;
                if (textSticker != null)
                    configureSticker(textSticker);
                backImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignLeftIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                colorTabIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                return;
            // ALIGN_OPPOSITE aligns text to its end, which is the right side for left-to-right
            // text.
            case R.id.alignRight:
                textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                if (textSticker != null)
                    configureSticker(textSticker);
                backImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignLeftIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                colorTabIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                return;
            // Shows the colour grid and the text opacity slider.
            case R.id.colorTab:
                alignmentLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                // A new ColorGridAdapter is made each time this tab opens.
                colorAdapter2 = new ColorGridAdapter();
                LinearLayoutManager lin = new GridLayoutManager(getApplicationContext(), 1);
                // The colour list passes HORIZONTAL to setOrientation, while the font lists pass VERTICAL.
                lin.setOrientation(RecyclerView.HORIZONTAL);
                colorRecycler.setLayoutManager(lin);
                colorRecycler.setAdapter(colorAdapter2);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                colorSeekBar.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                colorSeekBar.getThumb().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.SRC_IN);
                // The slider covers the paint alpha range of 0 to 255 and starts at textSticker's
                // alpha when one exists.
                colorSeekBar.setMax(255);
                if (textSticker != null)
                    colorSeekBar.setProgress(textSticker.alpha);

                // Replaces any listener left from an earlier visit to this tab.
                colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Ignores moves while there are no sticker items. Otherwise the progress
                        // (0 to 255) is stored in textAlpha and the current text sticker is
                        // rebuilt.
                        if (stickerItems.size() != 0) {
                            textAlpha = progress;

                            if (textSticker != null)
                                configureSticker(textSticker);
                        }
                    }
                });
                return;
            // Shows the 3D styles through textColorAdapter, an OptionAdapter over
            // StickerResources.styles3d.
            case R.id.threeD:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.three_d_style);
                bottomRecyclerView.setAdapter(textColorAdapter);
                textColorAdapter.notifyDataSetChanged();
                bottomDivider.setVisibility(View.GONE);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            // Shows the 2D styles through stylePickerAdapter, a FrameAdapter over
            // StickerResources.twoDThumbs.
            case R.id.twoD:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.two_d_style);
                bottomRecyclerView.setAdapter(stylePickerAdapter);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.GONE);
                alignLayout.setVisibility(View.GONE);
                return;
            // Shows the aspect list through fontStyleAdapter, a CropModeAdapter over
            // StickerResources.ratios.
            case R.id.cropScale:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.crop);
                bottomRecyclerView.setAdapter(fontStyleAdapter);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            // Closes the bottom list, animates stickerView back to a Y offset of 0 and shows the
            // main bar again.
            case R.id.apply:
                stickerView.clearSelection();
                stickerView.invalidate();
                bottomDivider.setVisibility(View.VISIBLE);
                stickerView.animate().translationY(0);
                bottomTabLayout.setVisibility(View.GONE);
                alignLayout.startAnimation(slideInAnimation);
                alignLayout.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.GONE);
                // From here on the builders apply only the shared zoom, not the saved positions.
                applyPending = false;
                return;
            // Shows the filter list through colorAdapter, a FilterAdapter.
            case R.id.filter:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.filters);
                bottomRecyclerView.setAdapter(colorAdapter);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            // Toggles the blurred border around the panes.
            case R.id.blurScale:
                // Clears the 3D style highlight.
                lastStickerIndex = -1;
                stickerView.clearSelection();
                stickerView.invalidate();
                // Stays true for the whole toggle so the touch handlers skip their blur redraw.
                isProcessing = true;
                blurIconTwo.setVisibility(View.GONE);
                blurIconThree.setVisibility(View.GONE);
                frontImageView.setVisibility(View.GONE);
                // The snapshot is taken before the padding or the rebuild below changes anything,
                // so when the border turns on it blurs the panes as they were shown without a
                // border. backgroundLayout must already be laid out.
                backgroundDrawable = new BitmapDrawable(getResources(),
                        blurBitmap(getApplicationContext(), captureViewBitmap(backgroundLayout)));



                if (borderWidth == 0) {
                    // Turning on: the border size goes into padding on all four sides, and the
                    // rebuild below lets each builder shrink its cells by it.
                    borderWidth = StickerResources.dpToPx(32);
                    blurActive = true;
                    backgroundLayout.setTouchscreenBlocksFocus(false);
                    backgroundLayout.setPadding(
                            borderWidth, borderWidth, borderWidth, borderWidth);
                    Log.e("selected mode:", String.valueOf(blurMode));
                    // Rebuilds the panes at the new cell size for the current layout mode.
                    applyPreviewMode(blurMode);


                    // The blurred snapshot sits behind the panes and shows through the padding.
                    backgroundLayout.setBackground(backgroundDrawable);
                    previewImageView.setImageResource(R.drawable.blured);
                    previewImageView.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    // Turning off: padding removed, panes rebuilt at full size, and the background
                    // and icon set back to white and the plain icon.
                    borderWidth = 0;
                    blurActive = false;
                    backgroundLayout.setPadding(0, 0, 0, 0);
                    applyPreviewMode(blurMode);
                    backgroundLayout.setBackgroundColor(Color.WHITE);
                    previewImageView.setImageResource(R.drawable.ico_edit_blur_normal);
                }
                isProcessing = false;

                return;
            // Font style tab. It shows the same font family list as the add-text tab, with
            // different icon tints.
            case R.id.fontStyleTab:
                alignmentLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                effectAdapter = new FontAdapter(false);
                LinearLayoutManager llm2 = new GridLayoutManager(getApplicationContext(), 1);
                llm2.setOrientation(RecyclerView.VERTICAL);
                colorRecyclerView.setLayoutManager(llm2);
                colorRecyclerView.setAdapter(effectAdapter);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                return;
            // Acts on selectedSticker, which has to be set before this button is used.
            case R.id.stickeRotate:
                // Wrap the sticker's current drawable in a rotated layer and make it the handled sticker
                Drawable drawable = selectedSticker.getDrawable();
                selectedSticker.setDrawable(
                        new RotatedLayerDrawable(stickerView, new Drawable[]{drawable}, drawable));
                // Makes selectedSticker the StickerView's current sticker before the redraw.
                stickerView.currentSticker = selectedSticker;
                stickerView.invalidate();
                stickerView.invalidate();
                return;
            // Opens the gallery picker, whose result comes back as request 1.
            case R.id.gallaryPicker:
                Intent intent1 = new Intent("android.intent.action.PICK");
                intent1.setType("image/*");
                startActivityForResult(intent1, 1);
                return;
            // List tab: FontAdapter(true) lists the four style names, and buttonLayout is shown
            // with it.
            case R.id.listTab:
                alignmentLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                effectAdapter = new FontAdapter(true);
                LinearLayoutManager llm3 = new GridLayoutManager(getApplicationContext(), 1);
                llm3.setOrientation(RecyclerView.VERTICAL);
                colorRecyclerView.setLayoutManager(llm3);
                colorRecyclerView.setAdapter(effectAdapter);
                buttonLayout.setVisibility(View.VISIBLE);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                effectAdapter.notifyDataSetChanged();
                return;
            // Alignment tab: only the alignment buttons are shown.
            case R.id.alignmentTab:
                alignmentLayout.setVisibility(View.VISIBLE);
                colorRecyclerView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                return;
            // Shows the textures through alignmentAdapter, a MirrorPresetAdapter over
            // thumbnailResIds.
            case R.id.addTexture:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.textures);
                bottomRecyclerView.setAdapter(alignmentAdapter);
                alignmentAdapter.notifyDataSetChanged();
                bottomDivider.setVisibility(View.GONE);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            case R.id.stickAdd:
                Intent intent2 = new Intent(
                        MyMirrorActivity.this, CalliStickerGridActivity.class
                );
                startActivityForResult(intent2, 1266);
                return;
            // Closes the sticker tools, shows the main bar and animates stickerView back to a Y
            // offset of 0.
            case R.id.stickMenuClose:
                stickerView.clearSelection();
                stickerView.invalidate();
                bottomToolsLayout.setVisibility(View.GONE);
                bottomToolsLayout.startAnimation(fadeInAnimation);
                alignLayout.setVisibility(View.VISIBLE);
                stickerView.animate().translationY(0);
                return;
            // Removes selectedSticker directly from the view's list, notifies the listener, and
            // clears currentSticker if it was that sticker.
            case R.id.stickDelete:
                if (stickerView.stickers.contains(selectedSticker)) {
                    stickerView.stickers.remove(selectedSticker);
                    // The listener may be null, which skips the notification. When it is set, the
                    // cast requires it to be a StickerSelectionListener.
                    StickerView.OnStickerOperationListener listener = stickerView.onStickerOperationListener;
                    if (listener != null) {
                        ((StickerSelectionListener) listener).onStickerDeleted(selectedSticker);
                    }
                    if (stickerView.currentSticker == selectedSticker) {
                        stickerView.currentSticker = null;
                    }
                    stickerView.invalidate();
                } else {
                    Log.d("StickerView", "remove: the sticker is not in this StickerView");
                }
                stickerView.invalidate();
                return;
            // preScale(-1, 1) about the sticker's centre mirrors it left to right in place. The
            // flag is toggled with XOR, so two presses restore both the matrix and the flag.
            case R.id.flipHorizontal:
                selectedSticker.matrix.preScale(-1.0F, 1.0F,
                        selectedSticker.getCenterPoint().x, selectedSticker.getCenterPoint().y);
                selectedSticker.flippedHorizontally ^= true;
                stickerView.currentSticker = selectedSticker;
                stickerView.invalidate();
                stickerView.invalidate();
                return;
            // Text button: the same setup as the add-text tab, ending in a prompt that adds a new
            // sticker.
            case R.id.text:
                stickerView.clearSelection();
                stickerView.invalidate();
                int[] textIcons = StickerResources.scaleIcons;
                buttonLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                effectAdapter = new FontAdapter(false);
                LinearLayoutManager llm21 = new GridLayoutManager(getApplicationContext(), 1);
                llm21.setOrientation(RecyclerView.VERTICAL);
                colorRecyclerView.setLayoutManager(llm21);
                colorRecyclerView.setAdapter(effectAdapter);
                addTextIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignCenterIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                alignLeftIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                        PorterDuff.Mode.MULTIPLY);
                colorTabIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                backImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignImageView.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                alignRightIcon.getDrawable().setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.peach),
                        PorterDuff.Mode.MULTIPLY);
                StickerResources.greeting = "Hello!";
                showInputDialog("Hello!", false);
                return;
            // preScale(1, -1) about the centre mirrors the sticker top to bottom. Pressing twice
            // again restores the matrix and the flag.
            case R.id.flipVertical:
                selectedSticker.matrix.preScale(1.0F, -1.0F,
                        selectedSticker.getCenterPoint().x, selectedSticker.getCenterPoint().y);
                selectedSticker.flippedVertically ^= true;
                stickerView.currentSticker = selectedSticker;
                stickerView.invalidate();
                stickerView.invalidate();
                return;
            // Closes the text panel, moves stickerView back to a Y offset of 0 and hides
            // buttonLayout.
            case R.id.doneTab:
                stickerView.clearSelection();
                stickerView.invalidate();
                adjustPanel.setVisibility(View.GONE);
                adjustPanel.startAnimation(fadeInAnimation);
                stickerView.animate().translationY(0);
                alignLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                return;
            case R.id.underline:
                // The field isUnderlined holds this button's on/off state. The button's text is
                // reset only on the "off" branch.
                if (isUnderlined) {

                    underlineButton.setText(getString(R.string.underline));
                    underlineButton.setBackgroundResource(R.drawable.button_border);
                    underlineButton.setTextColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.peach));
                    isUnderlined = false;

                } else {
                    underlineButton.setBackgroundResource(R.drawable.button_solid);
                    underlineButton.setTextColor(Color.WHITE);
                    isUnderlined = true;

                }
                // Applies the new underline state to the current text sticker.
                if (textSticker != null)
                    configureSticker(textSticker);
                return;
            // Same toggle pattern as underline, for the text shadow.
            case R.id.shadow:
                if (hasShadow) {
                    shadowButton.setText(getString(R.string.shadow));
                    shadowButton.setBackgroundResource(R.drawable.button_border);
                    shadowButton.setTextColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.peach));
                    hasShadow = false;
                } else {
                    shadowButton.setBackgroundResource(R.drawable.button_solid);
                    shadowButton.setTextColor(Color.WHITE);
                    hasShadow = true;
                }
                if (textSticker != null)
                    configureSticker(textSticker);
                return;


        }
    }

        /**
         * Blurs a picture with RenderScript's ScriptIntrinsicBlur. It works on a copy scaled to 40
         * percent, so the result is smaller than the input, and each call creates and destroys its
         * own RenderScript context.
         */
        public static Bitmap blurBitmap(Context context, Bitmap bitmap) {

            // A 1000 by 800 picture becomes 400 by 320. Math.round handles sizes that do not
            // divide evenly, so a width of 333 becomes 133.
            int round = Math.round(((float)bitmap.getWidth()) * 0.4f);
            int round2 = Math.round(((float)bitmap.getHeight()) * 0.4f);
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, round, round2, false);
            // Output bitmap of the same size. The blur reads the scaled copy and writes into this
            // one.
            Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap);
            RenderScript create = RenderScript.create(context);
            ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
            Allocation createFromBitmap = Allocation.createFromBitmap(create, createScaledBitmap);
            Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
            // Radius of 9.5 pixels, inside the script's accepted range above 0 and up to 25.
            create2.setRadius(9.5f);
            create2.setInput(createFromBitmap);
            // Runs the blur from the input allocation into the output allocation, and copyTo then
            // moves the pixels into createBitmap.
            create2.forEach(createFromBitmap2);
            createFromBitmap2.copyTo(createBitmap);
            // Frees the context once the result has been copied out.
            create.destroy();
            return createBitmap;

        }


    /**
     * Sets up the editor in this order: toolbar, the picture from the "picture" extra, view
     * lookups and click registration, adapters and animations, the starting two-pane layout, the
     * sticker listener and the one-time hint scroll of the tool bar.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mirror_layout_duplicate);

        toolbar =  findViewById(R.id.toolbar);
        // mutate gives this drawable its own state, so the white tint does not change other users
        // of the same resource.
        Drawable navigationIcon = getDrawable(R.drawable.ic_close).mutate();
        navigationIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The close button goes through BackClickListener, not through onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        bottomDivider = findViewById(R.id.viewline);
        // Without extras, imagePath stays null when it reaches BitmapLoader.
        extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("picture");
        }
        if (BitmapLoader.instance == null) {
            BitmapLoader.instance = new BitmapLoader();
        }
        currentBitmap = BitmapLoader.instance.loadScaledBitmap(imagePath, this);
        filteredBitmap = currentBitmap;
        if (cachedBitmap != null) {
            currentBitmap = cachedBitmap;
        }
        backgroundLayout = (RelativeLayout) findViewById(R.id.imageContainerLayout);
        fontSizeLayout = (RelativeLayout) findViewById(R.id.twoD);
        textColorLayout = (RelativeLayout) findViewById(R.id.threeD);
        filterLayout = (RelativeLayout) findViewById(R.id.filter);
        blurScaleLayout = (RelativeLayout) findViewById(R.id.blurScale);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.cropScale);
        alignLayout = (LinearLayout) findViewById(R.id.mainBottomLayout);
        bottomTabLayout = (RelativeLayout) findViewById(R.id.bottomTab);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottomRecyclerView);
        applyLayout = (RelativeLayout) findViewById(R.id.apply);
        textStyleView = (TextView) findViewById(R.id.textStyle);
        // Empty container, so that removeZoomViews has a captureLayout to work on before the first
        // rebuild.
        captureLayout = new RelativeLayout(getApplicationContext());
        galleryPickerLayout = (RelativeLayout) findViewById(R.id.gallaryPicker);
        // The overlay image views are created in code rather than found in the layout.
        blurIconTwo = new ImageView(getApplicationContext());
        blurIconThree = new ImageView(getApplicationContext());
        frontImageView = new ImageView(getApplicationContext());
        previewImageView = (ImageView) findViewById(R.id.blurImg);
        adjustPanel = (RelativeLayout) findViewById(R.id.textStickerOperationLayout);
        opacityLayout = (RelativeLayout) findViewById(R.id.text);
        colorPanel = (RelativeLayout) findViewById(R.id.keyBoardTab);
        fontStyleTabLayout = (RelativeLayout) findViewById(R.id.fontStyleTab);
        contentLayout = (RelativeLayout) findViewById(R.id.listTab);
        alignmentTabLayout = (RelativeLayout) findViewById(R.id.alignmentTab);
        colorTabLayout = (RelativeLayout) findViewById(R.id.colorTab);
        addTextTabLayout = (RelativeLayout) findViewById(R.id.addTextTab);
        doneTabLayout = (RelativeLayout) findViewById(R.id.doneTab);
        addTextIcon = (ImageView) findViewById(R.id.img_list);
        alignCenterIcon = (ImageView) findViewById(R.id.img_fontStyle);
        alignImageView = (ImageView) findViewById(R.id.img_align);
        alignRightIcon = (ImageView) findViewById(R.id.img_font_color);
        alignLeftIcon = (ImageView) findViewById(R.id.img_aC);
        backImageView = (ImageView) findViewById(R.id.img_aL);
        colorTabIcon = (ImageView) findViewById(R.id.img_aR);
        stickerView = (StickerView) findViewById(R.id.str);
        alignLeftLayout = (RelativeLayout) findViewById(R.id.alignLeft);
        alignCenterLayout = (RelativeLayout) findViewById(R.id.alignCenter);
        alignRightLayout = (RelativeLayout) findViewById(R.id.alignRight);
        alignmentLayout = (RelativeLayout) findViewById(R.id.alignmentLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.colorOpacityLayout);
        colorRecyclerView = (RecyclerView) findViewById(R.id.rvListandFont);
        colorSeekBar = (SeekBar) findViewById(R.id.opacitySeekBar);
        colorRecycler = (RecyclerView) findViewById(R.id.textColorGridRecyclerview);
        shadowButton = (Button) findViewById(R.id.shadow);
        underlineButton = (Button) findViewById(R.id.underline);
        buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);
        bottomToolsLayout = (LinearLayout) findViewById(R.id.stickerOperationLayout);
        alignmentLayout2 = (LinearLayout) findViewById(R.id.opacity_seekbar_layout);
        editImageView = (ImageView) findViewById(R.id.flipHorizontal);
        flipVerticalView = (ImageView) findViewById(R.id.flipVertical);
        alignIcon = (ImageView) findViewById(R.id.stickeRotate);
        addStickerView = (ImageView) findViewById(R.id.stickAdd);
        deleteStickerView = (ImageView) findViewById(R.id.stickDelete);
        rotateLayout = (RelativeLayout) findViewById(R.id.sticker);
        addFrameLayout = (RelativeLayout) findViewById(R.id.addFrame);
        addTextureLayout = (RelativeLayout) findViewById(R.id.addTexture);
        settingsImageView = (ImageView) findViewById(R.id.stickMenuClose);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
        preferenceStore = new AppPreferences(getApplicationContext());
        // One GPUImage instance, reused for each filter.
        effectProcessor = new GPUImage(getApplicationContext());
        // Each of these views reports to onClick, which tells them apart by view id.
        rotateLayout.setOnClickListener(this);
        editImageView.setOnClickListener(this);
        flipVerticalView.setOnClickListener(this);
        alignIcon.setOnClickListener(this);
        deleteStickerView.setOnClickListener(this);
        addStickerView.setOnClickListener(this);
        fontSizeLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        blurScaleLayout.setOnClickListener(this);
        bottomLayout2.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        opacityLayout.setOnClickListener(this);
        colorPanel.setOnClickListener(this);
        fontStyleTabLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        alignmentTabLayout.setOnClickListener(this);
        colorTabLayout.setOnClickListener(this);
        addTextTabLayout.setOnClickListener(this);
        doneTabLayout.setOnClickListener(this);
        alignmentLayout.setOnClickListener(this);
        alignLeftLayout.setOnClickListener(this);
        alignRightLayout.setOnClickListener(this);
        alignCenterLayout.setOnClickListener(this);
        shadowButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        addFrameLayout.setOnClickListener(this);
        addTextureLayout.setOnClickListener(this);
        settingsImageView.setOnClickListener(this);
        galleryPickerLayout.setOnClickListener(this);
        displayMetrics = new DisplayMetrics();
        // The adapters for bottomRecyclerView are made once here, and onClick swaps them in.
        stylePickerAdapter = new FrameAdapter();
        textColorAdapter = new OptionAdapter();
        colorAdapter = new FilterAdapter();
        fontStyleAdapter = new CropModeAdapter();
        listAdapter = new OverlayAdapter();
        alignmentAdapter = new MirrorPresetAdapter();
        fontFamilies = getResources().getStringArray(R.array.FontFamily);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // All nine points start at (0.5, 0.5). The first two are passed to setZoom below, so
        // both halves start from the same position.
        firstScrollPosition = new PointF();
        endPoint = new PointF();
        pivotBottomLeft = new PointF();
        fourthScrollPosition = new PointF();
        centerPoint = new PointF();
        touchPoint = new PointF();
        bottomLeftPoint = new PointF();
        bottomMidPoint = new PointF();
        bottomRightPoint = new PointF();
        firstScrollPosition.y = 0.5f;
        firstScrollPosition.x = 0.5f;
        endPoint.y = 0.5f;
        pivotBottomLeft.y = 0.5f;
        endPoint.x = 0.5f;
        pivotBottomLeft.x = 0.5f;
        fourthScrollPosition.y = 0.5f;
        centerPoint.y = 0.5f;
        fourthScrollPosition.x = 0.5f;
        centerPoint.x = 0.5f;
        touchPoint.y = 0.5f;
        bottomLeftPoint.y = 0.5f;
        touchPoint.x = 0.5f;
        bottomLeftPoint.x = 0.5f;
        bottomMidPoint.y = 0.5f;
        bottomRightPoint.y = 0.5f;
        bottomMidPoint.x = 0.5f;
        bottomRightPoint.x = 0.5f;
        blurIconTwo.setVisibility(View.GONE);
        blurIconThree.setVisibility(View.GONE);
        frontImageView.setVisibility(View.GONE);
        // screenHeight and availableWidth must be set before computePreviewSize(0) below, which
        // reads both.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        availableWidth = displayMetrics.widthPixels;
        bottomTabLayout.setVisibility(View.GONE);
        alignLayout.setVisibility(View.VISIBLE);
        bottomRecyclerView.setHasFixedSize(true);
        // bottomRecyclerView scrolls horizontally through SmoothLinearLayoutManager.
        layoutManager = new SmoothLinearLayoutManager(getApplicationContext());
        bottomRecyclerView.setLayoutManager(layoutManager);
        leftImageView = new TransformImageView(getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first layout uses this LinearLayout instead of captureLayout. removeZoomViews
        // removes it when the first rebuild runs.
        colorLayout = new LinearLayout(getApplicationContext());
        // -2 is WRAP_CONTENT for width and height, with a weight of 16.
        colorLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 16.0f));
        // Mode 0 gives a square canvas as wide as the screen.
        computePreviewSize(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        stickerView.setLayoutParams(params);
        // borderWidth is still 0 here, so a 1080-pixel-wide screen gives two panes of 540 by 1080.
        leftImageView.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth / 2 - borderWidth, canvasHeight - borderWidth));
        rightImageView.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth / 2 - borderWidth, canvasHeight - borderWidth));
        colorLayout.addView(leftImageView);
        colorLayout.addView(rightImageView);
        leftImageView.initTransform();
        rightImageView.initTransform();
        // The pane container is added first and the three overlays after it, so the overlays draw
        // on top.
        backgroundLayout.addView(colorLayout);
        backgroundLayout.addView(blurIconTwo);
        backgroundLayout.addView(blurIconThree);
        backgroundLayout.addView(frontImageView);
        // A picture with zero width or height shows the toast and leaves both panes empty.
        if (currentBitmap.getWidth() > 0 && currentBitmap.getHeight() > 0) {
            leftImageView.setImageBitmap(currentBitmap);
            // The right half shows the mirrored image
            rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap,2));
        } else {
            Toast.makeText(this, "invalid image", Toast.LENGTH_SHORT).show();
        }
        // Binds zoom syncing for the two starting panes.
        setupLeftTouchListeners();
        setupRightTouchListeners();
        TransformImageView transformImageView = leftImageView;
        float f = firstScrollPosition.x;
        float f2 = firstScrollPosition.y;
        // Applies the starting zoom and scale type with the centred position from
        // firstScrollPosition.
        transformImageView.setZoom(leftImageView.getCurrentZoom(), f, f2, leftImageView.getScaleType());
        // Same setup for the right pane, starting from endPoint.
        transformImageView = rightImageView;
        f = endPoint.x;
        f2 = endPoint.y;
        transformImageView.setZoom(rightImageView.getCurrentZoom(), f, f2, rightImageView.getScaleType());
        // Transition types 0 to 4 are CHANGE_APPEARING, CHANGE_DISAPPEARING, APPEARING,
        // DISAPPEARING and CHANGING. All five are disabled, so adding or removing children of
        // stickerView is not animated.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(2);
        layoutTransition.disableTransitionType(4);
        layoutTransition.disableTransitionType(3);
        layoutTransition.disableTransitionType(0);
        layoutTransition.disableTransitionType(1);
        stickerView.setLayoutTransition(layoutTransition);
        // Sticker events go to StickerSelectionListener, and the stickDelete case in onClick casts
        // the listener back to that type.
        stickerView.setOnStickerOperationListener(new StickerSelectionListener(this));
        // On first launch, scroll the tool bar forth and back once to show that it scrolls
        if (!preferenceStore.preferences.getBoolean("Animated", false)) {
            // Scrolls the tool bar to an X position of 350 over one second.
            ObjectAnimator ofInt = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", new int[]{350});
            ofInt.setDuration(1000);
            ofInt.start();
            ofInt.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                // When the first scroll ends, the bar scrolls back to 0 over 500 ms, and
                // "Animated" is committed so later launches skip the hint.
                public void onAnimationEnd(Animator animator) {
                    ObjectAnimator ofInt = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", new int[]{0});
                    ofInt.setDuration(500);
                    ofInt.start();
                    AppPreferences store = preferenceStore;
                    store.editor.putBoolean("Animated", true);
                    store.editor.commit();
                }

                public void onAnimationStart(Animator animator) {
                }
            });
        }
        // Built here because onCreateOptionsMenu, which runs after onCreate, sets it on the crop
        // item.
        cropIcon = getDrawable(R.drawable.ic_save);
        cropIcon.mutate();
        cropIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Rebuilds the panes for one of 28 layout modes and fills them with the picture or flipped
     * copies, storing the mode in activeToolIndex for the zoom listeners. Modes 0 to 4 use two
     * side-by-side panes, 5 to 8 two rows, 9 and 10 three columns, 11 to 13 three rows, 14 to 18
     * four columns, 19 to 25 a two-by-two grid, and 26 and 27 nine panes.
     */
    public void applyPreviewMode(int mode) {
        // Once a filtered picture exists, it replaces currentBitmap for every pane.
        Bitmap working = this.cachedBitmap;
        if (working != null) {
            currentBitmap = working;
        }

        switch (mode) {
            // Mode 0 shows the plain picture on the left and the flipBitmap copy with argument 2
            // on the right, the same as the starting layout in onCreate.
            case 0:
                activeToolIndex = 0;
                buildTwoPieceSideBySide();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 2));
                return;
            // Mode 1 swaps the two halves of mode 0.
            case 1:
                activeToolIndex = 1;
                buildTwoPieceSideBySide();
                leftImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 2));
                rightImageView.setImageBitmap(currentBitmap);
                return;
            // Modes 2 and 3 repeat one image in both panes, plain or flipped, and mode 3 reuses a
            // single flipped copy for both.
            case 2:
                activeToolIndex = 2;
                buildTwoPieceSideBySide();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                return;
            case 3:
                activeToolIndex = 3;
                buildTwoPieceSideBySide();
                Bitmap horizontalFlip = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(horizontalFlip);
                rightImageView.setImageBitmap(horizontalFlip);
                return;
            // Mode 4 pairs the plain picture with flipBitmap argument 1, where modes 0 and 1 use
            // argument 2.
            case 4:
                activeToolIndex = 4;
                buildTwoPieceSideBySide();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 1));
                return;
            // Modes 5 and 6 pair the plain picture with argument 1 in either order. Mode 7 repeats
            // the plain picture, and mode 8 puts the argument 2 copy below it.
            case 5:
                activeToolIndex = 5;
                buildTwoPieceStackA();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 1));
                return;
            case 6:
                activeToolIndex = 6;
                buildTwoPieceStackA();
                leftImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 1));
                rightImageView.setImageBitmap(currentBitmap);
                return;
            case 7:
                activeToolIndex = 7;
                buildTwoPieceStackA();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                return;
            case 8:
                activeToolIndex = 8;
                buildTwoPieceStackA();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 2));
                return;
            // Modes 9 to 13 fill three panes. Modes 10 and 12 share one flipped copy across all
            // three, and mode 13 flips only the middle pane.
            case 9:
                activeToolIndex = 9;
                buildThreePieceColumns();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                return;
            case 10:
                activeToolIndex = 10;
                buildThreePieceColumns();
                Bitmap flippedX = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(flippedX);
                rightImageView.setImageBitmap(flippedX);
                lowerLeftZoomView.setImageBitmap(flippedX);
                return;
            case 11:
                activeToolIndex = 11;
                buildThreePieceRows();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                return;
            case 12:
                activeToolIndex = 12;
                buildThreePieceRows();
                Bitmap flipY = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(flipY);
                rightImageView.setImageBitmap(flipY);
                lowerLeftZoomView.setImageBitmap(flipY);
                return;
            case 13:
                activeToolIndex = 13;
                buildThreePieceRows();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 2));
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                return;
            // Modes 14 to 18 fill the four columns with plain and flipped copies in different
            // orders. Mode 16 uses the plain picture throughout.
            case 14:
                activeToolIndex = 14;
                buildFourPieceGridB();
                Bitmap gridFlip = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(gridFlip);
                fourthPreview.setImageBitmap(gridFlip);
                return;
            case 15:
                activeToolIndex = 15;
                buildFourPieceGridB();
                Bitmap gridFlipH = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(gridFlipH);
                rightImageView.setImageBitmap(gridFlipH);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(currentBitmap);
                return;
            case 16:
                activeToolIndex = 16;
                buildFourPieceGridB();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(currentBitmap);
                return;
            case 17:
                activeToolIndex = 17;
                buildFourPieceGridB();
                Bitmap gridFlipH2 = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(gridFlipH2);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(gridFlipH2);
                return;
            case 18:
                activeToolIndex = 18;
                buildFourPieceGridB();
                Bitmap gridFlipV2 = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(gridFlipV2);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(gridFlipV2);
                fourthPreview.setImageBitmap(currentBitmap);
                return;
            // Modes 19 to 22 fill the grid by mixing arguments 1 and 2, passing an already flipped
            // copy through flipBitmap again to get one of the cells.
            case 19:
                activeToolIndex = 19;
                buildFourPieceGridA();
                Bitmap gridA1 = StickerResources.flipBitmap(currentBitmap, 1);
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 2));
                lowerLeftZoomView.setImageBitmap(gridA1);
                fourthPreview.setImageBitmap(StickerResources.flipBitmap(gridA1, 2));
                return;
            case 20:
                activeToolIndex = 20;
                buildFourPieceGridA();
                Bitmap gridA2 = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(gridA2);
                rightImageView.setImageBitmap(currentBitmap);
                Bitmap gridA2V = StickerResources.flipBitmap(gridA2, 1);
                Bitmap srcV = StickerResources.flipBitmap(currentBitmap, 1);
                lowerLeftZoomView.setImageBitmap(gridA2V);
                fourthPreview.setImageBitmap(srcV);
                return;
            case 21:
                activeToolIndex = 21;
                buildFourPieceGridA();
                Bitmap gridA3 = StickerResources.flipBitmap(currentBitmap, 1);
                leftImageView.setImageBitmap(gridA3);
                rightImageView.setImageBitmap(StickerResources.flipBitmap(gridA3, 2));
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(StickerResources.flipBitmap(currentBitmap, 2));
                return;
            case 22:
                activeToolIndex = 22;
                buildFourPieceGridA();
                Bitmap gridA4 = StickerResources.flipBitmap(currentBitmap, 2);
                Bitmap gridA4V = StickerResources.flipBitmap(gridA4, 1);
                Bitmap srcV2 = StickerResources.flipBitmap(currentBitmap, 1);
                leftImageView.setImageBitmap(gridA4V);
                rightImageView.setImageBitmap(srcV2);
                lowerLeftZoomView.setImageBitmap(gridA4);
                fourthPreview.setImageBitmap(currentBitmap);
                return;
            case 23:
                activeToolIndex = 23;
                buildFourPieceGridA();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(currentBitmap);
                return;
            case 24:
                activeToolIndex = 24;
                buildFourPieceGridA();
                Bitmap gridA5 = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(gridA5);
                rightImageView.setImageBitmap(gridA5);
                lowerLeftZoomView.setImageBitmap(gridA5);
                fourthPreview.setImageBitmap(gridA5);
                return;
            case 25:
                activeToolIndex = 25;
                buildFourPieceGridA();
                Bitmap gridA6 = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(gridA6);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(gridA6);
                return;
            // Modes 26 and 27 fill all nine panes with one bitmap, flipped or plain.
            case 26:
                activeToolIndex = 26;
                initPhotoGrid();
                Bitmap gridB1 = StickerResources.flipBitmap(currentBitmap, 2);
                leftImageView.setImageBitmap(gridB1);
                rightImageView.setImageBitmap(gridB1);
                lowerLeftZoomView.setImageBitmap(gridB1);
                fourthPreview.setImageBitmap(gridB1);
                centerImage.setImageBitmap(gridB1);
                extraZoomView2.setImageBitmap(gridB1);
                bottomLeftImage.setImageBitmap(gridB1);
                bottomMidImage.setImageBitmap(gridB1);
                bottomRightImage.setImageBitmap(gridB1);
                return;
            case 27:
                activeToolIndex = 27;
                initPhotoGrid();
                leftImageView.setImageBitmap(currentBitmap);
                rightImageView.setImageBitmap(currentBitmap);
                lowerLeftZoomView.setImageBitmap(currentBitmap);
                fourthPreview.setImageBitmap(currentBitmap);
                centerImage.setImageBitmap(currentBitmap);
                extraZoomView2.setImageBitmap(currentBitmap);
                bottomLeftImage.setImageBitmap(currentBitmap);
                bottomMidImage.setImageBitmap(currentBitmap);
                bottomRightImage.setImageBitmap(currentBitmap);
                return;
            // Any other mode does nothing: no rebuild, and activeToolIndex keeps its earlier
            // value.
            default:
        }
    }

    /**
     * Sets canvasWidth and canvasHeight for one of 11 aspect modes. Square and landscape modes
     * take the screen width, and portrait modes take verticalSpace as the height. Each ratio
     * divides before it multiplies, so results round down to a multiple of the ratio's step.
     */
    public final void computePreviewSize(int mode) {
        int screenMargin = this.availableWidth;
        // Height available for portrait canvases: screenHeight less StickerResources.dpToPx(245).
        int verticalSpace = this.screenHeight - StickerResources.dpToPx(245);

        switch (mode) {
            case 0:
                this.canvasWidth = screenMargin;
                this.canvasHeight = screenMargin;
                return;
            // Mode 1 is 2:3 portrait. With verticalSpace 1600 the width is 3200 / 3 = 1066.
            case 1:
                this.canvasHeight = verticalSpace;
                this.canvasWidth = (this.canvasHeight * 2) / 3;
                return;
            case 2:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 3) * 2;
                return;
            // Mode 3 is 3:4 portrait. A height of 1600 gives (1600 / 4) * 3 = 1200 for the width.
            case 3:
                this.canvasWidth = (verticalSpace / 4) * 3;
                this.canvasHeight = verticalSpace;
                return;
            // Mode 4 is 4:3 landscape. A width of 1080 gives (1080 / 4) * 3 = 810 for the height.
            case 4:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 4) * 3;
                return;
            // Modes 5 to 8 come in portrait and landscape pairs: 3:5 and 5:3, then 5:7 and 7:5.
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
            // Mode 9 is 9:16 portrait. A height of 1600 gives 100 * 9 = 900 for the width.
            case 9:
                this.canvasWidth = (verticalSpace / 16) * 9;
                this.canvasHeight = verticalSpace;
                return;
            // Mode 10 is 16:9 landscape. A width of 1080 gives (1080 / 16) * 9 = 67 * 9 = 603 for
            // the height, not 607.5.
            case 10:
                this.canvasWidth = screenMargin;
                this.canvasHeight = (this.canvasWidth / 16) * 9;
                return;
            // Any other mode leaves the previous size in place.
            default:
        }
    }

        /**
         * Replaces whatever is in alignmentLayout2 with an icon plus a slider bound to the
         * sticker's alpha. Calling it again clears the old slider first, so controls never stack
         * up.
         */
        public void showOpacityControl(final Sticker sticker) {
            alignmentLayout2.removeAllViews();
            alignmentLayout2.invalidate();
            alignmentLayout2.bringToFront();

            // The cast requires the parent of alignmentLayout2 to be a LinearLayout. The margins
            // are 15 dp on each side.
            LinearLayout.LayoutParams sliderLayoutParam = (LinearLayout.LayoutParams) alignmentLayout2.getLayoutParams();
            sliderLayoutParam.setMargins(StickerResources.dpToPx(15), 0, StickerResources.dpToPx(15), 0);
            alignmentLayout2.setLayoutParams(sliderLayoutParam);

            LinearLayout sliderView = new LinearLayout(getApplicationContext());
            sliderView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams sliderViewParam = new LinearLayout.LayoutParams(-1, -1);
            sliderView.setLayoutParams(sliderViewParam);
            // Gravity 17 is Gravity.CENTER.
            sliderView.setGravity(17);
            ImageView sliderIcon = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams sliderIconParam = new LinearLayout.LayoutParams(-2, -2);
            sliderIcon.setImageResource(R.drawable.st_opacity);
            sliderIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            sliderIconParam.rightMargin = StickerResources.dpToPx(20);
            sliderIcon.setLayoutParams(sliderIconParam);
            sliderView.addView(sliderIcon);
            SeekBar seekBar = new SeekBar(getApplicationContext());
            LinearLayout.LayoutParams seekBarParam = new LinearLayout.LayoutParams(-1, -1);
            // Sets centre gravity on sliderView's params object, which sliderView already holds.
            sliderViewParam.gravity = 17;
            seekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
            seekBar.getThumb().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            // The slider starts at the sticker's current alpha, on the same 0 to 255 range as its
            // maximum.
            int alpha = sticker.getAlpha();
            seekBar.setLayoutParams(seekBarParam);
            seekBar.setMax(255);
            seekBar.setProgress(alpha);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each move applies at once: the alpha is set on the sticker and stickerView
                    // is redrawn.
                    if (sticker != null) {
                        sticker.setAlpha(progress);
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
            alignmentLayout2.addView(sliderView);
            alignmentLayout2.invalidate();
        }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size. The view must be laid out,
     * because a zero width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints the background, or white when there is none, before the view draws, so areas the
        // view leaves clear come out opaque.
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Draws the view and its children as they are now. SaveImageTask clears the sticker
        // selection before calling this.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Closes any open sticker panel and stores every pane's scroll position, which the builders
     * restore while applyPending is true.
     */
    public void saveScrollPositions() {
        stickerView.clearSelection();
        // Closes panels like onBackPressed does, but then also animates stickerView back to a Y
        // offset of 0.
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
        // Positions are read in field order. A null pane stops the run there, so the earlier
        // positions are saved and the later ones keep their old values.
        try {
            firstScrollPosition = leftImageView.getScrollPosition();
            endPoint = rightImageView.getScrollPosition();
            pivotBottomLeft = lowerLeftZoomView.getScrollPosition();
            fourthScrollPosition = fourthPreview.getScrollPosition();
            centerPoint = centerImage.getScrollPosition();
            touchPoint = extraZoomView2.getScrollPosition();
            bottomLeftPoint = bottomLeftImage.getScrollPosition();
            bottomMidPoint = bottomMidImage.getScrollPosition();
            bottomRightPoint = bottomRightImage.getScrollPosition();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts lines split at each \r\n, \n or \r. Trailing empty segments are dropped by split, so
     * "a\n" gives 1 and "" also gives 1. A null text throws.
     */
    public int countLines(String text) {
        return text.split("\r\n|[\n\r]").length;
    }

    /**
     * Returns a copy of original scaled to newWidth by newHeight through a scale matrix. Scaling
     * 400 by 300 to 200 by 150 uses factors of 0.5 on both axes.
     */
    public Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight) {
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) originalWidth), ((float) newHeight) / ((float) originalHeight));
        // With filter set to false, pixels are sampled without bilinear filtering.
        return Bitmap.createBitmap(original, 0, 0, originalWidth, originalHeight, matrix, false);
    }

    /**
     * Throws UnsupportedOperationException on every call.
     */
    public void notSupported() {
        throw new UnsupportedOperationException(":void");
    }

    // Keeps the other mirror panes in step with the left image's zoom and scroll.
    @SuppressLint("ClickableViewAccessibility")
    public void setupLeftTouchListeners() {
        // Returns true for every event. Its only side effect is refreshing the blurred background
        // while the border is on: at once when the finger goes down, and again 500 ms after it
        // lifts.
        leftImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!blurActive) return true;
                        if (!isProcessing) {
                            // Snapshots the current panes and blurs them into the background.
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!blurActive) return true;
                        if (!isProcessing) {
                            // A Handler created on the UI thread posts the redraw to run 500 ms
                            // after the lift.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checks the flag again, since the border may have been turned
                                    // off during the delay.
                                    if (!blurActive) return;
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
        // Runs after each zoom or pan of the left pane and copies the change onto the other panes
        // of the current layout.
        leftImageView.setZoomChangeListener(new TransformImageView.ZoomChangeListener() {
            @Override
            public void onZoomChanged() {

                // Modes 0, 1 and 4 put a flipped copy beside the original. The right pane takes
                // the zoom plus a horizontal offset computed from the left pane's translation.
                if (activeToolIndex == 0 || activeToolIndex == 1 || activeToolIndex == 4) {
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    rightImageView.setZoom(leftImageView);
                    // Example: image width 1200, canvasWidth 1080, borderWidth 0 and an X
                    // translation of -60 give 1200 - 540 + 0 - 60 = 600.
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    rightImageView.setOffsetX(offsetX);

                } else if (activeToolIndex == 2 || activeToolIndex == 3 || activeToolIndex == 7) {
                    // Modes 2, 3 and 7 show the same image twice, so only the zoom is copied.
                    rightImageView.setZoom(leftImageView);

                } else if (activeToolIndex == 5 || activeToolIndex == 6 || activeToolIndex == 8) {
                    // The stacked modes 5, 6 and 8 use the same formula on the Y axis, with
                    // canvasHeight.
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    rightImageView.setZoom(leftImageView);
                    offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    rightImageView.setOffsetY(offsetY);

                } else if (activeToolIndex == 9 || activeToolIndex == 10 || activeToolIndex == 11 || activeToolIndex == 12 || activeToolIndex == 13) {
                    // Three-pane modes copy the zoom to the other two panes.
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);

                } else if (activeToolIndex == 14 || activeToolIndex == 15) {
                    // In modes 14 and 15 the third and fourth columns show a different image from
                    // the first two, so those columns get an offset based on a quarter of the
                    // canvas.
                    rightImageView.setZoom(leftImageView);
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    // Example: image width 600, canvasWidth 1080 (270 per quarter), borderWidth 96
                    // and a translation of -30 give 600 - 270 + 48 - 30 = 348.
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    lowerLeftZoomView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);

                } else if (activeToolIndex == 16 || activeToolIndex == 24 || activeToolIndex == 23) {
                    // Modes 16, 23 and 24 repeat one image in every pane, so only the zoom is
                    // copied.
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);

                } else if (activeToolIndex == 17 || activeToolIndex == 18) {
                    // Modes 17 and 18 alternate images by column, so the second and fourth columns
                    // get the offset.
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    rightImageView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);

                } else if (activeToolIndex == 19 || activeToolIndex == 20 || activeToolIndex == 21 || activeToolIndex == 22) {
                    // Grid modes 19 to 22: the right column gets the horizontal offset, the bottom
                    // row the vertical one, and the lower-right pane both.
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    rightImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetY(offsetY);
                    fourthPreview.setOffsetX(offsetX);
                    fourthPreview.setOffsetY(offsetY);

                } else if (activeToolIndex == 25) {
                    // Mode 25 alternates by column inside the grid, so only the right column is
                    // offset horizontally.
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    leftImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    rightImageView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);

                } else if (activeToolIndex == 26 || activeToolIndex == 27) {
                    // Nine-pane modes repeat one image, so the other eight panes take the zoom
                    // only.
                    rightImageView.setZoom(leftImageView);
                    lowerLeftZoomView.setZoom(leftImageView);
                    fourthPreview.setZoom(leftImageView);
                    centerImage.setZoom(leftImageView);
                    extraZoomView2.setZoom(leftImageView);
                    bottomLeftImage.setZoom(leftImageView);
                    bottomMidImage.setZoom(leftImageView);
                    bottomRightImage.setZoom(leftImageView);
                }

                // Redraws the sticker overlay after the panes move.
                stickerView.refresh();

                // Stores the zoom and the left and right positions only. The other pane listeners
                // call saveScrollPositions instead, which saves all nine positions and closes open
                // sticker panels.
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
        // Same blur refresh behaviour as the left pane's touch listener.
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
                                    if (!blurActive) return;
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
        // Counterpart of the left listener, with the right pane driving the others.
        rightImageView.setZoomChangeListener(new TransformImageView.ZoomChangeListener() {
            @Override
            public void onZoomChanged() {
                // The offset comes from the right pane's own image width and translation and is
                // applied to the left pane.
                if (activeToolIndex == 0 || activeToolIndex == 1 || activeToolIndex == 4) {
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    leftImageView.setZoom(rightImageView);
                    offsetX = rightImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    leftImageView.setOffsetX(offsetX);
                } else if (activeToolIndex == 2 || activeToolIndex == 3 || activeToolIndex == 7) {
                    leftImageView.setZoom(rightImageView);
                } else if (activeToolIndex == 5 || activeToolIndex == 6 || activeToolIndex == 8) {
                    // Stacked modes: the vertical offset from the right pane goes to the left
                    // pane.
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    leftImageView.setZoom(rightImageView);
                    offsetY = rightImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[Matrix.MTRANS_Y];
                    leftImageView.setOffsetY(offsetY);
                } else if (activeToolIndex == 9 || activeToolIndex == 10 || activeToolIndex == 11 || activeToolIndex == 12 || activeToolIndex == 13) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                } else if (activeToolIndex == 14 || activeToolIndex == 15) {
                    // Here the offset combines leftImageView's image width with the right pane's
                    // translation and goes to the third and fourth columns.
                    leftImageView.setZoom(rightImageView);
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    lowerLeftZoomView.setOffsetX(offsetX);
                    fourthPreview.setOffsetX(offsetX);
                } else if (activeToolIndex == 16 || activeToolIndex == 24 || activeToolIndex == 23) {
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                } else if (activeToolIndex == 17 || activeToolIndex == 18) {
                    // Modes 17 and 18: from the right pane, the first and third columns get the
                    // offset.
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + (borderWidth / 2) + matrixValues[Matrix.MTRANS_X];
                    leftImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetX(offsetX);
                } else if (activeToolIndex == 19 || activeToolIndex == 20 || activeToolIndex == 21 || activeToolIndex == 22) {
                    // Grid modes from the top-right pane: the left pane gets the horizontal
                    // offset, the lower-left pane both offsets, and the lower-right pane the
                    // vertical one.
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
                    // Mode 25: the two panes of the left column get the horizontal offset.
                    leftImageView.setZoom(rightImageView);
                    lowerLeftZoomView.setZoom(rightImageView);
                    fourthPreview.setZoom(rightImageView);
                    rightImageView.getImageMatrix().getValues(matrixValues);
                    offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[Matrix.MTRANS_X];
                    leftImageView.setOffsetX(offsetX);
                    lowerLeftZoomView.setOffsetX(offsetX);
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
                // Stores the zoom, and saveScrollPositions then records every pane and closes open
                // sticker panels.
                currentZoom = rightImageView.getCurrentZoom();
                saveScrollPositions();
            }
        });
    }

    /**
     * Binds the blur refresh touch handler and the zoom syncing for the third pane,
     * lowerLeftZoomView.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindFirstZoomListener() {
        // Same touch behaviour as the left and right panes, written with else-if returns.
        lowerLeftZoomView.setOnTouchListener(new View.OnTouchListener() {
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
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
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
                                    if (!blurActive) return;
                                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                                }
                            }, 500L);
                            return true;
                        }
                    default:
                        return true;
                }
            }
        });
        // Modes 0 to 8 have no case here, so for them only the zoom and positions are stored.
        lowerLeftZoomView.setZoomChangeListener(new TransformImageView.ZoomChangeListener() {
            @Override
            public void onZoomChanged() {
                // Keep the other mirror panes in step with this pane's zoom and offset.
                switch (activeToolIndex) {
                    case 9: case 10: case 11: case 12: case 13:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        break;
                    // In modes 14 and 15 this pane shows a different image from the first two
                    // columns, so those two get the offset.
                    case 14: case 15:
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        // Example: image width 600, canvasWidth 1080, borderWidth 0 and a
                        // translation of -30 give 600 - 270 + 0 - 30 = 300.
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
                        rightImageView.setOffsetX(offsetX);
                        break;
                    case 16: case 23: case 24:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        break;
                    // Modes 17 and 18: the columns that show the other image, second and fourth,
                    // get the offset.
                    case 17: case 18:
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        rightImageView.setOffsetX(offsetX);
                        fourthPreview.setOffsetX(offsetX);
                        break;
                    // Grid modes from the lower-left pane: the upper-left pane gets a vertical
                    // offset, the lower-right a horizontal one, and the upper-right both.
                    case 19: case 20: case 21: case 22:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        offsetY = leftImageView.getImageHeight() - canvasHeight / 2 + borderWidth + matrixValues[5];
                        leftImageView.setOffsetY(offsetY);
                        rightImageView.setOffsetX(offsetX);
                        rightImageView.setOffsetY(offsetY);
                        fourthPreview.setOffsetX(offsetX);
                        break;
                    // Mode 25: the right column gets the horizontal offset.
                    case 25:
                        leftImageView.setZoom(lowerLeftZoomView);
                        rightImageView.setZoom(lowerLeftZoomView);
                        fourthPreview.setZoom(lowerLeftZoomView);
                        lowerLeftZoomView.getImageMatrix().getValues(matrixValues);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        rightImageView.setOffsetX(offsetX);
                        fourthPreview.setOffsetX(offsetX);
                        break;
                    // Nine-pane modes: zoom only.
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
                currentZoom = lowerLeftZoomView.getCurrentZoom();
                saveScrollPositions();
            }
        });
    }

    /**
     * Binds the blur refresh touch handler and the zoom syncing for the fourth pane,
     * fourthPreview.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindSecondZoomListener() {
        // Same touch behaviour as the third pane.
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
                            backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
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
                                    if (!blurActive) return;
                                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), blurBitmap(getApplicationContext(), captureViewBitmap(captureLayout))));
                                }
                            }, 500L);
                            return true;
                        }
                    default:
                        return true;
                }
            }
        });
        // Cases exist only for modes 14 to 27, the layouts that place a fourth pane.
        fourthPreview.setZoomChangeListener(new TransformImageView.ZoomChangeListener() {
            @Override
            public void onZoomChanged() {
                // Keep the other mirror panes in step with this pane's zoom and offset.
                switch (activeToolIndex) {
                    // Modes 14 and 15: this pane shares its image with the third column, so the
                    // first two columns get the offset.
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
                    // Modes 17 and 18: this pane shares its image with the second column, so the
                    // first and third columns get the offset.
                    case 17: case 18:
                        fourthPreview.getImageMatrix().getValues(matrixValues);
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 4 + borderWidth / 2 + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
                        lowerLeftZoomView.setOffsetX(offsetX);
                        break;
                    // Grid modes from the lower-right pane: the upper-left pane gets both offsets,
                    // the upper-right the vertical one, and the lower-left the horizontal one.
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
                    // Mode 25: the left column gets the horizontal offset.
                    case 25:
                        leftImageView.setZoom(fourthPreview);
                        rightImageView.setZoom(fourthPreview);
                        lowerLeftZoomView.setZoom(fourthPreview);
                        fourthPreview.getImageMatrix().getValues(matrixValues);
                        offsetX = leftImageView.getImageWidth() - canvasWidth / 2 + borderWidth + matrixValues[2];
                        leftImageView.setOffsetX(offsetX);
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
                // Stores the zoom and all positions and closes open sticker panels, as the right
                // and third pane listeners also do.
                currentZoom = fourthPreview.getCurrentZoom();
                saveScrollPositions();
            }
        });
    }

    /**
     * Detaches the current panes from captureLayout, then captureLayout and the starting
     * colorLayout from backgroundLayout, leaving only the overlay image views. removeView ignores
     * a view that is not a child, including a pane that was never created.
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
        // Removes the container by reference, so this must run before a builder assigns a new
        // captureLayout.
        backgroundLayout.removeView(captureLayout);
        backgroundLayout.removeView(colorLayout);
    }

    /**
     * Opens a modal text prompt prefilled with currentText. Because setCancelable(false) is set,
     * back presses and outside taps leave it open; only its two buttons dismiss it.
     */
    public void showInputDialog(String currentText, boolean showStickerLayout) {
        Dialog inputDialog = new Dialog(this);
        inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inputDialog.setContentView(R.layout.input_dialog);
        inputDialog.setCancelable(false);
        EditText editText = inputDialog.findViewById(R.id.edittext);
        editText.setText(currentText);
        // Puts the cursor at the end of the prefilled text.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        Button okButton = inputDialog.findViewById(R.id.okay);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text shows an error and keeps the dialog open. Accepted
                // text is stored without trimming.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(getString(R.string.et_error));
                    return;
                }
                stickerText = editText.getText().toString();
                alignLayout.setVisibility(View.GONE);
                stickerView.animate();
                // The keyboard tab edits the current text sticker, the add-text paths add a new one.
                if (showStickerLayout) {
                    if (textSticker != null) {
                        configureSticker(textSticker);
                    }
                } else {
                    addTextSticker();
                }
                // Closes the dialog only after the sticker has been added or restyled.
                inputDialog.dismiss();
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
        // Mode 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard opens with the dialog.
        dialogWindow.setSoftInputMode(4);
        inputDialog.show();
    }

    /**
     * Inflates the menu, tints the loader icon white and starts its animation, and gives the crop
     * item the save icon made in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        MenuItem loaderMenuItem = menu.findItem(R.id.menu_loader);
        Drawable loaderDrawable = loaderMenuItem.getIcon();
        // The tint goes onto a mutated drawable. An IllegalStateException here is only logged.
        if (loaderDrawable != null) {
            try {
                loaderDrawable.mutate();
                loaderDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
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

    /**
     * Only the crop item does something, which is to start SaveImageTask. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_crop) {
            new SaveImageTask().execute();
        }
        return true;
    }

    /**
     * Each time the menu is prepared, the save item is shown and the loader is hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu m)
    {
        m.findItem(R.id.menu_crop).setVisible(true);
        m.findItem(R.id.menu_loader).setVisible(false);
        return super.onPrepareOptionsMenu(m);
    }



    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Texture thumbnails from thumbnailResIds. The row at selectedEffect gets an accent card with
     * padding.
     */
    public class MirrorPresetAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;
        public int padding = 0;

        public MirrorPresetAdapter() {
            // Highlight padding of 3 dp in pixels, cast down to an int: 9 at density 3, and 7 at
            // density 2.625, where the exact value is 7.875.
            this.padding = (int) (MyMirrorActivity.this.getResources().getDisplayMetrics().density * 3.0f);
        }


        @Override
        public int getItemCount() {
            return thumbnailResIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflates without a parent, so the layout params on the row's XML root are not
            // applied.
            return new PresetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemsof_rv, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PresetHolder presetHolder = (PresetHolder) holder;
            // The colour and padding are reset before the check because a recycled holder may
            // still show an earlier highlight.
            presetHolder.image.setImageResource(thumbnailResIds[position]);
            presetHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
            presetHolder.card.setContentPadding(0, 0, 0, 0);
            // selectedEffect holds the selected preset position; its initial -1
            // matches no position, so nothing is highlighted at first.
            if (selectedEffect == position) {
                presetHolder.card.setCardBackgroundColor(ContextCompat.getColor(MyMirrorActivity.this.getApplicationContext(), R.color.colorAccent));
                presetHolder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
            }

            // FrameSelectListener receives this adapter and the row position.
            presetHolder.card.setOnClickListener(new FrameSelectListener(this, position));
        }

        /**
         * Holds the thumbnail and its card, looked up once for each inflated row.
         */
        public class PresetHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public CardView card;

            public PresetHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.recycleImage);
                this.card = (CardView) itemView.findViewById(R.id.backtoHighlight);
            }
        }
    }



    /**
     * Frame overlays from frames. The row at selectedOverlay is highlighted in appcolor.
     */
    public class OverlayAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;

        public OverlayAdapter() {
            this.padding = (int) (MyMirrorActivity.this.getResources().getDisplayMetrics().density * 3.0f);
        }

        @Override
        public int getItemCount() {
            return frames.length;
        }

        /**
         * Field initializers run before the constructor body wherever they appear, so the
         * constructor overwrites this 0.
         */
        public int padding = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new OverlayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemsof_rv, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            OverlayHolder overlayHolder = (OverlayHolder) holder;
            overlayHolder.image.setImageResource(frames[position]);
            overlayHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
            overlayHolder.card.setContentPadding(0, 0, 0, 0);
            if (selectedOverlay == position) {
                overlayHolder.card.setCardBackgroundColor(ContextCompat.getColor(MyMirrorActivity.this.getApplicationContext(), R.color.appcolor));
                overlayHolder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
            }
            // StyleSelectListener receives this adapter and the row position.
            overlayHolder.card.setOnClickListener(new StyleSelectListener(this, position));
        }

        public class OverlayHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public CardView card;

            public OverlayHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.recycleImage);
                this.card = (CardView) itemView.findViewById(R.id.backtoHighlight);
            }
        }
    }



    /**
     * Aspect ratio icons. The row at filterIndex gets the background drawable.
     */
    public class CropModeAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CropModeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_crop_mode, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CropModeHolder holder1 = (CropModeHolder) holder;
            // Icons come from scaleIcons but the item count comes from ratios, so scaleIcons needs
            // at least ratios.length entries.
            holder1.cropIcon.setImageResource(StickerResources.scaleIcons[position]);
            holder1.cropIcon.setColorFilter(MyMirrorActivity.this.getResources().getColor(R.color.white));

            holder1.background.setOnClickListener(new ThumbnailClickListener(this, position));
            // Resource 0 clears the background of rows that are not selected.
            holder1.background.setBackgroundResource(filterIndex == position ? R.drawable.background : 0);
        }


        @Override
        public int getItemCount() {
            return StickerResources.ratios.length;
        }

        public class CropModeHolder extends RecyclerView.ViewHolder {
            public ImageView cropIcon;
            public RelativeLayout background;

            public CropModeHolder(View v) {
                super(v);
                cropIcon = v.findViewById(R.id.tv_cropMode);
                background = v.findViewById(R.id.tv_backgraound);
            }
        }
    }

    /**
     * Filter thumbnails and names. The row at filterIndex2 gets the accent highlight.
     */
    public class FilterAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;

        public int padding = 0;

        public FilterAdapter() {
            this.padding = (int) (MyMirrorActivity.this.getResources().getDisplayMetrics().density * 3.0f);
        }


        @Override
        public int getItemCount() {
            return filterNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_recycle_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            FilterHolder filterHolder = (FilterHolder) holder;
            filterHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
            filterHolder.card.setContentPadding(0, 0, 0, 0);
            // The thumbnail is found by name, so "Sepia" looks up drawable/sepia. getIdentifier
            // returns 0 when no such drawable exists.
            filterHolder.thumbnail.setImageResource(MyMirrorActivity.this.getResources().getIdentifier(new StringBuilder().append("drawable/").append(filterNames[position].toLowerCase()).toString(), null, MyMirrorActivity.this.getPackageName()));
            filterHolder.label.setText(filterNames[position]);
            // FilterClickListener receives this adapter and the index into filterNames.
            filterHolder.thumbnail.setOnClickListener(new FilterClickListener(this, position));
            if (filterIndex2 == position) {
                filterHolder.card.setCardBackgroundColor(ContextCompat.getColor(MyMirrorActivity.this.getApplicationContext(), R.color.colorAccent));
                filterHolder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
            }
        }

        public class FilterHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public TextView label;
            public CardView card;


            public FilterHolder(View v) {
                super(v);

                thumbnail = v.findViewById(R.id.recycleImage);
                label = v.findViewById(R.id.txt_effect);
                card = v.findViewById(R.id.filter_rel);

            }
        }
    }

    /**
     * The GPUImage filter for one of filterNames, built fresh for each use. Any other name gets
     * the plain filter, which leaves the picture unchanged.
     */
    public GPUImageFilter createFilter(String name) {
        switch (name) {
            case "Gamma":
                return new GPUImageGammaFilter(2.0F);
            case "Blur":
                return new GPUImageGaussianBlurFilter(2.0F);
            case "Gray":
                return new GPUImageGrayscaleFilter();
            case "Exposure":
                return new GPUImageExposureFilter(0.5F);
            case "Hue":
                // The hue is rotated by 90 degrees.
                return new GPUImageHueFilter(90.0F);
            case "Vignette":
                return new GPUImageVignetteFilter();
            case "Sepia":
                return new GPUImageSepiaToneFilter(1.0F);
            case "Red":
                // Red, Green and Blue each multiply one channel by 1.5 and leave the other two at
                // 1.0.
                return new GPUImageRGBFilter(1.5F, 1.0F, 1.0F);
            case "Green":
                return new GPUImageRGBFilter(1.0F, 1.5F, 1.0F);
            case "Blue":
                return new GPUImageRGBFilter(1.0F, 1.0F, 1.5F);
            case "Mono":
                return new GPUImageMonochromeFilter();
            case "Sharpen":
                return new GPUImageSharpenFilter(2.0F);
            case "Emboss":
                return new GPUImageEmbossFilter(1.0F);
            case "Lookup":
                // The lookup table is an image, read from the drawables on each use.
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_table));
                return lookupFilter;
            case "Haze":
                return new GPUImageHazeFilter();
            case "Sketch":
                return new GPUImageSketchFilter();
            case "Invert":
                return new GPUImageColorInvertFilter();
            // This is the path "Original" takes.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * 3D styles from StickerResources.styles3d. The row at lastStickerIndex is highlighted.
     */
    public class OptionAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;
        public boolean showSelection;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OptionHolder holder2 = (OptionHolder) holder;
            holder2.icon.setImageResource(StickerResources.styles3d[position]);

            // BlurSelectListener receives this adapter and the row position.
            holder2.background.setOnClickListener(new BlurSelectListener(this, position));
            holder2.background.setBackgroundResource(lastStickerIndex == position ? R.drawable.background : 0);
        }

        @Override
        public int getItemCount() {
            return StickerResources.styles3d.length;
        }

        public class OptionHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public RelativeLayout background;

            public OptionHolder(View v) {
                super(v);
                icon = v.findViewById(R.id.recycleImage);
                background = v.findViewById(R.id.backtoHighlight);
                ImageView shuffle = v.findViewById(R.id.shuffle);
            }
        }
    }


    /**
     * 2D style thumbnails from StickerResources.twoDThumbs. The row at fontStyleIndex is
     * highlighted.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameHolder holder2 = (FrameHolder) holder;
            holder2.icon.setImageResource(StickerResources.twoDThumbs[position]);
            // ItemSelectListener receives this adapter and the row position.
            holder2.background.setOnClickListener(new ItemSelectListener(this, position));
            holder2.background.setBackgroundResource(fontStyleIndex == position ? R.drawable.background : 0);
        }

        @Override
        public int getItemCount() {
            return StickerResources.twoDThumbs.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null));
        }

        public class FrameHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public RelativeLayout background;

            public FrameHolder(View v) {
                super(v);
                icon = v.findViewById(R.id.recycleImage);
                ImageView selected_bg = v.findViewById(R.id.selected_bg);
                background = v.findViewById(R.id.backtoHighlight);
            }
        }
    }

    /**
     * Text colour swatches parsed from StickerResources.colors.
     */
    public class ColorGridAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorGridHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_color_grid, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
            ColorGridHolder holder = (ColorGridHolder) viewHolder;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            holder.colorImage.setBackgroundColor(Color.parseColor(StickerResources.colors[i]));
            holder.selectedImage.setBackgroundColor(Color.TRANSPARENT);
            // ColorClickListener receives this adapter and the swatch position.
            holder.colorImage.setOnClickListener(new ColorClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return StickerResources.colors.length;
        }

        /**
         * Each position is its own view type, so a holder is only rebound to the position it was
         * created for.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        public class ColorGridHolder extends RecyclerView.ViewHolder {
            public ImageView colorImage;
            public ImageView selectedImage;

            public ColorGridHolder(View view) {
                super(view);
                this.colorImage = (ImageView) view.findViewById(R.id.colorimg);
                this.selectedImage = (ImageView) view.findViewById(R.id.simg);
            }
        }
    }


    /**
     * Lists either the four style names or the font families, depending on showStyleNames, with a
     * check mark on the current choice.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        public final MyMirrorActivity activity = MyMirrorActivity.this;
        public boolean showStyleNames;

        public FontAdapter(boolean showStyleNames) {
            this.showStyleNames = showStyleNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FontHolder holder2 = (FontHolder) holder;
            if (this.showStyleNames) {
                holder2.textStyle.setText(MyMirrorActivity.this.fontStyleNames[position]);
                // The check mark shows when the row's text equals fontStyle.
                if (MyMirrorActivity.this.fontStyle.equals(holder2.textStyle.getText().toString())) {
                    holder2.image.setVisibility(View.VISIBLE);
                } else {
                    holder2.image.setVisibility(View.GONE);
                }
                // ModeSelectListener receives the holder itself rather than a position.
                holder2.textStyle.setOnClickListener(new ModeSelectListener(this, holder2));
                return;
            }
            // Each font row renders in its own typeface. An asset path that does not exist throws
            // here.
            holder2.textStyle.setTypeface(Typeface.createFromAsset(MyMirrorActivity.this.getAssets(), MyMirrorActivity.this.fontFamilies[position]));
            // Compares with fontSelection[1], which addTextSticker sets to fontFamilies[0].
            if (MyMirrorActivity.this.fontSelection[1].equals(MyMirrorActivity.this.fontFamilies[position])) {
                holder2.image.setVisibility(View.VISIBLE);
            } else {
                holder2.image.setVisibility(View.GONE);
            }
            // PresetSelectListener receives this adapter and the index into fontFamilies.
            holder2.textStyle.setOnClickListener(new PresetSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            if (this.showStyleNames) {
                return MyMirrorActivity.this.fontStyleNames.length;
            }
            return MyMirrorActivity.this.fontFamilies.length;
        }

        /**
         * One view type per position, as in ColorGridAdapter.
         */
        @Override
        public int getItemViewType(int i) {
            return i;
        }

        public class FontHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView textStyle;

            public FontHolder(View view) {
                super(view);
                RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.lay);
                this.image = (ImageView) view.findViewById(R.id.image);
                this.textStyle = (TextView) view.findViewById(R.id.textStyle);
            }
        }
    }

    /**
     * Saves the sticker overlay as an image off the main thread, then opens SaveActivity with the
     * path. The snapshot is taken in onPreExecute because views have to be drawn on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Void, Void, File> {
        @Override
        public void onPreExecute() {
            // Clears the sticker selection before the snapshot is taken.
            stickerView.clearSelection();
            stickerView.invalidate();
            sourceBitmap = captureViewBitmap(stickerView);
            // Shows a progress dialog through AppUtils, which onPostExecute dismisses on both
            // outcomes.
            b.i.b.AppUtils.showProgressDialog(MyMirrorActivity.this);
        }

        @Override
        public File doInBackground(Void... voids) {
            // Names are eight date digits followed by the current time in milliseconds. The PNG
            // branch builds its own name the same way.
            String photoFileName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + System.currentTimeMillis() + ".jpg";
            File imgFile = null;
            // From API 29: inserts a PNG into the media store under Pictures/BlendPhoto through
            // RELATIVE_PATH instead of writing a file directly.
            if (Build.VERSION.SDK_INT >= 29) {
                String pngFileName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + System.currentTimeMillis() + ".png";
                ContentResolver resolver = MyMirrorActivity.this.getApplicationContext().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, pngFileName);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "BlendPhoto");
                OutputStream outputStream = null;
                try {
                    outputStream = resolver.openOutputStream(
                            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // PNG is lossless, so the quality value of 100 has no effect.
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Builds a File for the same folder and name under external storage. This File is
                // what the task returns.
                StringBuilder myDirectory = new StringBuilder();
                myDirectory.append(Environment.getExternalStorageDirectory().toString());
                myDirectory.append(File.separator);
                myDirectory.append(Environment.DIRECTORY_PICTURES);
                myDirectory.append(File.separator);
                myDirectory.append("BlendPhoto");
                File sdCardDirectory = new File(myDirectory.toString());
                if (!sdCardDirectory.exists()) {
                    sdCardDirectory.mkdir();
                }
                StringBuilder path = new StringBuilder();
                path.append(myDirectory);
                path.append("/");
                path.append(pngFileName);
                imgFile = new File(path.toString());

            } else {
                // Below API 29: writes a JPEG file and registers it by path in the media store.
                boolean mounted = "mounted".equals(Environment.getExternalStorageState());
                String string;
                if (Build.VERSION.SDK_INT >= 29) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (mounted) {
                        stringBuilder.append(getExternalFilesDir(null).getAbsolutePath());
                    } else {
                        stringBuilder.append(MyMirrorActivity.this.getFilesDir());
                    }
                    stringBuilder.append(File.separator);
                    stringBuilder.append("BlendPhoto");
                    string = stringBuilder.toString();
                } else if (mounted) {
                    try {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.getExternalStorageDirectory());
                        stringBuilder.append(File.separator);
                        stringBuilder.append("Pictures");
                        stringBuilder.append(File.separator);
                        stringBuilder.append("BlendPhoto");
                        string = stringBuilder.toString();
                    } catch (Exception e) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.getExternalStorageDirectory());
                        stringBuilder.append(File.separator);
                        stringBuilder.append("BlendPhoto");
                        string = stringBuilder.toString();
                    }
                } else {
                    // Without mounted storage, the folder is BlendPhoto in the app's private files
                    // directory.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(MyMirrorActivity.this.getFilesDir());
                    stringBuilder.append(File.separator);
                    stringBuilder.append("BlendPhoto");
                    string = stringBuilder.toString();
                }

                File mediaStorageDir = new File(string);
                if (!mediaStorageDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    mediaStorageDir.mkdirs();
                }
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(mediaStorageDir.getAbsolutePath());
                stringBuilder3.append(File.separator);
                stringBuilder3.append(photoFileName);
                imgFile = new File(stringBuilder3.toString());

                // The stream is closed by try-with-resources even when compress or the insert
                // fails.
                try (FileOutputStream fileOutputStream = new FileOutputStream(imgFile)) {
                    sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    String savedPath = imgFile.getAbsolutePath();
                    ContentResolver contentResolver = MyMirrorActivity.this.getApplicationContext().getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    // Records the capture time and the file path, so the media store lists the
                    // file under that path.
                    contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
                    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    contentValues.put(MediaStore.MediaColumns.DATA, savedPath);
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception e) {
                    // A failure here is logged, and no file is returned, so the save screen stays
                    // closed.
                    Log.e("SAVE_IMAGE", e.getMessage(), e);
                    imgFile = null;
                }
            }
            // imgFile is assigned in both branches before this point; it is null only when the
            // write above failed.
            return imgFile;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // No file: the progress dialog is dismissed and the editor stays open.
            if (file == null) {
                b.i.b.AppUtils.dismissProgressDialog();
                return;
            }

            Intent intent = new Intent()
                    .setClass(MyMirrorActivity.this, SaveActivity.class);
            // SaveActivity gets the absolute path in the "imagepath" extra.
            intent.putExtra("imagepath", file.getAbsolutePath());
            MyMirrorActivity.this.startActivity(intent);
            b.i.b.AppUtils.dismissProgressDialog();
        }
    }
}
