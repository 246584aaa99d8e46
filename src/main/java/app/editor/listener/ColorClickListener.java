/*
 * Click handler for one cell of the color grid. It parses the string at its position in
 * StickerResources.colors into the activity's textColor, restyles the current text sticker if
 * there is one, and redraws the grid.
 */
package app.editor.listener;

import android.graphics.Color;
import android.view.View;

import app.editor.settings.StickerResources;
import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class ColorClickListener implements View.OnClickListener {
    public final MyMirrorActivity.ColorGridAdapter holder;
    public final int position;

    public ColorClickListener(MyMirrorActivity.ColorGridAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
        // position must be a valid index of the colors array.
        holder.activity.textColor = Color.parseColor(StickerResources.colors[position]);
        Objects.requireNonNull(holder);
        // With no text sticker, the new color is only kept in textColor.
        if (holder.activity.textSticker != null) {
            holder.activity.configureSticker(holder.activity.textSticker);
        }
        holder.notifyDataSetChanged();
    }
}
