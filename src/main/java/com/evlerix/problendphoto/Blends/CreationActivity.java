/*
 * Shows the saved blend images in a grid, or a placeholder image when none are found, and opens
 * ViewSharePhotoActivity for a tapped image. On API 29 and above it lists the files in the public
 * Pictures/BlendPhoto folder and reverses the listing. Below that it queries MediaStore for image
 * paths containing /BlendPhoto/, newest added first. The toolbar's colours and title come from
 * intent extras, with app resources as defaults.
 */
package com.evlerix.problendphoto.Blends;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.editor.ui.PermissionActivity;
import app.editor.ui.adapters.GridImageAdapter;

import com.evlerix.problendphoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CreationActivity extends PermissionActivity {
    /**
     * Absolute file paths, in the same order as the grid adapter's positions.
     */
    public ArrayList<String> imagePaths;
    public ImageView ivnophoto;
    public LinearLayout adsLayout;
    public int toolbarColor;
    public int widgetColor;
    public String toolbarTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        adsLayout = (LinearLayout) findViewById(R.id.adsview);
        b.i.b.AppUtils.initAds(CreationActivity.this);
        b.i.b.AppUtils.showBanner(CreationActivity.this,adsLayout);



        Intent intent = getIntent();
        // Each color extra falls back to a color resource when it is absent.
        this.toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.appcolor));
        this.widgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));

        String title = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // A missing or empty title extra falls back to the mycreation string.
        this.toolbarTitle = !TextUtils.isEmpty(title) ? title : getResources().getString(R.string.mycreation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(this.toolbarColor);
        toolbar.setTitleTextColor(this.widgetColor);

        TextView toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(this.widgetColor);
        toolbarTitleTextView.setText(this.toolbarTitle);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf");
        toolbarTitleTextView.setTypeface(face);
        Drawable cancelIcon = getDrawable(R.drawable.ucrop_ic_cross).mutate();
        cancelIcon.setColorFilter(this.widgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(cancelIcon);

        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ArrayList<String> arrayList = new ArrayList<>();
        int currentApiVersion = Build.VERSION.SDK_INT;

        try {
            if (currentApiVersion >= 29) {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "BlendPhoto");
                // listFiles returns null when the folder does not exist. The loop then throws, the
                // outer catch handles it, and the screen shows the placeholder.
                File[] listFile = myDir.listFiles();

                for (File file : listFile) {

                    try {
                        if (file.isFile()) {
                            String selectedPath = file.getAbsolutePath();
                            arrayList.add(selectedPath);

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
                // The listing is reversed as returned, because listFiles guarantees no order.
                Collections.reverse(arrayList);

            } else {
                String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                String selection = MediaStore.Images.Media.DATA + " like ? ";
                // The LIKE pattern matches any path with a BlendPhoto directory, such as the
                // Pictures/BlendPhoto folder that getSaveFolder builds below API 29.
                String[] selectionArgs = new String[]{"%/" + "BlendPhoto" + "/%"};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    arrayList.add(cursor.getString(column_index_data));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imagePaths = arrayList;
        ivnophoto = (ImageView) findViewById(R.id.ivnophoto);
        // An empty list, including one left by a failed lookup, shows the placeholder instead of
        // the grid.
        if (this.imagePaths.isEmpty()) {
            ivnophoto.setVisibility(View.VISIBLE);
        } else {
            ivnophoto.setVisibility(View.GONE);
            GridView albumGridView = (GridView) findViewById(R.id.gvalbum);

            albumGridView.setAdapter(new GridImageAdapter(this.imagePaths, this));

            albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    if (imagePaths != null && !imagePaths.isEmpty()) {
                        Intent intent = new Intent().setClass(CreationActivity.this, ViewSharePhotoActivity.class);
                        // The plain file path is parsed into a Uri with no scheme and passed as
                        // the intent data.
                        intent.setData(Uri.parse(imagePaths.get(position)));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, drawn as the cross icon, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
