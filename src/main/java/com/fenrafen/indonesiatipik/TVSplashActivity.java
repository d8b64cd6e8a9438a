/*
 * Startup screen that fetches remote settings, applies their auth and update rules, then loads the
 * local configuration and opens the main TV screen. fetchRemoteConfig starts a remote fetch and
 * also queues a 10-second timeout. Whichever of the two comes first runs loadRemoteData, and the
 * isRemoteLoaded flag stops the second one from doing anything. loadRemoteData writes isAuth and
 * the mp4 link into the shared ConfigManager and then runs checkUpdate, whose continue callback
 * leads to loadConfigAndAds. That method reads the configuration off the UI thread, then back on
 * the UI thread applies translucency and the background and calls openMainActivity, which starts
 * TVMainActivity and finishes this screen.
 */
package com.fenrafen.indonesiatipik;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fenrafen.indonesiatipik.fenrafen.activity.ARTIQSplashActivity;
import com.fenrafen.indonesiatipik.fenrafen.imageloader.target.GlideViewGroupTarget;
import com.fenrafen.indonesiatipik.fenrafen.view.CircularProgressBar;
import com.fenrafen.indonesiatipik.model.ConfigureModel;

import java.io.File;

import unnamed.AdMobAdView;
import unnamed.ApplicationUtils;
import unnamed.BaseAdView;
import unnamed.ConfigManager;
import unnamed.DebugLog;
import unnamed.FacebookAdView;
import unnamed.IntentUtils;
import unnamed.RemoteConfigHelper;
import unnamed.SettingManager;
import unnamed.TaskExecutors;
import unnamed.UpdateCallback;

public class TVSplashActivity extends ARTIQSplashActivity {

    public static final String TAG = TVSplashActivity.class.getSimpleName();
    /**
     * Storage read and write permissions, handed to the base class through getPermissions.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Instance returned by ConfigManager.getInstance(); it holds the auth values, the loaded
     * configuration and the cache file used in this class.
     */
    private ConfigManager configManager;
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, which nulls both bound view
     * fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.layout_bg)
    RelativeLayout mLayoutBg;
    private RemoteConfigHelper remoteConfig;
    /**
     * Set by the first of the fetch callback or the timeout, so any later call to loadRemoteData
     * skips the work.
     */
    private boolean isRemoteLoaded;
    /**
     * Created with the activity on the UI thread, so the 10-second timeout runs there; its queue
     * is cleared by the fetch callback and by onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        DebugLog.setDebug(true);
        configManager = ConfigManager.getInstance();
        // fetchRemoteConfig checks this for null and, when it is missing, goes straight to
        // loadConfigAndAds with no remote values and no update check.
        remoteConfig = new RemoteConfigHelper(this, 0, R.xml.remote_config_defaults);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void fetchRemoteConfig() {
        // The bar stays visible until openMainActivity hides it just before leaving the screen.
        mProgressBar.setVisibility(View.VISIBLE);
        if (remoteConfig != null) {
            remoteConfig.fetch(()-> {
                DebugLog.d("DCM", "=======>fetchDataFromFireBase");
                // Drops the pending timeout when the fetch answers first; isRemoteLoaded would
                // still turn a late second call into a no-op.
                handler.removeCallbacksAndMessages(null);
                loadRemoteData();
            });
            // fall back to the cached values if the fetch does not answer in time
            handler.postDelayed(() -> {
                DebugLog.d("DCM", "=======>loadDataFromFirebase");
                loadRemoteData();
            }, 10000);
        } else {
            loadConfigAndAds();
        }
    }

    /**
     * Does its work at most once per activity. It stores isAuth and link_mp4_auth in
     * ConfigManager, keeping the defaults 1 and null when reading them throws, then hands control
     * to checkUpdate.
     */
    private void loadRemoteData() {
        try {
            if (!isRemoteLoaded) {
                isRemoteLoaded = true;
                long isAuth = 1;
                String linkMp4 = null;
                try {
                    isAuth = remoteConfig.getLong("isAuth");
                    linkMp4 = remoteConfig.getString("link_mp4_auth");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                configManager.setIsAuth(isAuth);
                configManager.setLinkMp4(linkMp4);
                DebugLog.d("DCM", "=======>isAuth=" + isAuth + "==>linkMp4=" + linkMp4);
                // loadConfigAndAds runs through checkUpdate's continue callback, or below when a
                // remote value can't be read. When the app is banned, or the user picks upgrade,
                // the app exits and the main screen is never opened.
                this.checkUpdate(()-> loadConfigAndAds());
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadConfigAndAds();
        }
        DebugLog.d("DCM", "=======>isLoaded=" + isRemoteLoaded);
    }

    /**
     * Loads the configuration on a background executor and returns to the UI thread before
     * touching any view. A null configuration leaves translucency and the background off, and the
     * main screen still opens.
     */
    private void loadConfigAndAds() {
        TaskExecutors.getInstance().getBackgroundExecutor().execute(()-> {
            final ConfigureModel configure = configManager.loadConfigure(this);
            runOnUiThread(()-> {
                onConfigureLoaded();
                boolean isTranslucent = false, isUseBg = false;
                String bg = null;
                if (configure != null) {
                    isTranslucent = configure.isUseTranslucent();
                    isUseBg = configure.isUseBackground();
                    bg = configure.getBg();
                }
                Log.e("DCM","========>isUseBg="+isUseBg + "==>isTranslucent="+isTranslucent);
                setUseTranslucent(isTranslucent);
                showBackground(isUseBg, bg);
                openMainActivity();
            });
        });
    }

    @Override
    public BaseAdView createAdView() {
        final ConfigureModel configure = configManager.getConfigure();
        if (configure != null) {
            final String smallBannerId = configure.getBannerId();
            final String interstitialId = configure.getInterstitialId();
            String type = "admob";
            if (!TextUtils.isEmpty(configure.getAdType()))
                type = configure.getAdType();
            final String appId = configure.getAppId();
            if (type.equalsIgnoreCase("admob")) {
                AdMobAdView adMobView = new AdMobAdView(this, smallBannerId,
                        interstitialId, "YOUR_TEST_DEVICE_ID");
                adMobView.setAppId(appId);
                return adMobView;
            } else if (type.equalsIgnoreCase("facebook")) {
                return new FacebookAdView(this, smallBannerId, interstitialId, "YOUR_TEST_DEVICE_ID");
            }
        }
        return null;
    }

    @Override
    public File getCacheFile() {
        return configManager.getDataFile();
    }


    @Override
    public String[] getPermissions() {
        return PERMISSIONS;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The switch runs inside runAfterLoading. Finishing removes the splash from the back stack, so
     * leaving the main screen does not return here.
     */
    public void openMainActivity() {
        runAfterLoading(true, () -> {
            try {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                startActivity(new Intent(this, TVMainActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads only when the flag is on, the URL is non-empty and the layout is still bound. The
     * placeholder drawable shows until the image arrives, and GlideViewGroupTarget applies the
     * result to mLayoutBg.
     */
    public void showBackground(boolean toShow, String bgUrl) {
        try {
            if (mLayoutBg != null && toShow && !TextUtils.isEmpty(bgUrl)) {
                Glide.with(this)
                        .load(Uri.parse(bgUrl))
                        .asBitmap()
                        .placeholder(R.drawable.default_bg_app)
                        .into(new GlideViewGroupTarget(this, mLayoutBg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three outcomes from the remote values. If isBanned is set, a non-cancelable
     * dialog appears whose two buttons both exit. If version_code is newer than the installed
     * code, an update prompt appears at most once every two days. Otherwise the callback continues
     * at once. When remoteConfig is null nothing runs, not even the callback.
     */
    private void checkUpdate(UpdateCallback callbackUpdate) {
        if (remoteConfig != null) {
            long versionCode = remoteConfig.getLong("version_code");
            boolean isBanned = remoteConfig.getBoolean("isBanned");
            String updateMessage = remoteConfig.getString("update_message");
            final String linkUpdate = remoteConfig.getString("link_update");
            long currentVerCode = ApplicationUtils.getVersionCode(this);
            if (isBanned) {
                MaterialDialog.Builder dialogBuilder = this.createDialogBuilder(R.string.title_info,
                        R.string.title_upgrade, R.string.title_exit);
                dialogBuilder.cancelable(false);
                dialogBuilder.content(updateMessage);
                dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // In the banned case the upgrade button opens link_update from the remote
                        // values.
                        IntentUtils.openUrl(TVSplashActivity.this, linkUpdate);
                        onExitApp();
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        onExitApp();
                        finish();
                    }
                });

                dialogBuilder.show();
            } else if (versionCode > currentVerCode) {
                // The threshold is 172,800,000 ms, which still fits in an int. For example, a
                // prompt last shown 36 hours ago gives 129,600,000 ms, so the dialog is skipped
                // and onContinue runs.
                long deltaTime = System.currentTimeMillis() - SettingManager.getLastTimeShowUpdate(this);
                // show the update dialog at most once every 2 days
                if (deltaTime >= 2 * 24 * 60 * 60 * 1000) {
                    // The time is saved before the dialog shows, so the two-day window starts even
                    // if the user then exits from it.
                    SettingManager.setLastTimeShowUpdate(this, System.currentTimeMillis());
                    MaterialDialog.Builder dialogBuilder = this.createDialogBuilder(R.string.title_info,
                            R.string.title_upgrade, R.string.title_cancel);
                    // Only the two buttons close it, so one of their callbacks always runs.
                    dialogBuilder.cancelable(false);
                    dialogBuilder.content(updateMessage);
                    dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Upgrade opens the store page built from this package name and then
                            // exits; unlike the banned dialog, it ignores link_update.
                            String url = String.format("https://play.google.com/store/apps/details?id=%1$s",
                                    getPackageName());
                            IntentUtils.openUrl(TVSplashActivity.this, url);
                            onExitApp();
                            finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            if (callbackUpdate != null)
                                callbackUpdate.onContinue();
                        }
                    });

                    dialogBuilder.show();
                } else {
                    if (callbackUpdate != null)
                        callbackUpdate.onContinue();
                }

            } else {
                if (callbackUpdate != null)
                    callbackUpdate.onContinue();
            }
        }
    }

    /**
     * Shared styling for both dialogs. A resource id of 0 leaves that button out, and autoDismiss
     * closes the dialog when a button is pressed.
     */
    public MaterialDialog.Builder createDialogBuilder(int titleRes, int positive, int negative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.title(titleRes);
        builder.titleColor(getResources().getColor(R.color.dialog_color_text));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.colorAccent));
        if (positive != 0)
            builder.positiveText(positive);
        if (negative != 0)
            builder.negativeText(negative);
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.autoDismiss(true);
        return builder;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
