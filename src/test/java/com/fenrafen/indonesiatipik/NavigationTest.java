/*
 * Checks navigation on the main screen: going from the category tab into a category's channel list
 * and then a channel's detail, stepping back out, and where openChannelLink sends the user. Detail
 * screens are fragments found by tag, and assertScreen checks that showing one hides the tabs and
 * pager and shows the container. A third test holds HTTP answers open until the activity is
 * destroyed, then lets them through. Every test gets a fresh database server from the rule, and
 * setUp loads the configuration before any activity is built.
 */
package com.fenrafen.indonesiatipik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrafen.indonesiatipik.fragment.FragmentCategory;
import com.fenrafen.indonesiatipik.fragment.FragmentChannel;
import com.fenrafen.indonesiatipik.model.CategoryModel;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigManager;
import unnamed.DatabaseLoader;
import unnamed.TaskExecutors;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public final TestHost.Database database = new TestHost.Database();

    @Before
    public void setUp() {
        // Loads the configuration from the application context before each test builds its
        // activity.
        ConfigManager.getInstance().loadConfigure(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the view of the fragment added under the given tag; if no fragment has that tag, the
     * call throws NullPointerException and the test fails.
     */
    private static View detail(TVMainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static void tap(RecyclerView list, String name) {
        // Called only to wait until the list has its adapter and children; its result is ignored.
        TestHost.names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_name);
            // Every child whose name matches is clicked, not just the first, and only children
            // already laid out are searched.
            if (t != null && name.equals(t.getText().toString())) list.getChildAt(i).performClick();
        }
    }

    private static void assertScreen(TVMainActivity main, String title, boolean detail) {
        assertEquals(title, main.getSupportActionBar().getTitle());
        // On a detail screen the container is shown while the tab strip and pager are GONE; on the
        // tab screen it is the reverse.
        assertEquals(detail ? View.VISIBLE : View.GONE, main.findViewById(R.id.container).getVisibility());
        assertEquals(detail ? View.GONE : View.VISIBLE, main.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(detail ? View.GONE : View.VISIBLE, main.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void categoryThenChannelThenBackThreeTimes() {
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        tap(TestHost.list(TestHost.page(main, FragmentCategory.class)), "Sports");
        assertScreen(main, "Sports", true);
        RecyclerView channels = TestHost.list(detail(main, "TAG_FRAGMENT_DETAIL_CAT"));
        // The Sports category must list exactly these two channels, in this order.
        assertEquals(Arrays.asList("Arena Sport", "Bola Channel"), TestHost.names(channels));

        tap(channels, "Arena Sport");
        assertScreen(main, "Arena Sport", true);
        assertEquals("Arena Sport", ((TextView) detail(main, "TAG_FRAGMENT_VIEW_CHANNEL")
                .findViewById(R.id.tv_title)).getText().toString());

        // The first back returns from the channel to the Sports channel list, which must still be
        // visible.
        main.onBackPressed();
        assertScreen(main, "Sports", true);
        assertEquals(View.VISIBLE, detail(main, "TAG_FRAGMENT_DETAIL_CAT").getVisibility());
        main.onBackPressed();
        // The second back leaves detail mode for the tabs with the app title and must not finish;
        // the third back finishes.
        assertScreen(main, "Indonesia TV", false);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void openChannelLinkOutcomes() {
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        // A link with no scheme and an empty server type must both be refused: neither call may
        // start anything or finish the activity.
        main.openChannelLink("Arena", "tv.example/arena", "metube");
        main.openChannelLink("Arena", "https://tv.example/arena", "");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // A full link with a server type starts the channel player with link, title and server
        // type as extras, and the main screen finishes.
        main.openChannelLink("Arena", "https://tv.example/arena", "metube");
        Intent next = TestHost.nextStarted(main);
        assertEquals(TVViewChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://tv.example/arena", next.getStringExtra("link"));
        assertEquals("Arena", next.getStringExtra("title_channel"));
        assertEquals("metube", next.getStringExtra("typeServer"));
        assertTrue(main.isFinishing());

        // From the feature tab: channel, then its play control.
        main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        tap(TestHost.list(TestHost.page(main, FragmentChannel.class)), "Bola Channel");
        detail(main, "TAG_FRAGMENT_VIEW_CHANNEL").findViewById(R.id.btn_play).performClick();
        next = TestHost.nextStarted(main);
        assertEquals(YoutubeVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The play control opens the YouTube player with the video id taken from the channel's
        // data.
        assertEquals("abcdEFGH123", next.getStringExtra("video_id"));
        assertTrue(main.isFinishing());

        YoutubeVideoPlayerActivity player = Robolectric.buildActivity(YoutubeVideoPlayerActivity.class, next).setup().get();
        // The player's content root must be a WebView whose loaded URL embeds that id.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("embed/abcdEFGH123"));
    }

    /** The three lists' loads answer, first with data and then with an error, once their pages are gone. */
    @Test
    public void loadsAnsweredAfterTheirPageIsGoneAreDropped() throws Exception {
        // The cast lets the test read the pool's active count to tell when every load has
        // finished.
        ThreadPoolExecutor loads = (ThreadPoolExecutor) TaskExecutors.getInstance().getBackgroundExecutor();
        // Runs once with a 200 answer carrying an empty JSON object, then once with a 500.
        for (int status : new int[] {200, 500}) {
            CountDownLatch answer = new CountDownLatch(1);
            HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // The handler blocks on the latch, so each request stays unanswered until the activity
            // is destroyed.
            held.createContext("/", ex -> {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                ex.sendResponseHeaders(status, 2);
                ex.getResponseBody().write("{}".getBytes());
                ex.close();
            });
            held.start();
            // Replaces the URL set by the database rule, so the loads go to this held server
            // instead.
            System.setProperty(DatabaseLoader.URL_PROPERTY, "http://127.0.0.1:" + held.getAddress().getPort() + "/");
            ActivityController<TVMainActivity> c = Robolectric.buildActivity(TVMainActivity.class).setup();
            ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
            // Opens the Sports category directly, so both the category tab and its detail list
            // start loads.
            c.get().openCategory(new Gson().fromJson("{\"id\":2,\"name\":\"Sports\"}", CategoryModel.class));
            c.get().onBackPressed();
            // The activity is paused, stopped and destroyed before any answer is sent.
            c.pause().stop().destroy();
            // Releases every held request; the test then waits up to 10 s for the pool to go idle
            // and runs the main looper, so any callbacks posted by the loads run now and fail the
            // test if they throw.
            answer.countDown();
            assertTrue(TestHost.waitFor(() -> loads.getActiveCount() == 0));
            shadowOf(Looper.getMainLooper()).idle();
            // Stopping the server each round frees its port before the next status.
            held.stop(0);
        }
    }
}
