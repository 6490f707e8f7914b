/*
 * Pairs a key with a ListenerStore and two flags; equality and hashing use only the key, so
 * changing isClosed, isReady or store never moves it in a hash set.
 */
package app.ads;

public final class KeyedValue {
    public final Object key;
    public ListenerStore store;
    public boolean isClosed;
    public boolean isReady;

    public KeyedValue(Object key) {
        this.key = key;
        store = new ListenerStore();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // key must be non-null, otherwise equals and hashCode throw NullPointerException.
        return key.equals(((KeyedValue) o).key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
