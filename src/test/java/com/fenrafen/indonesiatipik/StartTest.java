/*
 * Checks a cold start: the splash, with storage permissions granted, must start the main screen,
 * and the main screen built from that intent must list the featured channels served by the
 * database server.
 */
package com.fenrafen.indonesiatipik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestHost.Database database = new TestHost.Database();

    @Test
    public void launchEndsOnMainScreenWithFeaturedChannels() {
        Intent next = TestHost.nextStarted(TestHost.startSplash());
        assertEquals(TVMainActivity.class.getName(), next.getComponent().getClassName());

        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.list_datas);
        // The first list_datas found must show these three names, in this order.
        assertEquals(Arrays.asList("Nusantara News", "Jakarta Live", "Bola Channel"), TestHost.names(list));
    }
}
