/*
 * A ParsedBox whose skip consumes the rest of the buffer by moving its position to the limit,
 * which is position plus remaining.
 */
package app.ads;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteSkipper extends ParsedBox {
    public ByteSkipper(String name) {
        super(name);
    }

    @Override // app.ads.ParsedBox
    public final void skip(ByteBuffer byteBuffer) {
        ((Buffer) byteBuffer).position(byteBuffer.position() + byteBuffer.remaining());
    }
}
