// Stand-in for ExoMedia's OnPreparedListener (ExoMedia needs ExoPlayer/media3, which no registry here serves).
package com.devbrackets.android.exomedia.listener;

/**
 * Called when the media is ready to play.
 */
public interface OnPreparedListener {
    void onPrepared();
}
