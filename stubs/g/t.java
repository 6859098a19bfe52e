// Stand-in for the HTTP client's Interceptor (okhttp3) and its Chain `t.a_2`
// (`a(request)` proceeds, `b()` is the request).
package g;

import java.io.IOException;

public interface t {
    b0 a(a_2 chain) throws IOException;

    interface a_2 {
        b0 a(z request) throws IOException;

        z b();
    }
}
