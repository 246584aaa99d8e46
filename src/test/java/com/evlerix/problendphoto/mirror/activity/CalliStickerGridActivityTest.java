/*
 * Drives the sticker picker grid. It opens on the couple folder, a category button switches the
 * folder the adapter lists, and tapping a symbol returns that asset's path to the caller and
 * finishes. The fields folder and cpl_btn are read directly, which is why the test sits in the
 * activity's package.
 */
package com.evlerix.problendphoto.mirror.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.problendphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalliStickerGridActivityTest {

    @Test
    public void listsCoupleFirstSwitchesFolderByCategoryAndReturnsTheTappedAssetPath() {
        CalliStickerGridActivity activity = Robolectric.buildActivity(CalliStickerGridActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gridView);
        // The grid starts on symb/couple, whose three assets become three adapter items.
        assertEquals("symb/couple", activity.folder);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The selected category's button is marked by having a background.
        assertNotNull(activity.cpl_btn.getBackground());

        activity.findViewById(R.id.bub_btn).performClick();
        // Idling runs the work the click posted. The explicit measure and layout then bind view
        // holders; without them findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 400);
        assertEquals("symb/Bubbles", activity.folder);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        ImageView symbol = first.itemView.findViewById(R.id.symbol);
        // The first bubble image is loaded 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) symbol.getDrawable()).getBitmap().getWidth());

        symbol.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result path is the current folder joined with the file name of the tapped entry,
        // here position 0.
        assertEquals("symb/Bubbles/bubbles_1.png", shadow.getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }
}
