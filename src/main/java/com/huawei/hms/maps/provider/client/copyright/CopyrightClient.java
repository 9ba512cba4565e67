package com.huawei.hms.maps.provider.client.copyright;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightRequestDTO;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightResponseDTO;
import com.huawei.hms.maps.utils.HeaderUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;

/**
 * Client that requests copyright info.
 *
 */
public class CopyrightClient extends SignedRequestClient<CopyrightRequestDTO> {
    @Override
    public String getLogTag() {
        return "CopyrightClient";
    }

    /**
     * Request Copyright info from network
     *
     * @param requestDTO CopyrightRequestDTO
     *
     * @return CopyrightResponseDTO
     */
    public CopyrightResponseDTO requestCopyright(CopyrightRequestDTO requestDTO) {
        RequestContext<CopyrightRequestDTO> context = new RequestContext<>(ApiEndpoints.copyright, requestDTO);
        return newRequestTracker(context).execute(() -> {
            Response<ResponseBody> response = null;
            CopyrightResponseDTO copyrightResponse = new CopyrightResponseDTO();
            try {
                response = executeRequest(context);
                String resStr = new String(response.getBody().bytes(), getCharset(response));
                copyrightResponse.setResponseString(resStr);
            } catch (ClientException | IOException | JsonSyntaxException e) {
                LogM.e(getLogTag(), e.getMessage(), true);
            } finally {
                // Runs on success and failure alike. response is still null here when
                // executeRequest threw.
                closeResponse(response);
            }
            return copyrightResponse;
        });
    }

    @Override
    public void beforeRequest(RequestContext<CopyrightRequestDTO> context) throws ClientException {
        CopyrightRequestDTO requestDTO = context.getPayload();
        // The payload must be non-null and carry a non-empty requestId. Otherwise throwIfError is
        // handed a true condition along with the matching message.
        throwIfError(requestDTO == null, "request object is null");
        throwIfError(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }

    /**
     * getCharset from response
     *
     * @param response The response get from network
     *
     * @return Charset String
     */
    @Override
    public String getCharset(Response<ResponseBody> response) {
        // Falls back to UTF-8 when there is no response, or when Content-Type has no charset
        // parameter.
        if (response == null) {
            return "UTF-8";
        }
        String contentType = HeaderUtils.getHeaderValue(response.getHeaders(), "Content-Type");
        String charset = "UTF-8";
        if (contentType != null) {
            int index = contentType.indexOf("charset=");
            if (index != -1) {
                // 8 is the length of "charset=", so "application/json; charset=GBK" yields "GBK".
                // Everything after the equals sign, up to the end of the header, is kept.
                charset = contentType.substring(8 + index);
            }
        }
        return charset;
    }
}
