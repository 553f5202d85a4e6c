/*
 * Stand-in for the ad SDK's ad request (no ad SDK is available to this build). The app builds
 * plain requests with no targeting.
 */
package ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
