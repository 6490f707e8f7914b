/*
 * Builds the connection client for the AppSet API; AppSetClient's static block hands an instance
 * of this builder to its API definition.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

/**
 * Factory that creates {@link AppSetServiceClient} instances.
 */
public final class AppSetClientBuilder extends o3.a_2.a_3 {
    @Override
    public final o3.a_2.e_2 b(Context context,
                        Looper looper,
                        q3.d_2 addConnectionCallbacks,
                        Object options, p3.d_2 addOnConnectionFailedListener, p3.k_2 clientsetting) {
        // The options argument is not passed on to the service client.
        return new AppSetServiceClient(context, looper, addConnectionCallbacks, addOnConnectionFailedListener, clientsetting);
    }
}
