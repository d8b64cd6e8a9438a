// Stand-in for the Facebook Audience Network ad view (ad networks are not rebuilt here): the
// banner is a plain placeholder, the interstitial is never ready.
package unnamed;

import android.content.Context;
import android.view.View;

public class FacebookAdView extends BaseAdView {
    public FacebookAdView(Context context, String bannerId, String interstitialId, String testDeviceId) {
        super(context, bannerId, interstitialId, testDeviceId);
    }

    @Override
    public View createBanner(Context context) {
        return AdMobAdView.placeholder(context, "Ad (Facebook)");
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
    }
}
