package app.appset;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Client-side proxy for the internal AppSet AIDL service.
 *
 * Wraps the remote IBinder obtained from Google Play Services and exposes it as an
 * {@link IInterface}, together with the descriptor string
 * ({@code com.google.android.gms.appset.internal.IAppSetService}).
 */
public final class AppSetServiceProxy implements IInterface {

    public final IBinder remoteBinder;
    public final String descriptor;

    /**
     * The descriptor matches AppSetServiceClient.D(). asBinder returns the wrapped remote binder,
     * not this proxy.
     */
    public AppSetServiceProxy(IBinder iBinder) {
        this.remoteBinder = iBinder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remoteBinder;
    }
}
