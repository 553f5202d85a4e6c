package app.services.availability;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a1.a_2.w(parcel);
        String name = null;
        int version = 0;
        long versionCode = -1L;
        while (parcel.dataPosition() < end) {
            int readInt = a1.a_2.p(parcel);
            switch (a1.a_2.j(readInt)) {
                case 1:
                    name = a1.a_2.e(parcel, readInt);
                    break;
                case 2:
                    version = a1.a_2.r(parcel, readInt);
                    break;
                case 3:
                    versionCode = a1.a_2.s(parcel, readInt);
                    break;
                default:
                    a1.a_2.v(parcel, readInt);
                    break;
            }
        }
        a1.a_2.i(parcel, end);
        return new Feature(name, version, versionCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
