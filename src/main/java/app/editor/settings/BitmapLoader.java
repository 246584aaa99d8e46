/*
 * Turns an image file into an in-memory bitmap fitted to a target box derived from the screen.
 * loadScaledBitmap reads the file's bounds, picks a subsample factor and decodes. It then
 * stretches the result onto a blank target bitmap, rotates it by its EXIF orientation, round-trips
 * it through JPEG and trims odd sides to even.
 */
package app.editor.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.Display;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapLoader {

    public static BitmapLoader instance;

    /**
     * Decodes the file subsampled, stretches it into a target-sized bitmap, applies EXIF rotation,
     * re-encodes as JPEG and trims odd sides. Returns null when the file does not decode.
     */
    public Bitmap loadScaledBitmap(String imagePath, Activity activity) {
        // touching the field makes sure StickerResources is initialised
        int[] scaleIcons = StickerResources.scaleIcons;
        int NORMAL_IMAGE_HEIGHT = 500;
        int NORMAL_IMAGE_WIDTH = 500;

        Display heightDisplay = activity.getWindowManager().getDefaultDisplay();
        Point heightSize = new Point();
        heightDisplay.getSize(heightSize);
        int phHeight = heightSize.y;
        Display widthDisplay = activity.getWindowManager().getDefaultDisplay();
        Point widthSize = new Point();
        widthDisplay.getSize(widthSize);
        int phWidth = widthSize.x;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated and the call returns null; only
        // options.outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

        int REQUIRED_WIDTH = NORMAL_IMAGE_WIDTH;
        int REQUIRED_HEIGHT = NORMAL_IMAGE_HEIGHT;

        float xImage = NORMAL_IMAGE_WIDTH;
        float yImage = NORMAL_IMAGE_HEIGHT;

        float ratioImage = xImage / yImage;
        // integer division of the screen sides
        float ratioPhone = phWidth / phHeight;


        // xImage is fixed at 500, so this runs only when a screen side is under 500 px. E.g. a
        // 480x800 screen gives ratioPhone 0, ratioImage 1 is larger, and the target becomes 480 by
        // 480.
        if (xImage > phHeight || xImage > phWidth) {

            if (ratioImage < ratioPhone) {
                REQUIRED_HEIGHT = phHeight;
                REQUIRED_WIDTH = (int) (REQUIRED_HEIGHT / yImage * xImage);
            } else if (ratioImage > ratioPhone) {
                REQUIRED_WIDTH = phWidth;
                REQUIRED_HEIGHT = (int) (REQUIRED_WIDTH / xImage * yImage);
            } else {
                REQUIRED_WIDTH = phWidth;
                REQUIRED_HEIGHT = phHeight;
            }

        }
        int inSampleSize = 1;

        // Subsample by the smaller of the two rounded side ratios; e.g. a 4000x3000 file against
        // 500x500 gives 8 and 6, so 6.
        if (options.outHeight > REQUIRED_HEIGHT || options.outWidth > REQUIRED_WIDTH) {

            final int heightRatio = Math
                    .round((float) options.outHeight / (float) REQUIRED_HEIGHT);
            final int widthRatio = Math
                    .round((float) options.outWidth / (float) REQUIRED_WIDTH);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final int totalPixels = options.outWidth * options.outHeight;
        final int totalReqPixelsCap = REQUIRED_WIDTH * REQUIRED_HEIGHT * 2;

        // Raise the factor until the subsampled pixel count is at most twice the target area; in
        // the example 12,000,000 / 36 is about 333,000, under the 500,000 cap, so 6 stays.
        while ((float) totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[16 * 1024];
        // An OutOfMemoryError here leaves bitmap at the null from the bounds-only decode, which
        // the check below turns into a null result.
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(REQUIRED_WIDTH, REQUIRED_HEIGHT,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // A file that does not decode, or a lack of memory, leaves nothing to draw.
        if (bitmap == null || newBitmap == null) {
            return null;
        }
        // After the full decode, outWidth and outHeight hold the decoded size, so these factors
        // stretch it exactly onto the target, each axis on its own; the aspect ratio is not kept.
        float ratioX = REQUIRED_WIDTH * 1.0f / options.outWidth;
        float ratioY = REQUIRED_HEIGHT * 1.0f / options.outHeight;
        float middleX = REQUIRED_WIDTH / 2.0f;
        float middleY = REQUIRED_HEIGHT / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(newBitmap);
        canvas.setMatrix(scaleMatrix);
        // Drawing the bitmap centred on the target centre and scaling about that same centre makes
        // it cover the target bitmap edge to edge.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2.0f,
                middleY - bitmap.getHeight() / 2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
            // Other orientation values, mirrored or undefined, leave an identity matrix; 90 and
            // 270 swap the result's width and height.
            Matrix m = new Matrix();

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                m.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                m.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                m.postRotate(270);
            }
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0,
                    newBitmap.getWidth(), newBitmap.getHeight(), m, true);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Compressing at JPEG quality 85 and decoding again means the returned pixels carry JPEG
        // compression loss.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        byte[] bitmapdata = bos.toByteArray();
        Bitmap tmpBitmap = BitmapFactory.decodeByteArray(bitmapdata, 0,
                bitmapdata.length);

        // Each odd side loses one pixel, e.g. 667 by 500 becomes 666 by 500; even sides are
        // unchanged.
        Bitmap tmpResBitmap = Bitmap.createScaledBitmap(tmpBitmap, Math.round(tmpBitmap.getWidth() % 2 != 0 ? tmpBitmap.getWidth() - 1 : tmpBitmap.getWidth()), Math.round(tmpBitmap.getHeight() % 2 != 0 ? tmpBitmap.getHeight() - 1 : tmpBitmap.getHeight()), false);

        return tmpResBitmap;
    }

}
