/*
 * Service side of the ICertData binder interface: asInterface picks a direct local object or a
 * remote proxy, and dispatchTransaction routes incoming codes 1 and 2 to the subclass's
 * getCertificate and getTypeId and writes their results.
 */
package certificate.api;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseStub;
import binder.ParcelCodec;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertDataStub extends BaseStub implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertData asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface yields the object itself when the binder lives in this process, so
        // calls skip parceling; otherwise a CertDataProxy is built around the binder.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        if (localInterface instanceof CertData) {
            return (CertData) localInterface;
        }
        return new CertDataProxy(iBinder);
    }

    @Override // binder.BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int typeId;
        if (code == 1) {
            IObjectWrapper certificate = getCertificate();
            // writeNoException goes before the payload, as in the standard binder reply layout.
            reply.writeNoException();
            ParcelCodec.writeInterface(reply, certificate);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            typeId = getTypeId();
            reply.writeNoException();
            reply.writeInt(typeId);
            return true;
        }
    }
}
