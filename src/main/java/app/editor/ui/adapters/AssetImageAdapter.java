/*
 * RecyclerView adapter that shows one thumbnail per asset path, loading each with Picasso from the
 * app's asset folder. A tap does not use the bound path. It takes the row position, reads that
 * index from the blend activity's background paths and loads that asset into the activity's frame
 * image. So the listener must be a BlendListener, and the background path array must be at least
 * as long as the asset path array.
 */
package app.editor.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.BlendListener;

import com.squareup.picasso.Picasso;

import com.evlerix.problendphoto.R;

public class AssetImageAdapter extends RecyclerView.Adapter<AssetImageAdapter.ImageViewHolder> {

    public String[] assetPaths;
    public ImageClickListener listener;

    public AssetImageAdapter(Context context, String[] paths, ImageClickListener listener) {
        this.assetPaths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return assetPaths.length;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_main_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

        Log.e("string", assetPaths[position] + ":");
        Picasso.get().load("file:///android_asset/" + assetPaths[position]).into(holder.imageView, null);
    }

    public interface ImageClickListener {

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            titleView = (TextView) view.findViewById(R.id.texttitle);
            // Every row hides its title view, so rows show only the image.
            titleView.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageClickListener clickListener = AssetImageAdapter.this.listener;
                    // Taps made before a listener is set are ignored.
                    if (clickListener != null) {
                        // Tapping position 2 loads backgroundPaths[2], so the background list must
                        // stay in the same order as the thumbnails.
                        int position = getLayoutPosition();
                        BlendListener blendListener = (BlendListener) clickListener;
                        Picasso.get().load("file:///android_asset/" + blendListener.activity.backgroundPaths[position]).into(blendListener.activity.frameImage, null);
                    }
                }
            });
        }
    }
}
