/*
 * Binds TVViewChannelActivity's player views on top of the base toolbar and banner bindings, and
 * routes clicks on four views to the activity's onClick. Every lookup here is required, so a
 * layout missing any of these ids fails at bind time, unlike the optional base fields. unbind
 * clears this class's fields and listeners first, then the base's fields.
 */
package com.fenrafen.indonesiatipik;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;
import com.fenrafen.indonesiatipik.fenrafen.view.MaterialIconView;
import com.fenrafen.indonesiatipik.fenrafen.view.SliderView;

/**
 * Binds the player's views and sends clicks on img_fake, btn_play, btn_expand and btn_back to
 * TVViewChannelActivity.onClick.
 */
public class TVViewChannelActivity_ViewBinding extends TVFragmentActivity_ViewBinding {
  /**
   * Kept apart from the base class's private target, so each level checks and clears its own.
   */
  private TVViewChannelActivity target;

  private View[] clickViews;

  @UiThread
  public TVViewChannelActivity_ViewBinding(TVViewChannelActivity target, View source) {
    // The base bindings come first, so mToolbar and mLayoutContainer are set before the player
    // fields.
    super(target, source);

    this.target = target;

    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mLayoutVideo'", RelativeLayout.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SliderView.class);
    target.mBtnExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'mBtnExpand'", MaterialIconView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    target.mImgFake = Utils.findRequiredViewAsType(source, R.id.img_fake, "field 'mImgFake'", ImageView.class);

    // btn_back gets a listener but no field; the array keeps all four views so that unbind can
    // detach their listeners.
    clickViews = new View[] {target.mImgFake, target.mBtnPlay, target.mBtnExpand,
        Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'")};
    for (View view : clickViews) {
      // The debouncing listener drops further clicks until the main thread has run its posted
      // re-enable, so a fast double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on, so onClick tells the four views apart by it.
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    TVViewChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBottom = null;
    target.mLayoutHeader = null;
    target.mLayoutVideo = null;
    target.mTvCurrentTime = null;
    target.mTvTitle = null;
    target.mTvDuration = null;
    target.mCircularProgressBar = null;
    target.mVideoView = null;
    target.mSeekBar = null;
    target.mBtnExpand = null;
    target.mBtnPlay = null;
    target.mImgFake = null;

    for (View view : clickViews) {
      // Detaching the listeners stops the views from holding the activity through them.
      view.setOnClickListener(null);
    }
    clickViews = null;

    // Runs last, after this level is cleared; the base then nulls the toolbar and banner fields.
    super.unbind();
  }
}
