package com.ixdera.api;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import com.ixdera.model.ApiResponse;
import com.ixdera.util.Preferences;
import com.ixdera.vodaphone_MyApplication;
import com.ixdera.vodaphone_ui.view.ConnectionCheck;

import g.b0;
import g.d_2;
import g.t;
import g.w;
import g.z;

import i.l;
import i.m;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static String encodedBaseUrl = "aHR0cDovL2xpY2Vuc2UudmlybWFuYS5jb20vYXBpLw==";

    public static String clientBaseUrl = "http://203.0.113.10/WebAdmin/public_html/api/";

    private static m retrofit;

    public static void handleResponse(l<ApiResponse> response, Activity activity, Preferences preferences) {
        if (response.b()) {
            if (response.a().getCode().equals(202)) {
                d.a.a.e_2.a(activity, response.a().getMessage(), Toast.LENGTH_LONG).show();
            } else {
                preferences.putString("formatted", "true");
            }
        }
    }

    public static m getRetrofit() {
        byte[] data = Base64.decode(encodedBaseUrl, Base64.DEFAULT);
        String baseUrl = "";
        try {
            baseUrl = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        m retrofit = new m.b_2()
                .a(baseUrl)
                .a(i.p.a.a_2.a())
                .a();

        return retrofit;
    }

    private static g.c_2 createCache() {
        g.c_2 cache = null;
        try {
            cache = new g.c_2(new File(vodaphone_MyApplication.getInstance().getCacheDir(), "wallpaper-cache"), 10485760L); // 10Mb
        } catch (Exception e) {
            j.a.a_2.a(e, "Could not create Cache!");
        }
        return cache;
    }

    public static t cacheControlInterceptor() {
        return new t() {
            @Override
            public b0 a(t.a_2 chain) throws IOException {
                b0 originalResponse = chain.a(chain.b());
                d_2 CACHE_CONTROL = new d_2.b_2()
                        .a(2, TimeUnit.SECONDS)
                        .a();
                return originalResponse.x()
                        .b("Cache-Control", CACHE_CONTROL.toString())
                        .a();
            }
        };
    }

    private static g.g0.a_2 createLoggingInterceptor() {
        g.g0.a_2 logging = new g.g0.a_2(new g.g0.a_2.b_2() {
            @Override
            public void a(String message) {
                j.a.a_2.a(message);
            }
        });
        logging.a(g.g0.a_2.a_3.NONE);
        return logging;
    }

    public static t offlineCacheInterceptor() {
        return new t() {
            @Override
            public b0 a(t.a_2 chain) throws IOException {
                z request = chain.b();

                if (!vodaphone_MyApplication.isNetworkAvailable()) {
                    d_2 cacheControl = new d_2.b_2()
                            .b(30, TimeUnit.DAYS)
                            .a();
                    request = request.f()
                            .a(cacheControl)
                            .a();
                }

                return chain.a(request);
            }
        };
    }

    public static String getAppPackageName(Activity activity) {
        return activity.getApplicationContext().getPackageName();
    }

    public static void sendInstallRecord(final Activity activity, Object object) {
        try {
            final Preferences preferences = new Preferences(
                    activity.getApplication());
            if (!preferences.getString("formatted").equals("true")
                    && ConnectionCheck.isConnected(activity)) {
                ApiClient.getRetrofit()
                        .a(ApiService.class)
                        .addInstall(getAppPackageName(activity))
                        .a(new i.d_2<ApiResponse>() {
                            @Override
                            public void a(i.b_2<ApiResponse> call, l<ApiResponse> response) {
                                handleResponse(response, activity, preferences);
                            }

                            @Override
                            public void a(i.b_2<ApiResponse> call, Throwable t) {

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    public static m getClient() {
        if (retrofit == null) {
            w.b_2 httpClient = new w().q();

            // First Interceptor calls the logging HttpLoggingInterceptor and uses it in webService calls.
            httpClient.a(createLoggingInterceptor());

            httpClient.a(offlineCacheInterceptor());
            httpClient.b(cacheControlInterceptor());
            httpClient.a(createCache());
            httpClient.a(60, TimeUnit.SECONDS);
            httpClient.b(60, TimeUnit.SECONDS);
            httpClient.c(60, TimeUnit.SECONDS);

            w client = httpClient.a();

            try {
                c.f.a.a_2 docCacheHandler = new c.f.a.a_2(
                        client);
                c.h.a.t.b_2 builder = new c.h.a.t.b_2(vodaphone_MyApplication.getInstance());
                builder.a(docCacheHandler);
                c.h.a.t.a(builder.a());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                String response = "getClient: " + e;
            }

            m.b_2 builder = new m.b_2()
                    .a(clientBaseUrl)
                    .a(client)
                    .a(i.p.a.a_2.a());
            retrofit = builder.a();
        }

        return retrofit;
    }
}
