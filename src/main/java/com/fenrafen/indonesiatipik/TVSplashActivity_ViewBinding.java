/*
 * ButterKnife binding for the splash screen. The constructor finds the progress bar and the
 * background layout in the given view and assigns them to the activity's fields, failing if either
 * view is absent or has another type. unbind nulls both fields and the target, so a second call
 * throws.
 */
package com.fenrafen.indonesiatipik;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;

import butterknife.internal.Utils;

public class TVSplashActivity_ViewBinding implements Unbinder {
  private TVSplashActivity target;

  @UiThread
  public TVSplashActivity_ViewBinding(TVSplashActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLayoutBg = null;
  }
}
