/*
 * RecyclerView adapter that lists font files from the assets, with each row previewing its own
 * typeface. Rows are tagged with their font path and share this adapter as their click handler. A
 * tap sends the path to the edit activity's text style method through the held EditFontListener.
 */
package app.editor.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.EditFontListener;

import com.evlerix.problendphoto.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> implements View.OnClickListener {
    public String[] fonts;
    public Context context;
    public FontClickListener clickListener = null;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false);
        FontViewHolder viewHolder = new FontViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // A new Typeface is created from the asset on every bind, including when a recycled row is
        // bound again.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        holder.itemView.setTag(fonts[position]);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The listener must be an EditFontListener. The path goes in as the middle argument,
            // with empty strings on both sides. Clicks made before a listener is set do nothing.
            String path = (String) v.getTag();
            ((EditFontListener) clickListener).activity.applyTextStyle("", path, "");
        }
    }

    public interface FontClickListener {
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public FontViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
        }
    }
}
