/*
 * Stand-in for the ad SDK's entry point (no ad SDK is available to this build). init() has
 * nothing to start, so it reports completion to the listener at once.
 */
package ads;

import android.content.Context;

import initialization.AdData;

public final class AdSdk {

    public interface InitListener {
        void onInitialized(AdData data);
    }

    private AdSdk() {
    }

    public static void init(Context context, InitListener listener) {
        listener.onInitialized(new AdData());
    }
}
