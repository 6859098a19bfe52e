// Stand-in for the HTTP client (OkHttpClient) that the code names `g.w`, with its builder `w.b_2`;
// it hands on to okhttp3.
package g;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class w {
    public final OkHttpClient client;

    public w() {
        this(new OkHttpClient());
    }

    private w(OkHttpClient client) {
        this.client = client;
    }

    public b_2 q() {
        return new b_2(client.newBuilder());
    }

    public static class b_2 {
        private final OkHttpClient.Builder builder;

        private b_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        private static okhttp3.Interceptor handOn(final t interceptor) {
            return chain -> interceptor.a(new t.a_2() {
                @Override
                public b0 a(z request) throws java.io.IOException {
                    return new b0(chain.proceed(request.request));
                }

                @Override
                public z b() {
                    return new z(chain.request());
                }
            }).response;
        }

        public b_2 a(t interceptor) {
            builder.addInterceptor(handOn(interceptor));
            return this;
        }

        public b_2 a(g.g0.a_2 logging) {
            builder.addInterceptor(logging.logging);
            return this;
        }

        public b_2 b(t interceptor) {
            builder.addNetworkInterceptor(handOn(interceptor));
            return this;
        }

        public b_2 a(c_2 cache) {
            builder.cache(cache == null ? null : cache.cache);
            return this;
        }

        public b_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public b_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public b_2 c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public w a() {
            return new w(builder.build());
        }
    }
}
