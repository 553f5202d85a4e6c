/*
 * AtomicReference holding accumulated errors; addThrowable and terminate delegate to
 * ExceptionHelper's lock-free merging and terminal sentinel.
 */
package reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector extends AtomicReference<Throwable> {
    public boolean addThrowable(Throwable e) {
        return ExceptionHelper.addThrowable(this, e);
    }

    public Throwable terminate() {
        return ExceptionHelper.terminate(this);
    }
}
