/*
 * Queries system parameters for the current app through one shared client: querySysParam hands off
 * to the lazily built instance, which wraps the cached app ID in a request to the querySystemParam
 * endpoint, runs it through a request tracker and parses the reply, while beforeRequest checks the
 * payload.
 */
package com.huawei.hms.maps.foundation.client.sysparam;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamRequestDTO;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;

/*
 * CN:系统参数获取Client
 * EN:SysParamClient
 */
public class SysParamClient extends SignedRequestClient<QuerySysParamRequestDTO> {

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private SysParamClient() {
    }

    public static QuerySysParamResponseDTO querySysParam() {
        return getInstance().requestSysParam();
    }

    private static SysParamClient getInstance() {
        return SysParamClient.InstanceHolder.instance;
    }

    private QuerySysParamResponseDTO requestSysParam() {
        QuerySysParamRequestDTO requestBody = new QuerySysParamRequestDTO();
        requestBody.setAppId(ContextDataCache.getAppId());

        RequestContext<QuerySysParamRequestDTO> request = new RequestContext<>(ApiEndpoints.querySystemParam, requestBody);
        // A ClientException from parsing is caught and turned into a fresh response carrying its
        // error status, so callers get a response object rather than that exception.
        return newRequestTracker(request).execute(() -> {
            try {
                return parseResponse(request, QuerySysParamResponseDTO.class);
            } catch (ClientException e) {
                QuerySysParamResponseDTO response = new QuerySysParamResponseDTO();
                response.updateReturnInfo(e.getErrorStatus());
                return response;
            }
        });
    }

    @Override
    public String getLogTag() {
        return "SysParamClient";
    }

    @Override
    public void beforeRequest(RequestContext<QuerySysParamRequestDTO> request) throws ClientException {
        QuerySysParamRequestDTO requestObj = request.getPayload();
        // The null check comes first because the next two checks call getters on requestObj;
        // requestSysParam sets only appId, not requestId.
        throwIfError(requestObj == null, "request object is null");
        throwIfError(TextUtils.isEmpty(requestObj.getAppId()), "appId is null or empty");
        throwIfError(TextUtils.isEmpty(requestObj.getRequestId()), "requestId is null or empty");
    }

    /**
     * Holder idiom: the instance is created when this class is first used, and the JVM runs that
     * initialization once even across threads.
     */
    static class InstanceHolder {

        private static final SysParamClient instance = new SysParamClient();
    }
}
