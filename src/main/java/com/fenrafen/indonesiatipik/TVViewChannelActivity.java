/*
 * Full-screen video player for one channel, started with the extras title_channel, link and
 * typeServer. onCreate validates these extras. It then either plays the link directly or, for the
 * vidio and metube server types, first resolves a playable stream URL by fetching the page on a
 * background thread. The playback state is kept in isPlaying, wasPlayingBeforePause and
 * userPaused, which the video listeners, the play button, onPause and resumePlayback all share.
 * Two handlers drive the UI: one hides the header and bottom controls shortly after activity, and
 * the other refreshes the time and the seek bar every second while playing.
 */
package com.fenrafen.indonesiatipik;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;
import com.fenrafen.indonesiatipik.fenrafen.view.MaterialIconView;
import com.fenrafen.indonesiatipik.fenrafen.view.SliderView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import unnamed.ApplicationUtils;
import unnamed.TaskExecutors;

public class TVViewChannelActivity extends TVFragmentActivity implements View.OnClickListener {

    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.layout_video)
    RelativeLayout mLayoutVideo;
    @BindView(R.id.tv_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.progress)
    CircularProgressBar mCircularProgressBar;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.seek_bar)
    SliderView mSeekBar;
    @BindView(R.id.btn_expand)
    MaterialIconView mBtnExpand;
    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.img_fake)
    ImageView mImgFake;

    private String title;
    /**
     * link is the page or stream URL from the intent; videoUrl is the URL actually given to the
     * player, which the play button reuses to restart.
     */
    private String link;
    private String videoUrl;
    private String typeServer;
    private Handler hideControlsHandler = new Handler();
    private Handler progressHandler = new Handler();
    /**
     * isPlaying becomes true once the player is prepared, stays true while paused, and turns false
     * on error or completion. wasPlayingBeforePause and userPaused tell a pause by the user apart
     * from one caused by leaving the activity. isResolvingLink makes handleBack ignore presses
     * while a link is being resolved.
     */
    private boolean isPlaying, wasPlayingBeforePause, isResolvingLink, isPortrait = true, userPaused;

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Window.requestFeature throws once the content view is set, so this must run inside the
        // setupWindow hook, before the layout is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title_channel");
            link = intent.getStringExtra("link");
            typeServer = intent.getStringExtra("typeServer");
            Log.e("DCM","======>mTitle="+title +"==>mLink="+link+"==>mTypeServer="+typeServer);
        }

        // Requires a server type and a link that starts with http, which also admits https.
        // Otherwise an error shows and the screen leaves through handleBack.
        if (TextUtils.isEmpty(link) || !link.startsWith("http") || TextUtils.isEmpty(typeServer)) {
            this.showToast(R.string.info_play_video_error);
            handleBack();
        } else {
            mSeekBar.setProcessColor(getResources().getColor(R.color.colorAccent));
            mSeekBar.setBackgroundColor(getResources().getColor(R.color.grey));
            // The slider reports values from 0 to 100; for example, 25 on a 600,000 ms video seeks
            // to 150,000 ms. Moves are ignored until the player is prepared, and the slider snaps
            // back to 0 while the duration is still unknown.
            mSeekBar.setOnValueChangedListener((value) -> {
                try {
                    if (isPlaying) {
                        long duration = mVideoView.getDuration();
                        if (duration > 0)
                            mVideoView.seekTo((int) ((duration * value) / 100f));
                        else
                            mSeekBar.setValue(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            setupVideoListeners();
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
            isPlaying = false;
            showLoading(true);
            // The server type is compared ignoring case, so only these two types need the page
            // resolved first.
            if (typeServer.equalsIgnoreCase("vidio") || typeServer.equalsIgnoreCase("metube")) {
                resolveVideoLink();
            } else {
                playVideo(link);
            }
        }
    }

    /**
     * Fetches the channel page with a fixed mobile user agent. For vidio, the stream URL is the
     * data-vjs-clip-hls-url attribute of the matching div, and Jsoup returns an empty string when
     * it is absent. For metube, it runs the pattern_compile resource over the fifth script element
     * and keeps group 1 of the last match. A page with fewer scripts throws and is caught. An
     * empty or null result shows an error and leaves.
     */
    private void resolveVideoLink() {
        if (!ApplicationUtils.isOnline(this)) {
            this.showToast(R.string.info_lose_internet);
            handleBack();
        } else {
            // Set before the background work starts, so back presses are ignored until the result
            // comes back on the UI thread.
            isResolvingLink = true;
            TaskExecutors.getInstance().getBackgroundExecutor().execute(()-> {
                String finalLink = null;
                if (typeServer.equalsIgnoreCase("vidio")) {
                    try {
                        finalLink = Jsoup.connect(link)
                                .userAgent("Mozilla/5.0 (Linux; U; Android 6.0.1; ko-kr; Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")
                                .get().select("div.hide_me.js-component").attr("data-vjs-clip-hls-url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (typeServer.equalsIgnoreCase("metube")) {
                    try {
                        Element scriptElement = Jsoup.connect(link)
                                .userAgent("Mozilla/5.0 (Linux; U; Android 6.0.1; ko-kr; Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30")
                                .get().select("script").get(4);
                        String regex = getString(R.string.pattern_compile);
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(scriptElement.data());
                        // keep the last match
                        while (matcher.find()) {
                            finalLink = matcher.group(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("DCM","===========>finalLinkOke="+finalLink);
                String finalLinkOke = finalLink;
                runOnUiThread(()-> {
                    // Cleared before the error path calls handleBack; otherwise that call would be
                    // ignored and the screen would stay open.
                    isResolvingLink = false;
                    if (TextUtils.isEmpty(finalLinkOke)) {
                        showToast(R.string.info_play_video_error);
                        handleBack();
                    } else {
                        playVideo(finalLinkOke);
                    }
                });
            });
        }
    }
    /**
     * Playback starts only in the prepared listener. The error and completion listeners reset the
     * play icon and isPlaying so that the next play press loads the URL again.
     */
    private void setupVideoListeners() {
        mVideoView.setOnPreparedListener(()-> {
            showLoading(false);
            isPlaying = true;
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause)));
            mVideoView.start();
            // After the start, the controls hide 1.5 s later and the once-a-second progress loop
            // begins.
            scheduleHideControls();
            startProgressUpdates();
        });

        mVideoView.setOnErrorListener((e) -> {
            showLoading(false);
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
            isPlaying = false;
            showToast(R.string.info_play_video_error);
            return false;
        });

        mVideoView.setOnCompletionListener(()-> {
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
            isPlaying = false;
            hideControlsHandler.removeCallbacksAndMessages(null);
            // On completion, the pending hide is dropped and the slider is set to 100 so the
            // controls stay up at the end. stopPlayback makes a later play press load the video
            // again through playVideo.
            mSeekBar.setValue(100);
            setControlsVisible(true);
            mVideoView.stopPlayback();
        });
    }


    /**
     * Stops any current playback and sets the new path; playback then begins in the prepared
     * listener, not here. When offline, or when setVideoPath throws, the screen leaves through
     * handleBack. The title falls back to the app name.
     */
    private void playVideo(String link) {
        if (!ApplicationUtils.isOnline(this)) {
            this.showToast(R.string.info_lose_internet);
            handleBack();
        } else {
            this.videoUrl = link;
            if (!TextUtils.isEmpty(this.title)) {
                mTvTitle.setText(this.title);
            } else {
                mTvTitle.setText(R.string.app_name);
            }
            try {
                if (mVideoView.isPlaying()) {
                    mVideoView.stopPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mVideoView.setVideoPath(link);
            } catch (Exception e) {
                e.printStackTrace();
                handleBack();
            }
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fake:
                // Tapping the overlay image shows the controls and restarts the hide timer, but
                // only while playing.
                if (isPlaying) {
                    setControlsVisible(true);
                    scheduleHideControls();
                }
                break;
            case R.id.btn_play:
                try {
                    // Not playing means not yet prepared, or after an error or completion, so the
                    // stored URL is loaded again.
                    if (!isPlaying) {
                        playVideo(this.videoUrl);
                    } else {
                        // isPlaying stays true while paused, so the player's own state decides
                        // between pausing and resuming.
                        if (mVideoView.isPlaying()) {
                            wasPlayingBeforePause = true;
                            userPaused = true;
                            mVideoView.pause();
                            hideControlsHandler.removeCallbacksAndMessages(null);
                            setControlsVisible(true);
                            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
                        } else {
                            // Resumes only a pause made here or in onPause; otherwise the press
                            // does nothing.
                            if (wasPlayingBeforePause) {
                                wasPlayingBeforePause = false;
                                userPaused = false;
                                mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause)));
                                mVideoView.start();
                                scheduleHideControls();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_expand:
                try {
                    // Only requests the orientation; onConfigurationChanged resizes the views and
                    // sets isPortrait again from the real orientation.
                    if (isPortrait) {
                        isPortrait = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        isPortrait = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_back:
                this.handleBack();
                break;
        }
    }

    /**
     * Clearing first keeps a single hide pending, so the controls disappear 1.5 s after the latest
     * start or tap.
     */
    private void scheduleHideControls() {
        hideControlsHandler.removeCallbacksAndMessages(null);
        hideControlsHandler.postDelayed(() -> setControlsVisible(false), 1500);
    }

    /**
     * Reschedules itself every second while isPlaying; the chain stops on the first tick after
     * isPlaying turns false. For example, 90,000 ms into a 600,000 ms video shows 1:30 and 10:00
     * and sets the slider to 15.
     */
    private void startProgressUpdates() {
        progressHandler.postDelayed(()-> {
            try {
                if (isPlaying) {
                    long current = mVideoView.getCurrentPosition();
                    mTvCurrentTime.setText(formatTime(current));
                    long duration = mVideoView.getDuration();
                    mTvDuration.setText(formatTime(duration));
                    if (duration > 0) {
                        mSeekBar.setValue((int) ((current / (float) duration) * 100));
                    }
                    startProgressUpdates();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    /**
     * m:ss, or h:mm:ss from one hour on.
     */
    private String formatTime(long ms) {
        // Milliseconds are truncated. For example, 3,725,000 ms is 3725 s and shows as 1:02:05,
        // while 65,000 ms shows as 1:05.
        long seconds = ms / 1000;
        return seconds >= 3600 ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * While loading, the overlay is black and the controls are hidden; afterwards the overlay is
     * transparent and the controls are shown.
     */
    private void showLoading(boolean loading) {
        mCircularProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mImgFake.setBackgroundColor(loading ? Color.BLACK : Color.TRANSPARENT);
        setControlsVisible(!loading);
    }

    private void setControlsVisible(boolean visible) {
        mLayoutBottom.setVisibility(!visible ? View.GONE : View.VISIBLE);
        mLayoutHeader.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean handleBack() {
        if (!isResolvingLink) {
            if (!isPortrait) {
                isPortrait = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                startActivity(new Intent(this, TVMainActivity.class));
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Handlers are cleared before the player stops, so no queued hide or progress update
        // touches views after destruction.
        progressHandler.removeCallbacksAndMessages(null);
        hideControlsHandler.removeCallbacksAndMessages(null);
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isPaused = true;
            // Records only a pause caused by leaving the activity, so that resumePlayback can
            // restart it.
            if (mVideoView.isPlaying()) {
                wasPlayingBeforePause = true;
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumePlayback() {
        super.resumePlayback();
        try {
            // Restarts only playback that onPause interrupted; a video the user paused stays
            // paused.
            if (wasPlayingBeforePause && !userPaused) {
                wasPlayingBeforePause = false;
                mVideoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBtnExpand.setText(Html.fromHtml(getString(R.string.icon_exit_full_screen)));
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mLayoutVideo.setLayoutParams(paramsLayout);
                RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                videoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                mVideoView.setLayoutParams(videoParams);
                mSeekBar.setOnReCalculate(true);
                isPortrait = false;
                if (mLayoutContainer !=null && mLayoutContainer.getChildCount() > 0) {
                    mLayoutContainer.removeAllViews();
                    reloadLayoutContainer();
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mBtnExpand.setText(Html.fromHtml(getString(R.string.icon_full_screen)));
                RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.video_height_potrait_mode));
                paramsLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                mLayoutVideo.setLayoutParams(paramsLayout);
                RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                videoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoParams.height = getResources().getDimensionPixelOffset(R.dimen.video_height_potrait_mode);
                mVideoView.setLayoutParams(videoParams);
                mSeekBar.setOnReCalculate(true);
                isPortrait = true;
                if (mLayoutContainer !=null && mLayoutContainer.getChildCount() > 0) {
                    mLayoutContainer.removeAllViews();
                    reloadLayoutContainer();
                }
            }
        }
    }

}
