/*
 * Holds one int constant; as a static final literal, it is inlined into code that reads it.
 */
package app.services.availability;

public final class ResourceIds {

    public static final int ERROR_STRING_ID = 2131755045;

}
