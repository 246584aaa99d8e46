// Stand-in for the image picker library (EasyImage), which no registry serves: its files.
package h.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class PickerFiles {
    /** The picker's folder in the cache, for taken photos and copies of picked images. */
    public static File folder(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return dir;
    }

    /** Copies the picked image into a new file of the picker's folder. */
    public static File copyPicked(Context context, Uri uri) throws IOException {
        File file = new File(folder(context), UUID.randomUUID().toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, file);
        }
        return file;
    }

    /** Copies the files, in the background, to the public Pictures folder named in the settings. */
    public static void copyToGallery(final Context context, final List<File> files) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String folder = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("pl.aprilapps.folder_name", "EasyImage");
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), folder);
                dir.mkdirs();
                for (File file : files) {
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, new File(dir, file.getName()));
                    } catch (IOException e) {
                        Log.e("EasyImage", "copy failed", e);
                    }
                }
            }
        }).start();
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
