/*
 * Binder contract for certificate data: returns the certificate as an IObjectWrapper and an
 * integer type id.
 */
package certificate.api;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface {
    IObjectWrapper getCertificate() throws RemoteException;

    int getTypeId() throws RemoteException;
}
