package com.fenrafen.indonesiatipik.fenrafen.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that knows whether a next page is being loaded.
 */
public class ARTIQRecyclerView extends RecyclerView {
    private boolean loadingMore;

    public ARTIQRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}
