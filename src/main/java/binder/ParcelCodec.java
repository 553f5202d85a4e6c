/*
 * Static helpers for the forms the proxies and stubs exchange: nullable binders and parcelables on
 * the write side, and booleans on the read side.
 */
package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wire helpers shared by the proxies and stubs.
 */
public class ParcelCodec {
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * A leading int tells whether a value follows: 0 for null, 1 then the parcelable.
     */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true, so this can also read the 0 or 1 flag that
        // writeParcelable writes.
        return parcel.readInt() != 0;
    }
}
