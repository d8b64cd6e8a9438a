/*
 * Runs the app's main screen, where three tab pages (features, categories, info) share a pager and
 * a full-screen container shows the detail view for a chosen channel or category. Selecting a tab
 * moves the pager, calls onSelected on that page's fragment and tracks a screen name. openChannel
 * and openCategory switch to detail mode through setDetailMode, which hides the tabs and pager and
 * shows the container. Back presses go first to each tab fragment, then to the base class, and
 * finally leave detail mode. openChannelLink starts a player activity and closes this one.
 */
package com.fenrafen.indonesiatipik;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.fenrafen.indonesiatipik.fragment.FragmentCategory;
import com.fenrafen.indonesiatipik.fragment.FragmentChannel;
import com.fenrafen.indonesiatipik.fragment.FragmentDetailCategory;
import com.fenrafen.indonesiatipik.fragment.FragmentInformation;
import com.fenrafen.indonesiatipik.fragment.FragmentViewChannel;
import com.fenrafen.indonesiatipik.fenrafen.behavior.FixAppBarLayoutBehavior;
import com.fenrafen.indonesiatipik.fenrafen.fragment.ARTIQFragment;
import com.fenrafen.indonesiatipik.fenrafen.fragment.TabsPagerAdapter;
import com.fenrafen.indonesiatipik.fenrafen.view.ARTIQViewPager;
import com.fenrafen.indonesiatipik.model.CategoryModel;
import com.fenrafen.indonesiatipik.model.ChannelModel;
import com.fenrafen.indonesiatipik.model.ConfigureModel;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import unnamed.ChannelLinkStore;
import unnamed.PendingAction;

public class TVMainActivity extends TVFragmentActivity {

    public static final String TAG = TVMainActivity.class.getSimpleName();

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.view_pager)
    ARTIQViewPager mViewpager;

    @BindView(R.id.container)
    FrameLayout mLayoutContainer;

    private TabsPagerAdapter pagerAdapter;

    /**
     * Tab pages in tab order, so a tab's position is also its index here; every element is cast to
     * ARTIQFragment, so anything else added would throw ClassCastException.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentChannel channelFragment;
    private FragmentCategory categoryFragment;
    private FragmentInformation informationFragment;

    /**
     * Set by openCategory and put back as the toolbar title when back leaves a view opened inside
     * a category's detail.
     */
    private String categoryName;

    /**
     * Non-null only when the configuration asks for a home logo; setDetailMode checks for null to
     * choose between showing this icon and showing the home title.
     */
    private Drawable homeIcon;

    private ConfigureModel configureModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_bar_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast needs the app bar to be a direct child of a CoordinatorLayout in the layout, or
        // it throws ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();

        params.setBehavior(new FixAppBarLayoutBehavior());

        setFullscreenMode(true);

        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color),
                getResources().getColor(R.color.tab_text_focus_color));

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewCompat.setElevation(mTabLayout, 0);
        mViewpager.setPagingEnabled(true);

        // Swallow all touches on this overlay view
        findViewById(R.id.img_touch).setOnTouchListener((v, event) -> true);

        initOneSignal();

    }

    @Override
    public void initViews() {
        super.initViews();
        updateHomeIcon();
        // Tabs and fragments are appended without clearing first, so a second call to initViews
        // would add duplicate tabs and pages.
        setupTabs();
        onViewsInitialized();
    }

    @Override
    public void refreshFragments() {
        super.refreshFragments();

        // An empty list does nothing; otherwise every tab page is refreshed in tab order.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                ((ARTIQFragment) f).refresh();
            }
        }
    }

    private void updateHomeIcon() {
        // A null configuration is treated the same as one with the logo turned off.
        configureModel = configManager.getConfigure();

        resetToolbar();

        if (configureModel != null && configureModel.isUseLogoHome()) {
            setToolbarColor(Color.TRANSPARENT);
            homeIcon = getResources().getDrawable(R.drawable.ic_home_24dp);
            // SRC_ATOP tints only the icon's visible pixels with the toolbar icon color and keeps
            // its shape.
            homeIcon.setColorFilter(toolbarIconColor, PorterDuff.Mode.SRC_ATOP);

            setHomeAsUpEnabled(homeIcon);
        } else {
            setToolbarColor(getResources().getColor(R.color.colorPrimary));
            setToolbarTitle(R.string.title_home_screen);
        }
    }

    private void setupTabs() {

        if (mTabLayout == null)
            mTabLayout = findViewById(R.id.tab_layout);
        if (mViewpager == null)
            mViewpager = findViewById(R.id.view_pager);

        // If either view still cannot be found, the method returns before any fragments are
        // created, so fragments stays empty and the tab and back handlers have nothing to work on.
        if (mTabLayout == null || mViewpager == null) return;

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_feature));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_category));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_info));

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        applyTabFont(mTabLayout, tf);

        //init Fragments
        channelFragment = (FragmentChannel) FragmentChannel.instantiate(this, FragmentChannel.class.getName(), new Bundle());
        fragments.add(channelFragment);

        categoryFragment = (FragmentCategory) FragmentCategory.instantiate(this, FragmentCategory.class.getName(), new Bundle());
        fragments.add(categoryFragment);

        informationFragment = (FragmentInformation) FragmentInformation.instantiate(this, FragmentInformation.class.getName(), new Bundle());
        fragments.add(informationFragment);

        // The channel page is added first, at index 0, so it is the page shown on start.
        channelFragment.setDefaultTab(true);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(pagerAdapter);
        // The limit equals the page count (3), so all pages stay alive while the user switches
        // tabs and are not rebuilt.
        mViewpager.setOffscreenPageLimit(fragments.size());

        // The stock listener moves the tab indicator as the pager scrolls.
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                resetBackStack();

                // The position maps straight to fragments because tabs and fragments were added in
                // the same order; for example, tapping the second tab gives 1, which is
                // categoryFragment, so "CategoryScreen" is tracked.
                final int selectedPage = tab.getPosition();

                mAppBarLayout.setExpanded(true);
                mViewpager.setCurrentItem(selectedPage);
                ((ARTIQFragment) fragments.get(selectedPage)).onSelected();

                if (selectedPage == fragments.indexOf(channelFragment)) {
                    trackScreen("FeatureScreen");
                } else if (selectedPage == fragments.indexOf(categoryFragment)) {
                    trackScreen("CategoryScreen");
                } else if (selectedPage == fragments.indexOf(informationFragment)) {
                    trackScreen("InfoScreen");
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });

        // The first tab is already selected before the listener is attached and fires no selection
        // event, so the starting screen is tracked here.
        trackScreen("FeatureScreen");
    }

    @Override
    public boolean handleBackPressed() {
        // The first fragment in tab order that consumes the press ends handling, even if it is not
        // the page on screen.
        if(fragments != null && fragments.size() > 0) {
            for(Fragment fragment: fragments) {
                if(((ARTIQFragment) fragment).consumeBackPressed()){
                    return true;
                }
            }
        }

        if (super.handleBackPressed()) return true;

        // With the category detail fragment present and a non-empty detailStack, only the title
        // goes back to the category name and detail mode stays on; in any other detail case,
        // detail mode is closed.
        if (isDetailOpen()) {
            if (detailStack != null && detailStack.size() > 0 && getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_CAT") != null) {
                setToolbarTitle(categoryName);
                return true;
            } else {
                setDetailMode(false);
                return true;
            }
        } else {
            // False means neither the fragments, the base class nor detail mode used the press.
            return false;
        }
    }

    /**
     * Container and tab pages are shown one at a time: true shows the container with an up arrow,
     * false shows the tabs and pager with the logo or home title; a support action bar must
     * already be set.
     */
    public void setDetailMode(boolean toDetail) {
        mLayoutContainer.setVisibility(toDetail ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(toDetail ? View.GONE : View.VISIBLE);
        mViewpager.setVisibility(toDetail ? View.GONE : View.VISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(toDetail);
        getSupportActionBar().setHomeButtonEnabled(toDetail);
        if (toDetail) {
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);

            mAppBarLayout.setExpanded(true);

            getSupportActionBar().setHomeAsUpIndicator(homeUpIndicator);
        } else {
            // The logo shows only when homeIcon exists, and the title is blanked so the icon is
            // shown by itself.
            getSupportActionBar().setDisplayUseLogoEnabled(homeIcon != null);
            getSupportActionBar().setDisplayShowHomeEnabled(homeIcon != null);

            if (homeIcon != null) {
                setToolbarTitle("");
                getSupportActionBar().setIcon(homeIcon);
            } else {
                setToolbarTitle(R.string.title_home_screen);
            }

        }
    }

    /**
     * With a dispatcher the item is passed on as it is, null included; without one it runs at
     * once, and a null item is ignored.
     */
    public void dispatchItem(PendingAction item) {
        if (dispatcher != null) {
            dispatcher.dispatch(item);
        } else {
            if (item != null)
                item.perform();
        }
    }

    public void openChannel(ChannelModel selectedChannel) {
        if (selectedChannel == null) return;

        trackEvent("goToChannel", selectedChannel.getName());

        setToolbarTitle(selectedChannel.getName());
        setDetailMode(true);
        Bundle arguments = new Bundle();
        arguments.putString("link", selectedChannel.getLink());
        arguments.putString("img", selectedChannel.getImg());
        arguments.putString("title_channel", selectedChannel.getName());
        arguments.putString("typeServer", selectedChannel.getTypeServer());
        // A null or empty transition name uses the showFragment overload that takes 0 instead of
        // an animation name.
        String animation = getTransition();
        if (!TextUtils.isEmpty(animation)) {
            showFragment("TAG_FRAGMENT_VIEW_CHANNEL", R.id.container,
                    FragmentViewChannel.class.getName(), animation, arguments);
        } else {
            showFragment("TAG_FRAGMENT_VIEW_CHANNEL", R.id.container,
                    FragmentViewChannel.class.getName(), 0, arguments);
        }
    }

    public void openCategory(CategoryModel selectedCategory) {
        if (selectedCategory == null) return;

        trackEvent("goToCategory", selectedCategory.getName());

        // Kept so back can restore this title after a deeper view opened from the category.
        categoryName = selectedCategory.getName();
        setToolbarTitle(selectedCategory.getName());
        setDetailMode(true);

        Bundle arguments = new Bundle();
        // Only the category id is passed; the detail fragment works from that id.
        arguments.putLong("catId", selectedCategory.getId());
        showFragment("TAG_FRAGMENT_DETAIL_CAT",
                R.id.container,
                FragmentDetailCategory.class.getName(),
                0, arguments);
    }

    public void openChannelLink(String channelTitle, String link, String typeServer) {
        // Without a server type, nothing is opened.
        if (TextUtils.isEmpty(typeServer)) return;

        // A stored link with a positive id replaces the link that was passed in.
        if (ChannelLinkStore.getInstance().getLinkId() > 0) {
            link = ChannelLinkStore.getInstance().getLink();
        }

        // Only links starting with "http" (so https too) are opened; anything else is ignored
        // silently.
        if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
            if (typeServer.equalsIgnoreCase("youtube")) {
                try {
                    // The video id is everything after the last "v="; for example, a link ending
                    // in watch?v=abc123 gives abc123.
                    String videoId = link.substring(link.lastIndexOf("v=") + 2);
                    Intent intent = new Intent(this, YoutubeVideoPlayerActivity.class);
                    intent.putExtra("video_id", videoId);
                    startActivity(intent);
                    // The main screen closes once the player has started.
                    finish();
                } catch (Exception e) {
                    // A failure is printed and swallowed, and this activity stays open.
                    e.printStackTrace();
                }

            } else {
                try {
                    Intent intent = new Intent(this, TVViewChannelActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("title_channel", channelTitle);
                    intent.putExtra("typeServer", typeServer);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * OneSignal shows notifications that arrive while the app is in the foreground as system
     * notifications, and unsubscribes the device when the user turns notifications off.
     */
    private void initOneSignal() {
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
