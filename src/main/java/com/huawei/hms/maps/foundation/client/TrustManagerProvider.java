/*
 * Returns the secure X509 trust manager for the application context held by SdkConfigCache. Each
 * listed setup failure is rethrown as IllegalArgumentException carrying the original cause, which
 * executeRequest later maps to the internal error code.
 */
package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

/**
 * Provides the secure X509 trust manager.
 *
 */
public class TrustManagerProvider {

    /**
     * Static synchronized, so concurrent callers obtain the instance one at a time.
     */
    public synchronized static X509TrustManager getTrustManager() {
        X509TrustManager x509TrustManager;
        try {
            x509TrustManager = SecureX509SingleInstance.getInstance(SdkConfigCache.getContext().getApplicationContext());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IllegalArgumentException e) {
            LogM.e("MapX509TrustManager", "Failed to get SecureX509TrustManager instance");
            throw new IllegalArgumentException("Failed to get SecureX509TrustManager instance, " + e, e);
        }
        return x509TrustManager;
    }
}
