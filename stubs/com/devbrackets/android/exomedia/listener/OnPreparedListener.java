package com.devbrackets.android.exomedia.listener;

/**
 * Called when the media is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
