/*
 * Fills TVShowUrlActivity's progress bar and web view fields by id after the base class binds its
 * own, and clears both on unbind.
 */
package com.fenrafen.indonesiatipik;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

public class TVShowUrlActivity_ViewBinding extends TVFragmentActivity_ViewBinding {
  private TVShowUrlActivity target;

  @UiThread
  public TVShowUrlActivity_ViewBinding(TVShowUrlActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    target.mWebViewShowPage = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebViewShowPage'", WebView.class);
  }

  @Override
  public void unbind() {
    TVShowUrlActivity target = this.target;
    // Unbinding twice throws; the base class is unbound only after both fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebViewShowPage = null;

    super.unbind();
  }
}
