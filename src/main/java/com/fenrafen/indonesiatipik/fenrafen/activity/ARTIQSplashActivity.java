package com.fenrafen.indonesiatipik.fenrafen.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import java.io.File;

import unnamed.AdsController;
import unnamed.BaseAdView;
import unnamed.PendingAction;

/**
 * Base of the start screen: sets the layout, asks for the permissions and then, whatever the
 * answer, fetches the remote config. Once the configure is loaded it gives the ad view to the
 * AdsController that the other screens use.
 */
public abstract class ARTIQSplashActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 1;

    public abstract int getLayoutId();

    public abstract String[] getPermissions();

    public abstract void fetchRemoteConfig();

    public abstract BaseAdView createAdView();

    public abstract File getCacheFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /**
     * After the subclass's onCreate, so that it is set up when the fetch starts.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, getPermissions(), REQUEST_PERMISSIONS);
                return;
            }
        }
        fetchRemoteConfig();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) fetchRemoteConfig();
    }

    public void onConfigureLoaded() {
        getAdsController().setAdView(createAdView());
    }

    public AdsController getAdsController() {
        return AdsController.getInstance();
    }

    /**
     * Runs the action, behind the interstitial when showAds is set and one is ready.
     */
    public void runAfterLoading(boolean showAds, PendingAction action) {
        if (showAds) getAdsController().dispatch(action);
        else action.perform();
    }

    public void setUseTranslucent(boolean translucent) {
        if (translucent) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Closes every screen of the app and its ads.
     */
    public void onExitApp() {
        getAdsController().destroy();
        finishAffinity();
    }
}
