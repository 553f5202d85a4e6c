/*
 * Base for binder service stubs. It registers the descriptor so that same-process callers get this
 * object directly, checks the token on user calls, and hands each call to dispatchTransaction.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a binder interface; subclasses answer their codes in dispatchTransaction.
 */
public class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        // attachInterface lets queryLocalInterface return this object when the caller is in the
        // same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Returns false for a code the interface does not know.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are system transactions (ping, dump, interface) handled by Binder.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the token written by BaseProxy.obtainData does not
            // match this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
