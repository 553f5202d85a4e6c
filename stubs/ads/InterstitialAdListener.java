/*
 * Stand-in for the ad SDK's ad listener (no ad SDK is available to this build). A class, so
 * subclasses override only the callbacks they need and may call super.
 */
package ads;

public class InterstitialAdListener {

    /** The full-screen ad was closed. */
    public void onAdClosed() {
    }

    /** The full-screen ad is on screen. */
    public void onAdShown() {
    }

    /** The user tapped the ad. */
    public void onAdClicked() {
    }
}
