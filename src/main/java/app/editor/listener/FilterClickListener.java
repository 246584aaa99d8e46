/*
 * Click handler for one item in the filter strip. It first scrolls the strip so the tapped item
 * stays clear of the edges. If the item differs from filterIndex2, it then runs an AsyncTask. Its
 * onPreExecute records the choice on the UI thread, doInBackground builds and applies the named
 * filter off that thread, and onPostExecute refreshes the preview, the optional blurred backdrop
 * and the strip. The task shares currentBitmap, cachedBitmap and filteredBitmap with
 * MyMirrorActivity.
 */
package app.editor.listener;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.evlerix.problendphoto.mirror.activity.MyMirrorActivity;

import java.util.Objects;

public class FilterClickListener implements View.OnClickListener {
    public final MyMirrorActivity.FilterAdapter holder;
    public final int position;

    public FilterClickListener(MyMirrorActivity.FilterAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        Objects.requireNonNull(holder.activity);
        // applyPending is set on every tap, even when the same filter is tapped again.
        holder.activity.applyPending = true;
        // Example: with items 3 to 8 visible, tapping 3 or 4 scrolls to 2 and 3, and tapping 7 or
        // 8 scrolls to 8 and 9. Tapping item 0 while it is first visible does not scroll, because
        // there is no earlier item.
        int firstVisible = holder.activity.layoutManager.findFirstVisibleItemPosition();
        int lastVisible = holder.activity.layoutManager.findLastVisibleItemPosition();

        // Keep selected item visible
        if (position == firstVisible || position == firstVisible + 1) {
            if (position != 0) holder.activity.bottomRecyclerView.smoothScrollToPosition(position - 1);
        } else if (position == lastVisible || position == lastVisible - 1) {
            holder.activity.bottomRecyclerView.smoothScrollToPosition(position + 1);
        }

        // Tapping the already chosen filter starts no work, so no dialog appears.
        if (holder.activity.filterIndex2 != position) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // filterIndex2 is updated before the work starts, so a second tap on this item
                    // while the task runs is ignored.
                    holder.activity.filterIndex2 = position;
                    // The filter is applied to filteredBitmap as set here, not to the previous
                    // filter's result, so filters do not stack.
                    holder.activity.currentBitmap = holder.activity.filteredBitmap;
                    b.i.b.AppUtils.showProgressDialog(holder.activity);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    // position must be a valid index of filterNames.
                    String name = holder.activity.filterNames[position];

                        holder.activity.effectProcessor.setFilter(holder.activity.createFilter(name));


                    // Position 0 takes filteredBitmap again as the source once its filter is set.
                    if (position == 0) {
                        holder.activity.currentBitmap = holder.activity.filteredBitmap;
                    }

                    // The result is kept in cachedBitmap, which onPostExecute later uses for the
                    // blurred backdrop.
                    holder.activity.cachedBitmap = holder.activity.effectProcessor.getBitmapWithFilterApplied(holder.activity.currentBitmap);
                    holder.activity.currentBitmap = holder.activity.cachedBitmap;
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    b.i.b.AppUtils.dismissProgressDialog();
                    // applyPreviewMode runs before currentBitmap is reset to filteredBitmap on the
                    // next line.
                    holder.activity.applyPreviewMode(holder.activity.blurMode);

                    holder.activity.currentBitmap = holder.activity.filteredBitmap;
                    // The blurred backdrop is rebuilt only when blur is on. Both branches raise
                    // the same three views above it.
                    if (holder.activity.blurActive) {
                        // With blur on, the backdrop blurs the filtered cachedBitmap as it is.
                        holder.activity.backgroundLayout.setBackground(
                                new BitmapDrawable(holder.activity.getResources(),
                                        MyMirrorActivity.blurBitmap(
                                                holder.activity.getApplicationContext(),
                                                holder.activity.cachedBitmap)));

                        Objects.requireNonNull(holder.activity);
                        holder.activity.blurIconTwo.bringToFront();
                        holder.activity.blurIconThree.bringToFront();
                        holder.activity.frontImageView.bringToFront();
                    }

                    else {
                        holder.activity.blurIconTwo.bringToFront();
                        holder.activity.blurIconThree.bringToFront();
                        holder.activity.frontImageView.bringToFront();

                    }
                    // Rebinding every item lets the strip show the new selection.
                    holder.notifyDataSetChanged();
                }
            }.execute();
        }
    }
}
