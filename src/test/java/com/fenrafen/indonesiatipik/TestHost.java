package com.fenrafen.indonesiatipik;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.DatabaseServer;
import unnamed.DatabaseLoader;

/** What the tests share: the database stand-in, waiting on the main looper, the app's start. */
final class TestHost {
    private TestHost() {
    }

    /** Each test's database stand-in on a free port, with DatabaseLoader pointed at it. */
    static class Database extends ExternalResource {
        DatabaseServer server;

        @Override
        protected void before() throws Exception {
            server = new DatabaseServer(0, "stubs/database.json");
            System.setProperty(DatabaseLoader.URL_PROPERTY, server.getUrl());
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches the splash, as the user granting its permissions, and returns it. */
    static TVSplashActivity startSplash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(TVSplashActivity.class).setup().get();
    }

    /** The next activity the given one started, waited for. */
    static Intent nextStarted(android.app.Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The view of the main screen's fragment of the given type. */
    static View page(TVMainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        return null;
    }

    static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.list_datas);
    }

    /** The item names a list shows, once it has an adapter. */
    static List<String> names(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
