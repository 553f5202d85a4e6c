/*
 * Rebuilds a Feature from a SafeParcel. It reads the object header to learn where the object ends,
 * then reads tagged fields until that position: name from field 1, version from field 2 and
 * versionCode from field 3. Unknown field ids are skipped, so extra fields do not break parsing.
 * Absent fields keep their defaults of null, 0 and -1.
 */
package app.services.availability;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int version = 0;
        long versionCode = -1L;
        while (parcel.dataPosition() < end) {
            int readInt = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readInt)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    version = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    versionCode = SafeParcelReader.readLong(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position the header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Feature(name, version, versionCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
