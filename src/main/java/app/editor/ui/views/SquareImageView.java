/*
 * Passes the width spec as the height spec, so an exact cell width gives the same height.
 */
package app.editor.ui.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide, for the cells of a grid.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
