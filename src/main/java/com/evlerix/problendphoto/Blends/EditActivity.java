/*
 * Builds the edit screen in onCreate from the image file whose path the intent carries and wires
 * the tool, font and colour lists; selectTool then swaps the panels. The adjustments are kept as
 * bar positions and applyFilters always renders from the untouched originalBitmap, so changes
 * never compound. Stickers and text go onto stickerView, and saving draws the whole imageContainer
 * (photo, overlay and stickers) to one PNG whose path goes to SaveActivity.
 */
package com.evlerix.problendphoto.Blends;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.settings.StickerResources;
import app.editor.sticker.DrawableSticker;
import app.editor.sticker.TextSticker;
import app.editor.ui.EditCloseListener;
import app.editor.ui.EditFontListener;
import app.editor.ui.EditGalleryListener;
import app.editor.ui.EditLayoutListener;
import app.editor.ui.EditSeekBarListener;
import app.editor.ui.StickerEventListener;
import app.editor.ui.adapters.ColorAdapter;
import app.editor.ui.adapters.EditToolAdapter;
import app.editor.ui.adapters.FontAdapter;
import app.editor.ui.adapters.GalleryAdapter;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Edits the square crop whose file comes as the intent data: seven adjustments, an overlay
 * texture, stickers, text and snaps, saved as one picture into Pictures/BlendPhoto.
 */
public class EditActivity extends AppCompatActivity implements ColorAdapter.ColorClickListener {
    // The tools in list order: four asset folders shown in the gallery list, the text panel, then
    // the seven adjustments, whose activeTool is 1 to 7.
    public String[] assetNames = {"overlays", "stickers", "texts", "snaps", "text", "exposure",
            "contrast", "sharpen", "highlight", "shadow", "temperature", "vignette"};
    public RecyclerView selectList, galleryList;
    public EditToolAdapter effectHelper;
    /**
     * Counts the adjustments from 1: list position 5 (exposure) gives 1 and position 11 (vignette)
     * gives 7.
     */
    public int activeTool;
    // The bar positions, 0 to 100; each starts where its filter leaves the photo as it is.
    public int exposure = 50, contrast = 50, sharpen = 50, highlight = 0, shadow = 0, temperature = 50, vignette = 0;
    public RelativeLayout imageContainer;
    public ImageView imageView, overlayImage;
    public StickerView stickerView;
    public View textLayout, blurLayout, changeLayout;
    public SeekBar seekBar;
    public TextView sliderValue;
    public EditText textInput;
    public int screenWidth;
    /**
     * The photo as decoded, kept unfiltered as the source of every applyFilters run.
     */
    public Bitmap originalBitmap;
    public GPUImageFilterGroup filterGroup;
    public TextSticker textSticker;
    /**
     * textFont is set to the first font in onCreate.
     */
    public String textFont, textColor = "#000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new EditCloseListener(this));

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        imageContainer = findViewById(R.id.imageContainer);
        imageView = findViewById(R.id.image);
        overlayImage = findViewById(R.id.overlayImage);
        stickerView = findViewById(R.id.stickerView);
        stickerView.setOnStickerOperationListener(new StickerEventListener(this));
        // Draws a border round the current sticker, which saveImage clears before drawing.
        stickerView.showBorder = true;
        // Reads the path of the intent's data URI as a file path.
        originalBitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        imageView.setImageBitmap(originalBitmap);

        textLayout = findViewById(R.id.textLayout);
        blurLayout = findViewById(R.id.blurLayout);
        changeLayout = findViewById(R.id.changeLayout);
        seekBar = findViewById(R.id.seekBar);
        sliderValue = findViewById(R.id.sliderValue);
        seekBar.setOnSeekBarChangeListener(new EditSeekBarListener(this));

        textInput = findViewById(R.id.textInput);
        // Empty font and colour keep the current ones, so the button only adds the typed text.
        findViewById(R.id.textAdd).setOnClickListener(v -> applyTextStyle(textInput.getText().toString(), "", ""));
        FontAdapter fontAdapter = new FontAdapter(getResources().getStringArray(R.array.FontFamily), this);
        fontAdapter.clickListener = new EditFontListener(this);
        ((RecyclerView) findViewById(R.id.fontList)).setAdapter(fontAdapter);
        textFont = fontAdapter.fonts[0];
        ColorAdapter colorAdapter = new ColorAdapter(StickerResources.colors, this);
        // Colour taps come back to colorClick of this activity.
        colorAdapter.clickListener = this;
        ((RecyclerView) findViewById(R.id.colorList)).setAdapter(colorAdapter);

        galleryList = findViewById(R.id.galleryList);
        // Must run after textLayout, changeLayout and galleryList are found, as it uses all three;
        // position 0 fills the gallery with the overlays folder.
        selectTool(0);
        selectList = findViewById(R.id.selectList);
        selectList.getViewTreeObserver().addOnGlobalLayoutListener(new EditLayoutListener(this));
    }

    /**
     * A tap in the tool list: a gallery folder, the text panel, or an adjustment whose stored
     * value the bar then shows.
     */
    public void selectTool(int position) {
        // Both panels are hidden first, so only the one chosen below shows.
        textLayout.setVisibility(View.GONE);
        changeLayout.setVisibility(View.GONE);
        if (position < 4) {
            // Positions 0 to 3 are the asset folders; a new adapter is made on every tap.
            GalleryAdapter galleryAdapter = new GalleryAdapter(listAssets(assetNames[position]), this);
            galleryAdapter.clickListener = new EditGalleryListener(this);
            galleryList.setAdapter(galleryAdapter);
        } else if (position == 4) {
            textLayout.setVisibility(View.VISIBLE);
        } else {
            activeTool = position - 4;
            // Built in assetNames order, so activeTool - 1 picks the matching value: position 7,
            // sharpen, gives activeTool 3 and index 2.
            int value = new int[]{exposure, contrast, sharpen, highlight, shadow, temperature, vignette}[activeTool - 1];
            seekBar.setProgress(value);
            setSliderValue(value);
            changeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The asset paths of a folder; overlays are listed by their thumbnails only.
     */
    public String[] listAssets(String folder) {
        List<String> paths = new ArrayList<>();
        try {
            for (String name : getAssets().list(folder)) {
                // Names starting with overlay_ are dropped in every folder, not only overlays.
                if (!name.startsWith("overlay_")) {
                    paths.add(folder + "/" + name);
                }
            }
        } catch (IOException e) {
            // On failure the paths found so far are returned, possibly none.
            e.printStackTrace();
        }
        return paths.toArray(new String[0]);
    }

    public void setSliderValue(int value) {
        sliderValue.setText(String.valueOf(value));
    }

    /**
     * Renders the original photo through all seven adjustments into the image.
     */
    public void applyFilters() {
        List<GPUImageFilter> filters = new ArrayList<>();
        // 50 maps to 0, the ends to -1 and 1.
        filters.add(new GPUImageExposureFilter((exposure - 50) / 50f));
        // 50 gives 1.0; the range is 0 to 2.
        filters.add(new GPUImageContrastFilter(contrast / 50f));
        // 50 gives 0; the range is -4 to 4.
        filters.add(new GPUImageSharpenFilter((sharpen - 50) / 12.5f));
        // Both at 0 leave shadows at 0 and highlights at 1; at 100 they become 1 and 0.
        filters.add(new GPUImageHighlightShadowFilter(shadow / 100f, 1 - highlight / 100f));
        // 50 gives 5000; the range is 4000 to 6000, with tint 0.
        filters.add(new GPUImageWhiteBalanceFilter(4000 + temperature * 20, 0));
        // The vignette starts at 0.75 - vignette / 200 and ends at 0.75: 0 gives equal start and
        // end, 100 a start of 0.25.
        filters.add(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0, 0, 0}, 0.75f - vignette / 200f, 0.75f));
        filterGroup = new GPUImageFilterGroup(filters);
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setFilter(filterGroup);
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(originalBitmap));
    }

    public void addStickerFromAsset(String assetPath) {
        // Decoded with a power-of-two subsample that keeps both sides at 512 or more where the
        // asset allows.
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), b.i.b.AppUtils.decodeAsset(this, new int[]{512, 512}, assetPath))));
    }

    /**
     * Adds the asset image with each colour channel inverted; alpha is kept.
     */
    public void addInvertedSticker(String assetPath) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b.i.b.AppUtils.decodeAsset(this, new int[]{512, 512}, assetPath));
        // Each colour row maps c to 255 - c and the last row copies alpha: (200, 50, 0) becomes
        // (55, 205, 255).
        drawable.setColorFilter(new ColorMatrixColorFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    /**
     * Text, font asset path and "#rrggbb" colour; "" keeps the current one. A text makes a new
     * text sticker; a font or colour alone restyles the last one.
     */
    public void applyTextStyle(String text, String font, String color) {
        if (!font.isEmpty()) {
            textFont = font;
        }
        if (!color.isEmpty()) {
            textColor = color;
        }
        // Only a non-empty text creates a sticker; font and colour are stored first either way.
        boolean added = !text.isEmpty();
        if (added) {
            textSticker = new TextSticker(this);
            // Half the screen wide and a sixth high: 1080 px gives 540x180.
            textSticker.width = screenWidth / 2;
            textSticker.height = screenWidth / 6;
            // Sets the background and text bounds to the size just given.
            textSticker.setBackground(textSticker.background);
            textSticker.setText(text);
            textSticker.setAlpha(255);
        } else if (textSticker == null) {
            // No text and no sticker yet: the font or colour is only stored for the next text.
            return;
        }
        textSticker.textPaint.setTypeface(Typeface.createFromAsset(getAssets(), textFont));
        textSticker.textPaint.setColor(Color.parseColor(textColor));
        textSticker.layoutText();
        if (added) {
            stickerView.addSticker(textSticker);
        } else {
            // An existing sticker is already in the view and only needs a redraw.
            stickerView.invalidate();
        }
    }

    @Override
    public void colorClick(String color) {
        // Empty text restyles the last text sticker, or only stores the colour if there is none.
        applyTextStyle("", "", color);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        // The crop screen's menu is reused: the loader is hidden and the crop item becomes save.
        menu.findItem(R.id.menu_loader).setVisible(false);
        menu.findItem(R.id.menu_crop).setIcon(R.drawable.ic_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_crop) {
            Intent intent = new Intent(this, SaveActivity.class);
            // Saving runs here before the next screen starts; on failure the path passed is empty.
            intent.putExtra("imagepath", saveImage());
            startActivity(intent);
        }
        return true;
    }

    /**
     * Writes the photo with its overlay and every sticker layer as a PNG into Pictures/BlendPhoto
     * (through MediaStore from API 29; below it, the media scanner lists the file) and returns its
     * path, or "" if writing fails.
     */
    public String saveImage() {
        // Clears each sticker layer's selection so the border is not drawn into the picture.
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            if (imageContainer.getChildAt(i) instanceof StickerView) {
                ((StickerView) imageContainer.getChildAt(i)).clearSelection();
            }
        }
        // A bitmap the size of the container, drawn with all its children: photo, overlay and
        // stickers.
        Bitmap bitmap = Bitmap.createBitmap(imageContainer.getWidth(), imageContainer.getHeight(), Bitmap.Config.ARGB_8888);
        imageContainer.draw(new Canvas(bitmap));
        // A date prefix plus milliseconds keeps names distinct between saves.
        String name = new SimpleDateFormat("yyyyMMdd").format(new Date()) + System.currentTimeMillis() + ".png";
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BlendPhoto");
        File file = new File(folder, name);
        try {
            OutputStream out;
            // From API 29 MediaStore creates the entry under RELATIVE_PATH, and no folder is made
            // here.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "BlendPhoto");
                out = getContentResolver().openOutputStream(getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
            } else {
                // Creates Pictures/BlendPhoto if it does not exist.
                folder.mkdirs();
                out = new FileOutputStream(file);
            }
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (Build.VERSION.SDK_INT < 29) {
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            }
        } catch (IOException e) {
            return "";
        }
        // The returned path is built from the public Pictures folder on every API level.
        return file.getAbsolutePath();
    }
}
