package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.security.UrlSigner;

import java.net.URL;

/**
 * Request client whose Authorization value comes from UrlSigner, computed from the URL, payload
 * and HTTP method of each request.
 */
public abstract class SignedRequestClient<R> extends AbstractRequestClient<R> {

    @Override
    protected String buildAuthorization(URL url, String payload, String method) {
        return UrlSigner.sign(url, payload, method);
    }
}
