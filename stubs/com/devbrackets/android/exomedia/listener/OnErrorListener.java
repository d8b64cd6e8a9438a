// Stand-in for ExoMedia's OnErrorListener (ExoMedia needs ExoPlayer/media3, which no registry here serves).
package com.devbrackets.android.exomedia.listener;

/**
 * Called when playback fails; returns true if the error was handled.
 */
public interface OnErrorListener {
    boolean onError(Exception e);
}
