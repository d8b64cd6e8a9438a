/*
 * Shared base for the app's screens. onCreate runs in a fixed order: window flags from the
 * configure, the layout from getLayoutId, view binding, the ads controller, the tinted back icon,
 * the toolbar as action bar, and then initViews, which asks the ads controller for a banner in the
 * container. showFragment pushes detail fragments, hiding the previous top and recording each tag
 * in detailStack. handleBackPressed pops one and shows the one under it, resetBackStack removes
 * them all in one transaction, and refreshFragments reloads each ARTIQFragment among them.
 */
package com.fenrafen.indonesiatipik;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenrafen.indonesiatipik.fenrafen.fragment.ARTIQFragment;
import com.fenrafen.indonesiatipik.fenrafen.view.ARTIQRecyclerView;
import com.fenrafen.indonesiatipik.model.ConfigureModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayDeque;
import java.util.function.Consumer;

import unnamed.AdsController;
import unnamed.ConfigManager;
import unnamed.PendingAction;

/**
 * Base of the app's screens: window, layout and bindings, the toolbar, the banner container, a
 * stack of detail fragments shown over the screen's content, and the ads in front of actions.
 */
public abstract class TVFragmentActivity extends AppCompatActivity {

    Toolbar mToolbar;
    /**
     * The banner container, where the layout has one.
     */
    ViewGroup mLayoutContainer;

    /**
     * Shared singleton; setupWindow reads its configure, which may still be null and is then
     * ignored.
     */
    public ConfigManager configManager = ConfigManager.getInstance();
    /**
     * Assigned in onCreate, so performAction can be used only after that.
     */
    protected AdsController dispatcher;
    protected int toolbarIconColor;
    protected Drawable homeUpIndicator;
    /**
     * Tags of the detail fragments shown, the top one last.
     */
    protected ArrayDeque<String> detailStack = new ArrayDeque<>();
    protected boolean isPaused;
    /**
     * The container of the latest showFragment call; it is 0 until then, which isDetailOpen reads
     * as closed.
     */
    private int detailContainerId;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the status-bar flag is on the window
        // before any content exists.
        setupWindow();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks views up in the layout just set;
        // optional lookups leave mToolbar and mLayoutContainer null when the layout lacks them.
        ButterKnife.bind(this);
        dispatcher = getAdsController();
        toolbarIconColor = getResources().getColor(R.color.toolbar_icon_color);
        // mutate gives this drawable its own state, so the colour filter below does not tint other
        // uses of the same resource.
        homeUpIndicator = getResources().getDrawable(R.drawable.abc_ic_ab_back_material).mutate();
        homeUpIndicator.setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_ATOP);
        if (mToolbar != null) setSupportActionBar(mToolbar);
        // Runs last, so subclass overrides of initViews see bound views, the ads controller and
        // the action bar.
        initViews();
    }

    /**
     * Before the content is set: the status bar follows the configure's translucency.
     */
    protected void setupWindow() {
        ConfigureModel configure = configManager.getConfigure();
        if (configure != null && configure.isUseTranslucent())
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void initViews() {
        reloadLayoutContainer();
    }

    /**
     * Called by the subclasses once their views are set up.
     */
    public void onViewsInitialized() {
        if (mToolbar != null) mToolbar.setTitleTextColor(toolbarIconColor);
    }

    public void refreshFragments() {
        // Walks from bottom to top; a tag whose fragment is no longer found, or a fragment that is
        // not an ARTIQFragment, is skipped.
        for (String tag : detailStack) {
            Fragment fragment = findDetail(tag);
            if (fragment instanceof ARTIQFragment) ((ARTIQFragment) fragment).refresh();
        }
    }

    protected void reloadLayoutContainer() {
        if (mLayoutContainer != null) getAdsController().showBanner(mLayoutContainer, true);
    }

    public AdsController getAdsController() {
        return AdsController.getInstance();
    }

    public void performAction(PendingAction action) {
        dispatcher.dispatch(action);
    }

    public void resetToolbar() {
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    public void setToolbarColor(int color) {
        if (mToolbar != null) mToolbar.setBackgroundColor(color);
    }

    public void setToolbarTitle(int titleRes) {
        setToolbarTitle(getString(titleRes));
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }

    /**
     * Shows the icon in the home-as-up place.
     */
    public void setHomeAsUpEnabled(Drawable icon) {
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(icon);
    }

    public void setFullscreenMode(boolean fullscreen) {
        if (fullscreen) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void applyTabFont(TabLayout tabLayout, Typeface typeface) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Relies on the TabLayout's first child holding one view per tab, with the tab's
            // TextView among that view's direct children.
            ViewGroup tabView = (ViewGroup) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            for (int j = 0; j < tabView.getChildCount(); j++) {
                if (tabView.getChildAt(j) instanceof TextView)
                    ((TextView) tabView.getChildAt(j)).setTypeface(typeface);
            }
        }
    }

    public void trackScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
    }

    public void trackEvent(String action, String label) {
        Bundle params = new Bundle();
        params.putString("item_name", label);
        // The action becomes the Analytics event name and the label its item_name parameter.
        FirebaseAnalytics.getInstance(this).logEvent(action, params);
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button goes through the same Back path as the device key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True when Back was handled and the screen stays.
     */
    public boolean handleBack() {
        return handleBackPressed();
    }

    /**
     * Removes the top detail fragment, if any, and shows the one under it. The subclass decides
     * what the rest of the screen shows then.
     */
    public boolean handleBackPressed() {
        // On an empty stack pollLast gives null and findDetail(null) gives null, so nothing is
        // removed. With stack [a, b], b is removed, a is shown again, and the stack becomes [a].
        Fragment top = findDetail(detailStack.pollLast());
        if (top != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(top);
            Fragment below = findDetail(detailStack.peekLast());
            if (below != null) transaction.show(below);
            // commitNow applies the change before returning, so the fragment manager matches
            // detailStack when the caller continues.
            transaction.commitNow();
        }
        return false;
    }

    public void resetBackStack() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Pops every tag from top to bottom and removes the fragments found in a single
        // transaction; the stack ends empty even when some tags had no fragment.
        while (!detailStack.isEmpty()) {
            Fragment fragment = findDetail(detailStack.pollLast());
            if (fragment != null) transaction.remove(fragment);
        }
        transaction.commitNow();
    }

    private Fragment findDetail(String tag) {
        return tag != null ? getSupportFragmentManager().findFragmentByTag(tag) : null;
    }

    /**
     * True while the container of the detail fragments is shown.
     */
    public boolean isDetailOpen() {
        // Looks only at the container of the most recent showFragment call.
        View container = detailContainerId != 0 ? findViewById(detailContainerId) : null;
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /**
     * The name of the transition a detail fragment comes in with.
     */
    public String getTransition() {
        return getString(R.string.detail_transition);
    }

    /**
     * Shows the fragment over the container with the named transition ("fade", else opening).
     */
    public void showFragment(String tag, int containerId, String className, String transition, Bundle args) {
        // "fade".equals also accepts a null transition; any value other than "fade", null
        // included, gives the opening transition.
        showFragment(tag, containerId, className, args, ft -> ft.setTransition("fade".equals(transition)
                ? FragmentTransaction.TRANSIT_FRAGMENT_FADE : FragmentTransaction.TRANSIT_FRAGMENT_OPEN));
    }

    /**
     * Shows the fragment over the container, entering with the animation resource (0 for none).
     */
    public void showFragment(String tag, int containerId, String className, int animation, Bundle args) {
        // The exit animation is 0, so the hidden fragment leaves without one.
        showFragment(tag, containerId, className, args, ft -> ft.setCustomAnimations(animation, 0));
    }

    private void showFragment(String tag, int containerId, String className, Bundle args,
                              Consumer<FragmentTransaction> animate) {
        // Recorded before the commit, so isDetailOpen checks this container from now on.
        detailContainerId = containerId;
        Fragment fragment = Fragment.instantiate(this, className, args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The animation is set before the hide and add are queued, so those operations use it.
        animate.accept(transaction);
        Fragment top = findDetail(detailStack.peekLast());
        if (top != null) transaction.hide(top);
        // The tag is pushed only after commitNow returns; if the commit throws, detailStack does
        // not change.
        transaction.add(containerId, fragment, tag).commitNow();
        detailStack.addLast(tag);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A list when columns is null, else a grid of that many columns.
     */
    public void setUpRecyclerView(ARTIQRecyclerView recyclerView, Integer columns) {
        // Fixed size lets the RecyclerView skip relayout of itself when only item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(columns == null ? new LinearLayoutManager(this)
                : new GridLayoutManager(this, columns));
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumePlayback runs only after a pause was recorded, and the base version clears that
        // flag again.
        if (isPaused) resumePlayback();
    }

    /**
     * Back on screen after a pause.
     */
    public void resumePlayback() {
        isPaused = false;
    }
}
