// Stand-in for the I/O library's BufferedSink (okio): writes bytes on to the okio sink it wraps.
package h;

import java.io.IOException;

import okio.BufferedSink;

public class d_2 {
    private final BufferedSink sink;

    public d_2(BufferedSink sink) {
        this.sink = sink;
    }

    public d_2 write(byte[] source, int offset, int byteCount) throws IOException {
        sink.write(source, offset, byteCount);
        return this;
    }
}
