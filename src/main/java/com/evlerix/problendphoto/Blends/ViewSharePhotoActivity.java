/*
 * Shows one photo, whose file path comes from the launching intent's data URI, under a toolbar
 * coloured and titled from intent extras. It also offers a share action that sends the same file
 * through a FileProvider content URI. onCreate fills the shareIcon and photoPath fields. The menu
 * callbacks later read both fields: shareIcon goes onto the menu_crop item, and photoPath is
 * shared when that item is tapped.
 */
package com.evlerix.problendphoto.Blends;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.editor.ui.PermissionActivity;
import app.editor.ui.ShareCloseListener;

import com.evlerix.problendphoto.R;

import java.io.File;

public class ViewSharePhotoActivity extends PermissionActivity {
    
    public int toolbarWidgetColor;
    @ColorInt
    public int toolbarColor;
    public String toolbarTitle,photoPath;
    public Drawable shareIcon;
    public ImageView photoView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewsharephoto);

        Intent intent = getIntent();
        // Each extra falls back to a colour resource when absent. The extra keys are matched as
        // the exact strings written here.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.appcolor));
        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // A missing or empty title extra falls back to the viewphoto string.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.viewphoto);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        final TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(toolbarWidgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        toolbarTitleTextView.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Comfortaa-Bold.ttf"));
        final Drawable closeDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross);
        // The drawable is mutated so that its colour filter stays on this copy and does not leak
        // into other users of the same drawable's shared state.
        closeDrawable.mutate();
        // SRC_ATOP keeps the icon's alpha shape and paints it solid in the widget colour.
        closeDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(closeDrawable);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the custom TextView above already shows it;
        // otherwise the title would appear twice.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new ShareCloseListener(this));

        // The share icon is kept in a field because the menu is built after onCreate, in
        // onCreateOptionsMenu, which reads this field.
        shareIcon = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_share);
        shareIcon.mutate();
        shareIcon.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);

        // The intent must carry a data URI, or getData() is null and this line throws. The URI's
        // path part becomes the file path, for example a data URI with path /storage/x.jpg gives
        // "/storage/x.jpg".
        photoPath = new File(intent.getData().getPath()).getAbsolutePath();

        photoView = findViewById(R.id.ivphoto);
        // Default options decode the file at full resolution before the scaling below.
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);

        // The photo is always stretched to a 1440 x 1440 square, so a 3000 x 2000 file is drawn at
        // 1440 x 1440 whatever its aspect ratio. A file that does not decode leaves the view empty.
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 1440, 1440, true);
        }
        photoView.setImageBitmap(bitmap);
    }

    @Override
    @SuppressLint("PrivateResource")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        // Use the tinted share icon for the crop menu item
        MenuItem menuItemShare = menu.findItem(R.id.menu_crop);
       menuItemShare.setIcon(shareIcon);
        // Returning true makes the inflated menu show.
        return true;

    }

    // Get image to share

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {


        } else if (itemId == R.id.menu_crop) {

            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // getUriForFile throws if the file is not under a path configured for the provider
                // authority named in R.string.provider. The catch below then only prints the stack
                // trace, and no chooser opens.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getResources().getString(R.string.provider), new File(photoPath)));
                Intent chooser = Intent.createChooser(shareIntent, "Share");
                // The chooser starts as a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
        // Both branches end here, so the result is always the superclass's answer.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // This runs each time the menu is prepared, so the share item is always shown and the
        // loader item is always hidden.
        menu.findItem(R.id.menu_crop).setVisible(true);
        menu.findItem(R.id.menu_loader).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

}
