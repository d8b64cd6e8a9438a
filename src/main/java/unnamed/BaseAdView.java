package unnamed;

import android.content.Context;
import android.view.View;

/**
 * An ad network's banner and interstitial for the ids the configure gives.
 */
public abstract class BaseAdView {
    protected final Context context;
    protected final String bannerId;
    protected final String interstitialId;
    protected final String testDeviceId;

    public BaseAdView(Context context, String bannerId, String interstitialId, String testDeviceId) {
        this.context = context;
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.testDeviceId = testDeviceId;
    }

    /**
     * A new banner view for the given context.
     */
    public abstract View createBanner(Context context);

    public abstract boolean isInterstitialReady();

    /**
     * Shows the interstitial and performs the action once it is closed.
     */
    public abstract void showInterstitial(PendingAction onClosed);

    public abstract void destroy();
}
