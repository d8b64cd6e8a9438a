/*
 * Fills the four view fields of TVMainActivity with views found by id in the source view, after
 * the base class binds its own, and sets them back to null on unbind.
 */
package com.fenrafen.indonesiatipik;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrafen.indonesiatipik.fenrafen.view.ARTIQViewPager;

import butterknife.internal.Utils;

public class TVMainActivity_ViewBinding extends TVFragmentActivity_ViewBinding {
  private TVMainActivity target;

  @UiThread
  public TVMainActivity_ViewBinding(TVMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // without any of these views fails at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ARTIQViewPager.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TVMainActivity target = this.target;
    // A second unbind throws; the target is cleared before its fields so this can happen only
    // once, and the base class is unbound last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mAppBarLayout = null;
    target.mViewpager = null;
    target.mLayoutContainer = null;

    super.unbind();
  }
}
