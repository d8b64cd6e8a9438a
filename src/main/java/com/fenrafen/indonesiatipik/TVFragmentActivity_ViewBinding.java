/*
 * Fills and clears TVFragmentActivity's toolbar and banner-container fields. Optional lookups
 * leave a field null when the layout has no view with that id, and unbind succeeds only once.
 */
package com.fenrafen.indonesiatipik;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the toolbar and the banner container of TVFragmentActivity, where the layout has them.
 */
public class TVFragmentActivity_ViewBinding implements Unbinder {
  private TVFragmentActivity target;

  @UiThread
  public TVFragmentActivity_ViewBinding(TVFragmentActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLayoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_ads, "field 'mLayoutContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVFragmentActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutContainer = null;
  }
}
