// Stand-in for ExoMedia's VideoView (ExoMedia needs ExoPlayer/media3, which no registry here serves): plays through Android's own MediaPlayer.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * A video view made of a SurfaceView and a single MediaPlayer.
 */
public class VideoView extends RelativeLayout {

    private final SurfaceView surfaceView;
    private MediaPlayer player;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
        } catch (Exception e) {
            mp.release();
            throw new IllegalArgumentException("Cannot open " + path, e);
        }
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            return onErrorListener != null
                    && onErrorListener.onError(new Exception("what=" + what + " extra=" + extra));
        });
        mp.setOnCompletionListener(p -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        });
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mp.setDisplay(holder);
        }
        mp.prepareAsync();
    }

    public void seekTo(long ms) {
        // Before preparation ends this stub drops the seek, while ExoMedia's VideoView, backed by
        // ExoPlayer, can take a seek before the media is ready.
        if (prepared) player.seekTo((int) ms);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void start() {
        // Before preparation ends this stub drops the call, while ExoMedia's VideoView marks
        // ExoPlayer to play when ready, so playback begins once preparation ends.
        if (prepared) player.start();
    }

    public void pause() {
        if (isPlaying()) player.pause();
    }

    public void stopPlayback() {
        if (player != null) {
            if (prepared) player.stop();
            player.release();
            player = null;
        }
        prepared = false;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }
}
