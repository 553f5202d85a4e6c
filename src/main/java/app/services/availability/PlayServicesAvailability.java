/*
 * Reports whether Play services on the device can serve this app, through one eagerly created
 * instance. checkPlayServices checks against the client version this app was built with.
 * getErrorCodeWithFallback accepts any version and reports SERVICE_UPDATING in place of the raw
 * code while an update may be under way.
 */
package app.services.availability;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

public class PlayServicesAvailability {

    public static final int GMS_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();


    PlayServicesAvailability() {
    }

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public int getApkVersion(Context context) {
        return GooglePlayServicesUtilLight.getApkVersion(context);
    }

    public int checkPlayServices(Context context) {
        return getErrorCodeWithFallback(context, GMS_VERSION_CODE);
    }

    public int getErrorCodeWithFallback(Context context, int clientVersionCode) {
        int errorCode = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, clientVersionCode);
        // Only the possible-update check can override the availability code; otherwise the code is
        // returned unchanged.
        return GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, errorCode) ? ConnectionResult.SERVICE_UPDATING : errorCode;
    }

}
