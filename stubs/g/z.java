// Stand-in for the HTTP client's Request (okhttp3); `f()` is its builder, `a(cacheControl)` sets it.
package g;

public class z {
    final okhttp3.Request request;

    z(okhttp3.Request request) {
        this.request = request;
    }

    public a_2 f() {
        return new a_2(request.newBuilder());
    }

    public static class a_2 {
        private final okhttp3.Request.Builder builder;

        private a_2(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        public a_2 a(d_2 cacheControl) {
            builder.cacheControl(cacheControl.cacheControl);
            return this;
        }

        public z a() {
            return new z(builder.build());
        }
    }
}
