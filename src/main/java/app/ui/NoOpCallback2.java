/*
 * A single class implementing seven callback interfaces with minimal bodies. Several methods do
 * nothing, one returns -1, three throw UnsupportedOperationException, and onCanceled logs the same
 * message as LocationCanceledListener. Two shared instances are kept in static fields. Both
 * constructors leave the object with no fields, so the instances behave identically.
 */
package app.ui;

import android.util.Log;

import app.ads.b1_2;
import app.ads.b70;
import app.ads.c1_2;
import app.ads.ci0;
import app.ads.ck0;
import app.ads.g0_2;
import app.ads.h1_2;
import app.ads.h4_2;
import app.ads.n91;
import app.ads.og2;
import app.ads.p0_2;
import app.ads.tf1;
import app.ads.z30;
import app.ads.z5_2;
import app.ads.zt1;

public class NoOpCallback2 implements q4.e_2, p0_2, z5_2, z30, zt1, ck0, n91 {
    public static final NoOpCallback2 INSTANCE = new NoOpCallback2();
    public static final NoOpCallback2 INSTANCE_ALT = new NoOpCallback2();

    public NoOpCallback2() {
    }

    /**
     * The int argument is ignored; this builds the same object as the no-argument constructor.
     */
    public NoOpCallback2(int flag) {
    }

    @Override
    public final void onCanceled() {
        Log.e("GPS", "checkLocationSettings -> onCanceled");
    }

    @Override
    public final void a(long value) {
    }

    @Override
    public final long b(g0_2 input) {
        return -1;
    }

    @Override
    public final h1_2 j(int id, int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void d(Object obj, h4_2 info) {
        og2 target = (og2) obj;
    }

    @Override
    public final void o(c1_2 seekMap) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final c1_2 zze() {
        // A new b1_2 is built from fixed arguments on each call, never a shared one.
        return new b1_2(-9223372036854775807L, 0L);
    }

    @Override
    public final void n(Throwable th) {
    }

    @Override
    public final void h() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza_5() {
    }

    @Override
    public final void zza(Object obj) {
        ((ci0) obj).g(tf1.d(11, null, null));
    }

    @Override
    public final void zzb(Object obj) {
        ((b70) obj).destroy();
    }
}
