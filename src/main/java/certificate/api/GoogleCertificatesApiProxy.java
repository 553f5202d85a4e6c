/*
 * Client proxy for the IGoogleCertificatesApi binder interface: verifyCertificate packs its
 * arguments into a parcel, runs transaction code 5 and reads a boolean answer.
 */
package certificate.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import android.os.Parcelable;

import binder.BaseProxy;
import binder.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class GoogleCertificatesApiProxy extends BaseProxy implements GoogleCertificatesApi {
    GoogleCertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override // certificate.api.GoogleCertificatesApi
    public final boolean verifyCertificate(Parcelable request, IObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainData();
        // The request is written before the wrapper; the remote side reads the parcel
        // sequentially, so it has to read them in this order for code 5.
        ParcelCodec.writeParcelable(data, request);
        ParcelCodec.writeInterface(data, wrapper);
        Parcel reply = transactAndReadReply(5, data);
        boolean result = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
