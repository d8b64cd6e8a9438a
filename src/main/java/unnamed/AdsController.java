package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The one ad view of the app, shared by every screen: banners into containers, and the
 * interstitial in front of actions.
 */
public class AdsController {
    private static final AdsController instance = new AdsController();

    private BaseAdView adView;

    public static AdsController getInstance() {
        return instance;
    }

    public void setAdView(BaseAdView adView) {
        if (this.adView != null && this.adView != adView) this.adView.destroy();
        this.adView = adView;
    }

    /**
     * Puts a new banner into the container, or empties and hides it when there is none to show.
     */
    public void showBanner(ViewGroup container, boolean show) {
        container.removeAllViews();
        View banner = show && adView != null ? adView.createBanner(container.getContext()) : null;
        if (banner != null) container.addView(banner);
        container.setVisibility(banner != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Performs the action behind the interstitial when one is ready, else at once.
     */
    public void dispatch(PendingAction action) {
        if (adView != null && adView.isInterstitialReady()) adView.showInterstitial(action);
        else action.perform();
    }

    public void destroy() {
        if (adView != null) adView.destroy();
    }
}
