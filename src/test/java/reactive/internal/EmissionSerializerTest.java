/*
 * Tests EmissionSerializer's helpers, which hand items and terminal events to a subscriber under a
 * shared work-in-progress counter and an ErrorCollector. The first test shows that errors
 * collected before and during emission arrive after the item, together as one CompositeException.
 * The second shows that an error raised after completion goes to the RxJavaPlugins error handler
 * instead. The handler is reset after each test so it cannot leak into other tests.
 */
package reactive.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.reactivex.Flowable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class EmissionSerializerTest {

    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    @Test
    public void itemThenTheCollectedErrorsReachTheSubscriber() {
        // Flowable.never().test() gives a TestSubscriber that is subscribed but gets nothing from
        // its source, so only the helper calls below reach it.
        TestSubscriber<String> subscriber = Flowable.<String>never().test();
        AtomicInteger wip = new AtomicInteger();
        ErrorCollector errors = new ErrorCollector();
        IllegalStateException first = new IllegalStateException("first");
        IllegalStateException second = new IllegalStateException("second");

        // This error is collected before any emission. The assertion below expects it first in the
        // composite, ahead of the one passed to errorAndEmit.
        errors.addThrowable(first);
        EmissionSerializer.emitNext(subscriber, "a", wip, errors);
        EmissionSerializer.errorAndEmit(subscriber, second, wip, errors);

        subscriber.assertValue("a");
        subscriber.assertError(CompositeException.class);
        assertEquals(Arrays.asList(first, second),
                ((CompositeException) subscriber.errors().get(0)).getExceptions());
    }

    @Test
    public void errorAfterTerminationGoesToThePluginHandler() {
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        TestSubscriber<String> subscriber = Flowable.<String>never().test();
        AtomicInteger wip = new AtomicInteger();
        ErrorCollector errors = new ErrorCollector();
        IllegalStateException late = new IllegalStateException("late");

        EmissionSerializer.terminateAndEmit(subscriber, wip, errors);
        EmissionSerializer.errorAndEmit(subscriber, late, wip, errors);

        subscriber.assertComplete();
        subscriber.assertNoErrors();
        assertEquals(1, undelivered.size());
        assertSame(late, undelivered.get(0));
        // The assertion expects terminate() to return the TERMINATED marker. That means
        // terminateAndEmit left the collector terminated, and the late error was not kept in it.
        assertSame(ExceptionHelper.TERMINATED, errors.terminate());
    }
}
