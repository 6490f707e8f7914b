/*
 * Stateless shared filter that accepts a Map.Entry only when its key is not null; any other object
 * fails the cast.
 */
package app.ads;

import java.util.Map;

public final class NonNullKeyPredicate implements Filter {
    public static final NonNullKeyPredicate INSTANCE = new NonNullKeyPredicate();

    @Override // app.ads.Filter
    public final boolean test(Object obj) {
        return ((Map.Entry) obj).getKey() != null;
    }
}
