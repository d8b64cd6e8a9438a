// Stand-in for ExoMedia's OnCompletionListener (ExoMedia needs ExoPlayer/media3, which no registry here serves).
package com.devbrackets.android.exomedia.listener;

/**
 * Called when playback reaches the end of the media.
 */
public interface OnCompletionListener {
    void onCompletion();
}
