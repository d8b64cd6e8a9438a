/*
 * Drives the info tab end to end: selecting the third tab and clicking its info button must start
 * TVShowUrlActivity, which is then built from that same intent. The page's WebView is checked
 * through Robolectric's shadow, and its stored WebViewClient and WebChromeClient are called by
 * hand to play the page's load events. Each test runs against the database server that the
 * TestHost.Database rule starts.
 */
package com.fenrafen.indonesiatipik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    @Rule
    public final TestHost.Database database = new TestHost.Database();

    @Test
    public void infoEntryOpensPageWithProgressAndTitle() {
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // getTabAt(2) is the third tab; the info button is looked up only after that tab is
        // selected.
        main.findViewById(R.id.btn_info_page).performClick();
        Intent next = TestHost.nextStarted(main);
        assertEquals(TVShowUrlActivity.class.getName(), next.getComponent().getClassName());

        TVShowUrlActivity page = Robolectric.buildActivity(TVShowUrlActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        String url = main.getString(R.string.link_info_page);
        // The URL loaded must be exactly the link_info_page string resource.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.progressBar1);
        // Calling onPageStarted directly must make the progress bar visible, and onPageFinished
        // below must hide it with GONE, not INVISIBLE.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "About");
        // A title received from the page becomes the action bar title.
        assertEquals("About", page.getSupportActionBar().getTitle().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
        // Back on this page must finish the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
