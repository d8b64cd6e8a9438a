/*
 * Binds FragmentDetailCategory's four view fields to views looked up by id in its layout, and
 * clears them again. The constructor fetches each one as a required view of the given type, so a
 * missing id or a wrong type fails at bind time. unbind nulls the fields and may run only once per
 * binding.
 */
package com.fenrafen.indonesiatipik.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fenrafen.indonesiatipik.R;
import com.fenrafen.indonesiatipik.fenrafen.view.ARTIQRecyclerView;
import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;

import butterknife.internal.Utils;

public class FragmentDetailCategory_ViewBinding implements Unbinder {
  private FragmentDetailCategory target;

  @UiThread
  public FragmentDetailCategory_ViewBinding(FragmentDetailCategory target, View source) {
    this.target = target;

    // The description string is the field's name, so a failed lookup names the field that did not
    // bind.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", ARTIQRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDetailCategory target = this.target;
    // A second unbind throws. After the first, the fragment's view fields are null, and its null
    // checks depend on that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled rather than left pointing at views of a layout that is gone.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvNoResult = null;
    target.mRefreshLayout = null;
  }
}
