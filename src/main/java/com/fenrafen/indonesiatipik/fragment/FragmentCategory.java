/*
 * Shows the categories fetched from the remote database in a recycler view, laid out as a
 * single-column list or a two-column grid depending on the app configuration. setUpViews wires
 * pull-to-refresh, picks the layout and starts the first load. startLoadData runs loadData once,
 * and refreshData reloads after a swipe. The database callback clears both loading indicators,
 * then either passes the items to showCategories, which builds a CategoryAdapter, or shows an
 * error text. The destroyed flag and the view null checks stop late callbacks from touching a
 * destroyed or unbound fragment.
 */
package com.fenrafen.indonesiatipik.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.database.DatabaseError;
import com.fenrafen.indonesiatipik.R;
import com.fenrafen.indonesiatipik.TVMainActivity;
import com.fenrafen.indonesiatipik.adapter.CategoryAdapter;
import com.fenrafen.indonesiatipik.fenrafen.fragment.ARTIQFragment;
import com.fenrafen.indonesiatipik.fenrafen.view.ARTIQRecyclerView;
import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;
import com.fenrafen.indonesiatipik.model.CategoryModel;
import com.fenrafen.indonesiatipik.model.ConfigureModel;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.DataCallback;
import unnamed.DatabaseLoader;
import unnamed.NetworkUtils;

/**
 * Fragment of category list.
 */
public class FragmentCategory extends ARTIQFragment {
    /**
     * Filled by FragmentCategory_ViewBinding and set back to null by its unbind, which is why the
     * methods below check these views for null before using them.
     */
    @BindView(R.id.list_datas)
    ARTIQRecyclerView mRecyclerView;
    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Set in setUpViews; startLoadData and refreshData do nothing while it is still null.
     */
    private TVMainActivity activity;
    // list
    private ArrayList<CategoryModel> categories;
    /**
     * Assigned only when a non-empty list is shown and never reset afterwards, so showMessage uses
     * it to tell whether a list has ever been displayed.
     */
    private BaseRecyclerAdapter adapter;
    private int itemWidth;
    /**
     * 1 selects a single-column list; any other value selects a two-column grid.
     */
    private int layoutType;
    private View headerView;
    /**
     * Set in onDestroy so that showCategories ignores results that arrive after the fragment is
     * gone.
     */
    private boolean destroyed = false;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void setUpViews() {
        // Casts the host activity, so this fragment can only be attached to a TVMainActivity.
        activity = (TVMainActivity) getActivity();

        // refresh action
        mRefreshLayout.setOnRefreshListener(() -> refreshData(false));

        // set item refresh indicator color
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        // enable item refresh action
        mRefreshLayout.setEnabled(true);
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // Fits two items per row after six margins are removed: with a 1080 px screen and an 8 px
        // margin, (1080 - 48) / 2 = 516 px per item; integer division drops an odd leftover pixel.
        itemWidth = (activity.getScreenWidth() - 6 * margin) / 2;

        // get configure data
        ConfigureModel configure = activity.configManager.getConfigure();

        // get the interface types of the grid list.
        layoutType = 1;
        // With no configuration available, the list layout (1) set just above is kept.
        if (configure != null)
            layoutType = configure.getUiTab2();

        // list layout
        if (layoutType == 1) {
            activity.setUpRecyclerView(mRecyclerView, null);
        }
        // grid layout
        else {
            // Two columns. The span lookup below gives a header row both spans and every other row
            // one span, so a header fills the full width and items pair up beneath it.
            activity.setUpRecyclerView(mRecyclerView, 2);
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the header row spans both columns
                    switch (adapter.getItemViewType(position)) {
                        case BaseRecyclerAdapter.TYPE_HEADER:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
            // Grid mode adds side and bottom padding of one margin; list mode keeps the layout's
            // own padding.
            mRecyclerView.setPadding(margin, 0, margin, margin);
        }

        // When shouldLoadImmediately returns false, nothing is fetched here and the first load
        // waits for a later startLoadData call.
        if (shouldLoadImmediately()) startLoadData();
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // isDataLoaded makes repeated calls load only once, and the flag is set before loadData so
        // the call that starts the request already counts as done.
        if (activity != null && !isDataLoaded()) {
            setDataLoaded(true);
            // The first load shows the full progress bar and leaves the recycler's loading-more
            // state alone.
            loadData(false, true);
        }
    }

    /**
     * The swipe handler passes false, so a swipe reload keeps the list on screen and relies on the
     * swipe spinner rather than the progress bar.
     */
    private void refreshData(boolean forceRefresh) {
        if (activity == null || mProgressBar == null)
            return;
        // If a progress-bar load is already running, only the swipe spinner is stopped and no
        // second request is started.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
        } else {
            loadData(true, forceRefresh);
        }
    }

    /**
     * Load list data to recycler view.
     *
     * @param restartPagination true if pagination must be restarted
     * @param withProgress      true if must show what progress and hide recycler view
     */
    private void loadData(boolean restartPagination, final boolean withProgress) {
        // Clears the recycler's loading-more flag before a reload.
        if (restartPagination) mRecyclerView.setLoadingMore(false);
        // show progress and hide recycler view
        if (withProgress) {
            mRecyclerView.setVisibility(View.GONE);
            // showProgress(true) also hides the no-result text, so only the progress bar stays
            // visible.
            showProgress(true);
        }

        // Requests every record of the "cats" node as CategoryModel; the result comes back later
        // through this callback, not as a return value.
        DatabaseLoader.getList("https://tv-database.example/", "cats", CategoryModel.class, new DataCallback<CategoryModel>() {

            @Override
            public void onSuccess(ArrayList<CategoryModel> items) {
                // Both indicators are cleared first on success and on error, so isLoading reports
                // false once the request has finished either way.
                showProgress(false);
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                showCategories(items);
            }

            @Override
            public void onError(DatabaseError firebaseError) {
                showProgress(false);
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                // Chooses the message by connectivity: when NetworkUtils.isOnline returns false
                // the user sees info_lose_internet, otherwise info_server_error.
                int errorID = !NetworkUtils.isOnline(activity) ? R.string.info_lose_internet : R.string.info_server_error;
                showMessageResource(errorID);
            }

        });

    }

    /**
     * Clear objects before the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        // Releases the held list; a callback arriving later is stopped by the destroyed flag in
        // showCategories.
        if (categories != null) {
            categories.clear();
            categories = null;
        }
    }

    /**
     * Set empty list data indicator if empty boolean is true.
     */
    private void updateEmptyView() {
        if (mTvNoResult != null) {
            // has list items
            boolean has_items = categories != null && categories.size() > 0;

            // A null or empty list shows the text view and puts title_no_data into it; any item
            // hides it.
            mTvNoResult.setVisibility(has_items ? View.GONE : View.VISIBLE);
            if (!has_items)
                mTvNoResult.setText(R.string.title_no_data);
        }
    }

    /**
     * Only showing the bar hides the other views; hiding it leaves the recycler and the text as
     * they are, for showCategories or showMessage to set.
     */
    private void showProgress(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoResult.setVisibility(View.GONE);
            }
        }
    }

    // show message by string resource id
    private void showMessageResource(int strId) {
        showMessage(activity.getString(strId));
    }

    // show error message
    public void showMessage(String msg) {
        if (mTvNoResult != null) {
            mTvNoResult.setText(msg);

            // Before any list has been shown, the message takes the content area. After that, the
            // text is hidden and a toast is used so the existing list stays visible.
            if (adapter == null) {
                mTvNoResult.setVisibility(View.VISIBLE);
            } else {
                mTvNoResult.setVisibility(View.GONE);
                activity.showToast(msg);
            }
        }
    }

    // check load data is processing
    @Override
    public boolean isLoading() {
        // loading data
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            return true;
        // refreshing
        else if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            return true;
        // Reports true while either the progress bar is visible or the swipe spinner is running.
        return false;
    }

    /**
     * Set list of items to the adapter and send it to view.
     */
    private void showCategories(ArrayList<CategoryModel> items) {
        // check if fragment is not destroyed
        if (!destroyed && mRecyclerView != null) {
            // Detaches the old adapter before its list is cleared, so the recycler never draws
            // from an emptied list.
            mRecyclerView.setAdapter(null);
            // clear list
            if (categories != null) {
                categories.clear();
                categories = null;
            }
            categories = items;

            // A null result is counted as zero items.
            int size = categories != null ? categories.size() : 0;
            // has items
            if (size > 0) {
                // An empty result keeps the previous adapter field and leaves the recycler's
                // visibility unchanged; updateEmptyView then shows the no-data text.
                mRecyclerView.setVisibility(View.VISIBLE);
                adapter = createAdapter(items);
                if (adapter != null)
                    mRecyclerView.setAdapter(adapter);
            }
            updateEmptyView();
        }
    }

    /**
     * Create the adapter for the given items.
     */
    private BaseRecyclerAdapter createAdapter(ArrayList<CategoryModel> items) {
        CategoryAdapter adapter = new CategoryAdapter(activity, items, layoutType, itemWidth,
                activity.configManager.getItemOption(), headerView);
        // A click hands openCategory to activity.performAction as a callback instead of opening
        // the category directly.
        adapter.setOnItemClickListener(data -> activity.performAction(() -> activity.openCategory(data)));

        return adapter;
    }

}
