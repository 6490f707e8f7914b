package com.privimex.landareacalculator;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    public final MyApplication owner;

    public MyApplication_LifecycleAdapter(MyApplication owner) {
        this.owner = owner;
    }

    /**
     * Only ON_START is forwarded, and calls flagged onAny are dropped. With no logger the call
     * always goes through; with one, only when logger.approveCall("onStart", 2) returns true.
     */
    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event,
                           boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 2)) {
                owner.onStart(source);
            }
            return;
        }
    }
}
