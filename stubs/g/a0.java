// Stand-in for the HTTP client's RequestBody (okhttp3): `b()` content type, `a()` length,
// `a(sink)` writes the body.
package g;

import java.io.IOException;

public abstract class a0 {
    public abstract u b();

    public abstract long a() throws IOException;

    public abstract void a(h.d_2 sink) throws IOException;
}
