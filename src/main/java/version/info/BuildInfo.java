/*
 * Returns the Kotlin standard library's version string, or null when Kotlin classes are missing at
 * runtime.
 */
package version.info;

import androidx.annotation.Nullable;

public final class BuildInfo {
    @Nullable
    public static String getVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
