/*
 * Read-only iterator over a StringList's values, handing each one out as a String; remove always
 * throws UnsupportedOperationException.
 */
package app.ads;

import java.util.Iterator;

public final class StringIterator implements Iterator {
    public final Iterator delegate;

    public StringIterator(StringList linkedHashMap) {
        this.delegate = linkedHashMap.values.iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // A value that is not a String fails here with ClassCastException.
        return (String) this.delegate.next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
