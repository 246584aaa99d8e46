/*
 * Shows a three-column grid of sticker images read from an asset subfolder under "symb", with a
 * row of ten category buttons above it. Tapping a button stores that button's folder and rebuilds
 * the grid through loadSymbols. The tap then clears every button's background and borders only the
 * tapped one, so exactly one category looks selected. The adapter decodes each asset as its cell
 * is bound and sizes cells to a third of the screen width less a margin. Taps on a sticker go to
 * StickerPickListener along with the adapter and the position.
 */
package com.evlerix.problendphoto.mirror.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.StickerPickListener;

import com.evlerix.problendphoto.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class CalliStickerGridActivity extends Activity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Holds the bare file names of the current folder. loadSymbols replaces it on each call.
     */
    public String[] symbolNames;
    public SymbolAdapter symbolAdapter;
    public GridLayoutManager gridLayoutManager;

    public RelativeLayout lv_btn, cool_btn, btrfly_btn, bub_btn, cpl_btn, dot_btn, fthr_btn, strk_btn, hrt_btn, othr_btn;
    /**
     * The current asset folder, relative to the assets root. onCreate and every button click in
     * onClick set it just before calling loadSymbols.
     */
    public String folder;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_grid);

        recyclerView = findViewById(R.id.gridView);

        bub_btn = findViewById(R.id.bub_btn);
        btrfly_btn = findViewById(R.id.btrfly_btn);
        cool_btn = findViewById(R.id.cool_btn);
        cpl_btn = findViewById(R.id.cpl_btn);
        dot_btn = findViewById(R.id.dot_btn);
        fthr_btn = findViewById(R.id.fthr_btn);
        hrt_btn = findViewById(R.id.hrt_btn);
        lv_btn = findViewById(R.id.lv_btn);
        othr_btn = findViewById(R.id.othr_btn);
        strk_btn = findViewById(R.id.strk_btn);

        HorizontalScrollView horizontalScrollView = findViewById(R.id.hscroll);

        // The starting folder matches cpl_btn, which is the button given the border at the end of
        // onCreate.
        folder = "symb/couple"; // Default folder
        loadSymbols(folder);

        bub_btn.setOnClickListener(this);
        btrfly_btn.setOnClickListener(this);
        cool_btn.setOnClickListener(this);
        cpl_btn.setOnClickListener(this);
        dot_btn.setOnClickListener(this);
        fthr_btn.setOnClickListener(this);
        hrt_btn.setOnClickListener(this);
        lv_btn.setOnClickListener(this);
        othr_btn.setOnClickListener(this);
        strk_btn.setOnClickListener(this);

        // The backgrounds are reset before the border is set, so only cpl_btn is bordered on
        // start.
        resetButtonColors();
        cpl_btn.setBackgroundResource(R.drawable.add_border);
    }

    /**
     * Each call lists the folder, then replaces both the layout manager and the adapter rather
     * than updating the existing adapter's data.
     */
    public final void loadSymbols(String folder) {
        try {
            // The list call gives names only. The adapter joins each name to the folder to open
            // the asset.
            symbolNames = getAssets().list(folder);
            Log.d("aaaaaaaaaaaaaaa", "" + symbolNames.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        recyclerView.setHasFixedSize(true);
        // The three spans match itemSize in SymbolAdapter, which is the usable width divided by 3.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        symbolAdapter = new SymbolAdapter(new ArrayList<String>(Arrays.asList(symbolNames)), folder);
        recyclerView.setAdapter(symbolAdapter);
    }

    /**
     * Setting a colour replaces any add_border resource background, which is how the previous
     * selection loses its border.
     */
    public void resetButtonColors() {
        bub_btn.setBackgroundColor(Color.TRANSPARENT);
        btrfly_btn.setBackgroundColor(Color.TRANSPARENT);
        cool_btn.setBackgroundColor(Color.TRANSPARENT);
        cpl_btn.setBackgroundColor(Color.TRANSPARENT);
        dot_btn.setBackgroundColor(Color.TRANSPARENT);
        fthr_btn.setBackgroundColor(Color.TRANSPARENT);
        hrt_btn.setBackgroundColor(Color.TRANSPARENT);
        lv_btn.setBackgroundColor(Color.TRANSPARENT);
        othr_btn.setBackgroundColor(Color.TRANSPARENT);
        strk_btn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View view) {
        // This stays null for an id not listed below, so such a click changes nothing visible.
        RelativeLayout selectedButton = null;

        // Each case pairs a button id with a folder exactly as written, for example lv_btn loads
        // "symb/text". Each case then reloads the grid and resets the backgrounds.
        switch (view.getId()) {
            case R.id.lv_btn:
                folder = "symb/text";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = lv_btn;
                break;
            case R.id.bub_btn:
                folder = "symb/Bubbles";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = bub_btn;
                break;
            case R.id.hrt_btn:
                folder = "symb/heart";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = hrt_btn;
                break;
            case R.id.cool_btn:
                folder = "symb/Cools";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = cool_btn;
                break;
            case R.id.cpl_btn:
                folder = "symb/couple";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = cpl_btn;
                break;
            case R.id.strk_btn:
                folder = "symb/strok";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = strk_btn;
                break;
            case R.id.btrfly_btn:
                folder = "symb/Buterfly";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = btrfly_btn;
                break;
            case R.id.fthr_btn:
                folder = "symb/feather";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = fthr_btn;
                break;
            case R.id.dot_btn:
                folder = "symb/dot";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = dot_btn;
                break;
            case R.id.othr_btn:
                folder = "symb/other";
                loadSymbols(folder);
                resetButtonColors();
                selectedButton = othr_btn;
                break;
        }

        // The border is set after resetButtonColors has run, so it is not cleared by that reset.
        if (selectedButton != null) {
            selectedButton.setBackgroundResource(R.drawable.add_border);
        }
    }

    public class SymbolAdapter extends RecyclerView.Adapter {
        public final CalliStickerGridActivity activity = CalliStickerGridActivity.this;
        public ArrayList<String> fileNames;
        /**
         * The folder is fixed when the adapter is built. A later change to the activity's folder
         * field does not reach this adapter, but a new adapter is built on each change anyway.
         */
        public String folder;
        public int itemSize;

        public SymbolAdapter(ArrayList<String> fileNames, String folder) {
            DisplayMetrics display = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(display);
            // Density is truncated to a whole number before the 30dp margin is applied
            int width = display.widthPixels - (int) ((int) getResources().getDisplayMetrics().density * 30.0F);
            // For example, widthPixels 1080 with density 2.75 truncates to 2, so 1080 - 60 = 1020,
            // and 1020 / 3 gives itemSize 340.
            itemSize = width / 3;

            this.fileNames = fileNames;
            this.folder = folder;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items, parent, false);
            return new SymbolViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SymbolViewHolder symbolViewHolder = (SymbolViewHolder) holder;
            // Each cell is forced to a square of itemSize, so three cells fill one row.
            symbolViewHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));

            try {
                AssetManager mgr = getAssets();
                // The asset is opened and decoded on every bind, on the calling thread. On an
                // IOException the image view is not updated, and the stream is closed only when
                // decoding is reached.
                InputStream symbolStream = mgr.open(folder + "/" + fileNames.get(position));
                symbolViewHolder.symbolImage.setImageBitmap(BitmapFactory.decodeStream(symbolStream));
                symbolStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A new listener is attached on every bind and carries this adapter and the bound
            // position.
            symbolViewHolder.symbolImage.setOnClickListener(new StickerPickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The count is the number of names listed from the folder when the adapter was built.
            return fileNames.size();
        }

        /**
         * Caches the image view and its container so binding does not search the layout again.
         */
        public class SymbolViewHolder extends RecyclerView.ViewHolder {
            public ImageView symbolImage;
            public RelativeLayout container;

            public SymbolViewHolder(View itemView) {
                super(itemView);
                symbolImage = itemView.findViewById(R.id.symbol);
                container = itemView.findViewById(R.id.rel);
            }
        }
    }
}
