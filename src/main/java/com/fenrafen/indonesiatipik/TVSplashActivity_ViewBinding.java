package com.fenrafen.indonesiatipik;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;

import unnamed.ViewUtils;

public class TVSplashActivity_ViewBinding implements Unbinder {
  private TVSplashActivity target;

  @UiThread
  public TVSplashActivity_ViewBinding(TVSplashActivity target, View source) {
    this.target = target;

    target.mProgressBar = ViewUtils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mLayoutBg = ViewUtils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVSplashActivity target = this.target;
    // Unbinding works once; a second call throws. Clearing the fields leaves the activity holding
    // no references to the bound views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLayoutBg = null;
  }
}
