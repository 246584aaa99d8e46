/*
 * Three callbacks for a touch on a sticker icon, down, move and up, each given the StickerView and
 * the event.
 */
package com.evlerix.problendphoto.mirror.textstickerlib;

import android.view.MotionEvent;

/**
 * Touch events of an icon on a StickerView.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
