/*
 * Builds the app's Retrofit and OkHttp clients and reports an install once. getClient lazily
 * creates one shared Retrofit on clientBaseUrl. It sits on an OkHttp client with logging, an
 * offline-cache interceptor, a network interceptor that rewrites Cache-Control, a 10 MB disk cache
 * and 60-second timeouts, and that client is also handed to Picasso. getRetrofit builds a
 * separate, unshared Retrofit from the decoded encodedBaseUrl with a default client.
 * sendInstallRecord uses that second instance to post the package name, and handleResponse may set
 * the "formatted" preference that stops later posts.
 */
package com.ixdera.api;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import com.ixdera.model.ApiResponse;
import com.ixdera.util.Preferences;
import com.ixdera.vodaphone_MyApplication;
import com.ixdera.vodaphone_ui.view.ConnectionCheck;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

public class ApiClient {

    /**
     * Base64 text that getRetrofit decodes as UTF-8 to get the base URL for the install request.
     */
    public static String encodedBaseUrl = "aHR0cDovL2xpY2Vuc2UudmlybWFuYS5jb20vYXBpLw==";

    /**
     * Base URL of the shared client from getClient; Retrofit requires it to end in a slash so the
     * relative paths in ApiService resolve under it.
     */
    public static String clientBaseUrl = "http://203.0.113.10/WebAdmin/public_html/api/";

    private static Retrofit retrofit;

    /**
     * Acts only on HTTP 2xx responses. A body code of 202 passes the server message to d.a.a.e_2.a
     * with Toast.LENGTH_LONG and shows the result. Any other code stores "formatted" = "true",
     * which makes sendInstallRecord skip all later requests. Non-2xx responses change nothing, so
     * the next call sends again.
     */
    public static void handleResponse(Response<ApiResponse> response, Activity activity, Preferences preferences) {
        if (response.isSuccessful()) {
            if (response.body().getCode().equals(202)) {
                d.a.a.e_2.a(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
            } else {
                preferences.putString("formatted", "true");
            }
        }
    }

    /**
     * Creates a new Retrofit on every call, without the interceptors, cache or timeouts that
     * getClient sets up.
     */
    public static Retrofit getRetrofit() {
        byte[] data = Base64.decode(encodedBaseUrl, Base64.DEFAULT);
        String baseUrl = "";
        try {
            baseUrl = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 10485760 bytes is 10 × 1024 × 1024; on failure this returns null and OkHttp then runs with
     * no disk cache.
     */
    private static Cache createCache() {
        Cache cache = null;
        try {
            cache = new Cache(new File(vodaphone_MyApplication.getInstance().getCacheDir(), "wallpaper-cache"), 10485760L); // 10Mb
        } catch (Exception e) {
            Timber.e(e, "Could not create Cache!");
        }
        return cache;
    }

    /**
     * Registered as a network interceptor, so it sits between the cache and the server and
     * rewrites every server response to max-age=2. The cache then treats a stored response as
     * fresh for two seconds, whatever the server sent.
     */
    public static Interceptor cacheControlInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.SECONDS)
                        .build();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Timber.d(message);
            }
        });
        // At level NONE no request or response lines reach Timber; raising the level is what turns
        // the Timber logger on.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    /**
     * Runs as an application interceptor, ahead of the cache. When
     * vodaphone_MyApplication.isNetworkAvailable is false it adds max-stale of 30 days, so a
     * cached response up to 30 days past its two-second freshness is served instead of going to
     * the network.
     */
    public static Interceptor offlineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                if (!vodaphone_MyApplication.isNetworkAvailable()) {
                    CacheControl cacheControl = new CacheControl.Builder()
                            .maxStale(30, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }

                return chain.proceed(request);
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
            // Sends only while "formatted" is not "true" and a connection is reported; a failed
            // call leaves the flag unset, so the request is tried again on the next call.
            if (!preferences.getString("formatted").equals("true")
                    && ConnectionCheck.isConnected(activity)) {
                ApiClient.getRetrofit()
                        .create(ApiService.class)
                        .addInstall(getAppPackageName(activity))
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                handleResponse(response, activity, preferences);
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lazy initializer: only the first call builds the client, and every later call returns that
     * same instance.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();

            // First Interceptor calls the logging HttpLoggingInterceptor and uses it in webService calls.
            httpClient.addInterceptor(createLoggingInterceptor());

            // Application interceptors run in the order added, so logging sees each request before
            // the offline rule changes its cache headers.
            httpClient.addInterceptor(offlineCacheInterceptor());
            httpClient.addNetworkInterceptor(cacheControlInterceptor());
            httpClient.cache(createCache());
            httpClient.connectTimeout(60, TimeUnit.SECONDS);
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient client = httpClient.build();

            try {
                OkHttp3Downloader docCacheHandler = new OkHttp3Downloader(
                        client);
                Picasso.Builder builder = new Picasso.Builder(vodaphone_MyApplication.getInstance());
                builder.downloader(docCacheHandler);
                // Picasso throws IllegalStateException when a singleton already exists; catching
                // it lets the Retrofit setup finish while the earlier Picasso instance stays in
                // use.
                Picasso.setSingletonInstance(builder.build());
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(clientBaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }

        return retrofit;
    }
}
