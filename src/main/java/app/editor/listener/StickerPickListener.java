/*
 * Click handler for one sticker cell. It joins the adapter's folder and the file name at its
 * position into a path, returns it in a "path" extra with RESULT_OK, and finishes the picking
 * activity.
 */
package app.editor.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evlerix.problendphoto.mirror.activity.CalliStickerGridActivity;

public class StickerPickListener implements View.OnClickListener {
    public final CalliStickerGridActivity.SymbolAdapter adapter;
    public final int position;

    public StickerPickListener(CalliStickerGridActivity.SymbolAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int pos = position;
        Intent result = new Intent();
        // Example: folder "stickers" and name "a.png" give "stickers/a.png". pos must be a valid
        // index of fileNames.
        result.putExtra("path", adapter.folder + "/" + adapter.fileNames.get(pos));
        adapter.activity.setResult(Activity.RESULT_OK, result);
        adapter.activity.finish();
    }
}
