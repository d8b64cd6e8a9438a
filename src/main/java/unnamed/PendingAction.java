package unnamed;

/**
 * An action that may wait behind an interstitial ad before it runs.
 */
public interface PendingAction {
    void perform();
}
