/*
 * Tests TVViewChannelActivity's playback against a local HTTP server whose pages embed stream
 * URLs. setUp serves a page by path: /vidio has the link in a data attribute, /metube has three
 * links spread over script tags, and any other path has none. A stream plays only after it is
 * registered with Robolectric's ShadowMediaPlayer, so an unregistered URL fails to prepare. launch
 * builds the activity from the same extras the main screen sends and keeps its controller in c, so
 * tests can later pause, resume or rotate it.
 */
package com.fenrafen.indonesiatipik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private HttpServer server;
    /**
     * Set right after the server starts; the handler reads it on each request, so it is ready
     * before any page is asked for.
     */
    private String base;
    private ActivityController<TVViewChannelActivity> c;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String s = base + "/s/";
            // For example, for /vidio the body is a div whose data-vjs-clip-hls-url is base +
            // "/s/v.m3u8".
            String body = ex.getRequestURI().getPath().equals("/vidio")
                    ? "<div class='hide_me js-component' data-vjs-clip-hls-url='" + s + "v.m3u8'></div>"
                    : ex.getRequestURI().getPath().equals("/metube")
                    ? "<script></script><script></script><script>x='" + s + "0.m3u8'</script><script></script>"
                      + "<script>a='" + s + "1.m3u8';b=\"" + s + "2.m3u8\";</script>"
                    : "<p>none</p>";
            // The content length passed below is the UTF-8 byte count, not the string length.
            byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private TVViewChannelActivity launch(String link, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVViewChannelActivity.class)
                .putExtra("link", link).putExtra("title_channel", "News").putExtra("typeServer", type);
        c = Robolectric.buildActivity(TVViewChannelActivity.class, intent).setup();
        return c.get();
    }

    private static void register(String url) {
        // MediaInfo(200000, 0) gives a 200,000 ms duration and no preparation delay, so the player
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    private static boolean playing(TVViewChannelActivity a) {
        // Counts as playing only when the video plays and the button shows the pause icon text,
        // rendered from HTML in the same way.
        return TestHost.waitFor(() -> a.mVideoView.isPlaying()
                && a.mBtnPlay.getText().toString().equals(Html.fromHtml(a.getString(R.string.icon_pause)).toString()));
    }

    private static void assertLeftWithError(TVViewChannelActivity a, int message) {
        Intent next = TestHost.nextStarted(a);
        assertEquals(TVMainActivity.class.getName(), next.getComponent().getClassName());
        // ShadowToast keeps earlier toasts, so it is reset at the end and the next check sees only
        // its own toast.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        ShadowToast.reset();
    }

    @Test
    public void vidioAndMetubeResolveToTheirStreamAndPlayIt() {
        // Only the expected stream is known to the player: any other URL fails and leaves.
        register(base + "/s/v.m3u8");
        TVViewChannelActivity vidio = launch(base + "/vidio", "vidio");
        // Only v.m3u8 is registered, so playing proves the link was taken from the data attribute.
        assertTrue(playing(vidio));
        // Of 0.m3u8, 1.m3u8 and 2.m3u8 on the MeTube page only 2.m3u8 is registered, so only that
        // choice can play; the server type is also given here as "MeTube".
        register(base + "/s/2.m3u8");
        TVViewChannelActivity metube = launch(base + "/metube", "MeTube");
        assertTrue(playing(metube));
        // The title extra "News" is shown in the title view.
        assertEquals("News", metube.mTvTitle.getText().toString());
    }

    @Test
    public void missingLinkBadExtraAndOfflineLeaveWithToast() {
        // The /none page has no stream link.
        assertLeftWithError(launch(base + "/none", "vidio"), R.string.info_play_video_error);
        // An ftp link with the direct type, and next a stream link with no server type, must both
        // leave with the play error.
        assertLeftWithError(launch("ftp://host/a.m3u8", "direct"), R.string.info_play_video_error);
        assertLeftWithError(launch(base + "/s/x.m3u8", null), R.string.info_play_video_error);
        // With no active network, even a valid MeTube page leaves with the lost-internet message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertLeftWithError(launch(base + "/metube", "metube"), R.string.info_lose_internet);
    }

    @Test
    public void preparedPlaysButtonPausesExpandAndBack() {
        String url = base + "/s/d.m3u8";
        register(url);
        TVViewChannelActivity a = launch(url, "direct");
        assertTrue(playing(a));
        // Once prepared, the progress indicator hides and the bottom controls show.
        assertEquals(View.GONE, a.mCircularProgressBar.getVisibility());
        assertEquals(View.VISIBLE, a.mLayoutBottom.getVisibility());
        // After 1500 ms of looper time the controls hide by themselves; the player has advanced
        // about 1.5 s, shown as 0:01, and the 200,000 ms duration shows as 3:20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, a.mLayoutBottom.getVisibility());
        assertEquals("0:01", a.mTvCurrentTime.getText().toString());
        assertEquals("3:20", a.mTvDuration.getText().toString());

        // Pause and resume while playing keep it playing; after the button pauses it, pause and
        // resume keep it paused.
        c.pause().resume();
        assertTrue(a.mVideoView.isPlaying());
        a.mBtnPlay.performClick();
        assertFalse(a.mVideoView.isPlaying());
        assertEquals(View.VISIBLE, a.mLayoutBottom.getVisibility());
        c.pause().resume();
        assertFalse(a.mVideoView.isPlaying());
        TestHost.waitFor(() -> true); // re-enables the debounced clicks
        a.mBtnPlay.performClick();
        assertTrue(playing(a));

        TestHost.waitFor(() -> true);
        a.mBtnExpand.performClick();
        // Expand requests landscape; the configuration change then reports landscape to the
        // activity, and the button must switch to the exit icon.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertEquals(Html.fromHtml(a.getString(R.string.icon_exit_full_screen)).toString(), a.mBtnExpand.getText().toString());
        // The first back in full screen returns to portrait without leaving; the second back
        // starts the main screen.
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertNull(shadowOf(a).peekNextStartedActivity());
        a.onBackPressed();
        assertEquals(TVMainActivity.class.getName(), TestHost.nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void sliderSeeksEndPinsItAndPlayReplays() {
        String url = base + "/s/d.m3u8";
        register(url);
        TVViewChannelActivity a = launch(url, "direct");
        assertTrue(playing(a));
        // The seek bar may have no width under Robolectric; laid out 400 px wide, x is 100, a
        // quarter of the bar.
        if (a.mSeekBar.getWidth() == 0) a.mSeekBar.layout(0, 0, 400, 20);
        float x = a.mSeekBar.getWidth() * 0.25f;
        long t = SystemClock.uptimeMillis();
        a.mSeekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        a.mSeekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        // A quarter of 200,000 ms is 50,000 ms.
        TestHost.waitFor(() -> a.mVideoView.getCurrentPosition() == 50000);
        assertEquals(50000, a.mVideoView.getCurrentPosition());
        // From 50 s, 151 s of looper time passes the 200 s end, so the slider pins at 100 and the
        // controls show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        assertEquals(100, a.mSeekBar.getValue());
        assertEquals(View.VISIBLE, a.mLayoutBottom.getVisibility());
        // Play after the end starts playback again.
        a.mBtnPlay.performClick();
        assertTrue(playing(a));
    }
}
