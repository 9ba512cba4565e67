/*
 * Implements UserRepository over UserApi and a DataCache of Account. Sign-in replies are turned
 * into Account objects through Account's JSON constructor. Calls that change the account (phone,
 * password, avatar) update UserCacheImpl's cached account inside map, so the cache changes only
 * after the server replies without error. getAccount and logout use the injected cache, while
 * those updates go through UserCacheImpl.getInstance().
 */
package com.milalia.tracker.respository;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.miot.bluetooth.Code;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.util.StringUtil;
import com.welrevo.mvpbase.data.cache.DataCache;

import io.reactivex.Flowable;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserRepositoryImpl implements UserRepository {

    /**
     * Sends every server call made by this class.
     */
    private UserApi userApi;
    /**
     * Read by getAccount and destroyed by logout.
     */
    private DataCache<Account> userCache;

    public UserRepositoryImpl(UserApi userApi, DataCache<Account> userCache) {
        this.userApi = userApi;
        this.userCache = userCache;
    }

    /**
     * TokenInterceptor has cached the account of a sign-in reply by the time it is read here.
     */
    @Override
    public Flowable<Account> loginByPassword(String phone, String password, String zone) {
        return userApi.loginByPassword(phone, password, zone).map(Account::new);
    }

    /**
     * Xiaomi's OAuth SDK is served by no registry here and the MiOT stand-in has no account service
     * behind it, so the authorization is refused as that stand-in refuses its auth bind.
     */
    @Override
    public Flowable<Account> authLogin(Activity activity) {
        return Flowable.error(new Throwable(Code.toString(Code.REQUEST_NOT_SIGNED_IN)));
    }

    @Override
    public Flowable<JsonObject> getCode(String phone, String zone) {
        return userApi.getCode(phone, zone);
    }

    @Override
    public Flowable<Account> loginByCode(String phone, String code, String zone) {
        // Same mapping as password sign-in: the reply JSON becomes an Account.
        return userApi.loginByCode(phone, code, zone).map(Account::new);
    }

    @Override
    public Flowable<Account> forgetPassword(String phone, String code, String zone) {
        // Like the code sign-in, this also returns the signed-in Account built from the reply.
        return userApi.forgetPassword(phone, code, zone).map(Account::new);
    }

    @Override
    public Flowable<JsonObject> bindPhone(String phone, String code, String zone) {
        // An error reply skips this map, so the cached phone and zone stay as they were.
        return userApi.bindPhone(phone, code, zone).map(json -> {
            UserCacheImpl.getInstance().update(account -> {
                account.setPhoneNumber(phone);
                account.setZone(zone);
            });
            return json;
        });
    }

    @Override
    public Flowable<JsonObject> setPassword(String password) {
        return userApi.setPassword(password).map(json -> {
            // Marks the cached account as having a password only once the server has accepted it.
            UserCacheImpl.getInstance().update(account -> account.setHasPassword(true));
            return json;
        });
    }

    @Override
    public Flowable<JsonObject> uploadFile(String path) {
        // The type is guessed from the file name's extension, so "a.jpg" gives "image/jpeg". An
        // unknown extension gives null, and the body is then sent as application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(path);
        // OkHttp reads the file when the request body is written, not here, so a missing file
        // fails only when the call runs.
        return userApi.uploadFile(RequestBody.create(new File(path),
                MediaType.parse(type == null ? "application/octet-stream" : type)));
    }

    @Override
    public Flowable<JsonObject> setAvatar(String path) {
        // flatMap starts the avatar call only after the upload reply arrives, and reads the stored
        // file's "url" from that reply.
        return uploadFile(path).flatMap(file -> {
            String url = StringUtil.optString(file, "url");
            return userApi.setAvatar(url).map(json -> {
                // The cache receives the same URL that was sent to the server.
                UserCacheImpl.getInstance().update(account -> account.setHeaderImage(url));
                return json;
            });
        });
    }

    @Override
    public Flowable<JsonObject> checkMiAccount() {
        return userApi.getProfile();
    }

    @Override
    public Flowable<Account> getAccount() {
        // Reads the injected cache, not UserCacheImpl.getInstance().
        return userCache.get();
    }

    @Override
    public Flowable<JsonObject> deleteAccount() {
        return userApi.deleteAccount();
    }

    /**
     * Forgets the account here too once the server has ended its session.
     */
    @Override
    public Flowable<JsonObject> logout() {
        return userApi.logout().map(json -> {
            // Runs only when the logout call succeeds, so a failed logout leaves the cached
            // account in place.
            userCache.destroy();
            return json;
        });
    }
}
