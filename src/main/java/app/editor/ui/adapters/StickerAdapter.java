/*
 * Only declares StickerClickListener, an interface with no methods.
 */
package app.editor.ui.adapters;

/**
 * Holds only the sticker click listener type; the gallery list shows the stickers.
 */
public class StickerAdapter {

    public interface StickerClickListener {
    }
}
