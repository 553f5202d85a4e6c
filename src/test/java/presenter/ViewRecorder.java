/*
 * Builds a dynamic proxy for any view interface and records each interface call in order. Names
 * and first arguments go into two parallel lists, so arg() can find an argument by the index of
 * its name. Both lists are copy-on-write, so presenter callbacks on other threads can append while
 * the test thread reads.
 */
package presenter;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view for presenter tests: a proxy of the view interface that records each call's name and
 * first argument.
 */
final class ViewRecorder {
    final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<Object> args = new CopyOnWriteArrayList<>();

    <T> T as(Class<T> viewType) {
        return viewType.cast(Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType},
                (proxy, method, a) -> {
                    // equals, hashCode and toString get identity-based answers and are not
                    // recorded, so printing the view or using it as a key adds no calls.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == a[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
                    }
                    calls.add(method.getName());
                    // A null entry for calls that take no arguments keeps args aligned with calls,
                    // index by index.
                    args.add(a == null ? null : a[0]);
                    return null;
                }));
    }

    boolean has(String call) {
        return calls.contains(call);
    }

    /** The first argument of the last call of this name. */
    @SuppressWarnings("unchecked")
    <T> T arg(String call) {
        // For a name never called, lastIndexOf gives -1 and get(-1) throws.
        return (T) args.get(calls.lastIndexOf(call));
    }
}
