/*
 * Shows the saved image named by the imagepath extra, with a share row and a banner, and sends
 * that image to one chosen app. The toolbar colours and title are read from intent extras, with
 * resource defaults. The preview is loaded from the file, and tapping it opens ViewPhotoActivity
 * with the same path. Each share button goes through onClick to shareImageTo, which opens the
 * store page for an app that is not installed or else starts a send intent limited to that
 * package.
 */
package com.evlerix.problendphoto.Blends;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.evlerix.problendphoto.R;

import java.io.File;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    public int toolbarColor;
    public int toolbarWidgetColor;
    public String toolbarTitle;
    public LinearLayout twitterLayout,instaLayout,whatsappLayout,facebookLayout;
    public String imagePath;
    public LinearLayout adsLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        Intent intent=getIntent();

        // Each colour falls back to a resource colour when its extra is absent. The title falls
        // back to the savephoto string when its extra is missing or empty.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.appcolor));
        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.savephoto);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(toolbarWidgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        toolbarTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf"));

        final Drawable closeDrawable = getDrawable(R.drawable.ucrop_ic_cross);
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same cross icon.
        Drawable mutatedDrawable = closeDrawable.mutate();
        mutatedDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(mutatedDrawable);
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar's own title is hidden, so only the custom toolbar_title view shows text.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        adsLayout = (LinearLayout)findViewById(R.id.adsview);

        b.i.b.AppUtils.initAds(SaveActivity.this);

        b.i.b.AppUtils.showBanner(SaveActivity.this,adsLayout);

        twitterLayout =(LinearLayout)findViewById(R.id.twitter);
        instaLayout =(LinearLayout)findViewById(R.id.insta);
        whatsappLayout =(LinearLayout)findViewById(R.id.whattsapp);
        facebookLayout =(LinearLayout)findViewById(R.id.facebook);
        twitterLayout.setOnClickListener(this);
        instaLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        int width = b.i.b.AppUtils.screenWidth(this);
        b.i.b.AppUtils.dpToPx(this, 10.0F);
        Typeface my_canberra =  Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf");
        ImageView iv_share_photo=(ImageView) findViewById(R.id.ivsharephoto);
        int heighttoshare=width/3;
        // imagePath is read once here and is used both by the preview tap and by every share
        // button.
        imagePath=getIntent().getStringExtra("imagepath");
        Log.e("save activity",imagePath);
        // Glide loads the file into the preview off the main thread. It uses the application
        // context, so the load is tied to the application's lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(new File(imagePath)).into(iv_share_photo);
        iv_share_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent1 =new Intent().setClass(SaveActivity.this,ViewPhotoActivity.class);
                    // Uri.parse on a plain file path gives a Uri whose getPath is that same path,
                    // and that path is what ViewPhotoActivity decodes.
                    intent1.setData(Uri.parse(imagePath));
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        
        TextView tvshare=(TextView)findViewById(R.id.tvshare);
        tvshare.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf"));
    }

    /**
     * url is a file path and sharing_to is a package name. The method returns without sharing when
     * the package has no launch intent or when the lookup throws.
     */
    public static void shareImageTo(Context context, String url, String sharing_to) {
        // A VM policy built with no options replaces any earlier StrictMode VM policy before a
        // file Uri is put in the intent.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, and either case is treated here as not installed.
            if (pm.getLaunchIntentForPackage(sharing_to) == null) {
                String message = null;
                // message is set only for the four package names that onClick passes; any other
                // name leaves it null.
                if (sharing_to.equals("com.whatsapp")) {
                    message = "WhatsApp have not been installed...";

                } else if (sharing_to.equals("com.instagram.android")) {
                    message = "Instagram have not been installed...";

                } else if (sharing_to.equals("com.facebook.katana")) {
                    message = "Facebook have not been installed...";
                } else if (sharing_to.equals("com.twitter.android")) {
                    message = "Twitter have not been installed...";
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG)
                        .show();

                // Opens the package's details page through a market: Uri. NEW_TASK allows the
                // start from a context that is not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                intent.setData(Uri.parse("market://details?id=" + sharing_to));
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            // A failed lookup or store page is shown as a toast, and nothing is shared.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT,
                "Made this video from https://play.google.com/store/apps/details?id=com.example.sampleapp\n\n");
        // The image is sent as a file Uri built from the path.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));

        // setPackage limits the send to the named app, so the chooser lists only that app's
        // targets.
        share.setPackage(sharing_to);
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    @Override
    public void onClick(View view) {
        // Each share button maps to one fixed package name; a click from any other view does
        // nothing.
        switch (view.getId()) {
            case R.id.whattsapp:
                shareImageTo(SaveActivity.this, imagePath, "com.whatsapp");
                break;
            case R.id.insta:
                shareImageTo(SaveActivity.this, imagePath, "com.instagram.android");
                break;
            case R.id.facebook:
                shareImageTo(SaveActivity.this, imagePath, "com.facebook.katana");
                break;
            case R.id.twitter:
                shareImageTo(SaveActivity.this, imagePath, "com.twitter.android");
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's navigation cross arrives as android.R.id.home and works like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
