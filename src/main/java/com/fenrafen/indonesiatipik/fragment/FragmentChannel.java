/*
 * Shows the featured channels from the remote database in a recycler view, as a list or a
 * two-column grid chosen by configuration, with a banner-ad header row above them. setUpViews
 * wires pull-to-refresh, sets the layout, inflates the ad header, and then starts the first load.
 * loadData queries channels whose isFeature equals 1 and passes the result to showChannels, which
 * builds a ChannelAdapter around the shared header view, or shows an error. onDestroy marks the
 * fragment destroyed, destroys the ads controller and drops the list, so late callbacks change
 * nothing.
 */
package com.fenrafen.indonesiatipik.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.database.DatabaseError;
import com.fenrafen.indonesiatipik.R;
import com.fenrafen.indonesiatipik.TVMainActivity;
import com.fenrafen.indonesiatipik.adapter.ChannelAdapter;
import com.fenrafen.indonesiatipik.fenrafen.fragment.ARTIQFragment;
import com.fenrafen.indonesiatipik.fenrafen.view.ARTIQRecyclerView;
import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;
import com.fenrafen.indonesiatipik.model.ChannelModel;
import com.fenrafen.indonesiatipik.model.ConfigureModel;

import java.util.ArrayList;

import unnamed.AdsController;
import unnamed.BaseRecyclerAdapter;
import unnamed.DataCallback;
import unnamed.DatabaseLoader;
import unnamed.NetworkUtils;

/**
 * Fragment of channel list.
 */
public class FragmentChannel extends ARTIQFragment {
    /**
     * Filled by FragmentChannel_ViewBinding and nulled again by its unbind; every later use checks
     * these views for null.
     */
    @BindView(R.id.list_datas)
    ARTIQRecyclerView mRecyclerView;
    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    private TVMainActivity activity;
    // list
    private ArrayList<ChannelModel> channels;
    /**
     * Set only when a non-empty list arrives and never cleared, so showMessage uses it to decide
     * between inline text and a toast.
     */
    private BaseRecyclerAdapter adapter;
    private int itemWidth;
    /**
     * 1 means a single-column list; other values give a two-column grid.
     */
    private int layoutType;
    /**
     * Banner header inflated once in initHeaderAds and handed to every adapter this fragment
     * creates.
     */
    private View headerView;
    private AdsController adsController;
    private RelativeLayout adsContainer;
    /**
     * Set in onDestroy; showChannels does nothing once it is true.
     */
    private boolean destroyed = false;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void setUpViews() {
        // Requires the host activity to be a TVMainActivity, since the cast fails otherwise.
        activity = (TVMainActivity) getActivity();

        // refresh action
        mRefreshLayout.setOnRefreshListener(() -> refreshData(false));

        // set item refresh indicator color
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        // enable item refresh action
        mRefreshLayout.setEnabled(true);
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // Two items per row with six margins taken off the width: a 720 px screen with a 6 px
        // margin gives (720 - 36) / 2 = 342 px per item.
        itemWidth = (activity.getScreenWidth() - 6 * margin) / 2;

        // get configure data
        ConfigureModel configure = activity.configManager.getConfigure();

        // get the interface types of the grid list.
        layoutType = 1;
        // Falls back to the list layout (1) when there is no configuration.
        if (configure != null)
            layoutType = configure.getUiTab1();

        // list layout
        if (layoutType == 1) {
            activity.setUpRecyclerView(mRecyclerView, null);
        }
        // grid layout
        else {
            // Two columns; the span lookup gives a header row both spans and every other row one,
            // so the ad header stretches across the grid.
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
            // Only grid mode gets this one-margin padding on the sides and bottom.
            mRecyclerView.setPadding(margin, 0, margin, margin);
        }

        // Runs before the first load, so headerView is already set when createAdapter passes it to
        // the adapter.
        initHeaderAds();
        if (shouldLoadImmediately()) startLoadData();
    }

    private void initHeaderAds() {
        // Inflated with no parent, as a standalone view that the adapter shows as its header row.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_ads, null);

        // ads container
        adsContainer = headerView.findViewById(R.id.layout_fragment_ads);

        // init banner ads
        adsController = activity.getAdsController();
        // The banner is requested when the header is built, not when the list data arrives.
        loadBannerAds();
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // Loads at most once: the isDataLoaded flag is set before the request starts, so a
        // repeated call is skipped.
        if (activity != null && !isDataLoaded()) {
            setDataLoaded(true);
            loadData(false, true);
        }
    }

    private void refreshData(boolean forceRefresh) {
        if (activity == null || mProgressBar == null)
            return;
        // A swipe made during a progress-bar load only stops the swipe spinner instead of sending
        // a second request.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
        } else {
            // Swipe reloads pass false, so the current list stays visible under the swipe spinner.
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
            showProgress(true);
        }

        // Fetches only records of the "channels" node whose isFeature value equals 1L; items
        // arrive later in onSuccess or a failure in onError.
        DatabaseLoader.getListByKey("https://tv-database.example/", "channels", "isFeature", 1L, ChannelModel.class, new DataCallback<ChannelModel>() {

            @Override
            public void onSuccess(ArrayList<ChannelModel> items) {
                // Each branch stops both indicators before showing anything, so isLoading becomes
                // false when the request ends.
                showProgress(false);
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                showChannels(items);
            }

            @Override
            public void onError(DatabaseError firebaseError) {
                showProgress(false);
                if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                // Picks the message by connectivity: offline gives info_lose_internet, online
                // gives info_server_error.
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

        // Destroys the ads controller taken from the activity, then drops the channel list.
        if (adsController != null)
            adsController.destroy();
        if (channels != null) {
            channels.clear();
            channels = null;
        }
    }

    /**
     * Set empty list data indicator if empty boolean is true.
     */
    private void updateEmptyView() {
        if (mTvNoResult != null) {
            // has list items
            boolean has_items = channels != null && channels.size() > 0;

            // With no items the text view is shown with title_no_data; with any item it is hidden.
            mTvNoResult.setVisibility(has_items ? View.GONE : View.VISIBLE);
            if (!has_items)
                mTvNoResult.setText(R.string.title_no_data);
        }
    }

    private void showProgress(boolean show) {
        if (mProgressBar != null) {
            // Showing the bar also hides the list and the text; hiding it leaves them for
            // showChannels or showMessage to set.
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

            // An error before any list has appeared replaces the content; later errors are shown
            // as a toast so the list already on screen stays.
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
        // True while the progress bar is visible or the swipe spinner is active.
        return false;
    }

    /**
     * Set list of items to the adapter and send it to view.
     */
    private void showChannels(ArrayList<ChannelModel> items) {
        // check if fragment is not destroyed
        if (!destroyed && mRecyclerView != null) {
            // The old adapter is detached first so the recycler never draws from the list that is
            // cleared next.
            mRecyclerView.setAdapter(null);
            // clear list
            if (channels != null) {
                channels.clear();
                channels = null;
            }
            channels = items;

            // A null result counts as no items.
            int size = channels != null ? channels.size() : 0;
            // has items
            if (size > 0) {
                // For an empty result the recycler keeps its visibility and the adapter field
                // keeps its old value; updateEmptyView then shows the no-data text.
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
    private BaseRecyclerAdapter createAdapter(ArrayList<ChannelModel> items) {
        ChannelAdapter adapter = new ChannelAdapter(activity, items, layoutType, itemWidth,
                activity.configManager.getItemOption(), headerView);
        // Clicks go through activity.performAction, which receives the openChannel call as a
        // callback.
        adapter.setOnItemClickListener(data -> activity.performAction(() -> activity.openChannel(data)));

        return adapter;
    }

    @Override
    public void loadBannerAds() {
        // Does nothing until initHeaderAds has set both the controller and the container.
        if (adsController != null && adsContainer != null) {
            adsController.showBanner(adsContainer, true);
        }
    }

}
