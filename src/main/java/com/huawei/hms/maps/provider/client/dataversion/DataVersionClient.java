/*
 * Queries the map data version for the app id held in ContextDataCache, through one shared client
 * reached via the static getDataVersion. The lazily created Holder instance builds the request,
 * and beforeRequest checks that the payload, appId and requestId are present. A ClientException is
 * turned into an empty response carrying the exception's error status instead of being thrown.
 */
package com.huawei.hms.maps.provider.client.dataversion;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionRequestDTO;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;

/**
 * Client that queries the map data version.
 *
 */
public class DataVersionClient extends SignedRequestClient<QueryDataVersionRequestDTO> {

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private DataVersionClient() {
    }

    /**
     * Fetch DataVersion
     *
     * @return QueryDataVersionResponseDTO
     */
    public static QueryDataVersionResponseDTO getDataVersion() {
        return getInstance().requestDataVersion();
    }

    private static DataVersionClient getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getLogTag() {
        return "MapDataVersionClient";
    }

    @Override
    public void beforeRequest(RequestContext<QueryDataVersionRequestDTO> context) throws ClientException {
        QueryDataVersionRequestDTO requestDTO = context.getPayload();
        // The checks run in order: a null payload fails first, then an empty appId, then an empty
        // requestId.
        throwIfError(requestDTO == null, "request object is null");
        throwIfError(TextUtils.isEmpty(requestDTO.getAppId()), "appId is null or empty");
        throwIfError(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }

    protected QueryDataVersionResponseDTO requestDataVersion() {
        QueryDataVersionRequestDTO queryDataVersionRequestDTO = new QueryDataVersionRequestDTO();
        // The app id is read from the cache on every call. If that id is empty, beforeRequest
        // fails on the appId check.
        queryDataVersionRequestDTO.setAppId(ContextDataCache.getAppId());
        RequestContext<QueryDataVersionRequestDTO> context = new RequestContext<>(ApiEndpoints.mapDataVersion, queryDataVersionRequestDTO);
        return newRequestTracker(context).execute(() -> {
            QueryDataVersionResponseDTO result;
            try {
                result = parseResponse(context, QueryDataVersionResponseDTO.class);
            } catch (ClientException e) {
                result = new QueryDataVersionResponseDTO();
                result.updateReturnInfo(e.getErrorStatus());
            }
            return result;
        });
    }

    /**
     * Holder idiom: the JVM initializes Holder, and so creates INSTANCE, on the first access from
     * getInstance, once per class loader.
     */
    static class Holder {
        private static final DataVersionClient INSTANCE = new DataVersionClient();
    }
}
