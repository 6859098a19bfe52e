// Stand-in for the HTTP API client (Retrofit) that the code names `i.m`, with its builder `m.b_2`.
// `a(Class)` makes a java.lang.reflect.Proxy of the service interface that reads the `i.q`
// annotations (GET, form POST, path values and fields), runs the request through OkHttp, reads
// the JSON with Gson into the method's declared type and calls the callback on the main thread.
package i;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class m {
    private final String baseUrl;
    private final g.w client;
    private final i.p.a.a_2 converter;

    private m(String baseUrl, g.w client, i.p.a.a_2 converter) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.converter = converter;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : call(method, args));
    }

    private i.b_2<Object> call(Method method, Object[] args) {
        String path;
        boolean post = method.isAnnotationPresent(i.q.m.class);
        path = post ? method.getAnnotation(i.q.m.class).value() : method.getAnnotation(i.q.e_2.class).value();
        FormBody.Builder form = new FormBody.Builder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int n = 0; n < annotations.length; n++) {
            for (Annotation annotation : annotations[n]) {
                if (annotation instanceof i.q.q) {
                    String value = URLEncoder.encode(String.valueOf(args[n]), StandardCharsets.UTF_8).replace("+", "%20");
                    path = path.replace("{" + ((i.q.q) annotation).value() + "}", value);
                } else if (annotation instanceof i.q.b_2 && args[n] != null) {
                    form.add(((i.q.b_2) annotation).value(), String.valueOf(args[n]));
                }
            }
        }
        Request.Builder request = new Request.Builder().url(baseUrl + path);
        if (post) {
            request.post(form.build());
        }
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new i.b_2<Object>() {
            @Override
            public void a(final d_2<Object> callback) {
                final i.b_2<Object> call = this;
                final Handler main = new Handler(Looper.getMainLooper());
                client.client.newCall(request.build()).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call c, IOException e) {
                        main.post(() -> callback.a(call, e));
                    }

                    @Override
                    public void onResponse(okhttp3.Call c, Response response) {
                        try (Response r = response) {
                            Object body = r.isSuccessful() ? converter.gson.fromJson(r.body().string(), type) : null;
                            l<Object> result = new l<>(r.code(), body);
                            main.post(() -> callback.a(call, result));
                        } catch (Exception e) {
                            main.post(() -> callback.a(call, e));
                        }
                    }
                });
            }
        };
    }

    public static class b_2 {
        private String baseUrl;
        private g.w client;
        private i.p.a.a_2 converter;

        public b_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public b_2 a(g.w client) {
            this.client = client;
            return this;
        }

        public b_2 a(i.p.a.a_2 converter) {
            this.converter = converter;
            return this;
        }

        public m a() {
            return new m(baseUrl, client == null ? new g.w() : client, converter);
        }
    }
}
