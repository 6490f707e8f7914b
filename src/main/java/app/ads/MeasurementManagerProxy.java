/*
 * Binder client proxy for the remote measurement manager interface; sendMeasurementRequest writes
 * both interface references into a parcel and sends it as transaction 2.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;

import app.remote.ObjectRef;

public final class MeasurementManagerProxy extends BinderProxyBase implements MeasurementManager {
    public MeasurementManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.measurement.IMeasurementManager");
    }

    @Override // app.ads.MeasurementManager
    public final void sendMeasurementRequest(ObjectRef wrapper, MeasurementCallback callback) {
        Parcel parcel = obtainParcel();
        // The write order must match the order in which the remote side reads the parcel.
        ParcelHelper.writeInterface(parcel, wrapper);
        ParcelHelper.writeInterface(parcel, callback);
        transact(parcel, 2);
    }
}
