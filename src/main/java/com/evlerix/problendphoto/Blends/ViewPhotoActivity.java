/*
 * Shows one image file under a toolbar coloured the same way as the save screen's. The file path
 * comes from the intent's data Uri, which SaveActivity builds from its image path. The decoded
 * bitmap is scaled to 1440 by 1440 before display, and both the back key and the toolbar cross
 * finish the activity.
 */
package com.evlerix.problendphoto.Blends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.editor.ui.PermissionActivity;

import com.evlerix.problendphoto.R;

public class ViewPhotoActivity extends PermissionActivity {
    public ImageView photoView;
    public int toolbarColor;
    public String toolbarTitle;
    public int toolbarWidgetColor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewphoto);
        Intent intent=getIntent();

        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.appcolor));
        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // Falls back to the viewphoto string when the title extra is missing or empty.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.viewphoto);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(toolbarWidgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        toolbarTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf"));

        final Drawable closeDrawable = getDrawable(R.drawable.ucrop_ic_cross);
        Drawable mutatedDrawable = closeDrawable.mutate();
        mutatedDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(mutatedDrawable);
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }


        // The intent must carry a data Uri; a null one throws here before anything is shown.
        String toShare = new java.io.File(intent.getData().getPath()).getAbsolutePath();
        photoView=(ImageView)findViewById(R.id.ivphoto);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null for a missing or undecodable file, and the view is then left
        // empty.
        Bitmap image = BitmapFactory.decodeFile(intent.getData().getPath(),options);
        if (image != null) {
            // Width and height are both forced to 1440, so the aspect ratio is not kept: a 1080 by
            // 1920 image is drawn stretched to a square. Passing true filters the scaling for
            // smoother edges.
            image = Bitmap.createScaledBitmap(image, 1440, 1440, true);
        }
        photoView.setImageBitmap(image);
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity and then still passes the key on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
