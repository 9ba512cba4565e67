/*
 * Downloads the raw map style file for a given data version through one shared client.
 * fetchMapStyle reaches the Holder singleton, which builds a request with no payload and a
 * dataVersion query parameter. beforeRequest checks that parameter, addHeaders adds the request id
 * header, and buildServiceUrl joins the server address from ProviderConfig with a path chosen by
 * ApiInfoUtil. readBody reads the whole body into bytes. Any failure inside the request lambda,
 * including unexpected throwables, becomes a return status on the response instead of an
 * exception.
 */
package com.huawei.hms.maps.provider.client.mapstyle;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.provider.client.mapstyle.dto.GetMapStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Client that downloads the map style.
 *
 */
public class MapStyleClient extends SignedRequestClient<Object> {
    /**
     * Private, so the Holder instance is the only one.
     */
    private MapStyleClient() {
    }

    /**
     * Get mapStyle information
     *
     * @param dataVersion data version to request the style for
     *
     * @return {@link GetMapStyleResponseDTO}.
     */
    public static GetMapStyleResponseDTO fetchMapStyle(String dataVersion) {
        return getInstance().requestMapStyle(dataVersion);
    }

    private GetMapStyleResponseDTO requestMapStyle(String dataVersion) {
        // The payload is null. The data version travels only as a query parameter, which
        // beforeRequest requires.
        RequestContext<Object> context = new RequestContext<>(ApiEndpoints.androidMapStyle, null);
        context.addQueryParam("dataVersion", dataVersion);
        return newRequestTracker(context).execute(() -> {
            GetMapStyleResponseDTO response = new GetMapStyleResponseDTO();
            Response rawResponse = null;
            try {
                rawResponse = executeRequest(context);
                response.setStyleContent(readBody(rawResponse));
                // Success is set only after the whole body has been read, so a read failure falls
                // through to the catch blocks instead.
                response.updateReturnInfo(ResultCodes.success);
            } catch (ClientException e) {
                response.updateReturnInfo(e.getErrorStatus());
            } catch (Throwable throwable) {
                // Any other throwable, such as an IOException from readBody, is recorded on the
                // context and reported as INTERNAL_ERROR.
                context.setStatus(AuthStatusCodes.INTERNAL_ERROR, throwable);
                response.updateReturnInfo(AuthStatusCodes.INTERNAL_ERROR);
            } finally {
                // rawResponse is still null here when executeRequest threw.
                closeResponse(rawResponse);
            }
            return response;
        });
    }

    /**
     * Returns the whole body as bytes, or an empty array when there is no body
     * or stream.
     */
    private byte[] readBody(Response<ResponseBody> response) throws IOException {
        // A missing body or stream gives an empty array instead of an error, so the caller still
        // reports success with empty content.
        if (response.getBody() == null || response.getBody().getInputStream() == null) {
            return new byte[0];
        }

        InputStream inStream = response.getBody().getInputStream();
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks: a 2500-byte body is read as 1024, 1024 and 452 bytes
            // before read returns -1.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return outStream.toByteArray();
        } finally {
            // Both streams are closed in finally. Close errors are only logged, so they never
            // replace the returned bytes or an exception thrown during reading.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    LogM.e(getLogTag(), "outStream err ");
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    LogM.e(getLogTag(), "inStream err ");
                }
            }
        }
    }

    private static MapStyleClient getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getLogTag() {
        return "GetMapStyleClient";
    }

    @Override
    public void beforeRequest(RequestContext context) throws ClientException {
        Map<String, Object> queryParamMap = context.getQueryParams();
        throwIfError(queryParamMap == null, "queryParamMap is null or empty");
        // The cast assumes dataVersion was stored as a String, which is what requestMapStyle does.
        throwIfError(TextUtils.isEmpty((String) queryParamMap.get("dataVersion")),
                "dataVersion is null or empty");
    }

    @Override
    public void addHeaders(RequestContext context) {
        super.addHeaders(context);
        // Sends the context's request id as the x-requestId header, on top of the base headers.
        context.addHeader("x-requestId", context.getRequestId());
    }

    @Override
    public void buildServiceUrl(RequestContext context) throws ClientException, MalformedURLException {
        String address = ProviderConfig.getServerAddress();
        // Without a server address no URL can be built, so the request fails with the network
        // error code.
        if (TextUtils.isEmpty(address)) {
            throw buildException(ErrorCodeCache.getNetworkErrorCode(), "Server Address from GRS is empty.", -1, null);
        }
        // The API path depends on useApiKey and the context options, and it is appended directly
        // to the server address.
        String selectedApiUrl = address + ApiInfoUtil.selectApiUrl(useApiKey(), context.getOptions());
        LogM.i(getLogTag(), "buildServiceURL: " + selectedApiUrl + ", clientVersion: " + SdkConfigCache.getVersionCode());
        context.setUrl(new URL(selectedApiUrl));
    }

    static class Holder {
        private static final MapStyleClient INSTANCE = new MapStyleClient();
    }
}
