/*
 * Two checks on the mirror editor that need no layout assertions. The first maps every entry of
 * filterNames, in order, to the GPUImage filter class that createFilter must build for it. The
 * second loads a small photo, adds a sticker through the picker's result, then deletes it to see
 * the sticker tools fold back. The second check first makes the shadowed activity manager report
 * OpenGL ES 2 support, because GPUImage will not start on a device that reports none.
 */
package com.evlerix.problendphoto.mirror.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.evlerix.problendphoto.R;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorFilterAndStickerTest {

    @Test
    public void everyFilterNameGetsItsOwnGpuImageFilter() {
        // Built without setup(), so onCreate never runs; createFilter and filterNames must work on
        // a bare instance.
        MyMirrorActivity activity = Robolectric.buildActivity(MyMirrorActivity.class).get();
        // Index i of expected pairs with filterNames[i]. Three names in a row share
        // GPUImageRGBFilter, so only the class is compared, not the filter's settings.
        Class<?>[] expected = {GPUImageFilter.class, GPUImageGammaFilter.class,
                GPUImageGaussianBlurFilter.class, GPUImageGrayscaleFilter.class,
                GPUImageExposureFilter.class, GPUImageHueFilter.class, GPUImageVignetteFilter.class,
                GPUImageSepiaToneFilter.class, GPUImageRGBFilter.class, GPUImageRGBFilter.class,
                GPUImageRGBFilter.class, GPUImageMonochromeFilter.class, GPUImageSharpenFilter.class,
                GPUImageEmbossFilter.class, GPUImageLookupFilter.class, GPUImageHazeFilter.class,
                GPUImageSketchFilter.class, GPUImageColorInvertFilter.class};
        // Lengths are compared first, so an added or dropped name fails here instead of going
        // unchecked or running past the array.
        assertEquals(expected.length, activity.filterNames.length);
        for (int i = 0; i < expected.length; i++) {
            // The filter name is the failure message, so a failure names the entry that maps
            // wrong.
            assertEquals(activity.filterNames[i], expected[i], activity.createFilter(activity.filterNames[i]).getClass());
        }
        // Lookup is the one filter that needs an image, and createFilter must already have set its
        // bitmap.
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) activity.createFilter("Lookup");
        assertNotNull(lookup.getBitmap());
    }

    @Test
    public void deletingAPickedStickerClosesTheStickerTools() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File file = new File(app.getCacheDir(), "mirror.png");
        // A 120 by 80 blue PNG in the cache directory; its absolute path goes in the picture extra
        // the activity opens.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(app, MyMirrorActivity.class).putExtra("picture", file.getAbsolutePath());
        MyMirrorActivity activity = Robolectric.buildActivity(MyMirrorActivity.class, start).setup().get();

        activity.findViewById(R.id.sticker).performClick();
        // The sticker button starts the picker for a result, and the recorded intent must name
        // CalliStickerGridActivity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CalliStickerGridActivity.class.getName(), pick.getComponent().getClassName());
        // Delivering RESULT_OK with a path, as the picker returns it, adds one sticker from that
        // asset and shows the sticker tools.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", "symb/couple/couple_1.png"));
        assertEquals(1, activity.stickerView.stickers.size());
        assertEquals(View.VISIBLE, activity.bottomToolsLayout.getVisibility());

        // Deleting the selected sticker empties the list, hides its tools, brings back alignLayout
        // and clears selectedSticker, without closing the screen.
        activity.findViewById(R.id.stickDelete).performClick();
        assertEquals(0, activity.stickerView.stickers.size());
        assertEquals(View.GONE, activity.bottomToolsLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.alignLayout.getVisibility());
        assertNull(activity.selectedSticker);
        assertFalse(activity.isFinishing());
    }
}
