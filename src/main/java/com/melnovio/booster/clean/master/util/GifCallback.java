/*
 * Callback that receives a boolean saying whether a GIF loaded.
 */
package com.melnovio.booster.clean.master.util;

public interface GifCallback {
    void onGifCallback(final boolean gifLoaded);
}
