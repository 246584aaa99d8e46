/*
 * RecyclerView adapter for a grid of asset thumbnails whose paths decide what a tap does. Each row
 * shows a decoded bitmap and is tagged with its path. On click, the EditGalleryListener gives
 * access to the edit activity, and the path picks one action: set or clear the overlay, add an
 * inverted sticker, add a text sticker, or place a new sticker view with the image.
 */
package app.editor.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.sticker.DrawableSticker;
import app.editor.ui.EditGalleryListener;
import app.editor.ui.StickerEventListener;

import com.evlerix.problendphoto.Blends.EditActivity;
import com.evlerix.problendphoto.R;
import com.evlerix.problendphoto.mirror.textstickerlib.StickerView;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> implements View.OnClickListener {
    public String[] paths;
    public Context context;
    public GalleryClickListener clickListener = null;

    public GalleryAdapter(String[] paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);
        GalleryViewHolder viewHolder = new GalleryViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // The thumbnail is decoded from the asset path at bind time, and the same path is stored
        // in the tag for onClick to read.
        holder.imageView.setImageBitmap(b.i.b.AppUtils.decodeAsset(context, new int[]{200, 200}, paths[position]));
        holder.itemView.setTag(paths[position]);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            String path = (String) v.getTag();
            EditGalleryListener galleryListener = (EditGalleryListener) clickListener;
            // All three panels must be GONE. A panel that is VISIBLE or INVISIBLE blocks every
            // tap.
            if (galleryListener.activity.textLayout.getVisibility() == View.GONE &&
                    galleryListener.activity.blurLayout.getVisibility() == View.GONE &&
                    galleryListener.activity.changeLayout.getVisibility() == View.GONE) {
                // The tests run in this order, so a path containing both overlay_ and sticker_ is
                // handled as an overlay. A path matching none of the four markers does nothing.
                if (path.contains("overlay_")) {
                    EditActivity activity = galleryListener.activity;
                    // A path containing 00000 clears the overlay instead of loading an image.
                    if (path.contains("00000")) {
                        activity.overlayImage.setImageBitmap(null);
                    } else {
                        // The full image is read from the tapped path with thumb_ removed. For
                        // example, overlay/thumb_overlay_2.png loads overlay/overlay_2.png.
                        activity.overlayImage.setImageBitmap(b.i.b.AppUtils.decodeAsset(activity, new int[]{1440, 1440}, path.replace("thumb_", "")));
                    }
                } else if (path.contains("sticker_")) {
                    galleryListener.activity.addInvertedSticker(path);
                } else if (path.contains("text_")) {
                    galleryListener.activity.addStickerFromAsset(path);
                } else if (path.contains("snap_")) {
                    EditActivity activity = galleryListener.activity;
                    // Each tap creates a separate sticker view in the image container, each
                    // holding one drawable sticker, so repeated taps stack views.
                    StickerView stickerView = new StickerView(activity, null);
                    stickerView.showBorder = true;
                    stickerView.bringToFrontCurrentSticker = true;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // Matching the parent and aligning to the top and bottom of the image view
                    // makes the sticker area span the image vertically.
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
                    Bitmap bitmap = b.i.b.AppUtils.decodeAsset(activity, new int[]{512, 512}, path);
                    Bitmap scaled;
                    // Scale so the longer side is half of the activity's width value.
                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                        int size = activity.screenWidth / 2;
                        scaled = b.i.b.AppUtils.scaleBitmap(bitmap, size, bitmap.getHeight() * size / bitmap.getWidth());
                    } else {
                        int size = activity.screenWidth / 2;
                        scaled = b.i.b.AppUtils.scaleBitmap(bitmap, bitmap.getWidth() * size / bitmap.getHeight(), size);
                    }
                    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), scaled);
                    stickerView.addSticker(new DrawableSticker(drawable));
                    activity.imageContainer.addView(stickerView, params);
                    // Each new sticker view gets its own StickerEventListener bound to the edit
                    // activity.
                    stickerView.onStickerOperationListener = new StickerEventListener(activity);
                }
            }
        }
    }

    public interface GalleryClickListener {
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_sticker);
        }
    }
}
