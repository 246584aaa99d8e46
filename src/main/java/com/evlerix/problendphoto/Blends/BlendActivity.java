/*
 * Loads the photo whose file path arrives as the launch intent's data, squeezes it to 1440x1440,
 * fits it to the screen and stacks it inside saveLayout above an asset background drawn in
 * frameImage. addOverlay builds each layer as a container holding a hidden copy of the image and a
 * faded, half-transparent copy, and sets the alpha seek bar's range from the image's shorter side.
 * The opacity bar redraws overlayBitmap through fadeEdges with its progress and records that value
 * in currentOpacity and the view's content description. Saving starts from the toolbar save item,
 * which checks storage permission, writes captureLayout's drawing cache through saveCapture and
 * opens SaveActivity with the returned path.
 */
package com.evlerix.problendphoto.Blends;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.BackClickListener;
import app.editor.ui.BlendListener;
import app.editor.ui.adapters.AssetImageAdapter;
import app.editor.ui.overlay.OverlayTouchListener;

import com.squareup.picasso.Picasso;

import com.evlerix.problendphoto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen that blends a photo over a background picked from the app's assets. It listens to the
 * border and opacity seek bars. The seek bars, overlayImage and overlayBitmap are static, and each
 * new instance of this activity takes them afresh, with no layer chosen.
 */
public class BlendActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Read by the opacity bar handler. While it is null that handler disables its bar and shows a
     * toast instead of fading anything.
     */
    public static Bitmap overlayBitmap = null;
    public static SeekBar opacitySeekBar, borderSeekBar, alphaSeekBar;
    public static ImageView overlayImage;
    public LinearLayout mainLayout, backgroundDisplay, seekbarDisplay,filterDisplay;
    public LinearLayout captureLayout;
    public RecyclerView recyclerView, controlRecyclerView,overlayRecyclerView;
    public LinearLayoutManager recyclerLayoutManager,filterLayoutManager,overlayLayoutManager;
    public ImageView frameImage;
    public RelativeLayout saveLayout;
    /**
     * Request code passed to requestPermissions when the save item finds write permission missing.
     */
    public int permissionRequestCode = 23;
    public Activity activity;
    public String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    public MenuItem cropMenuItem;
    public Toolbar toolbar;
    /**
     * Last value given to fadeEdges. addOverlay starts it at half the alpha bar's maximum, and the
     * opacity bar then overwrites it with its progress, using at least 1.
     */
    public int currentOpacity;
    public Drawable saveIcon;
    /**
     * Keeps a reference to this instance in activity, which onCreate passes to AssetImageAdapter
     * as its context.
     */
    public BlendActivity() {
        activity = this;
        new ArrayList<>();
    }

    public String[] backgroundPaths = new String[]{"bg/background1.jpg","bg/background2.jpg","bg/background3.jpg","bg/background4.jpg","bg/background5.jpg","bg/background6.jpg","bg/background7.jpg","bg/background8.jpg","bg/background9.jpg","bg/background10.jpg","bg/background11.jpg","bg/background12.jpg","bg/background13.jpg","bg/background14.jpg","bg/background15.jpg","bg/background16.jpg","bg/background17.jpg","bg/background18.jpg","bg/background19.jpg","bg/background20.jpg"};
    /**
     * Thumbnails listed in controlRecyclerView, with picks handed to BlendListener.
     */
    public String[] thumbnailPaths = new String[]{"bg/backgroundthumb1.png","bg/backgroundthumb2.png","bg/backgroundthumb3.png","bg/backgroundthumb4.png","bg/backgroundthumb5.png","bg/backgroundthumb6.png","bg/backgroundthumb7.png","bg/backgroundthumb8.png","bg/backgroundthumb9.png","bg/backgroundthumb10.png","bg/backgroundthumb11.png","bg/backgroundthumb12.png","bg/backgroundthumb13.png","bg/backgroundthumb14.png","bg/backgroundthumb15.png","bg/backgroundthumb16.png","bg/backgroundthumb17.png","bg/backgroundthumb18.png","bg/backgroundthumb19.png","bg/backgroundthumb20.png"};
    public String savedImagePath;

    /**
     * Display size in pixels, read in onCreate before addOverlay runs. addOverlay uses the width
     * and this height minus 120 as its fit bounds.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * onCreate reads a file path from this intent's data URI, so the activity needs an intent that
     * carries data.
     */
    public Intent launchIntent;

    /**
     * Positive button of the exit dialog, which closes the screen without saving anything.
     */
    public class FinishClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Negative button of the exit dialog, which closes only the dialog and leaves the editor open.
     */
    public class DismissClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog that cannot be cancelled, so the
     * screen closes only when "Yes" is pressed.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit without save changes?")
                .setPositiveButton("Yes", new FinishClickListener())
                .setNegativeButton("No", new DismissClickListener())
                .setCancelable(false)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // mutate gives this drawable its own state, so the white tint does not spread to other
        // uses of the same icon resource.
        Drawable crossIcon = getDrawable(R.drawable.ic_close).mutate();
        crossIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(crossIcon);
        toolbar.setTitle((CharSequence) null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        launchIntent = getIntent();
        Log.e("BGImagePath", "null.....:");

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        LinearLayout buttonSelectPhoto = findViewById(R.id.btnLibrary);
        LinearLayout btnOverlay = findViewById(R.id.btnLibraryOverlay);
        controlRecyclerView = findViewById(R.id.rvControl);

        frameImage = findViewById(R.id.frameImage);
        ImageView imageViewOverlay = findViewById(R.id.imageViewOverlay);
        saveLayout = (RelativeLayout) findViewById(R.id.relSave);
        overlayRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_overlay);
        overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        overlayRecyclerView.setLayoutManager(overlayLayoutManager);
        borderSeekBar = (SeekBar) findViewById(R.id.borderSeekbar);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacitySeekbar);
        alphaSeekBar = (SeekBar) findViewById(R.id.alphaSeekbar);
        // Both static references are cleared here, so the opacity bar handler sees no layer until
        // overlayBitmap is assigned again.
        overlayBitmap = null;
        overlayImage = null;

        // Only these two bars report to onProgressChanged. The alpha bar gets no listener in this
        // class, and addOverlay clears its listener.
        borderSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);

        seekbarDisplay = (LinearLayout) findViewById(R.id.seekbarDisplay);
        filterDisplay = (LinearLayout) findViewById(R.id.filterDisplay);
        backgroundDisplay = (LinearLayout) findViewById(R.id.backgroundDisplay);
        captureLayout = findViewById(R.id.captureLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        controlRecyclerView.setLayoutManager(filterLayoutManager);
        RelativeLayout ambanner =findViewById(R.id.ambanner);

        mainLayout.setVisibility(View.VISIBLE);
        // The control list shows the background thumbnails. backgroundDisplay is made visible here
        // and hidden again a few lines below, leaving the seek bars shown.
        controlRecyclerView.setAdapter(new AssetImageAdapter(activity,thumbnailPaths,new BlendListener(this)));
        backgroundDisplay.setVisibility(View.VISIBLE);
        seekbarDisplay.setVisibility(View.GONE);
        filterDisplay.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The photo is decoded straight from the URI's path. If the file cannot be decoded,
        // decodeFile returns null and no overlay is added.
        Bitmap foreground = BitmapFactory.decodeFile(launchIntent.getData().getPath(), options);
        if (foreground != null) {
            // The scale ignores aspect ratio, so every decoded photo becomes a 1440x1440 square
            // before addOverlay fits it to the screen.
            foreground = Bitmap.createScaledBitmap(foreground,1440,1440, true);
        }
        Log.e("bi",foreground+"::");
        if (foreground != null) {
            addOverlay(foreground);
        }

        // Picasso loads the first background into frameImage asynchronously, so its size can
        // change after this line.
        Picasso.get().load("file:///android_asset/" + backgroundPaths[0]).into(frameImage, null);
        backgroundDisplay.setVisibility(View.GONE);
        seekbarDisplay.setVisibility(View.VISIBLE);
        filterDisplay.setVisibility(View.GONE);

        // After 2000 ms ResizeRunnable copies frameImage's measured size onto saveLayout. Run
        // before layout, getWidth and getHeight could still be 0.
        Handler handler = new Handler();
        handler.postDelayed(new ResizeRunnable(), 2000);

        // The tinted save icon is kept here for onCreateOptionsMenu, which puts it on the save
        // item.
        saveIcon = getDrawable(R.drawable.ic_save);
         saveIcon.mutate();
        saveIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Fits the bitmap inside screenWidth by screenHeight minus 120 while keeping its ratio, wraps
     * two views of it in a new RelativeLayout and adds that container to saveLayout. For example,
     * a 1440x1440 image on a 1080x1920 screen has bounds 1080x1800 and is scaled to 1080x1080.
     */
    public void addOverlay(Bitmap image) {
        int maxWidth = screenWidth;
        int maxHeight = screenHeight-120;

        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();

        float widthRatio = imageWidth / imageHeight;
        float heightRatio = imageHeight / imageWidth;

        // Fit the image to the screen width, or to the available height if it is too tall
        if (imageWidth > maxWidth) {
            imageWidth = maxWidth;
            // A 2000x1000 image with bounds 1080x1800 becomes 1080x540 here.
            imageHeight = imageWidth * heightRatio;
        } else if (imageHeight > maxHeight) {
            imageHeight = maxHeight;
            imageWidth = imageHeight * widthRatio;
        } else {
            // Images that already fit are scaled up to the full width. For example, 500x800 with
            // bounds 1080x1800 becomes 1080x1728, which is still within the height bound.
            imageWidth = maxWidth;
            imageHeight = imageWidth * heightRatio;
        }
        // A tall image fitted to the width is fitted to the available height instead.
        if (imageHeight > maxHeight) {
            imageHeight = maxHeight;
            imageWidth = imageHeight * widthRatio;
        }
        // The float sizes are truncated to ints, and filter false gives nearest-neighbour scaling.
        image = Bitmap.createScaledBitmap(image, (int) imageWidth, (int) imageHeight, false);

        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        // This first view holds the unfaded image and stays hidden. Only imageView2 is drawn.
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(image);
        imageView.setVisibility(View.GONE);
        relativeLayout.addView(imageView);

        ImageView imageView2 = new ImageView(getApplicationContext());
        // With the listener cleared, the setMax and setProgress calls below fire no callbacks.
        alphaSeekBar.setOnSeekBarChangeListener(null);

        // The slider range is a third of the image's shorter side, using integer division. A
        // 1080x1080 image gives a maximum of 360, a progress of 180 and a currentOpacity of 180.
        maxWidth = image.getWidth();
        maxHeight = image.getHeight();
        if (maxHeight < maxWidth) {
            final int maxOpacity = maxHeight / 3;
            alphaSeekBar.setMax(maxOpacity);
            alphaSeekBar.setProgress(maxOpacity / 2);
            currentOpacity = maxOpacity/2;
        } else {
            final int maxOpacity = maxWidth / 3;
            alphaSeekBar.setMax(maxOpacity);
            alphaSeekBar.setProgress(maxOpacity / 2);
            currentOpacity = maxOpacity/2;
        }

        // The visible layer is the scaled image passed through fadeEdges with currentOpacity.
        final Bitmap mutableBitmap = b.i.b.AppUtils.fadeEdges(image, currentOpacity);
        imageView2.setImageBitmap(mutableBitmap);
        // The value passed to fadeEdges is also kept in the view's content description.
        imageView2.setContentDescription("" + currentOpacity);
        // An image alpha of 125 out of 255 draws the layer at about half opacity.
        imageView2.setImageAlpha(125);

        relativeLayout.addView(imageView2);
        // Touches on the container go to OverlayTouchListener, and the container holds both the
        // hidden and the visible view.
        relativeLayout.setOnTouchListener(new OverlayTouchListener());
        // Each call adds one more container, so earlier layers stay in saveLayout.
        saveLayout.addView(relativeLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before super is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        // Request code 1 is treated as a picked image. It reaches addOverlay at full resolution,
        // without the 1440x1440 step used in onCreate.
        if (requestCode == 1) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                addOverlay(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posted by onCreate after a 2000 ms delay so that frameImage has been measured before its
     * size is read.
     */
    public class ResizeRunnable implements Runnable {

        public void run() {
            // Copies frameImage's current size onto saveLayout, so the layers share the
            // background's bounds.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight());
            saveLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu has a loader item and a crop item. The crop item is used here as the
        // save action.
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);

        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage",e.getMessage());
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }

        cropMenuItem = menu.findItem(R.id.menu_crop);
        cropMenuItem.setIcon(saveIcon);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item is always shown and the loader is always hidden, whatever
        // onCreateOptionsMenu set up.
        menu.findItem(R.id.menu_crop).setVisible(true);
        menu.findItem(R.id.menu_loader).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_crop) {

            // If write permission is missing, this branch only requests it and saves nothing, so
            // saving happens on a later tap after permission is granted.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                boolean allPermissionGranted;
                String[] permissionsToRequest = storagePermissions;
                // Below API 23 permissions are granted at install time, so no request is made.
                if (Build.VERSION.SDK_INT < 23 || permissionsToRequest == null) {
                    allPermissionGranted = true;
                } else {
                    allPermissionGranted = true;
                    for (String permission : permissionsToRequest) {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            allPermissionGranted = false;
                            break;
                        }
                    }
                }
                if (!allPermissionGranted) {
                    ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
                }
            }else {
                try{
                captureLayout.setDrawingCacheEnabled(true);
                Bitmap cropBitmap = captureLayout.getDrawingCache();
                float aspectRatio = (float) cropBitmap.getWidth() / (float) cropBitmap.getHeight();
                int viewWidth = 1000;
                int viewHeight = 1000;
                if (cropBitmap.getWidth() >= 1000) {
                    viewWidth = cropBitmap.getWidth();
                    viewHeight = cropBitmap.getHeight();
                } else if (cropBitmap.getWidth() < cropBitmap.getHeight()) {
                    viewHeight = 1000;
                    viewWidth = Math.round(aspectRatio  * ((float) viewHeight));
                } else {
                    viewHeight = Math.round(1000.0f  / aspectRatio);
                }
                Matrix matrix = new Matrix();
                matrix.postScale(((float) viewWidth) / ((float) cropBitmap.getWidth()), ((float) viewHeight) / ((float) cropBitmap.getHeight()));
                cropBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight(), matrix, true);

                    // saveCapture returns "" when saving fails, and the save screen then stays
                    // closed.
                    savedImagePath = saveCapture();
                    if (savedImagePath.isEmpty()) {
                        return true;
                    }
                    // SaveActivity receives the saved path under the "imagepath" extra.
                    Intent intent = new Intent().setClass(this, SaveActivity.class);
                    intent.putExtra("imagepath",savedImagePath);
                    startActivity(intent);
            } catch(Exception e){
                    e.printStackTrace();
            }
            }
        }

        return true;
    }

    /**
     * Picks the folder used for saving below API 29. On API 29 and above it returns a BlendPhoto
     * folder under the app's external files directory, or under internal files storage when
     * external storage is not mounted. Below 29 it returns Pictures/BlendPhoto under the external
     * storage root, falling back to the internal files directory when storage is not mounted.
     */
    public final String getSaveFolder() {
        String sourceFolder = "";
        String temFolderPath;

        String state = Environment.getExternalStorageState();
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (currentapiVersion >= 29) {
            if (Environment.MEDIA_MOUNTED.equals(state)) {

                temFolderPath = getExternalFilesDir(null).getAbsolutePath();
                sourceFolder = temFolderPath + File.separator + "BlendPhoto";
            } else {

                temFolderPath = getFilesDir() + File.separator;
                sourceFolder = temFolderPath + "BlendPhoto";
            }
        } else {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                try {
                    String root = String.valueOf(Environment.getExternalStorageDirectory());
                    sourceFolder = root + File.separator + "Pictures" + File.separator + "BlendPhoto";
                } catch (Exception e) {
                    temFolderPath = Environment.getExternalStorageDirectory() + File.separator;
                    sourceFolder = temFolderPath + "BlendPhoto";
                }
            } else {

                temFolderPath = getFilesDir() + File.separator;
                sourceFolder = temFolderPath + "BlendPhoto";
            }

        }
        return sourceFolder;
    }

    /**
     * Writes captureLayout's current drawing cache as an image and returns its file path, or an
     * empty string if something fails before a path is set. On API 29 and above the image is
     * written through MediaStore as a PNG. Below that it is written as a JPEG into getSaveFolder
     * and then scanned.
     */
    public String saveCapture() {
        String savedImagePath = "";
        try {
            OutputStream fOutputStream = null;
            captureLayout.setDrawingCacheEnabled(true);
            Bitmap drawingCache = captureLayout.getDrawingCache();

            // File names are the yyyyMMdd date followed by the current epoch milliseconds, with a
            // .jpg or .png ending.
            String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String imageJPGName = currentDate + String.valueOf(System.currentTimeMillis()) + ".jpg";
            String imagePngName = currentDate + String.valueOf(System.currentTimeMillis()) + ".png";

            if (Build.VERSION.SDK_INT >= 29) {

                ContentResolver resolver = getApplicationContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imagePngName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "BlendPhoto");
                // The MediaStore entry goes under Pictures/BlendPhoto. PNG is lossless, so the
                // quality value of 100 has no effect on it.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    fOutputStream = resolver.openOutputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                try {
                    fOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The returned path is built from the public Pictures/BlendPhoto folder, the same
                // folder CreationActivity lists on API 29 and above.
                String root = Environment.getExternalStorageDirectory().toString();
                String imageFolderPath1 = root + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "BlendPhoto";
                File myDir = new File(imageFolderPath1);
                if (!myDir.exists()) {
                    myDir.mkdir();
                }

                savedImagePath = imageFolderPath1 + "/" + imagePngName;

            } else {


                File imageFolder = new File(getSaveFolder());
                if (!imageFolder.exists()) {
                    imageFolder.mkdirs();
                }

                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The JPEG is built in memory at quality 100 before the file is created and
                    // written.
                    drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    File imagePath = new File(imageFolder.getAbsolutePath() + File.separator + imageJPGName);
                    imagePath.createNewFile();
                    FileOutputStream fo = new FileOutputStream(imagePath);
                    fo.write(bytes.toByteArray());
                    fo.flush();
                    fo.close();
                    savedImagePath = imageFolder.getAbsolutePath() + File.separator + imageJPGName;
                    // Scanning adds the file to MediaStore, where CreationActivity's query for
                    // paths containing /BlendPhoto/ finds it below API 29.
                    MediaScannerConnection.scanFile(this, new String[]{savedImagePath}, null, null);


                } catch (Exception e) {
                    // If writing fails, savedImagePath keeps its empty value unless the failure
                    // happens after the path was assigned.
                    Log.i("Photos to Collage",e.getMessage());

                }
            }
        } catch (Exception e) {
        }
        return savedImagePath;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.borderSeekbar:
                try {
                    // Exceptions are only printed, so the bar does nothing until overlayImage
                    // holds a view.
                    overlayImage.setImageAlpha(borderSeekBar.getMax() - progress);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.opacitySeekbar:
                // Progress 0 is raised to 1, so fadeEdges is never called with 0 from this bar.
                if (progress == 0 && overlayBitmap != null) {
                    overlayImage.setImageBitmap(b.i.b.AppUtils.fadeEdges(overlayBitmap, 1));
                    overlayImage.setContentDescription(String.valueOf(1));
                    currentOpacity = 1;
                    return;
                } else if (overlayBitmap != null) {
                    opacitySeekBar.setEnabled(true);
                    overlayImage.setImageBitmap(b.i.b.AppUtils.fadeEdges(overlayBitmap, progress));
                    overlayImage.setContentDescription(String.valueOf(progress));
                    currentOpacity = progress;
                    return;
                } else {
                    opacitySeekBar.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
