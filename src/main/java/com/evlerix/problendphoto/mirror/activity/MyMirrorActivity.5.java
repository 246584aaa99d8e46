package com.evlerix.problendphoto.mirror.activity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;
import app.editor.listener.BackClickListener;
import app.editor.listener.StickerOperationListener;
import com.photo.editor.core.model.EditorModel;
import app.editor.settings.AppPreferences;
import app.editor.settings.BitmapLoader;
import app.editor.settings.StickerResources;
import app.editor.settings.TransformImageView;

/**
 * Editor screen that shows one picture twice, side by side, with the right half mirrored, and
 * hosts the sticker, text and tool panels on top of it.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView previewImageView, editImageView, alignIcon, addStickerView, deleteStickerView, flipVerticalView, alignImageView, colorTabIcon, alignCenterIcon, backImageView, addTextIcon, alignLeftIcon, alignRightIcon, blurIconTwo, blurIconThree, frontImageView, settingsImageView;
    public RelativeLayout backgroundLayout, filterLayout, blurScaleLayout, bottomLayout2, rotateLayout, applyLayout, captureLayout, opacityLayout, galleryPickerLayout, addFrameLayout, addTextureLayout, colorPanel;
    public RelativeLayout alignmentTabLayout, alignRightLayout, alignLeftLayout, alignCenterLayout, colorTabLayout, addTextTabLayout, alignmentLayout, contentLayout, doneTabLayout, fontStyleTabLayout, bottomLayout;
    public RelativeLayout fontSizeLayout, textColorLayout, bottomTabLayout, adjustPanel;
    public int canvasWidth, canvasHeight, screenHeight, availableWidth, borderWidth = 0;
    public TransformImageView leftImageView, rightImageView;
    public String imagePath;
    public AlignmentAdapter alignmentAdapter;
    public RecyclerView bottomRecyclerView, colorRecyclerView, colorRecycler;
    public LinearLayout bottomToolsLayout, colorLayout, alignLayout, buttonLayout2, alignmentLayout2;
    public Bitmap cachedBitmap, filteredBitmap, currentBitmap;
    public ListAdapter listAdapter;
    public String[] fontFamilies;
    public SmoothLinearLayoutManager layoutManager;
    public StylePickerAdapter stylePickerAdapter;
    public TextColorAdapter textColorAdapter;
    public ColorAdapter colorAdapter;
    public FontStyleAdapter fontStyleAdapter;
    public HorizontalScrollView horizontalScrollView;
    public TextView textStyleView;
    public Toolbar toolbar;
    public View underlineView;
    public SeekBar colorSeekBar;
    public Button underlineButton, shadowButton;
    public Animation fadeInAnimation;
    public Animation slideInAnimation;
    public DisplayMetrics displayMetrics;
    public d.a.a.a.a.c_2 effectProcessor;
    public StickerView stickerView;
    public Drawable saveIcon;
    public Bundle extras;
    public EditorModel editorModel;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public PointF firstScrollPosition, endPoint, pivotBottomLeft, fourthScrollPosition, centerPoint, touchPoint, bottomLeftPoint, bottomMidPoint, bottomRightPoint;
    public AppPreferences preferenceStore;

    /**
     * Layout manager for the bottom tool strip that scrolls smoothly and slowly to a position.
     */
    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;

        public SmoothLinearLayoutManager(Context context) {
            // Orientation 1 is vertical, but the C1 override below replaces whatever it is given
            // with 0 (horizontal).
            super(1, false);
            this.context = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Slower scrolling than the default speed
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics metrics) {
                    // The result is milliseconds per pixel: at 480 dpi, 80 / 480 is about 0.167
                    // ms, so a 1000 px scroll takes about 167 ms. The library default uses 25
                    // instead of 80, so this is about 3.2 times slower.
                    return 80.0F / metrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        @Override
        public void C1(int orientation) {
            super.C1(0);
        }
    }

        /**
         * Returns a blurred copy at 40% of the input size, not at the input size; callers that
         * need the full size must scale it back up.
         */
        public static Bitmap blurBitmap(Context context, Bitmap bitmap) {

            // Shrinking first makes the blur cheaper and, once scaled back up, stronger. For
            // example, 1000 x 800 becomes 400 x 320. A side under 2 px rounds to 0 here.
            int round = Math.round(((float)bitmap.getWidth()) * 0.4f);
            int round2 = Math.round(((float)bitmap.getHeight()) * 0.4f);
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, round, round2, false);
            // A separate bitmap receives the output, so the blur never reads and writes the same
            // allocation.
            Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap);
            RenderScript create = RenderScript.create(context);
            ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
            Allocation createFromBitmap = Allocation.createFromBitmap(create, createScaledBitmap);
            Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
            create2.setRadius(9.5f);
            create2.setInput(createFromBitmap);
            create2.forEach(createFromBitmap2);
            createFromBitmap2.copyTo(createBitmap);
            return createBitmap;

        }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mirror_layout_duplicate);

        toolbar =  findViewById(R.id.toolbar);
        // mutate() gives this screen its own copy, so the white tint does not change the close
        // icon elsewhere.
        Drawable navigationIcon = getDrawable(R.drawable.ic_close).mutate();
        navigationIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().m(false);
        }
        getSupportActionBar().n(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        underlineView = findViewById(R.id.viewline);
        extras = getIntent().getExtras();
        // Without extras, imagePath stays null and is passed to the loader as is.
        if (extras != null) {
            imagePath = extras.getString("picture");
        }
        // The loader is created once and shared through a static field.
        if (BitmapLoader.instance == null) {
            BitmapLoader.instance = new BitmapLoader();
        }
        currentBitmap = BitmapLoader.instance.loadScaledBitmap(imagePath, this);
        // filteredBitmap keeps the loaded image, while currentBitmap is what gets displayed.
        // cachedBitmap takes its place only when it is already set.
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
        // These views are built in code rather than taken from the layout; they are added to
        // backgroundLayout further down.
        captureLayout = new RelativeLayout(getApplicationContext());
        galleryPickerLayout = (RelativeLayout) findViewById(R.id.gallaryPicker);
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
        buttonLayout2 = (LinearLayout) findViewById(R.id.btnLayout);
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
        effectProcessor = new d.a.a.a.a.c_2(getApplicationContext());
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
        stylePickerAdapter = new StylePickerAdapter();
        textColorAdapter = new TextColorAdapter();
        colorAdapter = new ColorAdapter();
        fontStyleAdapter = new FontStyleAdapter();
        listAdapter = new ListAdapter();
        alignmentAdapter = new AlignmentAdapter();
        fontFamilies = getResources().getStringArray(R.array.FontFamily);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // All nine points start at (0.5, 0.5). The first two are passed to setTransform below, so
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
        // 8 is View.GONE, so these three layers take no space until they are shown.
        blurIconTwo.setVisibility(8);
        blurIconThree.setVisibility(8);
        frontImageView.setVisibility(8);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        availableWidth = displayMetrics.widthPixels;
        bottomTabLayout.setVisibility(8);
        alignLayout.setVisibility(View.VISIBLE);
        bottomRecyclerView.setHasFixedSize(true);
        // Must be assigned before scrolling, since smoothScrollToPosition is overridden to use the
        // slower scroller.
        layoutManager = new SmoothLinearLayoutManager(getApplicationContext());
        bottomRecyclerView.setLayoutManager(layoutManager);
        leftImageView = new TransformImageView(getApplicationContext());
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightImageView = new TransformImageView(getApplicationContext());
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        colorLayout = new LinearLayout(getApplicationContext());
        // -2 is WRAP_CONTENT for both sides. The LinearLayout default orientation is horizontal,
        // so the two halves sit side by side, left first.
        colorLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 16.0f));
        // Must run before the layout params below, which read canvasWidth and canvasHeight.
        computePreviewSize(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
        // 13 is RelativeLayout.CENTER_IN_PARENT.
        params.addRule(13);
        stickerView.setLayoutParams(params);
        // Each half gets integer half the canvas width, less the border. For example, 1080 gives
        // 540 per half with the border at 0. An odd width such as 1081 also gives 540 per half,
        // leaving 1 px unused.
        leftImageView.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth / 2 - borderWidth, canvasHeight - borderWidth));
        rightImageView.setLayoutParams(new LinearLayout.LayoutParams(canvasWidth / 2 - borderWidth, canvasHeight - borderWidth));
        colorLayout.addView(leftImageView);
        colorLayout.addView(rightImageView);
        // Called after both views are in their parent and sized.
        leftImageView.initTransform();
        rightImageView.initTransform();
        // Children drawn later are on top, so frontImageView ends up as the topmost of these
        // layers.
        backgroundLayout.addView(colorLayout);
        backgroundLayout.addView(blurIconTwo);
        backgroundLayout.addView(blurIconThree);
        backgroundLayout.addView(frontImageView);
        // A bitmap with a zero side is not shown at all; only a short toast reports it (duration 0
        // is LENGTH_SHORT).
        if (currentBitmap.getWidth() > 0 && currentBitmap.getHeight() > 0) {
            leftImageView.setImageBitmap(currentBitmap);
            // The right half shows the mirrored image
            rightImageView.setImageBitmap(StickerResources.flipBitmap(currentBitmap,2));
        } else {
            Toast.makeText(this, "invalid image", 0).show();
        }
        // Listeners are attached before the starting transforms are applied below.
        setupLeftTouchListeners();
        setupRightTouchListeners();
        TransformImageView transformImageView = leftImageView;
        float f = firstScrollPosition.x;
        float f2 = firstScrollPosition.y;
        // Applies the starting scale and rotation with the centred position from
        // firstScrollPosition.
        transformImageView.setTransform(leftImageView.currentScale, f, f2, leftImageView.currentRotation);
        transformImageView = rightImageView;
        f = endPoint.x;
        f2 = endPoint.y;
        // The right half uses endPoint, which starts at the same (0.5, 0.5).
        transformImageView.setTransform(rightImageView.currentScale, f, f2, rightImageView.currentRotation);
        LayoutTransition layoutTransition = new LayoutTransition();
        // Types 0 to 4 cover all five LayoutTransition kinds, so stickers appear, disappear and
        // move without animation.
        layoutTransition.disableTransitionType(2);
        layoutTransition.disableTransitionType(4);
        layoutTransition.disableTransitionType(3);
        layoutTransition.disableTransitionType(0);
        layoutTransition.disableTransitionType(1);
        stickerView.setLayoutTransition(layoutTransition);
        stickerView.setOnStickerOperationListener(new StickerOperationListener(this));
        // On first launch, scroll the tool bar forth and back once to show that it scrolls
        if (!((Boolean) Boolean.valueOf(preferenceStore.preferences.getBoolean("Animated", false))).booleanValue()) {
            // 350 is in pixels, not dp, so the distance shown varies with screen density.
            ObjectAnimator ofInt = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", new int[]{350});
            ofInt.setDuration(1000);
            ofInt.start();
            // The listener is added after start(), which still works because the animation begins
            // on a later frame.
            ofInt.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                // The flag is written only here, so the hint repeats on later launches until one
                // run reaches this point.
                public void onAnimationEnd(Animator animator) {
                    ObjectAnimator ofInt = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", new int[]{0});
                    ofInt.setDuration(500);
                    ofInt.start();
                    AppPreferences store = preferenceStore;
                    store.editor.putBoolean("Animated", true);
                    // commit() writes synchronously, so the flag is stored before this callback
                    // returns.
                    store.editor.commit();
                }

                public void onAnimationStart(Animator animator) {
                }
            });
        }
        saveIcon = getDrawable(R.drawable.ic_save);
        // mutate() keeps the tint from spreading to other users of the same drawable.
        saveIcon.mutate();
        // -1 is 0xFFFFFFFF, opaque white.
        saveIcon.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
    }

}
