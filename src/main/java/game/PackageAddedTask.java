/*
 * Compares the installed package with PromoManager's current offer and, only on a match, shows the
 * reward notification and then records the install with the stored context.
 */
package game;

import android.content.Context;

/**
 * Runs on the main thread once a package is installed: when it is the current offer, the reward
 * notification is posted and the install is recorded.
 */
final class PackageAddedTask implements Runnable {
    private final String packageName;
    private final Context context;

    PackageAddedTask(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public final void run() {
        // The static offer is read once into a local, so the null check and the notification use
        // the same object.
        AdInfo offer = PromoManager.currentOffer;
        if (offer == null || !packageName.equals(offer.getPackageName()))
            return;
        PromoManager.showRewardNotification(offer);
        PromoManager.finishInstall(context);
    }
}
