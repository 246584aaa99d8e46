package com.evlerix.problendphoto.mirror.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.BlurSelectListener;
import app.editor.mirror.tools.listener.ColorSelectListener;
import app.editor.mirror.tools.listener.CropModeSelectListener;
import app.editor.mirror.tools.listener.FilterSelectListener;
import app.editor.listener.FrameSelectListener;
import app.editor.listener.ItemSelectListener;
import app.editor.listener.ModeSelectListener;
import app.editor.listener.PresetSelectListener;
import app.editor.listener.StyleSelectListener;
import app.editor.settings.AppPreferences;
import app.editor.settings.StickerResources;
import app.editor.sticker.TextSticker;

import b.b.c.h_2;

import com.evlerix.problendphoto.Blends.SaveActivity;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMirrorActivity extends h_2 implements View.OnClickListener {

    public static final int INIT_FLAG;



    public PointF touchPoint;

    public PointF firstScrollPosition;

    /**
     * Sized for the nine values of a 3x3 matrix.
     */
    public float[] matrixValues = new float[9];


    public TextSticker textSticker;

    public Bitmap sourceBitmap;



    public Layout.Alignment textAlignment = Layout.Alignment.ALIGN_CENTER;
    public int filterIndex2 = 0;
    public Bitmap previewBitmap;
    public float currentZoom = 1.0F;
    /**
     * Must match one of fontStyleNames exactly for the style list to show a tick; "Normal" matches
     * the first entry.
     */
    public String fontStyle = "Normal";
    public String[] fontStyleNames = {"Normal", "Bold", "Italic", "Bolditalic"};
    public int fontStyleIndex = 0;
    public PointF bottomRightPoint;
    public RelativeLayout addTextureLayout;
    public PointF endPoint;
    public String[] fontSelection = new String[2];
    public String[] fontFamilies;

    public AppPreferences preferenceStore;
    public int backgroundColor = -1;



    public RelativeLayout addFrameLayout;
    public ImageView addStickerView;

    public int availableWidth;
    public LinearLayout alignLayout;
    public RelativeLayout alignLeftLayout;
    public RelativeLayout alignRightLayout;
    public RelativeLayout alignCenterLayout;
    public ImageView alignImageView;
    public ImageView alignLeftIcon;
    public ImageView alignIcon;
    public ImageView deleteStickerView;
    public ImageView backImageView;


    public Button underlineButton;
    public ImageView colorTabIcon;
    public StickerView stickerView;
    public int selectedOverlay = -1;
    public int activeToolIndex = 0;
    public int blurMode = 0;
    public int filterIndex = 0;

    public int lastStickerIndex = -1;
    public d.a.a.a.a.c_2 effectProcessor;

    @Override
    public boolean onPrepareOptionsMenu(Menu m)
    {
        // This screen shows the crop menu item and hides the loader item.
        m.findItem(R.id.menu_crop).setVisible(true);
        m.findItem(R.id.menu_loader).setVisible(false);
        return super.onPrepareOptionsMenu(m);
    }



    @Override
    public void onResume() {

        super.onResume();
    }

    public class MirrorPresetAdapter extends RecyclerView.Adapter {
        public int padding = 0;

        public MirrorPresetAdapter() {
            // Three dp in pixels, truncated by the cast; for example density 2.625 gives 7.875,
            // stored as 7.
            this.padding = (int) (MyMirrorActivity.this.getResources().getDisplayMetrics().density * 3.0f);
        }


        @Override
        public int getItemCount() {
            return thumbnailResIds.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new PresetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemsof_rv, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PresetHolder presetHolder = (PresetHolder) holder;
            presetHolder.image.setImageResource(thumbnailResIds[position]);
            // Background and padding are reset on every bind because holders are recycled; without
            // this, a reused holder would keep an earlier highlight.
            presetHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
            presetHolder.card.setContentPadding(0, 0, 0, 0);
            // backgroundColor holds the selected preset position here, not a color; its initial -1
            // matches no position, so nothing is highlighted at first.
            if (backgroundColor == position) {
                presetHolder.card.setCardBackgroundColor(ContextCompat.getColor(MyMirrorActivity.this.getApplicationContext(), R.color.colorAccent));
                presetHolder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
            }

            presetHolder.card.setOnClickListener(new FrameSelectListener(this, position));
        }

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



    public class OverlayAdapter extends RecyclerView.Adapter {

        public OverlayAdapter() {
            this.padding = (int) (MyMirrorActivity.this.getResources().getDisplayMetrics().density * 3.0f);
        }

        @Override
        public int getItemCount() {
            return frameResIds.length;
        }

        public int padding = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new OverlayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemsof_rv, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            OverlayHolder overlayHolder = (OverlayHolder) holder;
            overlayHolder.image.setImageResource(frameResIds[position]);
            overlayHolder.card.setCardBackgroundColor(Color.TRANSPARENT);
            overlayHolder.card.setContentPadding(0, 0, 0, 0);
            // selectedOverlay starts at -1, so no overlay is highlighted until one is chosen.
            if (selectedOverlay == position) {
                overlayHolder.card.setCardBackgroundColor(ContextCompat.getColor(MyMirrorActivity.this.getApplicationContext(), R.color.appcolor));
                overlayHolder.card.setContentPadding(this.padding, this.padding, this.padding, this.padding);
            }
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



    public class CropModeAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CropModeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_crop_mode, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CropModeHolder holder1 = (CropModeHolder) holder;
            // Icons come from scaleIcons but the count comes from ratios, so scaleIcons must be at
            // least as long as ratios.
            holder1.cropIcon.setImageResource(StickerResources.scaleIcons[position]);
            holder1.cropIcon.setColorFilter(MyMirrorActivity.this.getResources().getColor(R.color.white));

            holder1.background.setOnClickListener(new CropModeSelectListener(this, position));
            // The highlighted crop item is the one equal to filterIndex; with its initial 0, the
            // first item starts out highlighted.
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

    public class FilterAdapter extends RecyclerView.Adapter {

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
            // Each filter name needs a drawable with the lowercase name, for example "Sepia" maps
            // to drawable/sepia.
            filterHolder.thumbnail.setImageResource(MyMirrorActivity.this.getResources().getIdentifier(new StringBuilder().append("drawable/").append(filterNames[position].toLowerCase()).toString(), null, MyMirrorActivity.this.getPackageName()));
            filterHolder.label.setText(filterNames[position]);
            filterHolder.thumbnail.setOnClickListener(new FilterSelectListener(this, position));
            // The highlight follows filterIndex2, not filterIndex, which the crop list uses.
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
     * Positions in this array are the indices passed to FilterSelectListener, so reordering
     * entries changes which index a tap reports.
     */
    public String[] filterNames =
            new String[]{"Original", "Gamma", "Blur", "Gray", "Exposure", "Hue", "Vignette", "Sepia", "Red",  "Green", "Blue", "Mono",  "Sharpen", "Emboss",
                    "Lookup", "Haze", "Sketch", "Invert"};


    public class OptionAdapter extends RecyclerView.Adapter {
        public boolean showSelection;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            OptionHolder holder2 = (OptionHolder) holder;
            holder2.icon.setImageResource(StickerResources.styles3d[position]);

            holder2.background.setOnClickListener(new BlurSelectListener(this, position));
            // lastStickerIndex starts at -1, so no option is highlighted at first.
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


    public class FrameAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameHolder holder2 = (FrameHolder) holder;
            holder2.icon.setImageResource(StickerResources.twoDThumbs[position]);
            holder2.background.setOnClickListener(new ItemSelectListener(this, position));
            // This list's highlight follows fontStyleIndex; with its initial 0 the first thumbnail
            // starts highlighted.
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

    public class ColorGridAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorGridHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_color_grid, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder zVar, @SuppressLint({"RecyclerView"}) int i) {
            ColorGridHolder holder = (ColorGridHolder) zVar;
            // Color.parseColor throws IllegalArgumentException for an unparsable string, so every
            // entry in colors must be a valid color string.
            holder.colorImage.setBackgroundColor(Color.parseColor(StickerResources.colors[i]));
            // The selection mark is reset to transparent on every bind.
            holder.selectedImage.setBackgroundColor(0);
            holder.colorImage.setOnClickListener(new ColorSelectListener(this, i));
        }

        @Override
        public int getItemCount() {
            return StickerResources.colors.length;
        }

        /**
         * Each position gets its own view type, so a holder is only ever reused for the same
         * position.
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


    public class FontAdapter extends RecyclerView.Adapter {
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
            // In style mode the list shows fontStyleNames, and the tick is placed by comparing the
            // shown text with fontStyle; the return keeps the font-family code below from running.
            if (this.showStyleNames) {
                holder2.textStyle.setText(MyMirrorActivity.this.fontStyleNames[position]);
                if (MyMirrorActivity.this.fontStyle.equals(holder2.textStyle.getText().toString())) {
                    holder2.image.setVisibility(View.VISIBLE);
                } else {
                    holder2.image.setVisibility(View.GONE);
                }
                // This listener receives the holder rather than the position.
                holder2.textStyle.setOnClickListener(new ModeSelectListener(this, holder2));
                return;
            }
            // In font mode, fontFamilies holds asset paths and must be assigned before binding; a
            // Typeface is loaded from assets on every bind.
            holder2.textStyle.setTypeface(Typeface.createFromAsset(MyMirrorActivity.this.getAssets(), MyMirrorActivity.this.fontFamilies[position]));
            // equals is called on fontSelection[1], so that slot must be set before font mode
            // binds, since the array starts out holding nulls.
            if (MyMirrorActivity.this.fontSelection[1].equals(MyMirrorActivity.this.fontFamilies[position])) {
                holder2.image.setVisibility(View.VISIBLE);
            } else {
                holder2.image.setVisibility(View.GONE);
            }
            holder2.textStyle.setOnClickListener(new PresetSelectListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The count switches with the mode, so showStyleNames must not change without a data
            // refresh.
            if (this.showStyleNames) {
                return MyMirrorActivity.this.fontStyleNames.length;
            }
            return MyMirrorActivity.this.fontFamilies.length;
        }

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


    public class SmoothLinearLayoutManager extends LinearLayoutManager {
        public Context context;


        public SmoothLinearLayoutManager(Context context) {
            super(1, false);
            this.context = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(this.context) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Time per pixel scales with 1/densityDpi, so a scroll over the same dp
                    // distance takes the same time: at 160 dpi this gives 0.5 ms per px, and at
                    // 480 dpi one dp is 3 px at about 0.167 ms each, which is still 0.5 ms per dp.
                    return 80.0F / ((float) displayMetrics.densityDpi);
                }

            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        /**
         * The requested offset is ignored; super.C1 always receives 0.
         */
        @Override
        public void C1(int offset) {
            super.C1(0);
        }


    }

    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Void, Void, File> {
        @Override
        public void onPreExecute() {
            // The selection is cleared and the view redrawn before the capture, so the saved
            // bitmap is taken with no sticker selected.
            stickerView.clearSelection();
            stickerView.invalidate();
            // Runs on the UI thread before doInBackground, which reads sourceBitmap; the capture
            // must stay here and not move into the background method.
            sourceBitmap = captureViewBitmap(stickerView);
            b.i.b.b_2.q0(MyMirrorActivity.this);
        }

        @Override
        public File doInBackground(Void... voids) {
            // The name is the date as eight digits yyyyMMdd followed by the epoch milliseconds,
            // for example 8 + 13 digits + ".jpg", so two saves on the same day still differ by
            // their millisecond suffix.
            String photoFileName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + System.currentTimeMillis() + ".jpg";
            File imgFile = null;
            // From API 29 the image goes through MediaStore with a relative path, not a direct
            // file write; this branch writes PNG, the other branch writes JPEG.
            if (Build.VERSION.SDK_INT >= 29) {
                // The API 29 branch uses its own .png name; photoFileName is used only in the
                // other branch.
                String ff = new SimpleDateFormat("yyyyMMdd").format(new Date()) + System.currentTimeMillis() + ".png";
                ContentResolver resolver = MyMirrorActivity.this.getApplicationContext().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DISPLAY_NAME, ff);
                cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // Stored under Pictures/BlendPhoto in shared storage.
                cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "BlendPhoto");
                OutputStream imagetype = null;
                try {
                    imagetype = resolver.openOutputStream(
                            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, imagetype);
                // Flush and close each catch their own IOException, so a failed flush still lets
                // close run.
                try {
                    imagetype.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    imagetype.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The returned File is rebuilt from the same Pictures/BlendPhoto folder and
                // display name given to MediaStore above, so the next screen receives a path under
                // that location.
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
                path.append(ff);
                imgFile = new File(path.toString());

            } else {
                // "mounted" is the value Environment returns when external storage is available
                // for reading and writing.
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
                    } catch (Exception e2) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(Environment.getExternalStorageDirectory());
                        stringBuilder.append(File.separator);
                        stringBuilder.append("BlendPhoto");
                        string = stringBuilder.toString();
                    }
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(MyMirrorActivity.this.getFilesDir());
                    stringBuilder.append(File.separator);
                    stringBuilder.append("BlendPhoto");
                    string = stringBuilder.toString();
                }

                File mediaStorageDir = new File(string);
                if (!mediaStorageDir.exists()) {
                    // mkdirs creates any missing parent folders as well as BlendPhoto.
                    mediaStorageDir.mkdirs();
                }
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(mediaStorageDir.getAbsolutePath());
                stringBuilder3.append(File.separator);
                stringBuilder3.append(photoFileName);
                imgFile = new File(stringBuilder3.toString());

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
                    // JPEG at quality 100.
                    sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    String str16 = imgFile.getAbsolutePath();
                    ContentResolver contentResolver = MyMirrorActivity.this.getApplicationContext().getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
                    contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    // The absolute path goes into the DATA column so the media store row points at
                    // the JPEG just written.
                    contentValues.put(MediaStore.MediaColumns.DATA, str16);
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    fileOutputStream.close();
                } catch (Exception e4) {
                    // A failure here is only logged, and the File is still returned and handed to
                    // the save screen.
                    Log.e("SAVE_IMAGE", e4.getMessage(), e4);
                }
            }
            // imgFile is assigned in both branches before this point, so the result is never null;
            // onPostExecute relies on that when it calls getAbsolutePath.
            return imgFile;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);

            Intent intent = new Intent()
                    .setClass(MyMirrorActivity.this, SaveActivity.class);
            // The next screen reads the saved image location from the "imagepath" extra.
            intent.putExtra("imagepath", file.getAbsolutePath());
            MyMirrorActivity.this.startActivity(intent);
            b.i.b.b_2.L();
        }
    }
}
