/*
 * Holds fixed lookup tables for the editor, filled once in a static initialiser when the class is
 * first used. The tables hold resource ids for scale icons, templates, 3D styles, frames, effects
 * and 2D thumbnails, plus aspect-ratio labels and colour strings. Callers reach entries by array
 * position, so an entry's index, not the number in its resource name, identifies it. Two helpers
 * convert dp to pixels with the system display density and mirror a bitmap on one axis.
 */
package app.editor.settings;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.evlerix.problendphoto.R;

public class StickerResources {


    public static String greeting;

    public static int[] scaleIcons;
    public static String[] ratios;
    public static String[] colors;

    public static int[] templateImages;

    public static int[] styles3d;
    public static int[] frames;
    public static int[] effects;
    public static int[] twoDThumbs;

    static {
        // built but not kept
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.empty_place)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        // Eleven scale icons, the same count as the eleven ratio labels below.
        scaleIcons = new int[]{
                R.drawable.scale_00,
                R.drawable.scale_01,
                R.drawable.scale_02,
                R.drawable.scale_03,
                R.drawable.scale_04,
                R.drawable.scale_05,
                R.drawable.scale_06,
                R.drawable.scale_07,
                R.drawable.scale_08,
                R.drawable.scale_09,
                R.drawable.scale_10,
        };

        // Labels in width:height form; after the leading 1:1, each landscape ratio directly
        // follows its portrait partner, e.g. 2:3 then 3:2.
        ratios = new String[]{
                "1:1",
                "2:3",
                "3:2",
                "3:4",
                "4:3",
                "3:5",
                "5:3",
                "5:7",
                "7:5",
                "9:16",
                "16:9",
        };

        // Forty-two colours as #rrggbb strings; the first six are greys running from black to
        // white.
        colors = new String[]{
                "#000000",
                "#262626",
                "#545454",
                "#a8a8a8",
                "#d9d9d9",
                "#ffffff",
                "#ac1919",
                "#ff422d",
                "#ff7a33",
                "#ff9311",
                "#fbb334",
                "#ffde7d",
                "#ffcf69",
                "#ffff00",
                "#ffffa3",
                "#dcff5a",
                "#8bff16",
                "#23d70d",
                "#1aa437",
                "#248325",
                "#06583c",
                "#6bd6a1",
                "#7ce0ff",
                "#27ccff",
                "#3ba4ff",
                "#1673ff",
                "#0244cc",
                "#0d2d94",
                "#5b1ee5",
                "#5f27a2",
                "#bc54f0",
                "#c878ff",
                "#be00e7",
                "#CC00FF",
                "#d430b3",
                "#f571da",
                "#ff4e89",
                "#ff7fa0",
                "#ffa1c5",
                "#796947",
                "#683300",
                "#381b00",
        };
        // Twenty-five template drawables; img_screen1 and img_screen2 each fill two consecutive
        // slots, so those index pairs show the same image.
        templateImages = new int[]{
                R.drawable.img_balloon,
                R.drawable.img_book,
                R.drawable.img_butterfly,
                R.drawable.img_diamond,
                R.drawable.img_double_frame,
                R.drawable.img_double_rect,
                R.drawable.img_doublediamond,
                R.drawable.img_doubleheart,
                R.drawable.img_flowercircle,
                R.drawable.img_frame,
                R.drawable.img_heart,
                R.drawable.img_hexagone,
                R.drawable.img_leaves,
                R.drawable.img_logo,
                R.drawable.img_movie,
                R.drawable.img_ori_hexagone,
                R.drawable.img_plane,
                R.drawable.img_pouring_heart,
                R.drawable.img_rectangle,
                R.drawable.img_redheart,
                R.drawable.img_sq_frame,
                R.drawable.img_screen1,
                R.drawable.img_screen1,
                R.drawable.img_screen2,
                R.drawable.img_screen2,

        };

        // Twenty-five 3D styles whose order does not follow the name suffix: index 2 is style3d_3
        // and index 22 is style3d_26, so look them up by position, not by number.
        styles3d = new int[]{
                R.drawable.style3d_0,
                R.drawable.style3d_1,
                R.drawable.style3d_3,
                R.drawable.style3d_4,
                R.drawable.style3d_5,
                R.drawable.style3d_6,
                R.drawable.style3d_7,
                R.drawable.style3d_8,
                R.drawable.style3d_9,
                R.drawable.style3d_10,
                R.drawable.style3d_11,
                R.drawable.style3d_12,
                R.drawable.style3d_13,
                R.drawable.style3d_14,
                R.drawable.style3d_15,
                R.drawable.style3d_16,
                R.drawable.style3d_17,
                R.drawable.style3d_18,
                R.drawable.style3d_19,
                R.drawable.style3d_20,
                R.drawable.style3d_21,
                R.drawable.style3d_22,
                R.drawable.style3d_26,
                R.drawable.style3d_25,
                R.drawable.style3d_27,
        };
        // Twenty-five frames mixing frame_ and of_ drawables in a non-numeric order; as with the
        // styles, only the position matters.
        frames = new int[]{
                R.drawable.frame_0,
                R.drawable.frame_12,
                R.drawable.frame_14,
                R.drawable.frame_15,
                R.drawable.frame_16,
                R.drawable.frame_17,
                R.drawable.frame_19,
                R.drawable.frame_4,
                R.drawable.frame_6,
                R.drawable.frame_7,
                R.drawable.frame_8,
                R.drawable.frame_9,
                R.drawable.of_2,
                R.drawable.of_7,
                R.drawable.of_8,
                R.drawable.of_10,
                R.drawable.of_11,
                R.drawable.of_12,
                R.drawable.of_13,
                R.drawable.of_14,
                R.drawable.of_15,
                R.drawable.of_16,
                R.drawable.of_17,
                R.drawable.of_18,
                R.drawable.of_4,
        };
        // Nineteen effects: index 0 is of_00 and indices 1 to 18 match the fxo_ suffix.
        effects = new int[]{
                R.drawable.of_00,
                R.drawable.fxo_1,
                R.drawable.fxo_2,
                R.drawable.fxo_3,
                R.drawable.fxo_4,
                R.drawable.fxo_5,
                R.drawable.fxo_6,
                R.drawable.fxo_7,
                R.drawable.fxo_8,
                R.drawable.fxo_9,
                R.drawable.fxo_10,
                R.drawable.fxo_11,
                R.drawable.fxo_12,
                R.drawable.fxo_13,
                R.drawable.fxo_14,
                R.drawable.fxo_15,
                R.drawable.fxo_16,
                R.drawable.fxo_17,
                R.drawable.fxo_18,
        };

        greeting = "Hello!";

        // Twenty-eight 2D thumbnails whose index equals the name suffix, 0 to 27.
        twoDThumbs = new int[]{
                R.drawable.two_d_thumb_0,
                R.drawable.two_d_thumb_1,
                R.drawable.two_d_thumb_2,
                R.drawable.two_d_thumb_3,
                R.drawable.two_d_thumb_4,
                R.drawable.two_d_thumb_5,
                R.drawable.two_d_thumb_6,
                R.drawable.two_d_thumb_7,
                R.drawable.two_d_thumb_8,
                R.drawable.two_d_thumb_9,
                R.drawable.two_d_thumb_10,
                R.drawable.two_d_thumb_11,
                R.drawable.two_d_thumb_12,
                R.drawable.two_d_thumb_13,
                R.drawable.two_d_thumb_14,
                R.drawable.two_d_thumb_15,
                R.drawable.two_d_thumb_16,
                R.drawable.two_d_thumb_17,
                R.drawable.two_d_thumb_18,
                R.drawable.two_d_thumb_19,
                R.drawable.two_d_thumb_20,
                R.drawable.two_d_thumb_21,
                R.drawable.two_d_thumb_22,
                R.drawable.two_d_thumb_23,
                R.drawable.two_d_thumb_24,
                R.drawable.two_d_thumb_25,
                R.drawable.two_d_thumb_26,
                R.drawable.two_d_thumb_27,
        };
    }

    /**
     * Uses the system-wide display density, not an activity's, and the cast truncates; e.g. 10 dp
     * at density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(int dps) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dps * density);
    }

    /**
     * Type 1 mirrors top to bottom, type 2 left to right, and any other value returns null without
     * touching src.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {

        Matrix matrix = new Matrix();


        if (type == 1) {
            // Negating y puts the top row at the bottom of the result.
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }


        // createBitmap shifts the negatively scaled content back into view, so the result is a new
        // bitmap with src's width and height.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
