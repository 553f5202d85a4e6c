package certificate.api;

import android.os.IInterface;
import android.os.RemoteException;

import remote.RemoteObject;

/**
 * Binder contract: getCertificate is transaction 1, getTypeId transaction 2.
 */
public interface CertData extends IInterface {
    RemoteObject getCertificate() throws RemoteException;

    int getTypeId() throws RemoteException;
}
