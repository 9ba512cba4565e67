/*
 * Returns the secure SSL socket factory for the application context held by SdkConfigCache. Every
 * listed setup failure is turned into an unchecked IllegalArgumentException with the original as
 * cause, so callers building an HttpClient need no checked-exception handling.
 */
package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;

public class SslSocketFactoryProvider {

    /**
     * Static synchronized, so concurrent client creations fetch the factory one at a time.
     */
    public synchronized static SSLSocketFactory getSslSocketFactory() {
        SSLSocketFactory sslSocketFactory;
        try {
            sslSocketFactory = SecureSSLSocketFactory.getInstance(SdkConfigCache.getContext().getApplicationContext());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IllegalAccessException
            | KeyManagementException | IllegalArgumentException e) {
            LogM.e("MapSSLSocketFactory", "Failed to get SecureSSLSocketFactory instance, ");
            throw new IllegalArgumentException("Failed to get SecureSSLSocketFactory instance, " + e, e);
        }
        return sslSocketFactory;
    }
}
