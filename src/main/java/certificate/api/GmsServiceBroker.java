/*
 * Binder contract with one call that takes callbacks and a GetServiceRequest describing the
 * requested service.
 */
package certificate.api;

import android.os.IInterface;

import com.google.android.gms.common.internal.GetServiceRequest;

public interface GmsServiceBroker extends IInterface {
    void getService(com.google.android.gms.common.internal.IGmsCallbacks callbacks, GetServiceRequest getServiceRequest);
}
