/*
 * Forwards map operations to an l4.b_2 delegate fixed at construction, and turns every
 * RemoteException from it into the unchecked m4.j_2, so callers handle no checked exceptions.
 * Listener setters wrap caller callbacks in adapter objects before passing them to the delegate;
 * three of the four pass null straight through to clear a listener. UI settings are fetched once
 * and cached in a field, while the other getters ask the delegate on every call. The nested
 * interfaces define the callback shapes the adapters accept.
 */
package maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import l4.r;

import p3.j0_2;

import q3.n;

public final class MapWrapper {

    public final l4.b_2 delegate;
    /**
     * Filled by the first getUiSettings call and returned unchanged afterwards.
     */
    public j0_2 uiSettings;

    public MapWrapper(l4.b_2 delegate) {
        n.g(delegate);
        this.delegate = delegate;
    }

    public final m4.c_2 addMarker(m4.d_2 options) {
        try {
            g4.i_2 markerDelegate = delegate.K2(options);
            // A null result from the delegate yields null instead of a wrapper, so callers must
            // check it before use.
            if (markerDelegate != null) {
                return new m4.c_2(markerDelegate);
            }
            return null;
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final m4.h_2 addPolyline(m4.i_2 options) {
        try {
            // Unlike addMarker, the delegate's result is wrapped without a null check.
            return new m4.h_2(delegate.W4(options));
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void clear() {
        try {
            delegate.clear();
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return delegate.q3();
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final w2.g getProjection() {
        try {
            // Each call fetches a fresh projection from the delegate and wraps it in a new w2.g.
            return new w2.g(16, delegate.z2());
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final j0_2 getUiSettings() {
        try {
            // Only the first call reaches the delegate; after caching, no RemoteException can
            // arise here.
            if (uiSettings == null) {
                uiSettings = new j0_2(15, delegate.n1());
            }
            return uiSettings;
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void setMapType(int type) {
        try {
            delegate.o0(type);
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void setTrafficEnabled(boolean enabled) {
        try {
            delegate.f4(enabled);
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    @Deprecated
    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        try {
            // A null listener clears the delegate's callback rather than wrapping null in an
            // adapter.
            if (listener == null) {
                delegate.H1(null);
                return;
            }
            delegate.H1(new OnCameraIdleAdapter(listener));
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        try {
            if (listener == null) {
                delegate.V2(null);
                return;
            }
            delegate.V2(new OnMapLongClickAdapter(listener));
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        try {
            if (listener == null) {
                delegate.Y1(null);
                return;
            }
            delegate.Y1(new OnMarkerClickAdapter(listener));
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        try {
            // The listener is wrapped even when it is null, so unlike the other setters this one
            // never passes null to the delegate.
            delegate.I0(new OnMapLoadedAdapter(listener));
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void setBoundsPadding(int left, int top, int right) {
        try {
            delegate.O3(left, top, right);
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void startAnimation(e3.e_2 update) {
        try {
            // Both animation methods cast update.i to x3.b_2, so an update holding any other type
            // fails with ClassCastException; this one calls K4 and animateCamera calls D4.
            delegate.K4((x3.b_2) update.i);
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public final void animateCamera(e3.e_2 update) {
        try {
            delegate.D4((x3.b_2) update.i);
        } catch (RemoteException e) {
            throw new m4.j_2(e);
        }
    }

    public interface OnMapLoadedListener {

        void onMapLoaded();
    }

    public interface OnMarkerClickListener {

        /**
         * @param marker The marker that was clicked.
         */
        void onMarkerClick(m4.c_2 marker);
    }

    @Deprecated
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLongClickListener {
        /**
         * @param point The point where the long press happened.
         */
        void onMapLongClick(LatLng point);
    }

    public static final class MapFragmentStub extends r {
    }

    public interface Overlay {

    }

    public interface MarkerListener {

    }

    public interface AnimationCallback {

    }

    public interface CancelableTask {
    }
}
