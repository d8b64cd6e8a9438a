package com.devbrackets.android.exomedia.listener;

/**
 * Called when playback fails; returns true if the error was handled.
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
