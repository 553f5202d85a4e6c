/*
 * Lock-free accumulation of errors in an AtomicReference<Throwable>, closed by swapping in the
 * shared TERMINATED sentinel, plus a helper that rethrows Errors and wraps checked throwables.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.exceptions.CompositeException;

public final class ExceptionHelper {
    /**
     * Compared by reference; once it is stored, addThrowable refuses every further error.
     */
    public static final Throwable TERMINATED = new TerminatedException();

    public static <T> boolean addThrowable(AtomicReference<Throwable> field, Throwable exception) {
        Throwable last;
        Throwable next;
        do {
            last = field.get();
            if (last == TERMINATED) {
                return false;
            }
            if (last == null) {
                next = exception;
            } else {
                // A second error is combined with the earlier ones into a CompositeException, so
                // each later error nests the previous composite.
                next = new CompositeException(last, exception);
            }
        } while (!field.compareAndSet(last, next));
        return true;
    }

    public static <T> Throwable terminate(AtomicReference<Throwable> field) {
        Throwable last = field.get();
        if (last != TERMINATED) {
            // getAndSet hands back what was collected, possibly null; a repeated terminate returns
            // TERMINATED itself rather than null.
            return field.getAndSet(TERMINATED);
        }
        return last;
    }

    public static RuntimeException wrapOrThrow(Throwable error) {
        // Errors are thrown here, RuntimeExceptions come back unchanged and other throwables are
        // wrapped in a new RuntimeException for the caller to throw.
        if (error instanceof Error) {
            throw ((Error) error);
        } else if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        } else {
            return new RuntimeException(error);
        }
    }

    static final class TerminatedException extends Throwable {
        TerminatedException() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
