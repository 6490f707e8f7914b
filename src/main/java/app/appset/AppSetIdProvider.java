/*
 * Pairs an AppSetClient with the process-wide AppSetIdHelper and answers a() by chaining the
 * client's ID task through h with a j0_2 bound to this provider.
 */
package app.appset;

import android.content.Context;

import p3.j0_2;

import q4.l;

/**
 * Public entry point for retrieving the AppSet ID.
 *
 * Requests the ID through {@link AppSetClient}.
 */
public final class AppSetIdProvider implements k3.a_2 {
    public final AppSetIdHelper sharedHelper;
    public final AppSetClient client;

    public AppSetIdProvider(Context context) {
        n3.f_2 availability = n3.f_2.b;
        this.client = new AppSetClient(context, availability);
        AppSetIdHelper helper;
        // Locking on the helper class makes the null check and creation atomic, so concurrent
        // constructors share one helper built from the application context.
        synchronized (AppSetIdHelper.class) {
            if (context == null) {
                throw new NullPointerException("Context must not be null");
            }
            if (AppSetIdHelper.instance == null) {
                AppSetIdHelper.instance = new AppSetIdHelper(context.getApplicationContext());
            }
            helper = AppSetIdHelper.instance;
        }
        this.sharedHelper = helper;
    }

    @Override
    public final l<k3.b_2> a() {
        return this.client.a().h(new j0_2(13, this));
    }
}
