/*
 * Stateless filter, shared as INSTANCE, accepting any non-null String; a non-String argument fails
 * the cast.
 */
package app.ads;

public final class NonNullStringFilter implements Filter {

    public static final NonNullStringFilter INSTANCE = new NonNullStringFilter();

    @Override
    public final boolean accept(Object obj) {
        String str = (String) obj;
        return str != null;
    }
}
