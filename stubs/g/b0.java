// Stand-in for the HTTP client's Response (okhttp3); `x()` is its builder, `b(name, value)` sets a header.
package g;

public class b0 {
    final okhttp3.Response response;

    b0(okhttp3.Response response) {
        this.response = response;
    }

    public a_2 x() {
        return new a_2(response.newBuilder());
    }

    public static class a_2 {
        private final okhttp3.Response.Builder builder;

        private a_2(okhttp3.Response.Builder builder) {
            this.builder = builder;
        }

        public a_2 b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public b0 a() {
            return new b0(builder.build());
        }
    }
}
