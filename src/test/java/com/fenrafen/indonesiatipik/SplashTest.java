/*
 * Tests what the splash screen does with remote config values and the stored configure file. serve
 * sets the FirebaseRemoteConfig values the splash reads, and dialogAfter waits for a
 * MaterialDialog other than the given one, so each step can tell a new dialog from an old one.
 * tearDown clears remote values and the ad view, deletes the configure file and reloads it, so no
 * test sees another's settings. The update dialog's two-day limit is driven by rewriting the last
 * time it was shown through SettingManager.
 */
package com.fenrafen.indonesiatipik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AdMobAdView;
import unnamed.AdsController;
import unnamed.ConfigManager;
import unnamed.FacebookAdView;
import unnamed.SettingManager;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().setValues(new HashMap<>());
        AdsController.getInstance().setAdView(null);
        new File(app.getFilesDir(), ConfigManager.CONFIGURE_FILE).delete();
        ConfigManager.getInstance().loadConfigure(app);
    }

    private static void serve(String... keyValues) {
        Map<String, String> values = new HashMap<>();
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) values.put(keyValues[i], keyValues[i + 1]);
        FirebaseRemoteConfig.getInstance().setValues(values);
    }

    /** The dialog shown after the given one. */
    private static MaterialDialog dialogAfter(Dialog previous) {
        // Waits up to 10 s and fails the test if no new dialog appears.
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != previous));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void banDialogCannotBeCancelledAndOnlyExits() {
        serve("isBanned", "true", "link_update", "https://upgrade.example/app");
        TVSplashActivity splash = TestHost.startSplash();
        MaterialDialog dialog = dialogAfter(null);
        // Back must not dismiss the ban dialog, and 11 s later the splash still has not moved on.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Positive opens the link_update URL for viewing and closes the splash.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent upgrade = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals("https://upgrade.example/app", upgrade.getDataString());
        assertTrue(splash.isFinishing());

        TVSplashActivity second = TestHost.startSplash();
        // A second launch shows the ban again; negative only exits and starts nothing.
        dialogAfter(dialog).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void updateDialogAtMostOnceInTwoDaysCancelGoesOn() {
        serve("version_code", "2");
        TVSplashActivity first = TestHost.startSplash();
        MaterialDialog dialog = dialogAfter(null);
        // Serving version_code 2 brings up the update dialog, and the main screen is not started
        // while it shows.
        assertEquals("A new version of Indonesia TV is available.", dialog.getContentView().getText().toString());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Back does not cancel it; negative goes on to the main screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(TVMainActivity.class.getName(), TestHost.nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        long shown = SettingManager.getLastTimeShowUpdate(app);
        // Marked as shown two days minus one hour ago (DAY / 24 is 3,600,000 ms): still inside the
        // limit, so no new dialog appears and the latest dialog is the same object.
        SettingManager.setLastTimeShowUpdate(app, shown - 2 * DAY + DAY / 24);
        TVSplashActivity second = TestHost.startSplash();
        assertEquals(TVMainActivity.class.getName(), TestHost.nextStarted(second).getComponent().getClassName());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Exactly two days back shows the dialog again, and positive opens the app's Play Store
        // page.
        SettingManager.setLastTimeShowUpdate(app, shown - 2 * DAY);
        TVSplashActivity third = TestHost.startSplash();
        dialogAfter(dialog).getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(third.isFinishing());

        // With "2.1" served, the splash goes straight to the main screen.
        serve("version_code", "2.1");
        assertEquals(TVMainActivity.class.getName(), TestHost.nextStarted(TestHost.startSplash()).getComponent().getClassName());
    }

    @Test
    public void adViewFollowsConfigureAdType() throws Exception {
        TVSplashActivity splash = TestHost.startSplash();
        TestHost.nextStarted(splash);
        FrameLayout container = new FrameLayout(splash);
        // With the default configure, showBanner puts one view into the container.
        AdsController.getInstance().showBanner(container, true);
        assertEquals(1, container.getChildCount());

        // "AdMob" and an empty adType both give an AdMobAdView with the file's appId; "FaceBook"
        // gives a Facebook view; an unknown type or an unparseable file gives null.
        AdMobAdView admob = (AdMobAdView) adViewFor(splash, "{\"adType\":\"AdMob\",\"appId\":\"app1\"}");
        assertEquals("app1", admob.getAppId());
        assertEquals("app2", ((AdMobAdView) adViewFor(splash, "{\"adType\":\"\",\"appId\":\"app2\"}")).getAppId());
        assertTrue(adViewFor(splash, "{\"adType\":\"FaceBook\"}") instanceof FacebookAdView);
        assertNull(adViewFor(splash, "{\"adType\":\"other\"}"));
        assertNull(adViewFor(splash, "not a configure"));
    }

    private static Object adViewFor(TVSplashActivity splash, String json) throws Exception {
        // Writes the raw text as the configure file and reloads it before asking the splash for a
        // fresh ad view.
        Files.write(new File(splash.getFilesDir(), ConfigManager.CONFIGURE_FILE).toPath(), json.getBytes());
        ConfigManager.getInstance().loadConfigure(splash);
        return splash.createAdView();
    }
}
