// Stand-in for the image picker library (EasyImage), which no registry serves: it opens the
// gallery, the documents picker or the camera, and hands their results to a callback.
package c.i.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.evlerix.problendphoto.R;

import h.a.a.ImageSource;
import h.a.a.PickCallback;
import h.a.a.PickerFiles;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

public class ImagePicker {
    private static final String LAST_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";
    private static final String TYPE = "pl.aprilapps.easyphotopicker.type";

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    /** Whether an app answers the gallery request. */
    public static boolean canPickFromGallery(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the gallery (request 4972). */
    public static void openGallery(Activity activity, int type) {
        storeType(activity, type);
        activity.startActivityForResult(galleryIntent(), 4972);
    }

    /** Opens the documents picker (request 2924). */
    public static void openDocuments(Activity activity, int type) {
        storeType(activity, type);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 2924);
    }

    /** Opens the camera (request 9068), which writes into a new file whose path is kept. */
    public static void openCamera(Activity activity, int type) throws IOException {
        storeType(activity, type);
        File photo = File.createTempFile("photo", ".jpg", PickerFiles.folder(activity));
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(LAST_PHOTO, photo.getAbsolutePath()).apply();
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider), photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 9068);
    }

    /** Whether a result carries no picked image, as the camera's does. */
    public static boolean isCameraResult(Intent data) {
        return data == null || (data.getData() == null && data.getClipData() == null);
    }

    /** Hands the photo the camera took to the callback. */
    public static void handleCameraPhoto(Activity activity, PickCallback callback) {
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString(LAST_PHOTO, null);
        if (path != null && new File(path).exists()) {
            callback.onImagesPicked(Collections.singletonList(new File(path)), ImageSource.CAMERA, restoreType(activity));
        }
    }

    /** Hands a copy of the picked document to the callback. */
    public static void handleDocument(Intent data, Activity activity, PickCallback callback) {
        try {
            File file = PickerFiles.copyPicked(activity, data.getData());
            callback.onImagesPicked(Collections.singletonList(file), ImageSource.DOCUMENTS, restoreType(activity));
        } catch (IOException e) {
            Log.e("EasyImage", "copy failed", e);
        }
    }

    /** The type given when the picker was opened. */
    public static int restoreType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TYPE, 0);
    }

    private static void storeType(Context context, int type) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(TYPE, type).apply();
    }
}
