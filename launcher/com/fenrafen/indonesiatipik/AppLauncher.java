/*
 * Drives one headless start of the app under Robolectric with native graphics. A DatabaseServer is
 * started from the stubs file and its URL published through a system property, storage permissions
 * are granted, and the manifest's launcher activity is built and run. The intent that activity
 * starts is fed to TVMainActivity. Once the list has an adapter or the no-result text shows, the
 * toolbar title, tabs, laid-out channel names and message are printed, and the decor view is
 * rendered to a PNG. waitFor pumps the main looper between its checks.
 */
package com.fenrafen.indonesiatipik;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.DatabaseServer;
import unnamed.DatabaseLoader;

/**
 * Starts the app here, with Robolectric as its host: the database stand-in on 127.0.0.1, the
 * manifest's launcher activity, the hand-over to the main screen; then prints what the main screen
 * shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        DatabaseServer server = new DatabaseServer(0, "stubs/database.json");
        // Set before any activity is built, so the property is already in place when the app's
        // code starts running.
        System.setProperty(DatabaseLoader.URL_PROPERTY, server.getUrl());
        // The user grants what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the manifest at run time, but the cast makes the run
        // fail at once if it is not TVSplashActivity; setup() takes the activity through create,
        // start and resume.
        TVSplashActivity splash = (TVSplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        // When the splash starts nothing within 15 s, next stays null and the main screen is then
        // built from that null intent.
        Intent next = waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)
                ? shadowOf(splash).getNextStartedActivity() : null;
        System.out.println("Splash hands over to: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.list_datas);
        waitFor(() -> list.getAdapter() != null || main.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        // One more idle, so work posted after the adapter appeared is done before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Toolbar title: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab: " + tabs.getTabAt(i).getText());
        // Only rows the RecyclerView has laid out are its children, so channels further down the
        // list are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) System.out.println("Feature channel: " + name.getText());
        }
        TextView empty = main.findViewById(R.id.tv_no_result);
        if (empty.getVisibility() == View.VISIBLE) System.out.println("Message: " + empty.getText());

        View screen = main.getWindow().getDecorView();
        // The decor view was measured and laid out by setup(); Bitmap.createBitmap throws if
        // either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-screen.png");
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 15 s at most. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the looper, tests the condition, then checks the 15000 ms deadline
        // before sleeping 20 ms. The condition therefore gets one last test after the deadline
        // passes, and a condition that is true on the first pass returns without any sleep.
        for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }
}
