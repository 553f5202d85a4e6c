/*
 * Covers two parts of the availability package under Robolectric. FeatureCreator must read back
 * exactly what a Feature writes to a Parcel. The availability check, run on a device without Play
 * services, must report that device's status code.
 */
package app.services.availability;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesAvailabilityTest {

    @Test
    public void featureCreatorReadsBackAWrittenFeature() {
        Feature feature = new Feature("ink_recognition", 3, 42L);
        Parcel parcel = Parcel.obtain();
        feature.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first written byte.
        parcel.setDataPosition(0);

        Feature read = (Feature) new FeatureCreator().createFromParcel(parcel);

        assertEquals("ink_recognition", read.getName());
        assertEquals(42L, read.getVersion());
        // The creator must consume every written byte, no more and no fewer.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void deviceWithoutPlayServicesGivesItsStatusCode() {
        int status = PlayServicesAvailability.getInstance().checkPlayServices(RuntimeEnvironment.getApplication());

        assertEquals(ConnectionResult.SERVICE_INVALID, status);
    }
}
