/*
 * Stand-in for the ad SDK's interstitial ad (no ad SDK is available to this build). loadAd()
 * makes one ad ready at once; show() uses it up, counts the showing, and reports it shown and
 * then closed, as a user dismissing it would. Nothing is drawn.
 */
package ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAdManager {

    private static final String TAG = "InterstitialAd";

    /** How many ads have been shown in this process. */
    private static int shownCount;

    private String adUnitId;
    private InterstitialAdListener listener = new InterstitialAdListener();
    private boolean loaded;

    public InterstitialAdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless an ad is loaded; a shown ad must be loaded again before the next show.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shownCount++;
        Log.i(TAG, "interstitial shown, unit " + adUnitId);
        listener.onAdShown();
        listener.onAdClosed();
    }

    public static int getShownCount() {
        return shownCount;
    }
}
