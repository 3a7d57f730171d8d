/*
 * Stand-in for the app's glue to an ad network, which is not rebuilt: loadAd loads a blank ad at
 * once; showAd shows it as an empty dialog and reports onAdDismissed when that closes.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class InterstitialAdManager {

    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(String error);

        void onAdDismissed();
    }

    private final Activity activity;
    private final InterstitialAdListener listener;
    private boolean adLoaded;

    public InterstitialAdManager(Context context, Activity activity, InterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        adLoaded = true;
        listener.onAdLoaded();
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void showAd() {
        adLoaded = false;
        Dialog ad = new Dialog(activity);
        ad.setOnDismissListener(dialog -> listener.onAdDismissed());
        ad.show();
    }
}
