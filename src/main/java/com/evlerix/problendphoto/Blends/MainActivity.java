/*
 * Lets the user pick or take an image, sends it through a square crop, and then opens the blend,
 * mirror or edit screen with the result. The blend, mirror and gallery buttons first set the two
 * mode flags and then open the picker. The picker's result comes back to onActivityResult, which
 * turns it into files and hands the first one to startCrop. The crop's result returns to the same
 * method, where the flags choose the next screen. onCreate also keeps a launch counter and install
 * date in the RateThisApp preferences and may show a rating dialog, and onDestroy clears the
 * picker's settings from the default preferences.
 */
package com.evlerix.problendphoto.Blends;

import android.Manifest.permission;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.editor.ui.PermissionActivity;

import c.f.a.RateDismissListener;
import c.f.a.RateState;

import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import h.a.a.ImageSource;
import h.a.a.PickerFiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends PermissionActivity {

    public LinearLayout creationLayout, mirrorLayout;
    /**
     * Set by the button clicks before the picker opens and read only when the crop result arrives.
     * blendMode wins if both are true, and with both false the edit screen opens. The camera
     * button leaves them unchanged, so a camera photo follows the last mode chosen, or the edit
     * screen if no mode button was pressed.
     */
    public boolean blendMode, mirrorMode;
    public LinearLayout adsLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop goes on only when it succeeded, while the picker handling also sees cancelled picks.
        if (resultCode == RESULT_OK || requestCode != UCrop.REQUEST_CROP) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // uCrop returns the output Uri under the same key startCrop used, so this is the
                // cache file CropImage.jpg. A missing extra leaves uri null, and then no screen
                // opens.
                Uri uri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (uri != null) {
                    if (blendMode) {
                        Intent intent = new Intent(MainActivity.this, BlendActivity.class);
                        intent.setData(uri);
                        b.i.b.AppUtils.beforeScreenChange(MainActivity.this);
                        b.i.b.AppUtils.startScreen(MainActivity.this, intent);
                    } else if (mirrorMode) {
                        // The mirror screen gets a file path string rather than a Uri, and it is
                        // started directly rather than through the AppUtils pair used for the
                        // other two screens.
                        String path = uri.getPath();
                        Intent i = new Intent(getApplicationContext(), MyMirrorActivity.class);
                        i.putExtra("picture", path); 
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(this, EditActivity.class);
                        intent.setData(uri);
                        b.i.b.AppUtils.beforeScreenChange(MainActivity.this);
                        b.i.b.AppUtils.startScreen(MainActivity.this, intent);
                    }
                }
            } else {
                // Shared by the camera and document handlers below and by the cancel branch. Every
                // successful pick ends in startCrop.
                h.a.a.PickCallback imagePickCallback = new h.a.a.PickCallback() {
                    @Override
                    public void onCanceled(ImageSource source, int type) {
                        if (source == ImageSource.CAMERA) {

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            File photoFile = null;
                            // The camera flow keeps the path of its last photo file under this
                            // key. On cancel, that file is deleted if it still exists, so a
                            // capture that was not used does not stay on disk.
                            String photoFilePath = prefs.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                            if (photoFilePath != null) {
                                photoFile = new File(photoFilePath);
                                if (!photoFile.exists()) {
                                    photoFile = null;
                                }
                            }
                            if (photoFile != null) {
                                photoFile.delete();
                            }
                        }
                    }

                    @Override
                    public void onImagesPicked(List<File> files, ImageSource source, int type) {
                        startCrop(files);
                    }
                };

                // Image picker request codes: 2924 documents, 4972 gallery, 9068 camera
                if ((requestCode & 0x36c) > 0) {
                    // Clearing bit 0x4000 maps a flagged code back to its base; for example, 4972
                    // | 0x4000 = 21356 becomes 4972 again. All three base codes pass the mask test
                    // above, because 4972, 9068 and 2924 each contain every bit of 0x36c.
                    int sourceRequestCode = requestCode & ~0x4000;
                    if (sourceRequestCode == 4972 || sourceRequestCode == 9068 || sourceRequestCode == 2924) {
                        if (resultCode == RESULT_OK) {
                            // Gallery results for which isCameraResult(data) is false go to the crop screen.
                            // Camera results, and results where isCameraResult(data) is true, go to
                            // handleCameraPhoto. The rest go to handleDocument.
                            if (sourceRequestCode != 2924 || c.i.a.ImagePicker.isCameraResult(data)) {
                                if (sourceRequestCode == 4972 && !c.i.a.ImagePicker.isCameraResult(data)) {
                                    try {
                                        // A multi-select returns ClipData. A single pick leaves
                                        // ClipData null and puts the Uri in getData. Each Uri is
                                        // copied into a File by PickerFiles.copyPicked before
                                        // cropping.
                                        ClipData clipData = data.getClipData();

                                        ArrayList<File> files = new ArrayList<File>();
                                        if (clipData == null) {
                                            files.add(PickerFiles.copyPicked(
                                                    MainActivity.this, data.getData()));
                                        } else {
                                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                                files.add(PickerFiles.copyPicked(
                                                        MainActivity.this, clipData.getItemAt(i).getUri()));
                                            }
                                        }

                                        // The copies are also put in the public gallery only when
                                        // the app-wide picker setting is on; the setting defaults
                                        // to false.
                                        boolean copyPickedImagesToPublicGalleryAppWide = PreferenceManager.getDefaultSharedPreferences(this)
                                                .getBoolean("pl.aprilapps.easyimage.copy_picked_images", false);
                                        if (copyPickedImagesToPublicGalleryAppWide) {
                                            PickerFiles.copyToGallery(MainActivity.this, files);
                                        }

                                        // restoreType is called on both the success and the
                                        // failure paths. Its return value is what the cancel
                                        // branch passes as the pick type.
                                        c.i.a.ImagePicker.restoreType(MainActivity.this);
                                        // startCrop uses only the first file, so extra images from
                                        // a multi-select are copied but not cropped.
                                        startCrop(files);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        c.i.a.ImagePicker.restoreType(MainActivity.this);
                                        e.printStackTrace();
                                    }
                                } else if (sourceRequestCode == 9068 || c.i.a.ImagePicker.isCameraResult(data)) {
                                    c.i.a.ImagePicker.handleCameraPhoto(MainActivity.this, imagePickCallback);
                                } else {
                                    c.i.a.ImagePicker.handleDocument(data, MainActivity.this, imagePickCallback);
                                }
                            } else {
                                c.i.a.ImagePicker.handleDocument(data, MainActivity.this, imagePickCallback);
                            }
                        } else {
                            // The cancel branch maps the code to its source: 2924 to DOCUMENTS,
                            // 4972 to GALLERY and anything else to CAMERA. Only CAMERA makes
                            // onCanceled delete a file.
                            imagePickCallback.onCanceled(sourceRequestCode == 2924 ? ImageSource.DOCUMENTS
                                            : sourceRequestCode == 4972 ? ImageSource.GALLERY : ImageSource.CAMERA,
                                    c.i.a.ImagePicker.restoreType(MainActivity.this));
                        }
                    }
                }
            }
        }
        // Checked outside the block above, because a failed crop fails that block's resultCode
        // test. uCrop puts the Throwable under this key, and only its message is logged.
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Log.i("Photos to Collage", String.valueOf(cropError.getMessage()));
        }
    }

    /** Sends the first picked or taken file to the square crop (request 69). */
    private void startCrop(List<File> files) {
        // files must hold at least one file; an empty list makes get(0) throw.
        Uri picUri = Uri.fromFile(files.get(0));
        // Every crop writes to the same cache file, so each result overwrites the previous one.
        Uri destinationUri = Uri.fromFile(new File(MainActivity.this.getCacheDir(), "CropImage.jpg"));
        Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", picUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);

        // A 1:1 ratio with 1440 by 1440 caps gives a square output no larger than 1440 pixels on a
        // side, saved as JPEG.
        float ratioX = 1.0f;
        float ratioY = 1.0f;
        int maxWidth = 1440;
        int maxHeight =1440;
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", ratioX);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", ratioY);
        bundle.putInt("com.yalantis.ucrop.MaxSizeX", maxWidth);
        bundle.putInt("com.yalantis.ucrop.MaxSizeY", maxHeight);
        Bundle compressionOptions = new Bundle();
        compressionOptions.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
        // putAll merges the compression format into the same bundle, so uCrop reads all of its
        // options from one set of extras.
        bundle.putAll(compressionOptions);
        intent.setClass(MainActivity.this, UCropActivity.class);
        intent.putExtras(bundle);
        // The result returns to onActivityResult with UCrop.REQUEST_CROP, and there the mode flags
        // pick the next screen.
        MainActivity.this.startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both thresholds are 5, so the checks below use 5 launches and 5 days.
        RateState.config = new RateState.Config(5, 5);

        SharedPreferences prefs = getSharedPreferences("RateThisApp",
                Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = prefs.edit();


        // A stored value of 0 means no install date has been recorded yet. It is then taken from
        // the package's firstInstallTime, or from the current time if the package lookup fails,
        // and it is written only this once.
        long storedInstallDate = prefs.getLong("rta_install_date", 0);
        if (storedInstallDate == 0L) {
            Date installDate = new Date();
            PackageManager packageManager = this.getPackageManager();

            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                installDate = new Date(packageInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            editor.putLong("rta_install_date", installDate.getTime());
            installDate.toString();
        }
        // The count goes up by one on every onCreate, including when the activity is recreated.
        int launchTimes = prefs.getInt("rta_launch_times", 0);
        editor.putInt("rta_launch_times", ++launchTimes);
        // apply updates the in-memory preferences at once, so the reads below already see the new
        // install date and count before the disk write finishes.
        editor.apply();

        // The static RateState fields are refilled from the preferences on each onCreate, so they
        // reflect the count just written.
        RateState.installDate = new Date(prefs.getLong("rta_install_date", 0L));
        RateState.launchTimes = prefs.getInt("rta_launch_times", 0);
        RateState.optOut = prefs.getBoolean("rta_opt_out", false);
        RateState.askLaterDate = new Date(prefs.getLong("rta_ask_later_date", 0L));

        SharedPreferences prefs_1 = getSharedPreferences("RateThisApp",
                Context.MODE_PRIVATE);
        final String installDateText = "Install Date: "
                + new Date(prefs_1.getLong("rta_install_date", 0L));
        final int storedLaunchTimes = prefs_1.getInt("rta_launch_times", 0);
        final boolean storedOptOut = prefs_1.getBoolean("rta_opt_out", false);

        boolean shouldShowRateDialog = false;
        // Opting out suppresses the dialog entirely. Otherwise it shows once the launch count
        // reaches RateState.config.launchTimes, or when both the install date and the ask-later date
        // are at least RateState.config.installDays days old. With 5 days, the threshold is
        // 432,000,000 ms.
        if (!RateState.optOut) {
            if (RateState.launchTimes >= RateState.config.launchTimes) {
                shouldShowRateDialog = true;
            } else {
                long threshold = TimeUnit.DAYS.toMillis(RateState.config.installDays); // msec
                long diff = new Date().getTime() - RateState.installDate.getTime();
                // An ask-later date that was never set reads as 0, the epoch, so it passes this
                // test and only the install age matters. Example: installed 6 days ago, launched 3
                // times, never postponed. Then 3 < 5 launches, but 6 days >= 5 on both dates, so
                // the dialog shows.
                if ((diff >= threshold)
                        && (new Date().getTime() - RateState.askLaterDate.getTime() >= threshold)) {
                    shouldShowRateDialog = true;
                }
            }
        }

        if (shouldShowRateDialog) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            // The weak reference stops a second dialog from opening while the last one shown is
            // still reachable. Once that dialog is collected, get() returns null and a new one can
            // be built.
            if((RateState.dialog == null) || (RateState.dialog.get() == null)) {
                builder.setTitle(R.string.rta_dialog_title);
                builder.setMessage(R.string.rta_dialog_message);
                builder.setCancelable(true);

                // Buttons: ok, cancel and no
                builder.setPositiveButton(R.string.rta_dialog_ok, new c.f.a.RateNowListener(this));
                builder.setNeutralButton(R.string.rta_dialog_cancel, new c.f.a.RateLaterListener(this));
                builder.setNegativeButton(R.string.rta_dialog_no, new c.f.a.RateNeverListener(this));

                builder.setOnCancelListener(new c.f.a.RateCancelListener(this));
                builder.setOnDismissListener(new RateDismissListener());

                // Holding the dialog weakly keeps the static RateState field from keeping the
                // dialog, and through it this activity, alive.
                RateState.dialog = new WeakReference<>(builder.show());
            }
        }

        adsLayout = (LinearLayout)findViewById(R.id.adsview);
        ImageView iv_mirror=(ImageView) findViewById(R.id.iv_mirror);
        ImageView iv_my_creation=(ImageView) findViewById(R.id.ivmycreation);
        creationLayout = (LinearLayout)findViewById(R.id.layout_creation);
        mirrorLayout=(LinearLayout)findViewById(R.id.layout_mirror);
        LinearLayout blend_layout=(LinearLayout)findViewById(R.id.layout_blend);
        // The flag is set before initAds and showBanner run, and the banner goes into the adsview
        // layout.
        b.i.b.AppUtils.adsEnabled = true;

        b.i.b.AppUtils.initAds(MainActivity.this);

        b.i.b.AppUtils.showBanner(MainActivity.this,adsLayout);

        // Opens the creations screen through the same beforeScreenChange and startScreen pair that
        // is used for the blend and edit screens.
        creationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("my creation","called");
                 b.i.b.AppUtils.beforeScreenChange(MainActivity.this);
                b.i.b.AppUtils.startScreen(MainActivity.this,new Intent(MainActivity.this,CreationActivity.class));

            }
        });

         mirrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {                
                // Mirror mode makes the crop result go to the mirror screen.
                blendMode = false;
                mirrorMode=true;
                try {
                    // Every picker button needs write-storage permission first. Without it, the
                    // request goes through requestPermissionWithRationale with code 102, and no
                    // picker opens on this tap.
                    int rc = ContextCompat.checkSelfPermission(MainActivity.this, permission.WRITE_EXTERNAL_STORAGE);
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionWithRationale(permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);
                    } else {
                        // Uses the gallery when canPickFromGallery allows it, and the document
                        // picker otherwise.
                        if(c.i.a.ImagePicker.canPickFromGallery(MainActivity.this)) {
                            c.i.a.ImagePicker.openGallery(MainActivity.this, 0);
                        }else {
                            c.i.a.ImagePicker.openDocuments(MainActivity.this, 0);
                        }
                    }

                } catch (Exception e) {                    
                    // Any exception from the permission check or the picker launch is only logged.
                    Log.i("Photos to Collage", String.valueOf(e.getMessage()));
                }
            }
        });

        ImageView iv_gallery = (ImageView)findViewById(R.id.ivgallery);
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags sends the cropped image to the edit screen.
                blendMode = false;
                mirrorMode=false;
                try {
                    int rc = ContextCompat.checkSelfPermission(MainActivity.this, permission.WRITE_EXTERNAL_STORAGE);
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionWithRationale(permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);
                    } else {
                        if(c.i.a.ImagePicker.canPickFromGallery(MainActivity.this)) {                            
                            c.i.a.ImagePicker.openGallery(MainActivity.this, 0);
                        }else {                  
                            c.i.a.ImagePicker.openDocuments(MainActivity.this, 0);
                        }
                    }
                } catch (Exception e) {                    
                    Log.i("Photos to Collage", String.valueOf(e.getMessage()));
                }
            }
        });
        ImageView iv_camera=(ImageView)findViewById(R.id.ivcamera);
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int rc = ContextCompat.checkSelfPermission(MainActivity.this, permission.WRITE_EXTERNAL_STORAGE);
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionWithRationale(permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);
                    } else {
                        // Opens the camera directly, with no gallery or document fallback.
                        c.i.a.ImagePicker.openCamera(MainActivity.this, 0);
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", String.valueOf(e.getMessage()));
                }
            }
        });
        LinearLayout layout_blend=(LinearLayout)findViewById(R.id.layout_blend);
        layout_blend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blend mode makes the crop result open BlendActivity; apart from that, this
                // follows the same path as the gallery button.
                blendMode = true;
                mirrorMode=false;
                try {
                    int rc = ContextCompat.checkSelfPermission(MainActivity.this, permission.WRITE_EXTERNAL_STORAGE);
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionWithRationale(permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);
                    } else {
                        if(c.i.a.ImagePicker.canPickFromGallery(MainActivity.this)) {
                            c.i.a.ImagePicker.openGallery(MainActivity.this, 0);
                        }else {
                            c.i.a.ImagePicker.openDocuments(MainActivity.this, 0);
                        }
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", String.valueOf(e.getMessage()));
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Removes the picker's folder, multiple-pick and copy settings from the default
        // preferences before super.onDestroy, so none of them is left for the next instance.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("pl.aprilapps.folder_name")
                .remove("pl.aprilapps.easyimage.allow_multiple")
                .remove("pl.aprilapps.easyimage.copy_taken_photos")
                .remove("pl.aprilapps.easyimage.copy_picked_images")
                .apply();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }
}
