package com.evlerix.problendphoto.mirror.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.StickerOperationListener;
import app.editor.settings.StickerResources;
import app.editor.sticker.RotatedLayerDrawable;
import app.editor.sticker.Sticker;
import app.editor.sticker.TextSticker;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;
import java.util.ArrayList;

/**
 * Editing screen for the mirror image. One click handler drives its tool panels, text stickers,
 * sticker transforms and blurred border.
 */
public class MyMirrorActivity extends AppCompatActivity implements View.OnClickListener {

    
    public ColorGridAdapter colorAdapter2;
    public CropModeAdapter fontStyleAdapter;
    public FrameAdapter stylePickerAdapter;
    public OptionAdapter textColorAdapter;

    
    public Drawable backgroundDrawable;
    public FontAdapter effectAdapter;
    public boolean hasShadow = false;
    public boolean isItalicText = false;
    public boolean isProcessing = false;
    public LinearLayout alignLayout;
    public RelativeLayout adjustPanel;
    public LinearLayout bottomToolsLayout;
    public RecyclerView bottomRecyclerView;
    public RelativeLayout bottomTabLayout;
    public RecyclerView colorRecyclerView;
    public LinearLayout buttonLayout;

    public ImageView addStickerView;
    public ImageView toolIconView;
    public ImageView addTextIcon;
    public ImageView colorTabIcon;
    public ImageView alignLeftIcon;
    public ImageView alignCenterIcon;
    public ImageView alignRightIcon;
    public ImageView alignImageView;
    public ImageView previewImageView;
    public ImageView backImageView;
    public ImageView frontImageView;
    public RelativeLayout addFrameLayout;
    public RelativeLayout backgroundLayout;
    public View bottomDivider;
    public RelativeLayout alignmentLayout;
    public RecyclerView colorRecycler;
    public RelativeLayout bottomLayout;
    public SeekBar colorSeekBar;
    public Button shadowButton;
    public Button underlineButton;
    public FilterAdapter colorAdapter;
    public ImageView blurIconTwo;
    public ImageView blurIconThree;

    public OverlayAdapter listAdapter;
    public MirrorPresetAdapter alignmentAdapter;
    public RelativeLayout alignCenterLayout;
    public RelativeLayout alignRightLayout;


    public Animation fadeInAnimation;
    public Animation slideInAnimation;


    public PointF touchPoint;

    public StickerView stickerView;

    public TextSticker textSticker;
    public Sticker selectedSticker;
    public TextView textStyleView;
    /**
     * The default matches the alignCenter case.
     */
    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    public boolean blurActive = false;
    public Bitmap sourceBitmap;
    public int cropMode = 0;
    /**
     * 18 filter labels, with "Original" at index 0.
     */
    public String[] filterNames = {"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red", "Green",
            "Blue", "Mono", "Sharpen", "Emboss", "Lookup", "Haze", "Sketch", "Invert"};
    /**
     * In pixels. Zero means the blurred border is off (see the blurScale case).
     */
    public int borderWidth = 0;
    public int activeToolIndex = 0;
    public float currentZoom = 1.0F;
    public int blurMode = 0;
    public boolean applyPending = false;
    /**
     * -1 is the starting value and the value blurScale resets it to.
     */
    public int lastStickerIndex = -1;
    public ArrayList<TextSticker> stickerItems = new ArrayList<>();
    /**
     * Written by the colour seek bar, so it stays within 0 to 255.
     */
    public int stickerRotation;

    /**
     * Linear layout manager whose constructor passes 1 and false to the superclass. It replaces
     * the scroller used by W0 and pins C1 to 0.
     */
    public class SmoothLinearLayoutManager extends LinearLayoutManager {

        public Context context;

        public SmoothLinearLayoutManager(Context context) {
            // The 1 is LinearLayoutManager's vertical orientation constant, and false means the
            // layout is not reversed.
            super(1, false);
            this.context = context;
        }

        @Override
        public void W0(RecyclerView recyclerView, RecyclerView.w state, int i) {

            RecyclerView.v linearSmoothScroller = new b.q.b.o(this.context) {

                @Override
                public PointF a(int i) {
                    return SmoothLinearLayoutManager.this.a(i);
                }

                @Override
                public float f(DisplayMetrics displayMetrics) {
                    // Returns 80 divided by the screen density. For example, 160 dpi gives 0.5 and
                    // 480 dpi gives about 0.167, so the value shrinks as density rises.
                    return 80.0F / ((float) displayMetrics.densityDpi);
                }
            };
            linearSmoothScroller.a = i;
            X0(linearSmoothScroller);
        }

        @Override
        public void C1(int i) {
            super.C1(0);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View v) {
        // Every handled case returns. Any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.sticker:
                Intent intent = new Intent(MyMirrorActivity.this, CalliStickerGridActivity.class);
                // stickAdd uses the same request code, 1266, so both entry points return their
                // result the same way.
                startActivityForResult(intent, 1266);
                return;
            case R.id.addFrame:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.frames);
                // Frames, 3D styles and textures all zero borderWidth without touching the
                // padding. After any of them, the next blur tap always takes the "turn on" branch.
                borderWidth = 0;
                bottomDivider.setVisibility(View.GONE);
                bottomRecyclerView.setAdapter(listAdapter);
                listAdapter.b_4.b();
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            case R.id.keyBoardTab:
                // When sticker items exist, textSticker must be non-null here. The dialog then
                // opens on the current sticker's text. With no items it opens on whatever greeting
                // was last stored.
                if (stickerItems.size() != 0)
                    StickerResources.greeting = textSticker.text;
                // Passes true, while the add-text paths pass false.
                showInputDialog(StickerResources.greeting, true);
                return;
            case R.id.addTextTab:

                stickerView.clearSelection();
                stickerView.invalidate();
                final int[] icons = StickerResources.scaleIcons;

                buttonLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                effectAdapter = new FontAdapter(false);
                // A GridLayoutManager with a span count of 1. C1 is then called with 1 on it.
                LinearLayoutManager llm = new GridLayoutManager(getApplicationContext(), 1);
                llm.C1(1);
                colorRecyclerView.setLayoutManager(llm);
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

                // Resets the shared greeting first, so the dialog and StickerResources both start
                // from the same default text.
                StickerResources.greeting = "Hello!";
                showInputDialog("Hello!", false);
                return;
            case R.id.alignLeft:
                // ALIGN_NORMAL is the start side of the text direction, which is left in
                // left-to-right text. Stored first so configureSticker picks up the new value.
                textAlignment = Layout.Alignment.ALIGN_NORMAL;
                // With no text sticker, only the alignment and icon tints change. The stored
                // alignment applies to the next sticker that gets configured.
                if (textSticker != null) {
                    configureSticker(textSticker);
                }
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
            case R.id.alignRight:
                // ALIGN_OPPOSITE is the end side of the text direction, which is right in
                // left-to-right text.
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
            case R.id.colorTab:
                alignmentLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                colorAdapter2 = new ColorGridAdapter();
                LinearLayoutManager lin = new GridLayoutManager(getApplicationContext(), 1);
                // The colour list passes 0 to C1, while the font lists pass 1.
                lin.C1(0);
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
                // The seek bar range is 0 to 255. It starts from the text sticker's alpha only
                // when a text sticker exists. Otherwise it keeps its last position.
                colorSeekBar.setMax(255);
                if (textSticker != null)
                    colorSeekBar.setProgress(textSticker.alpha);

                // A new listener replaces the previous one each time this tab opens.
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
                        // (0 to 255) is stored in stickerRotation and the current text sticker is
                        // rebuilt.
                        if (stickerItems.size() != 0) {
                            stickerRotation = progress;

                            if (textSticker != null)
                                configureSticker(textSticker);
                        }
                    }
                });
                return;
            case R.id.threeD:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.three_d_style);
                borderWidth = 0;
                bottomRecyclerView.setAdapter(textColorAdapter);
                textColorAdapter.b_4.b();
                bottomDivider.setVisibility(View.GONE);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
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
            case R.id.cropScale:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.crop);
                // Every time the crop panel opens, cropMode goes back to 0.
                cropMode = 0;
                bottomRecyclerView.setAdapter(fontStyleAdapter);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            case R.id.apply:
                stickerView.clearSelection();
                stickerView.invalidate();
                bottomDivider.setVisibility(View.VISIBLE);
                // Animates the sticker view back to its resting vertical position when the panel
                // closes. Close and done do the same.
                stickerView.animate().translationY(0);
                bottomTabLayout.setVisibility(View.GONE);
                alignLayout.startAnimation(slideInAnimation);
                alignLayout.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.GONE);
                // Clears applyPending and brings the main tool row back, hiding the bottom tab and
                // adjust panel.
                applyPending = false;
                return;
            case R.id.filter:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.filters);
                bottomRecyclerView.setAdapter(colorAdapter);
                bottomTabLayout.startAnimation(slideInAnimation);
                bottomTabLayout.setVisibility(View.VISIBLE);
                alignLayout.setVisibility(View.GONE);
                return;
            case R.id.blurScale:
                // Resets lastStickerIndex to -1, the same value the field starts with.
                lastStickerIndex = -1;
                stickerView.clearSelection();
                stickerView.invalidate();
                isProcessing = true;
                blurIconTwo.setVisibility(View.GONE);
                blurIconThree.setVisibility(View.GONE);
                frontImageView.setVisibility(View.GONE);
                // Captures backgroundLayout before its padding or background is changed, so the
                // snapshot shows the layout as it was. The capture and processing run on every
                // tap, including the tap that turns the border off.
                backgroundDrawable = new BitmapDrawable(getResources(),
                        processBitmap(getApplicationContext(), captureViewBitmap(backgroundLayout)));



                // borderWidth works as the on/off switch. Zero means the blurred border is off,
                // and any other value means it is on. blurActive is kept in step with it.
                if (borderWidth == 0) {
                    // Turning the border on pads all four sides by the same amount. The blurred
                    // snapshot then fills that padding as the layout background.
                    borderWidth = StickerResources.dpToPx(32);
                    blurActive = true;
                    backgroundLayout.setTouchscreenBlocksFocus(false);
                    backgroundLayout.setPadding(
                            borderWidth, borderWidth, borderWidth, borderWidth);
                    Log.e("selected mode:", String.valueOf(blurMode));
                    applyPreviewMode(blurMode);


                    backgroundLayout.setBackground(backgroundDrawable);
                    previewImageView.setImageResource(R.drawable.blured);
                    previewImageView.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    // Turning the border off removes the padding and puts back a plain white
                    // background.
                    borderWidth = 0;
                    blurActive = false;
                    backgroundLayout.setPadding(0, 0, 0, 0);
                    applyPreviewMode(blurMode);
                    backgroundLayout.setBackgroundColor(Color.WHITE);
                    previewImageView.setImageResource(R.drawable.ico_edit_blur_normal);
                }

                return;
            case R.id.fontStyleTab:
                alignmentLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                effectAdapter = new FontAdapter(false);
                LinearLayoutManager llm2 = new GridLayoutManager(getApplicationContext(), 1);
                llm2.C1(1);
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
            case R.id.stickeRotate:
                // Wrap the sticker's current drawable in a rotated layer and make it the handled sticker
                Drawable drawable = selectedSticker.getDrawable();
                selectedSticker.setDrawable(
                        new RotatedLayerDrawable(stickerView, new Drawable[]{drawable}, drawable));
                stickerView.handlingSticker = selectedSticker;
                stickerView.invalidate();
                stickerView.invalidate();
                return;
            case R.id.gallaryPicker:
                // The gallery pick uses request code 1, which is kept apart from the sticker
                // picker's 1266.
                Intent intent1 = new Intent("android.intent.action.PICK");
                intent1.setType("image/*");
                startActivityForResult(intent1, 1);
                return;
            case R.id.listTab:
                alignmentLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                // Passing true to FontAdapter is the difference from the font tab, which passes
                // false. buttonLayout is also shown here.
                effectAdapter = new FontAdapter(true);
                LinearLayoutManager llm3 = new GridLayoutManager(getApplicationContext(), 1);
                llm3.C1(1);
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
                effectAdapter.b_4.b();
                return;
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
            case R.id.addTexture:
                stickerView.clearSelection();
                stickerView.invalidate();
                textStyleView.setText(R.string.textures);
                borderWidth = 0;
                bottomRecyclerView.setAdapter(alignmentAdapter);
                alignmentAdapter.b_4.b();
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
            case R.id.stickMenuClose:
                stickerView.clearSelection();
                stickerView.invalidate();
                // Hidden first, then the fade animation is started on the now-gone layout.
                bottomToolsLayout.setVisibility(View.GONE);
                bottomToolsLayout.startAnimation(fadeInAnimation);
                alignLayout.setVisibility(View.VISIBLE);
                stickerView.animate().translationY(0);
                return;
            case R.id.stickDelete:
                // Deletes by hand: it unlinks the sticker, notifies the listener and clears the
                // handled sticker. If the sticker is not in the view, it only logs.
                if (stickerView.stickers.contains(selectedSticker)) {
                    stickerView.stickers.remove(selectedSticker);
                    // The listener may be null, which skips the notification. When it is set, the
                    // cast requires it to be a StickerOperationListener.
                    StickerView.OnStickerOperationListener listener = stickerView.operationListener;
                    if (listener != null) {
                        ((StickerOperationListener) listener).onStickerDeleted(selectedSticker);
                    }
                    // Clears the handled reference so the view stops treating a removed sticker as
                    // the active one.
                    if (stickerView.handlingSticker == selectedSticker) {
                        stickerView.handlingSticker = null;
                    }
                    stickerView.invalidate();
                } else {
                    Log.d("StickerView", "remove: the sticker is not in this StickerView");
                }
                stickerView.invalidate();
                return;
            case R.id.flipHorizontal:
                // Mirrors about the sticker's own centre, so the flip happens in place instead of
                // around the canvas origin.
                selectedSticker.matrix.preScale(-1.0F, 1.0F,
                        selectedSticker.getCenterPoint().x, selectedSticker.getCenterPoint().y);
                // The XOR toggles the flag, so two flips in a row return both the matrix and the
                // flag to their starting state.
                selectedSticker.isFlippedHorizontally ^= true;
                stickerView.handlingSticker = selectedSticker;
                stickerView.invalidate();
                stickerView.invalidate();
                return;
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
                llm21.C1(1);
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
                // Same reset as addTextTab. The two cases set the same visibility, adapter and
                // default text, but their icon tints differ.
                StickerResources.greeting = "Hello!";
                showInputDialog("Hello!", false);
                return;
            case R.id.flipVertical:
                // Same rule as the horizontal flip, applied to the y axis. A second tap undoes the
                // first.
                selectedSticker.matrix.preScale(1.0F, -1.0F,
                        selectedSticker.getCenterPoint().x, selectedSticker.getCenterPoint().y);
                selectedSticker.isFlippedVertically ^= true;
                stickerView.handlingSticker = selectedSticker;
                stickerView.invalidate();
                stickerView.invalidate();
                return;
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
                // The field isItalicText holds this button's on/off state. The button's text is
                // reset only on the "off" branch.
                if (isItalicText) {

                    underlineButton.setText(getString(R.string.underline));
                    underlineButton.setBackgroundResource(R.drawable.button_border);
                    underlineButton.setTextColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.peach));
                    isItalicText = false;

                } else {
                    underlineButton.setBackgroundResource(R.drawable.button_solid);
                    underlineButton.setTextColor(Color.WHITE);
                    isItalicText = true;

                }
                // Rebuilds the current text sticker so the toggled flag takes effect right away.
                // With no sticker, the flag waits for the next one.
                if (textSticker != null)
                    configureSticker(textSticker);
                return;
            case R.id.shadow:
                // Toggles hasShadow and swaps the button between its solid and bordered look. The
                // label is reset only when turning off.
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
}
