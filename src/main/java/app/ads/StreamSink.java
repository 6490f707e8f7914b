/*
 * Contract for a named, closable sink writing ByteBuffer data per Request.
 */
package app.ads;

import java.nio.ByteBuffer;

public interface StreamSink {
    void write(Request request, ByteBuffer byteBuffer, long j, Callback callback);

    String getName();

    void close();
}
