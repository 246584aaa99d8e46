/*
 * Shows a saved image whose file path arrives in the "path" extra, with a success toast on entry.
 * The screen has three actions: share sends the file through the system chooser, back clears
 * StickerResources.greeting and closes the screen, and home opens MainActivity. The system back
 * key clears the same static greeting. The home button does not clear it and does not finish this
 * screen.
 */
package com.evlerix.problendphoto.mirror.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.editor.settings.StickerResources;

import com.evlerix.problendphoto.Blends.MainActivity;
import com.evlerix.problendphoto.R;

import java.io.File;

public class Saveimageview extends Activity {
    public ImageView savedImageView, homeButton;
    public Button shareButton;
    public String imagePath;
    public Bundle extras;
    public RelativeLayout backButton;
    public Bitmap savedBitmap;

    @Override
    public void onBackPressed() {
        // The shared static greeting is reset before leaving, the same as the back button below
        // does.
        StickerResources.greeting = "";
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimageview);

        // The toast shows on every onCreate, including when the activity is recreated.
        Toast.makeText(Saveimageview.this, getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();

        this.savedImageView = findViewById(R.id.save_img_view);
        this.shareButton = findViewById(R.id.share);
        this.homeButton = findViewById(R.id.home);
        this.backButton = findViewById(R.id.button_back);
        this.extras = getIntent().getExtras();
        // The intent must carry extras with a "path" string. If decodeFile cannot read that file,
        // it returns null and the view stays empty.
        this.imagePath = this.extras.getString("path");
        this.savedBitmap = BitmapFactory.decodeFile(this.imagePath);
        this.savedImageView.setImageBitmap(this.savedBitmap);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File imageFile = new File(Saveimageview.this.imagePath);
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("image/*");
                // On API 22 and above the file is wrapped in a content URI from the named provider
                // authority. On older versions it is passed as a plain file URI.
                Uri uri = Build.VERSION.SDK_INT >= 22 ? FileProvider.getUriForFile(Saveimageview.this.getApplicationContext(), "com.example.blendphoto.provider", imageFile) : Uri.fromFile(imageFile);
                share.putExtra("android.intent.extra.STREAM", uri);
                // This lets the receiving app read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Saveimageview.this.startActivity(Intent.createChooser(share, "Choose an app"));
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerResources.greeting = "";
                Saveimageview.this.finish();
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Saveimageview.this.getApplicationContext(), MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task,
                // which includes this screen when MainActivity is below it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Saveimageview.this.startActivity(intent);
            }
        });
    }
}
