/*
 * Implements ValueSupplier by assembling a new ServiceInstance on each get() from the shared
 * background pool and eight injected providers, resolved in constructor order.
 */
package app.ads;

import android.content.Context;

import common.AreaCalculator;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceProvider implements ValueSupplier {

    public final Provider2 executor;
    public final Provider2 name;
    public final Provider2 sessionKey;
    public final Provider2 appContext;
    public final Provider2 platform;
    public final Provider2 storage;
    public final Provider2 analytics;
    public final Provider2 network;

    public ServiceProvider(
            Provider2 executor,
            Provider2 name,
            Provider2 sessionKey,
            Provider2 appContext,
            Provider2 platform,
            Provider2 storage,
            Provider2 analytics,
            Provider2 network) {
        this.executor = executor;
        this.name = name;
        this.sessionKey = sessionKey;
        this.appContext = appContext;
        this.platform = platform;
        this.storage = storage;
        this.analytics = analytics;
        this.network = network;
    }

    @Override
    public final Object get() {
        PoolExecutor background = ExecutorPool.background;
        AreaCalculator.checkNotNull(background);
        ScheduledExecutorService service = (ScheduledExecutorService) executor.get();
        String serviceName = (String) name.get();
        SessionConfig session = (SessionConfig) sessionKey.get();
        Context context = (Context) appContext.get();
        PlatformHandle platformHandle = ((PlatformModule) platform).provide();
        StorageModule storageModule = (StorageModule) storage.get();
        AnalyticsModule analyticsModule = (AnalyticsModule) analytics.get();
        NetworkModule networkModule = (NetworkModule) network.get();
        // Nothing is kept between calls, so each get() resolves every provider again.
        return new ServiceInstance(background, service, serviceName, session, context, platformHandle, storageModule,
                analyticsModule, networkModule);
    }
}
