// Stand-in for the HTTP client's logging interceptor (okhttp3 HttpLoggingInterceptor), its
// Logger `a_2.b_2` and its Level `a_2.a_3`.
package g.g0;

import okhttp3.logging.HttpLoggingInterceptor;

public class a_2 {
    public final HttpLoggingInterceptor logging;

    public a_2(final b_2 logger) {
        logging = new HttpLoggingInterceptor(logger::a);
    }

    public void a(a_3 level) {
        logging.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    public interface b_2 {
        void a(String message);
    }

    public enum a_3 {
        NONE
    }
}
