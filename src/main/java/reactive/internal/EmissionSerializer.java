/*
 * Serializes onNext, onError and onComplete to one Subscriber through a shared work-in-progress
 * counter and an ErrorCollector: whichever thread raises wip from zero emits, and a terminal event
 * raised during an onNext is delivered by the emitting thread once it finishes.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class EmissionSerializer {
    public static void terminateAndEmit(Subscriber<?> downstream, AtomicInteger wip, ErrorCollector error) {
        // If an onNext is running, wip is left nonzero and that thread delivers the terminal event
        // after it decrements.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = error.terminate();
            if (ex != null) {
                downstream.onError(ex);
            } else {
                downstream.onComplete();
            }
        }
    }

    public static void errorAndEmit(Subscriber<?> downstream, Throwable ex, AtomicInteger wip, ErrorCollector error) {
        if (error.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                downstream.onError(error.terminate());
            }
        } else {
            // addThrowable fails once the collector is terminated, so a late error goes to
            // RxJavaPlugins instead.
            RxJavaPlugins.onError(ex);
        }
    }

    public static <T> void emitNext(Subscriber<? super T> downstream, T item, AtomicInteger wip, ErrorCollector error) {
        // An item arriving while wip is nonzero is not delivered; the plain get check avoids a CAS
        // on that path.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            downstream.onNext(item);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = error.terminate();
                if (ex != null) {
                    downstream.onError(ex);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
