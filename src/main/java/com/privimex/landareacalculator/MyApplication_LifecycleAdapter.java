package com.privimex.landareacalculator;

import androidx.lifecycle.n;

public class MyApplication_LifecycleAdapter implements androidx.lifecycle.d_2 {
    public final MyApplication owner;

    public MyApplication_LifecycleAdapter(MyApplication owner) {
        this.owner = owner;
    }

    /**
     * Only ON_START is forwarded, and calls flagged onAny are dropped. With no logger the call
     * always goes through; with one, only when logger.a(2) returns true.
     */
    @Override
    public final void a(androidx.lifecycle.i_2 source, androidx.lifecycle.e_2.b_2 event,
                           boolean onAny, n logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == androidx.lifecycle.e_2.b_2.ON_START) {
            if (!hasLogger || logger.a(2)) {
                owner.onStart(source);
            }
            return;
        }
    }
}
