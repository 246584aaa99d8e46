/*
 * A ColorDrawable of the one colour given to the constructor, adding nothing else.
 */
package app.editor.ui.views;

import android.graphics.drawable.ColorDrawable;

/**
 * The solid swatch behind each row of the colour list.
 */
public class ColorSwatchDrawable extends ColorDrawable {

    public ColorSwatchDrawable(int color) {
        super(color);
    }
}
