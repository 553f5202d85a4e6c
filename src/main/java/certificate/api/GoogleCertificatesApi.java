package certificate.api;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.zzj;

import remote.RemoteObject;

public interface GoogleCertificatesApi extends IInterface {
    /**
     * Transaction 5 in the proxy; arguments are written in parameter order.
     */
    boolean verifyCertificate(zzj request, RemoteObject wrapper) throws RemoteException;
}
