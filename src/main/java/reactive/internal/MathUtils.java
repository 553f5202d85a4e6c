/*
 * Rounds a positive int up to a power of two: 5 gives 8, 16 stays 16.
 */
package reactive.internal;

public final class MathUtils {
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
