/*
 * Keeps one NetworkManager holding four Retrofit clients that share the same Gson converter setup
 * and RxJava2 call adapter. The constructor reads the hub root and app key once; getInstance
 * builds lazily under the class lock, and reset drops the instance so the next call rebuilds
 * everything. The signed OkHttpClient is the plain one plus an interceptor that fills in headers
 * on every request, so a new token or language takes effect without a reset, while a new root or
 * app key needs one.
 */
package com.cybenex.network;

import android.content.Context;
import android.text.TextUtils;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;

import analytics.Analytics;
import api.HubApiKeys;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients the HubApi services run on. All of them talk to the hub whose root
 * URL the hub_base_url setting holds: the string resource, unless the app's preferences store
 * another under the same key. The hub_app_key setting, read the same way, names the hub's tenant
 * (Analytics.appKey). The app's own calls go under its /app/ path and carry the user's headers;
 * public calls and uploads to signed URLs go out without them. reset() makes the next
 * getInstance() read the settings again.
 */
public class NetworkManager {
    /**
     * The preferences key (and string resource) of the hub's root URL.
     */
    public static final String BASE_URL = "hub_base_url";

    /**
     * The preferences key (and string resource) of the hub's app key, sent as the tenant.
     */
    public static final String APP_KEY = "hub_app_key";

    /**
     * Read and written only inside the two synchronized static methods, so both use the class
     * lock.
     */
    private static NetworkManager instance;

    private final Retrofit mainClient;
    private final Retrofit uploadClient;
    private final Retrofit domainClient;
    private final Retrofit publicClient;

    private NetworkManager(Context context) {
        // Retrofit's baseUrl rejects a URL whose path does not end in a slash, so the stored or
        // resource root must end with one; appending app/ keeps the trailing slash.
        String root = setting(context, BASE_URL, R.string.hub_base_url);
        Analytics.appKey = setting(context, APP_KEY, R.string.hub_app_key);
        OkHttpClient plain = new OkHttpClient();
        // newBuilder shares plain's connection pool and dispatcher, so signed and unsigned calls
        // reuse the same connections.
        OkHttpClient signed = plain.newBuilder().addInterceptor(NetworkManager::addHeaders).build();
        // Service paths are relative to this base: with root R, a path posts on the main client
        // resolves to R followed by app/posts, while a path starting with a slash would drop both
        // the root's path and app/.
        mainClient = build(root + "app/", signed);
        domainClient = build(root, signed);
        publicClient = build(root, plain);
        uploadClient = build(root, plain);
    }

    /**
     * The preference stored under key, or the string resource when none is stored.
     */
    private static String setting(Context context, String key, int resource) {
        String value = Analytics.getString(context, key);
        // TextUtils.isEmpty is true for null as well as for an empty value, so both fall back to
        // the string resource.
        return TextUtils.isEmpty(value) ? context.getString(resource) : value;
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        // Each client gets its own Gson with PostProcessingEnabler, so Refreshable models are
        // refreshed whichever client parsed them, and the RxJava2 adapter lets service methods
        // return Observables.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Adds the token, language, device and tenant headers that the request does not set itself
     * and that have a value.
     */
    private static Response addHeaders(okhttp3.Interceptor.Chain chain) throws IOException {
        // chain.request() is the request as the service built it; only the builder copy gets new
        // headers, and the checks look at the original so a header the caller set is never
        // replaced.
        Request.Builder request = chain.request().newBuilder();
        // Each value is read when the request goes out, so after the access token changes the very
        // next request carries the new one.
        addHeader(chain.request(), request, "Authorization", HubApiKeys.getAccessToken());
        addHeader(chain.request(), request, "Accept-Language", Analytics.lang);
        addHeader(chain.request(), request, "deviceId", HubApiKeys.getDeviceId());
        addHeader(chain.request(), request, "deviceType", HubApiKeys.getPlatform());
        addHeader(chain.request(), request, "tenant", HubApiKeys.getAppKey());
        return chain.proceed(request.build());
    }

    private static void addHeader(Request original, Request.Builder request, String name, String value) {
        // A null value leaves the header out rather than sending it empty.
        if (original.header(name) == null && value != null) {
            request.header(name, value);
        }
    }

    public static synchronized NetworkManager getInstance() {
        // Built on first use from the application context.
        if (instance == null) {
            instance = new NetworkManager(HENetworkApp.getAppContext());
        }
        return instance;
    }

    public static synchronized void reset() {
        // Clients already handed out keep the old settings; only later getInstance calls see new
        // ones.
        instance = null;
    }

    public Retrofit getMainClient() {
        return mainClient;
    }

    public Retrofit getUploadClient() {
        return uploadClient;
    }

    /**
     * Room uploads go to the app's path with the user's headers, as the main client does.
     */
    public Retrofit getBatchClient() {
        return mainClient;
    }

    public Retrofit getDomainClient() {
        return domainClient;
    }

    public Retrofit getPublicClient() {
        return publicClient;
    }

    /**
     * Social interactions go to the app's path with the user's headers, as the main client does.
     */
    public Retrofit getSocialClient() {
        return mainClient;
    }
}
