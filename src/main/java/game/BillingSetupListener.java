package game;

public abstract interface BillingSetupListener {
    /**
     * Receives the LevelInfo result once the billing set-up has finished.
     */
    abstract void onSetupFinished(LevelInfo levelInfo);
}
