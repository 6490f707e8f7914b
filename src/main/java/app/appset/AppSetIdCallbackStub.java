package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import q4.m_2;

/**
 * Stub for receiving AppSet ID callbacks from Google Play Services.
 *
 * Extends {@link Binder} (so it can be registered as an IBinder callback) and
 * implements {@link IInterface}.  {@link #onTransact} is the standard AIDL stub
 * transaction dispatcher: it dispatches incoming binder calls by transaction
 * code to the appropriate handlers.
 */
public class AppSetIdCallbackStub extends Binder implements IInterface {

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        // Codes above 0xFFFFFF are system transactions. They go to Binder first; if Binder
        // declines, the code falls through and the method returns false.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // User transactions must carry this stub's interface token; enforceInterface throws if
            // it does not match.
            data.enforceInterface(getInterfaceDescriptor());
        }
        AppSetIdCallbackBase appSetIdCallbackBase = (AppSetIdCallbackBase) this;
        if (code == 1) {
            Parcelable.Creator<Status> creator = Status.CREATOR;
            int flag = ParcelHelper.flag;
            // Each parcelable is preceded by an int marker, where 0 means null. Status must be
            // read before e_2.
            int readInt = data.readInt();
            k3.b_2 appSetIdInfo = null;
            Status status;
            if (readInt == 0) {
                status = null;
            } else {
                status = creator.createFromParcel(data);
            }
            Parcelable.Creator<k3.e_2> creator2 = k3.e_2.CREATOR;
            int readInt2 = data.readInt();

            /*
                Creates instances of the target class from a Parcel object.
                These methods are suitable for reading data from a parcel and generating data objects before the data is passed through an AIDL interface.
             */
            k3.e_2 appSetInfo = (readInt2 == 0) ? null : creator2.createFromParcel(data);
            AppSetIdCallbackImpl callback = (AppSetIdCallbackImpl) appSetIdCallbackBase;
            if (appSetInfo != null) {
                // Get App Set Id
                appSetIdInfo = new k3.b_2(appSetInfo.h, appSetInfo.i);
            }
            m_2 completionSource = callback.completionSource;
            // A status code of zero or less completes with the id info, which is null when no e_2
            // was sent. Other codes fail the task with the status.
            if (status.i <= 0) {
                completionSource.a(appSetIdInfo);
            } else {
                o3.b_2 exception = new o3.b_2(status);
                completionSource.a.q(exception);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public AppSetIdCallbackStub() {
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }
}
