package com.teltavik.gloryreader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle adapter for ApplicationObserver. Only ON_START is dispatched, to onForeground().
 */
public class App_ApplicationObserver_LifecycleAdapter implements GeneratedAdapter {
    final App.ApplicationObserver observer;

    App_ApplicationObserver_LifecycleAdapter(App.ApplicationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no ON_ANY method, so the on-any pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, it decides whether onForeground runs, so one event does not
            // call it twice.
            if (!hasLogger || logger.approveCall("onForeground", 1)) {
                observer.onForeground();
            }
            return;
        }
    }
}
