/*
 * Binds to the AppSet service in Google Play Services by supplying the service interface
 * descriptor, the start action, the minimum Play Services version and the feature list, and wraps
 * the bound IBinder in an AppSetServiceProxy.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Google Play Services client for the AppSet service.
 * Connects to the AppSet service via an AIDL interface.
 */
public final class AppSetServiceClient extends q3.g {
    public AppSetServiceClient(Context context, Looper looper,
    q3.d_2 addConnectionCallbacks, p3.d_2 addOnConnectionFailedListener,
    p3.k_2 clientsetting) {
        // Simple call to the parent super class,
        super(context, looper, 300, addConnectionCallbacks, addOnConnectionFailedListener, clientsetting);
    }

    @Override
    public final String D() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String E() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final boolean F() {
        return true;
    }

    @Override
    public final int l() {
        // Same minimum version that AppSetClient.a checks before it issues a request.
        return 212800000;
    }

    @Override
    public final IInterface w(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in this process may already carry a proxy under this descriptor and is reused
        // as is; any other binder gets a new proxy wrapped around it.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (queryLocalInterface instanceof AppSetServiceProxy) {
            return (AppSetServiceProxy) queryLocalInterface;
        }
        return new AppSetServiceProxy(iBinder);
    }

    @Override
    public final n3.d_2[] y() {
        return k3.g.b;
    }
}
