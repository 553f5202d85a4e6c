package app.services.availability;

import android.content.Context;

public class PlayServicesAvailability {

    public static final int GMS_VERSION_CODE = x0.e_2.a;

    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();


    PlayServicesAvailability() {
    }

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public int getStatusCode(Context context) {
        return x0.e_2.a(context);
    }

    public int checkPlayServices(Context context) {
        return getErrorCodeWithFallback(context, GMS_VERSION_CODE);
    }

    public int getErrorCodeWithFallback(Context context, int clientVersionCode) {
        int errorCode = x0.e_2.d(context, clientVersionCode);
        return x0.e_2.e(context, errorCode) ? 18 : errorCode;
    }

}
