package com.huawei.hms.maps.foundation.security;

import android.util.Base64;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.utils.LogM;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request of an app that has no API key (v1 access): an HMAC-SHA256, keyed by the app's
 * signing certificate fingerprint, which the service knows for the app, over
 * "METHOD&path&sorted query&body&appid=..&timestamp=..", the text the credential signer of
 * UCSSignClient signs.
 */
public class UrlSigner {

    /**
     * The Authorization value: HMAC-SHA256 appid=..,timestamp=..,signature="Base64"; "" when it can't
     * be computed.
     */
    public static String sign(URL url, String payload, String method) {
        String appId = ContextDataCache.getAppId();
        // The same timestamp goes into the signed text and into the header, so the receiver can
        // rebuild the exact text.
        String timestamp = Long.toString(System.currentTimeMillis());
        // A null payload signs as an empty body. Example: "GET&/p&a=1&b=2&&appid=…&timestamp=…".
        String text = String.format(Locale.ENGLISH, "%s&%s&%s&%s&appid=%s&timestamp=%s", method, url.getPath(),
            new CanonicalQuery(url.getQuery()), payload == null ? "" : payload, appId, timestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the fingerprint's UTF-8 bytes. SecretKeySpec throws
            // IllegalArgumentException for an empty key, which is caught below and yields "".
            mac.init(new SecretKeySpec(ContextDataCache.getPackageFingerprint().getBytes(StandardCharsets.UTF_8),
                "HmacSHA256"));
            // NO_WRAP keeps the signature on one line, as a header value needs.
            String signature = Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
            return String.format(Locale.ENGLISH, "HMAC-SHA256 appid=%s,timestamp=%s,signature=\"%s\"", appId,
                timestamp, signature);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogM.e("UrlSigner", "can't sign: " + e.getMessage());
            return "";
        }
    }
}
