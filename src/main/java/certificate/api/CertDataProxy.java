/*
 * Client side of the ICertData binder interface: each method sends a transaction with its fixed
 * code to the remote binder and decodes the reply parcel, matching the codes and layouts that
 * CertDataStub dispatches.
 */
package certificate.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertDataProxy extends BaseProxy implements CertData {
    CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override // certificate.api.CertData
    public final IObjectWrapper getCertificate() throws RemoteException {
        // Code 1 sends no arguments; the reply carries a strong binder that is rewrapped as an
        // IObjectWrapper before the parcel is recycled.
        Parcel reply = transactAndReadReply(1, obtainData());
        IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }

    @Override // certificate.api.CertData
    public final int getTypeId() throws RemoteException {
        Parcel reply = transactAndReadReply(2, obtainData());
        int typeId = reply.readInt();
        reply.recycle();
        return typeId;
    }
}
