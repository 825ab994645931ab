/*
 * Forwards process lifecycle events to AppOpenManager: the lifecycle library calls callMethods for
 * each event, and only ON_START is passed on, to onStart.
 */
package org.gs.customlist.module.classess;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are meant for ON_ANY handlers, and AppOpenManager has none, so they
        // return.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // onStart runs when no logger is given, or when the logger approves this method name,
            // which keeps it from running twice for the same event.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }

    }
}
