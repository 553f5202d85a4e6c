/*
 * Lock-free arithmetic on a request counter in an AtomicLong, where Long.MAX_VALUE stands for an
 * unbounded request that is never added to or reduced.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.plugins.RxJavaPlugins;

public final class BackpressureHelper {
    public static long getAndAddRequest(AtomicLong requested, long request) {
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addCap(current, request)));
        return current;
    }

    public static long addCap(long current, long request) {
        long result = current + request;
        // A sum past Long.MAX_VALUE wraps negative: MAX_VALUE - 1 plus 5 gives a negative result,
        // which is clamped to MAX_VALUE.
        if (result < 0) {
            return Long.MAX_VALUE;
        }
        return result;
    }

    public static long produced(AtomicLong requested, long produced) {
        long current;
        long update;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            update = current - produced;
            // Producing more than was requested is reported to RxJavaPlugins and the counter is
            // clamped to zero instead of going negative; the new remaining amount is returned.
            if (update < 0) {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
        } while (!requested.compareAndSet(current, update));
        return update;
    }
}
