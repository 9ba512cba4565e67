package com.huawei.hms.maps.provider.client.layerstyle;

import com.google.gson.JsonSyntaxException;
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
            // The empty default is returned when parsing fails, so callers never receive null.
            LayerStyleResponseDTO response = new LayerStyleResponseDTO();
            try {
                response = parseResponse(context, LayerStyleResponseDTO.class);
            } catch (ClientException | JsonSyntaxException e) {
                LogM.e(getLogTag(), e.getMessage(), true);
            }
            return response;
        });
    }

    @Override
    public void addHeaders(RequestContext<LayerStyleRequestDTO> context) {
        super.addHeaders(context);
        // Added after the base headers, so the request is sent as JSON.
        context.addHeader("Content-Type", "application/json");
    }

}
