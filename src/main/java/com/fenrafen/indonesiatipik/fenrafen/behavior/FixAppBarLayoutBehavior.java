package com.fenrafen.indonesiatipik.fenrafen.behavior;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * AppBarLayout behaviour that ends a fling of the scrolling content once the content has reached
 * its edge, so the app bar does not keep jumping after the list stops.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(target, dyUnconsumed, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopFlingAtEdge(target, dy, type);
    }

    private void stopFlingAtEdge(View target, int dy, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH && dy != 0 && !target.canScrollVertically(dy)) {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }
}
