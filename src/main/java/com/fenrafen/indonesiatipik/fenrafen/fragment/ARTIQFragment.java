package com.fenrafen.indonesiatipik.fenrafen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates and binds the layout, reads the arguments and sets the
 * views up. A tab page loads its data at once only when it is the default tab, the others on
 * their first selection.
 */
public abstract class ARTIQFragment extends Fragment {
    private static final String ARG_DEFAULT_TAB = "default_tab";

    private Unbinder unbinder;
    private boolean defaultTab;
    private boolean dataLoaded;

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void setUpViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onInflateLayout(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setUpViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }

    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) defaultTab = args.getBoolean(ARG_DEFAULT_TAB);
    }

    /**
     * Kept in the arguments, so a recreated fragment is still the default tab.
     */
    public void setDefaultTab(boolean isDefault) {
        defaultTab = isDefault;
        if (getArguments() != null) getArguments().putBoolean(ARG_DEFAULT_TAB, isDefault);
    }

    public boolean shouldLoadImmediately() {
        return defaultTab;
    }

    /**
     * The page's tab was selected: its data is loaded the first time.
     */
    public void onSelected() {
        startLoadData();
    }

    public void startLoadData() {
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Forgets the loaded data and loads it again once the view is there.
     */
    public void refresh() {
        setDataLoaded(false);
        if (getView() != null) startLoadData();
    }

    /**
     * True when the fragment handled Back itself.
     */
    public boolean consumeBackPressed() {
        return false;
    }

    public void loadBannerAds() {
    }
}
