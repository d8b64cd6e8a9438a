// Stand-in for the AdMob ad view (ad networks are not rebuilt here): the banner is a plain
// placeholder, the interstitial is never ready.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdMobAdView extends BaseAdView {
    private String appId;

    public AdMobAdView(Context context, String bannerId, String interstitialId, String testDeviceId) {
        super(context, bannerId, interstitialId, testDeviceId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    static View placeholder(Context context, String label) {
        TextView banner = new TextView(context);
        banner.setText(label);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return banner;
    }

    @Override
    public View createBanner(Context context) {
        return placeholder(context, "Ad (AdMob)");
    }

    @Override
    public boolean isInterstitialReady() {
        return false;
    }

    @Override
    public void showInterstitial(PendingAction onClosed) {
        onClosed.perform();
    }

    @Override
    public void destroy() {
        appId = null;
    }
}
