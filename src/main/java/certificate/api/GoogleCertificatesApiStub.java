/*
 * Base for in-process IGoogleCertificatesApi implementations; asInterface returns null for a null
 * binder, the local object when the binder belongs to this process, and a
 * GoogleCertificatesApiProxy otherwise.
 */
package certificate.api;

import android.os.IBinder;
import android.os.IInterface;

import binder.BaseStub;

public abstract class GoogleCertificatesApiStub extends BaseStub implements GoogleCertificatesApi {
    public static GoogleCertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (localInterface instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) localInterface;
        }
        return new GoogleCertificatesApiProxy(iBinder);
    }

    /**
     * Protected, so only subclasses that implement verifyCertificate can be created.
     */
    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
