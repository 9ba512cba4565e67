/*
 * Stand-in for the secure TLS socket factory (com.huawei.secure.android, not served here): hands on to
 * the JDK's default TLS context.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SecureSSLSocketFactory {

    public static SSLSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        return SSLContext.getDefault().getSocketFactory();
    }
}
