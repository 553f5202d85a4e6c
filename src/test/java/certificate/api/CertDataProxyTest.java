/*
 * Tests the certificate binder pair with a stub that always answers the same wrapped string and
 * type id 7. The proxy built over the stub must relay both answers, and a transaction code the
 * stub does not know must be refused.
 */
package certificate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertDataProxyTest {

    private final CertDataStub stub = new CertDataStub() {
        @Override
        public IObjectWrapper getCertificate() {
            return ObjectWrapper.wrap("certificate bytes");
        }

        @Override
        public int getTypeId() {
            return 7;
        }
    };

    @Test
    public void proxyGetsBothAnswersFromTheStub() throws RemoteException {
        CertData proxy = new CertDataProxy(stub);

        assertEquals("certificate bytes", ObjectWrapper.unwrap(proxy.getCertificate()));
        assertEquals(7, proxy.getTypeId());
    }

    @Test
    public void unknownCodeIsNotHandled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The correct interface token is written so that a refusal can only come from the
        // transaction code.
        data.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");

        assertFalse(stub.transact(3, data, reply, 0));
        // Nothing may be written to the reply when the code is not handled.
        assertEquals(0, reply.dataSize());
        data.recycle();
        reply.recycle();
    }
}
