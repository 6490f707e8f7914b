/*
 * Runnable that forwards a load request to a remote adapter, using state captured at construction:
 * the host's context wrapped in an ObjectRef, its request info and settings payload, the extras
 * bundle, the first element of args and the signal callback. A RemoteException from the call goes
 * to the result future instead of escaping run.
 */
package app.ads;

import android.os.Bundle;
import android.os.RemoteException;

import app.remote.ObjectRef;
import java.util.List;

public final class RemoteBundleTask implements Runnable {
    public final RemoteAdapter callback;
    public final Bundle extras;
    public final List args;
    public final SignalCallback listener;
    public final AdapterHost service;
    public final ResultFuture errorHandler;

    public RemoteBundleTask(AdapterHost service, RemoteAdapter callback, Bundle extras, List args, SignalCallback listener, ResultFuture errorHandler) {
        this.service = service;
        this.callback = callback;
        this.extras = extras;
        this.args = args;
        this.listener = listener;
        this.errorHandler = errorHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdapterHost host = this.service;
        RemoteAdapter adapter = this.callback;
        Bundle bundle = this.extras;
        List list = this.args;
        SignalCallback signalCallback = this.listener;
        ResultFuture future = this.errorHandler;
        host.getClass();
        try {
            // args must be non-empty and hold a Bundle at index 0, or run throws before the remote
            // call is made.
            adapter.loadRequest(new ObjectRef(host.context), host.requestInfo, bundle, (Bundle) list.get(0), host.settings.payload, signalCallback);
        } catch (RemoteException e) {
            future.setException(e);
        }
    }
}
