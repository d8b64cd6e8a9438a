/*
 * Robolectric tests of the main screen against a database served by the TestHost.Database rule.
 * Each test loads the configure first. Afterwards, any configure.json the test wrote is deleted,
 * the shipped configure is reloaded and the ad view is dropped, so the shared singletons start
 * clean for the next test. The tests cover a grid channel tab with a banner header, a category tab
 * that loads when its tab is selected, and how empty, failing and offline loads are shown.
 */
package com.fenrafen.indonesiatipik;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrafen.indonesiatipik.fragment.FragmentCategory;
import com.fenrafen.indonesiatipik.fragment.FragmentChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.DatabaseServer;
import unnamed.AdMobAdView;
import unnamed.AdsController;
import unnamed.ConfigManager;
import unnamed.DatabaseLoader;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File configure = new File(app.getFilesDir(), ConfigManager.CONFIGURE_FILE);
    @Rule
    public final TestHost.Database database = new TestHost.Database();

    @Before
    public void setUp() {
        // Starts from the configure on disk, the shipped asset unless a file was left in the files
        // folder.
        ConfigManager.getInstance().loadConfigure(app);
    }

    @After
    public void tearDown() {
        configure.delete();
        // Without this reload, a configure written by one test would stay loaded in the shared
        // ConfigManager for the next.
        ConfigManager.getInstance().loadConfigure(app);
        AdsController.getInstance().setAdView(null);
    }

    private static <T extends Fragment> T fragment(TVMainActivity main, Class<T> type) {
        // The first fragment of that type the manager holds, or null.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** As the user pulling the list down. */
    private static void pull(View page) throws Exception {
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, skipping the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swiperefresh))).onRefresh();
    }

    @Test
    public void logoAndFeatureGridWithBannerHeaderThenTapOpensChannel() throws Exception {
        String json = new String(app.getAssets().open(ConfigManager.CONFIGURE_FILE).readAllBytes(), UTF_8);
        // A copy of the shipped configure, with uiTab1 set to 2 and useLogoHome true, which
        // loadConfigure prefers over the asset; the replacements only take effect if the asset has
        // these exact spellings.
        Files.write(configure.toPath(), json.replace("\"uiTab1\": 1", "\"uiTab1\": 2")
                .replace("\"useLogoHome\": false", "\"useLogoHome\": true").getBytes(UTF_8));
        ConfigManager.getInstance().loadConfigure(app);
        // With an ad view set, the channel list gets a banner header.
        AdsController.getInstance().setAdView(new AdMobAdView(app, "b", "i", null));
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        ActionBar bar = main.getSupportActionBar();
        // With the logo on, the bar title is empty and home-as-up display is set.
        assertEquals("", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        RecyclerView list = TestHost.list(TestHost.page(main, FragmentChannel.class));
        assertEquals(Arrays.asList("Nusantara News", "Jakarta Live", "Bola Channel"), TestHost.names(list));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Position 0, the header, spans both columns; a channel cell spans one.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        ViewGroup ads = (ViewGroup) list.getChildAt(0).findViewById(R.id.layout_fragment_ads);
        assertEquals(1, ads.getChildCount());

        // Child 0 is the header, so child 2 is the second channel, Jakarta Live.
        list.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.container).getVisibility());
        assertEquals("Jakarta Live", bar.getTitle().toString());
        View detail = main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_VIEW_CHANNEL").getView();
        assertEquals("Jakarta Live", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void categoryTabLoadsOnFirstSelection() {
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        assertEquals(main.getString(R.string.title_home_screen), main.getSupportActionBar().getTitle().toString());
        FragmentCategory category = fragment(main, FragmentCategory.class);
        // Nothing is loaded at start-up; selecting tab 1 starts the category load.
        assertFalse(category.isDataLoaded());
        RecyclerView cats = TestHost.list(category.getView());

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(Arrays.asList("News", "Sports", "Entertainment"), TestHost.names(cats));
    }

    @Test
    public void emptyAndFailedLoadsInEmptyViewThenAsToast() throws Exception {
        File none = File.createTempFile("empty", ".json");
        Files.write(none.toPath(), "{}".getBytes(UTF_8));
        // The stub serves an empty object, so the load succeeds with no items and the no-data
        // message shows.
        DatabaseServer empty = new DatabaseServer(0, none.getPath());
        System.setProperty(DatabaseLoader.URL_PROPERTY, empty.getUrl());
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        View page = TestHost.page(main, FragmentChannel.class);
        TextView message = page.findViewById(R.id.tv_no_result);
        assertTrue(TestHost.waitFor(() -> message.getText().toString().equals(main.getString(R.string.title_no_data))));

        // With the server stopped, the next pull fails and the server error goes into the same
        // empty view.
        empty.stop();
        pull(page);
        assertTrue(TestHost.waitFor(() -> message.getText().toString().equals(main.getString(R.string.info_server_error))));
        assertEquals(View.VISIBLE, message.getVisibility());

        // Back on the rule's database, a pull fills the list with its three channels.
        System.setProperty(DatabaseLoader.URL_PROPERTY, database.server.getUrl());
        pull(page);
        assertEquals(3, TestHost.names(TestHost.list(page)).size());

        System.setProperty(DatabaseLoader.URL_PROPERTY, empty.getUrl());
        // With no active network, the pull shows the lost-internet toast instead of loading, and
        // the empty view is hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(page);
        assertTrue(TestHost.waitFor(() -> main.getString(R.string.info_lose_internet).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, message.getVisibility());
        none.delete();
    }
}
