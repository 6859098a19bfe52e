// Stand-in for the HTTP client's logging interceptor (okhttp3 HttpLoggingInterceptor), its
// Logger `a_2.b_2` and its Level `a_2.a_3`.
package g.g0;

import java.io.IOException;

import okhttp3.logging.HttpLoggingInterceptor;

public class a_2 implements g.t {
    public final HttpLoggingInterceptor logging;

    public a_2(final b_2 logger) {
        logging = new HttpLoggingInterceptor(logger::a);
    }

    public void a(a_3 level) {
        logging.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    // The client hands `logging` itself to okhttp3, so this pass-through is not reached there.
    @Override
    public g.b0 a(final g.t.a_2 chain) throws IOException {
        return chain.a(chain.b());
    }

    public interface b_2 {
        void a(String message);
    }

    public enum a_3 {
        NONE
    }
}
