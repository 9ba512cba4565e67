/*
 * Keeps one credential for HMAC-SHA256 signing, used to sign outgoing auth requests and to check
 * signatures on replies. sign and verifySign first call initCredential. It reuses the in-memory
 * credential unless it is within an hour of expiry, else loads the copy stored in
 * SharedPreferences, else applies for a new one over the network and stores it with its expiry
 * time. buildSignHeader and verifySignature then build a CredentialSigner from that credential and
 * the CredentialClient set by whichever load path ran. reapplyCredential wipes both the field and
 * the stored copy and fetches again; only fetchCredential is synchronized.
 */
package com.huawei.hms.maps.auth.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.maps.auth.auth.dto.AuthRequestDTO;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.security.CanonicalQuery;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.JsonUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSignAlg;
import com.huawei.wisesecurity.ucs.credential.crypto.signer.CredentialSigner;
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class UCSSignClient {
    private static final String TAG = "UCSSignClient";

    /**
     * Set by loadCachedCredential or fetchCredential; every CredentialSigner is built with it.
     */
    private CredentialClient credentialClient;

    /**
     * Stays null when the constructor's lookup throws NullPointerException, for example if the SDK
     * context is not set.
     */
    private SharedPreferences preferences;

    private Credential credential;

    /**
     * Resolves service URLs for the credential client by passing the service and route policy
     * names to ProviderConfig.getGrsUrl.
     */
    static class GrsCapabilityImpl implements GrsCapability {

        private GrsCapabilityImpl() {
        }

        @Override
        public String synGetGrsUrl(String serviceName, String routePolicyName) {
            LogM.d(TAG, "GrsCapabilityImpl synGetGrsUrl" + serviceName);
            return ProviderConfig.getGrsUrl(serviceName, routePolicyName);
        }
    }

    static class UCSSignClientHolder {
        private static final UCSSignClient INSTANCE = new UCSSignClient();
    }

    private UCSSignClient() {
        try {
            Context context = ContextDataCache.getSdkContext();
            // From Android N on, device-protected storage is used, so the stored credential can be
            // read before the user first unlocks the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context = context.createDeviceProtectedStorageContext();
            }
            preferences = context.getSharedPreferences("com.huawei.map.fullsdk_credential", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            LogM.e(TAG, "init getSharedPreferences fail");
        }
    }

    public static UCSSignClient getInstance() {
        return UCSSignClientHolder.INSTANCE;
    }

    /**
     * Checks memory first, then preferences, then the network, and returns true as soon as one of
     * them yields a credential.
     */
    private boolean initCredential(Context context) {
        if (credential != null) {
            boolean isExpired = isExpired(credential.getExpireTime());
            if (!isExpired) {
                return true;
            }
        }

        LogM.i(TAG, "init credential from sp");
        credential = loadCachedCredential(context);

        if (credential != null) {
            return true;
        }

        LogM.i(TAG, "init credential from network");
        credential = fetchCredential(context);

        if (credential != null) {
            // The expiry is stored apart from the credential so loadCachedCredential can reject an
            // old copy without parsing it; toString is the form genCredentialFromString reads
            // back.
            preferences.edit().putLong("credentialExpiredTime", credential.getExpireTime()).apply();
            preferences.edit().putString("credentialCache", credential.toString()).apply();
            LogM.i(TAG, "Credential init success, expire time is :" + credential.getExpireTime());
            return true;
        }

        return false;
    }

    // A credential is treated as expired within one hour of its expiry time
    private boolean isExpired(Long expireTime) {
        // With expiry at now plus 30 minutes, 1800000 is less than 3600000, so it counts as
        // expired; at now plus 2 hours it does not.
        return System.currentTimeMillis() > expireTime
                || expireTime - System.currentTimeMillis() < 3600000L;
    }

    private Credential loadCachedCredential(Context context) {
        // -1 means nothing was stored, and the check below treats it like an expired entry.
        long credentialExpiredTime = preferences.getLong("credentialExpiredTime", -1L);
        String message;
        if (credentialExpiredTime > 0 && !isExpired(credentialExpiredTime)) {
            String cacheCredentialStr = preferences.getString("credentialCache", "");
            if (!TextUtils.isEmpty(cacheCredentialStr)) {
                try {
                    LogM.d(TAG, "get credential form sp");
                    // This client is built without country or app id, since it only parses the
                    // stored string.
                    credentialClient = new CredentialClient.Builder().context(context)
                            .grsCapability(new GrsCapabilityImpl())
                            .build();
                    return credentialClient.genCredentialFromString(cacheCredentialStr);
                } catch (UcsException e) {
                    message = "init credential form sp failed :" + e.getMessage();
                    LogM.e(TAG, message);
                    // The exception text was already logged; the message is replaced so the final
                    // log line carries the error code.
                    message = "init credential form sp failed :" + e.errorCode.getCode();
                }
            } else {
                message = "sp credential is null";
            }
        } else {
            message = "sp credential is expired,credentialExpiredTime:" + credentialExpiredTime;
        }
        LogM.e(TAG, message);
        return null;
    }

    /**
     * Returns the Authorization-style header text, or an empty string when the credential is
     * missing or near expiry or the URL cannot be parsed.
     */
    private String buildSignHeader(RequestContext<AuthRequestDTO> content) {
        if (credential != null && !isExpired(credential.getExpireTime())) {
            URL url;
            try {
                url = new URL(content.buildUrl());
            } catch (MalformedURLException e) {
                LogM.e(TAG, "MalformedURLException");
                return "";
            }

            CredentialSigner credentialSigner = new CredentialSigner.Builder()
                    .withCredential(credential)
                    .withAlg(CredentialSignAlg.HMAC_SHA256)
                    .withCredentialClient(credentialClient)
                    .build();
            String timestamp = Long.toString(System.currentTimeMillis());

            String queryStr = new CanonicalQuery(url.getQuery()).toString();
            // Method, path, canonical query and JSON payload are taken from the same
            // RequestContext that is sent, so the server can rebuild the same text.
            String req = content.getOptions().getMethod();
            String path = url.getPath();
            String body = JsonUtils.toJson(content.getPayload());
            // Signed text is method&path&query&body&appid=..&timestamp=..; the timestamp is
            // generated once so the header carries the same value that was signed.
            String signStr = String.format(Locale.ENGLISH, "%s&%s&%s&%s&appid=%s&timestamp=%s",
                    req, path, queryStr, body, ContextDataCache.getAppId(), timestamp);

            String signature = credentialSigner.getSignHandler().from(signStr.getBytes(StandardCharsets.UTF_8)).signBase64();

            LogM.i(TAG, "sign successful");

            // The header repeats the app id and the timestamp that were signed, and adds the
            // quoted Base64 signature and the credential's access key.
            return String.format(Locale.ENGLISH,
                    "CLOUDSOA-HMAC-SHA256 appid=%s,timestamp=%s,signature=\"%s\",ak=%s",
                    ContextDataCache.getAppId(), timestamp, signature, credential.getAccessKey());
        }

        LogM.e(TAG, "credential is not ready");
        return "";
    }

    /**
     * Recomputes the HMAC over message with the current credential and compares the Base64 text
     * exactly with signature; false when no usable credential is held.
     */
    private boolean verifySignature(String signature, String message) {
        if (credential != null && !isExpired(credential.getExpireTime())) {
            CredentialSigner credentialSigner = new CredentialSigner.Builder()
                    .withCredential(credential)
                    .withAlg(CredentialSignAlg.HMAC_SHA256)
                    .withCredentialClient(credentialClient)
                    .build();

            String signToCheckResult = credentialSigner.getSignHandler().from(message.getBytes(StandardCharsets.UTF_8)).signBase64();

            LogM.i(TAG, "sign successful");

            return signToCheckResult.equals(signature);
        }

        LogM.e(TAG, "credential is not ready");
        return false;
    }

    /**
     * Applies for a new credential with one network retry and a 10-second timeout, using the
     * account country and app id; returns null on UcsException.
     */
    private synchronized Credential fetchCredential(Context context) {
        String accountCountry = CountryUtils.getAccountCountry();
        try {
            credentialClient = new CredentialClient.Builder().context(context)
                    .serCountry(accountCountry)
                    .networkRetryTime(1)
                    .networkTimeOut(10000)
                    .appId(ContextDataCache.getAppId())
                    .grsCapability(new GrsCapabilityImpl())
                    .build();
            return credentialClient.applyCredential("com.huawei.hms.maps.adv");
        } catch (UcsException e) {
            LogM.e(TAG, "init credential form network failed :" + e.errorCode.getCode());
            return null;
        }
    }

    /**
     * Returns false for null input and the comparison result when a credential is ready. It
     * returns null, not false, when initCredential fails.
     */
    public final Boolean verifySign(String signature, String message) {
        LogM.d(TAG, "begin to verifySignAuth");

        if (signature == null || message == null) {
            return false;
        }
        boolean isCredentialInitSuccess = this.initCredential(ContextDataCache.getSdkContext());
        if (isCredentialInitSuccess) {
            return verifySignature(signature, message);
        } else {
            LogM.i(TAG, "Credential init fail, Credential is null ");
            return null;
        }
    }

    /**
     * Returns null when no credential can be obtained, the empty string when buildSignHeader
     * cannot sign, and the header text otherwise.
     */
    public final String sign(RequestContext<AuthRequestDTO> content) {
        LogM.d(TAG, "begin to sign");
        boolean isCredentialInitSuccess = this.initCredential(ContextDataCache.getSdkContext());
        if (isCredentialInitSuccess) {
            return buildSignHeader(content);
        } else {
            LogM.i(TAG, "Credential init fail, Credential is null ");
            return null;
        }
    }

    public void reapplyCredential() {
        LogM.i(TAG, "reApplyCredential");
        // Clearing both the field and the stored entries makes initCredential skip its memory and
        // preference steps and go to the network.
        credential = null;

        preferences.edit().remove("credentialExpiredTime").apply();
        preferences.edit().remove("credentialCache").apply();
        initCredential(ContextDataCache.getSdkContext());
    }
}
