package unnamed;

/**
 * Called when a step is done and the start-up may go on.
 */
public interface UpdateCallback {
    void onContinue();
}
