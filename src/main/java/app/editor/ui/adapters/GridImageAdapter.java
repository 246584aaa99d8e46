/*
 * Grid adapter that shows each image URL in a square, center-cropped view loaded by Glide. New
 * cells get 8-pixel padding and full-size layout params. Recycled cells are reused as they are,
 * and Glide loads the URL for the current position into them.
 */
package app.editor.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import app.editor.ui.views.SquareImageView;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {
public ArrayList<String> imageUrls;
public Context context;
        public GridImageAdapter(ArrayList<String> imageUrls, Context context) {
                this.imageUrls = imageUrls;
                this.context = context;
                }
@Override
public int getCount() {
                return imageUrls.size();
                }
@Override
public Object getItem(int position) {
                // Returns the position itself, not the URL, so callers must look the URL up in
                // imageUrls.
                return position;
                }
@Override
public long getItemId(int position) {
                return position;
                }
@Override
public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = null;
                if (convertView == null) {
        imageView = new SquareImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setPadding(8, 8, 8, 8);
        } else {
        // The cast assumes convertView is a SquareImageView, which holds when only this adapter
        // fills the grid.
        imageView = (SquareImageView) convertView;
        }
        String url = imageUrls.get(position);
        Glide.with(context).load(url).into(imageView);
        return imageView;
        }
        }
