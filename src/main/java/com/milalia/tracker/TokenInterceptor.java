package com.milalia.tracker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.data.cache.LocationCacheImpl;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // attach the cached token when the request carries none

        try {
            // A header the caller set explicitly is left as is; the cached token only fills in a
            // missing one.
            if (TextUtils.isEmpty(request.header("Authorization"))) {
                // Blocks the OkHttp thread until the cache emits. A cache error turns into an
                // empty Account, so the request goes out without a token instead of failing.
                Account account = UserCacheImpl.getInstance().get()
                        .onErrorReturnItem(new Account())
                        .blockingFirst();

                if (account != null && !TextUtils.isEmpty(account.getTk())) {
                    request = request.newBuilder()
                            .header("Authorization", account.getTk())
                            .build();
                }
            }
        } catch (Throwable e) {
            // Any failure while reading the token is logged and the request still proceeds
            // unauthenticated.
            XLog.e("=== 获取Account 失败 ===", e);
        }

        Response originalResponse = chain.proceed(request);

        try {
            // cache the account on sign-in, clear local state on 401
            if (originalResponse.code() == 200 && url.contains("sign/in")) {
                // Reads a clone of the buffered bytes so the body stays unconsumed for the caller.
                // The whole body is pulled into the source buffer first. If the
                // content type is missing, contentType() returns null and the exception is caught
                // below.
                originalResponse.body().source().request(Long.MAX_VALUE);
                String v = originalResponse.body().source().buffer().clone()
                        .readString(originalResponse.body().contentType()
                                .charset(Charset.forName("UTF-8")));
                Account account = new Account(new Gson().fromJson(v, JsonObject.class));
                // Accounts signed in through this URL are marked as having a password.
                if(url.contains("xiaomi")){
                    account.setHasPassword(true);
                }
                UserCacheImpl.getInstance().put(account);
            } else if (originalResponse.code() == 401) {
                MyApp.getApplicationInstance().removeAllMilaliaManager();
                DeviceCacheImpl.getInstance().destroy();
                UserCacheImpl.getInstance().destroy();
                LocationCacheImpl.getInstance().destroy();
            }
        } catch (Throwable e) {
            XLog.e(e);
        }

        // The original response is always returned, even if the post-processing above failed.
        return originalResponse;
    }

}
