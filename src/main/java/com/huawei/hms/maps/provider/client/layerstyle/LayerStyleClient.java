/*
 * Requests a layer style from the layer style endpoint and sends the request with a JSON content
 * type. Parse failures and client failures are logged and mapped onto the returned response. A
 * ClientException maps to its own status, and a malformed JSON body maps to the internal error
 * code.
 */
package com.huawei.hms.maps.provider.client.layerstyle;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

/**
 * Client that requests layer styles.
 *
 */
public class LayerStyleClient extends SignedRequestClient<LayerStyleRequestDTO> {
    @Override
    public String getLogTag() {
        return "LayerStyleClient";
    }

    /**
     * Requests a layer style
     *
     * @param requestDTO LayerStyleRequestDTO
     *
     * @return LayerStyleResponseDTO
     */
    public LayerStyleResponseDTO requestLayerStyle(LayerStyleRequestDTO requestDTO) {
        RequestContext<LayerStyleRequestDTO> context = new RequestContext<>(ApiEndpoints.layerStyle, requestDTO);
        return newRequestTracker(context).execute(() -> {
            // On failure an empty response carrying the error status is returned, so callers never
            // receive null.
            LayerStyleResponseDTO response = new LayerStyleResponseDTO();
            try {
                // If parseResponse throws, this assignment is skipped and the catch blocks update
                // the blank DTO built above.
                response = parseResponse(context, LayerStyleResponseDTO.class);
            } catch (ClientException e) {
                LogM.e(getLogTag(), e.getMessage(), true);
                response.updateReturnInfo(e.getErrorStatus());
            } catch (JsonSyntaxException e) {
                LogM.e(getLogTag(), e.getMessage(), true);
                response.updateReturnInfo(ErrorCodeCache.getInternalErrorCode());
            }
            return response;
        });
    }

    @Override
    public void addHeaders(RequestContext<LayerStyleRequestDTO> context) {
        // The base headers are added first, and then Content-Type is added to the same context.
        super.addHeaders(context);
        context.addHeader("Content-Type", "application/json");
    }

}
