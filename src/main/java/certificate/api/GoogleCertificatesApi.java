/*
 * Binder contract with one call that checks a certificate from a parcelable request and a wrapped
 * object, returning a boolean.
 */
package certificate.api;

import android.os.IInterface;
import android.os.RemoteException;

import android.os.Parcelable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface GoogleCertificatesApi extends IInterface {
    boolean verifyCertificate(Parcelable request, IObjectWrapper wrapper) throws RemoteException;
}
