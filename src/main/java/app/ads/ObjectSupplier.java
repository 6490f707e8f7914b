/*
 * ValueSupplier whose kind, fixed at construction, picks what get() returns: kinds 0, 1, 3, 4 and
 * the default build a new object on each call, kind 2 reads ServiceRegistry.instance.provider,
 * kind 5 returns an executor after AreaCalculator.checkNotNull.
 */
package app.ads;

import c.AreaCalculator;

public final class ObjectSupplier implements ValueSupplier {
    public final int kind;

    public ObjectSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        // Any kind outside 0 to 5, negatives included, falls to default and yields a new
        // DefaultState.
        switch (this.kind) {
            case 0:
                return new CacheStore();
            case 1:
                return new LimitSpec(15, 16, 1005);
            case 2:
                SharedExecutor sharedExecutor = SharedExecutors.defaultExecutor;
                return x2.ServiceRegistry.instance.provider.get();
            case 3:
                return new ConsentState();
            case 4:
                return new SignalState();
            case 5:
                BackgroundExecutor executor = androidx.appcompat.widget.m_2.i();
                AreaCalculator.checkNotNull(executor);
                return executor;
            default:
                return new DefaultState();
        }
    }
}
