/*
 * Requests custom layer data from the custom layer endpoint and always hands back a
 * CustomLayerResponseDTO. A parsed reply is returned as it is. On failure, a ClientException
 * supplies its own error status and a JSON parse failure supplies the internal error code, and
 * either one is stamped onto a fresh, otherwise empty response.
 */
package com.huawei.hms.maps.provider.client.customlayer;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.dto.AuthResult;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;

/**
 * Client that requests custom layer data.
 *
 */
public class CustomLayerClient extends SignedRequestClient<CustomLayerRequestDTO> {

    @Override
    public String getLogTag() {
        return "CustomLayerClient";
    }

    /**
     * Requests custom layer data
     *
     * @param requestDTO CustomLayerRequestDTO
     *
     * @return CustomLayerResponseDTO
     */
    public CustomLayerResponseDTO requestCustomLayer(CustomLayerRequestDTO requestDTO) {
        RequestContext<CustomLayerRequestDTO> context = new RequestContext<>(ApiEndpoints.customLayerKit, requestDTO);
        return newRequestTracker(context).execute(() -> {
            AuthResult result;
            CustomLayerResponseDTO response = new CustomLayerResponseDTO();
            try {
                // When parseResponse throws, this assignment never happens, so the catch blocks
                // below update the blank DTO created above.
                response = parseResponse(context, CustomLayerResponseDTO.class);
                return response;
            } catch (ClientException e) {
                result = e.getErrorStatus();
            } catch (JsonSyntaxException e) {
                result = ErrorCodeCache.getInternalErrorCode();
            }
            // Reached only from the catch blocks, because success returns early.
            response.updateReturnInfo(result);
            return response;
        });
    }
}
