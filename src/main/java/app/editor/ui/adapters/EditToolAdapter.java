/*
 * Shows each name as a centred square TextView. A tap reads the position back from the view's tag
 * and hands it to the screen's selectTool; the adapter itself is the one click listener of every
 * item.
 */
package app.editor.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.EditColorListener;

/**
 * The edit screen's tool list: one square item of itemSize px per name.
 */
public class EditToolAdapter extends RecyclerView.Adapter<EditToolAdapter.ToolViewHolder> implements View.OnClickListener {
    public String[] names;
    public Context context;
    public int itemSize;
    /**
     * While null, taps do nothing.
     */
    public ToolClickListener clickListener = null;

    public EditToolAdapter(String[] names, Context context, int itemSize) {
        this.names = names;
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // itemSize px in both directions makes each item square.
        textView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        textView.setGravity(Gravity.CENTER);
        // 12 sp.
        textView.setTextSize(12);
        textView.setOnClickListener(this);
        return new ToolViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        holder.textView.setText(names[position]);
        // Set on every bind because a recycled view may now show another position, and onClick
        // relies on it.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // A non-null listener must be an EditColorListener; the tapped position goes to the screen.
        if (clickListener != null) {
            ((EditColorListener) clickListener).activity.selectTool((Integer) v.getTag());
        }
    }

    public interface ToolClickListener {
    }

    public static class ToolViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ToolViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
