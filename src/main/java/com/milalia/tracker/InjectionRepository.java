/*
 * Builds and holds the networking stack that the repositories sit on. One OkHttpClient, created on
 * first use, is shared by four Retrofit service interfaces. Each interface is also created on its
 * first request and then kept in a static field. Requests pass through TokenInterceptor first and
 * then the header logger, because OkHttp runs application interceptors in the order they are
 * added. Repository objects are not kept: every provide call wraps the stored service in a new
 * implementation, and the user repository also receives the account cache from UserCacheImpl.
 */
package com.milalia.tracker;

import android.content.Context;

import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.respository.AdApi;
import com.milalia.tracker.respository.AdRepository;
import com.milalia.tracker.respository.AdRepositoryImpl;
import com.milalia.tracker.respository.DeviceApi;
import com.milalia.tracker.respository.DeviceRepository;
import com.milalia.tracker.respository.DeviceRepositoryImpl;
import com.milalia.tracker.respository.FeedbackApi;
import com.milalia.tracker.respository.FeedbackRepository;
import com.milalia.tracker.respository.FeedbackRepositoryImpl;
import com.milalia.tracker.respository.UserApi;
import com.milalia.tracker.respository.UserRepository;
import com.milalia.tracker.respository.UserRepositoryImpl;
import com.welrevo.mvpbase.data.cache.DataCache;
import com.sum.xlog.core.XLog;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 数据仓库(Repostory)的依赖注解
 */
public class InjectionRepository {
    // The system property tracker.baseUrl points the app at another server (the start's stand-in).
    public static final String BASE_URL = System.getProperty("tracker.baseUrl", "https://api.tracker.example/");

    /**
     * Null until getOkHttpClient first runs. The service fields below are also filled lazily and
     * are never reset in this class.
     */
    private static OkHttpClient okHttpClient;
    private static AdApi adApi;
    private static UserApi userApi;
    private static DeviceApi deviceApi;
    private static FeedbackApi feedbackApi;

    public static OkHttpClient getOkHttpClient() {
        // The first call fixes the client for the life of the process, so the cache choice
        // getCache makes at that moment sticks. If no application instance existed then, the
        // client keeps running without a disk cache.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .cache(getCache())
                    .addInterceptor(new TokenInterceptor())
                    .addInterceptor(getHttpLoggingInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    private static Cache getCache() {
        Context context = MyApp.getApplicationInstance();
        // The cache is 8 MiB (1024 * 1024 * 8 = 8,388,608 bytes) in the app's cache directory.
        // Returning null makes OkHttp build the client with no response cache at all.
        return context == null ? null : new Cache(context.getCacheDir(), 1024 * 1024 * 8);
    }

    public static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // keep the auth token out of the log
                if (message != null && message.startsWith("Authorization:")) {
                    // TokenInterceptor runs before this logger and may have added the header, so
                    // without this check the token would reach XLog. A line such as
                    // "Authorization: abc" is written as "Authorization: ***".
                    message = "Authorization: ***";
                }
                XLog.d(message);
            }
        };
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        // HEADERS logs request and response lines and headers, but no bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        return interceptor;
    }

    private static Retrofit getRetrofitInstance(String baseUrl) {
        // Each service gets its own Retrofit object, but all share one OkHttpClient, so timeouts,
        // cache and interceptors apply to every API. Bodies are converted with Gson, and service
        // methods may return RxJava 2 types.
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    static AdRepository provideAdRepository() {
        return new AdRepositoryImpl(provideAdApi());
    }

    public static UserRepository provideUserRepository() {
        // Builds a new repository per call on top of the stored UserApi and the account cache.
        return new UserRepositoryImpl(provideUserApi(), provideUserCache());
    }

    static DataCache<Account> provideUserCache() {
        return UserCacheImpl.getInstance();
    }

    public static DeviceRepository provideDeviceRepository() {
        return new DeviceRepositoryImpl(provideDeviceApi());
    }

    public static FeedbackRepository provideFeedbackRepository() {
        return new FeedbackRepositoryImpl(provideFeedbackApi());
    }

    static AdApi provideAdApi() {
        // The service is created once against BASE_URL and then reused; the user, device and
        // feedback services below follow the same pattern.
        if (adApi == null) {
            adApi = getRetrofitInstance(BASE_URL).create(AdApi.class);
        }
        return adApi;
    }

    static UserApi provideUserApi() {
        if (userApi == null) {
            userApi = getRetrofitInstance(BASE_URL).create(UserApi.class);
        }
        return userApi;
    }

    static DeviceApi provideDeviceApi() {
        if (deviceApi == null) {
            deviceApi = getRetrofitInstance(BASE_URL).create(DeviceApi.class);
        }
        return deviceApi;
    }

    static FeedbackApi provideFeedbackApi() {
        if (feedbackApi == null) {
            feedbackApi = getRetrofitInstance(BASE_URL).create(FeedbackApi.class);
        }
        return feedbackApi;
    }
}
