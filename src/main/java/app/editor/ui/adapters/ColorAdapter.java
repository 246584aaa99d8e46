/*
 * RecyclerView adapter for a row of color swatches given as color strings. Each bound row is drawn
 * with a swatch drawable and tagged with its color string. The adapter itself handles clicks for
 * every row and passes the tapped row's string to the color click listener, if one has been set.
 */
package app.editor.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.views.ColorSwatchDrawable;

import com.evlerix.problendphoto.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> implements View.OnClickListener {

    public String[] colors;
    public ColorClickListener clickListener = null;

    public ColorAdapter(String[] colors, Context context) {
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false);
        ColorViewHolder viewHolder = new ColorViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for anything else, so a bad entry fails when its row is bound.
        holder.colorView.setBackground(new ColorSwatchDrawable(Color.parseColor(colors[position])));
        // The tag is how onClick learns which color was tapped, since one listener serves every
        // row.
        holder.itemView.setTag(colors[position]);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            String color = (String) v.getTag();
            clickListener.colorClick(color);
        }
    }

    public interface ColorClickListener {
        void colorClick(String color);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.image);
        }
    }
}
