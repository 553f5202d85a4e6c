/*
 * Base for binder client proxies. It builds request parcels headed by the interface descriptor,
 * sends them to the remote binder, and turns exceptions written by the other side into thrown
 * ones.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: every call starts with the interface token.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The stub's enforceInterface checks this token first, so every request parcel must come
        // from obtainData.
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Recycles data; the caller reads and recycles the returned reply.
     */
    protected final Parcel transactAndReadReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            // Rethrows an exception that the service wrote into the reply.
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }
}
