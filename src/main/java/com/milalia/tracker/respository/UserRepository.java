package com.milalia.tracker.respository;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.milalia.tracker.data.Account;

import io.reactivex.Flowable;

/**
 * The signed-in account: sign-in by password, SMS code or Xiaomi, and the changes to the account.
 */
public interface UserRepository {

    /**
     * Each sign-in emits the Account built from the server's reply.
     */
    Flowable<Account> loginByPassword(String phone, String password, String zone);

    Flowable<Account> authLogin(Activity activity);

    Flowable<JsonObject> getCode(String phone, String zone);

    Flowable<Account> loginByCode(String phone, String code, String zone);

    Flowable<Account> forgetPassword(String phone, String code, String zone);

    /**
     * Also stores the phone and zone in the cached account once the server accepts them.
     */
    Flowable<JsonObject> bindPhone(String phone, String code, String zone);

    /**
     * Also marks the cached account as having a password.
     */
    Flowable<JsonObject> setPassword(String password);

    /**
     * Uploads the file at the path; the reply holds its "url".
     */
    Flowable<JsonObject> uploadFile(String path);

    /**
     * Uploads the image at the path and makes it the account's avatar.
     */
    Flowable<JsonObject> setAvatar(String path);

    /**
     * The account's profile with its Xiaomi account, as Account's JSON constructor reads it.
     */
    Flowable<JsonObject> checkMiAccount();

    /**
     * The cached account; fails when nobody is signed in.
     */
    Flowable<Account> getAccount();

    Flowable<JsonObject> deleteAccount();

    /**
     * Also forgets the cached account once the server replies.
     */
    Flowable<JsonObject> logout();
}
