/*
 * Stand-in for the analytics SDK (none is available to this build). Events are kept in memory
 * in the order they were logged, and written to the log once init() ran with debug on.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {

    private static final String TAG = "Analytics";

    /** One logged event: its name and its parameters (empty when none were given). */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return params.isEmpty() ? name : name + " " + params;
        }
    }

    /** Every event logged in this process, oldest first. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static boolean debug;

    private Analytics() {
    }

    public static final class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void init(Context context, String apiKey) {
            Analytics.debug = debug;
        }
    }

    public static void logEvent(String name) {
        logEvent(name, Collections.emptyMap());
    }

    public static void logEvent(String name, Map<String, String> params) {
        Event event = new Event(name, new HashMap<>(params));
        EVENTS.add(event);
        if (debug) {
            Log.d(TAG, event.toString());
        }
    }
}
