package app.appset;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import p3.o_2;
import p3.p1_2;

import q4.l;

import app.ads.ld0;

/**
 * Client for retrieving the AppSet ID through the Google Play Services AppSet API.
 *
 * To obtain the AppSet ID asynchronously, call {@link #a()}.
 *
 * Requires Google Play Services.
 */
public final class AppSetClient extends o3.d_2<o3.a_2.c_2.c_3> implements k3.a_2 {

    public static final o3.a_2<o3.a_2.c_2.c_3> API;
    public final Context context;
    public final n3.f_2 settings;

    static {
        // Built once at class load; every AppSetClient shares this API instance.
        o3.a_2.f_2 clientKey = new o3.a_2.f_2<>();

        AppSetClientBuilder appSetClientBuilder = new AppSetClientBuilder();

        // This API instance can be used in other requests to the AppSet API
        API = new o3.a_2<>("AppSet.API", appSetClientBuilder, clientKey);
    }

    @Override
    public final l<k3.b_2> a() {

        // Play Services must be available at the minimum version before the service is called
        if (settings.c(context, 212800000) == 0) {
            o_2.a_2 featureParams1 = new o_2.a_2<>();
            n3.d_2[] featureParams = new n3.d_2[1];
            // The call declares k3.g.a as the feature the service must support.
            featureParams[0] = k3.g.a;
            featureParams1.c = featureParams;
            featureParams1.a = new ld0(10, this);
            featureParams1.b = false;
            featureParams1.d = 27601;

            return d(0, new p1_2(featureParams1, featureParams1.c, featureParams1.b, featureParams1.d));
        } else {
            return q4.o_2.a(new o3.b_2(new Status(17, null)));
        }
    }

    public AppSetClient(Context context, n3.f_2 googleApiAvailabilityLight) {
        // This passes the shared API together with the default options.
        super(context, API, o3.a_2.c_2.a, o3.d_2.a_2.c);
        this.context = context;
        this.settings = googleApiAvailabilityLight;
    }
}
