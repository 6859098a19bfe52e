// Stand-in for the HTTP client's CacheControl (okhttp3); builder `d_2.b_2`: `a` max age, `b` max stale.
package g;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class d_2 {
    final CacheControl cacheControl;

    private d_2(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    @Override
    public String toString() {
        return cacheControl.toString();
    }

    public static class b_2 {
        private final CacheControl.Builder builder = new CacheControl.Builder();

        public b_2 a(int maxAge, TimeUnit unit) {
            builder.maxAge(maxAge, unit);
            return this;
        }

        public b_2 b(int maxStale, TimeUnit unit) {
            builder.maxStale(maxStale, unit);
            return this;
        }

        public d_2 a() {
            return new d_2(builder.build());
        }
    }
}
