/*
 * Sends a list of LayerTileInfo records to the recordLayerTile endpoint. reportLayerTiles copies
 * the list into an array on a new request DTO and passes it to sendReport on the shared instance.
 * sendReport runs the call inside a request tracker and parses the reply into a BaseResponseDTO. A
 * ClientException becomes an error status on a fresh BaseResponseDTO instead of being thrown to
 * the caller.
 */
package com.huawei.hms.maps.provider.client.tile;

import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfoRequestDTO;

import java.util.List;

/**
 * Business: layer tile number reported
 *
 */
public class LayerTileReportClient extends SignedRequestClient<LayerTileInfoRequestDTO> {
    /**
     * Returns the object built when the holder class is first initialized. The JVM runs that
     * initialization once, even under concurrent first calls.
     */
    private static LayerTileReportClient getInstance() {
        return LayerTileReportClient.LayerTileReportClientHolder.INSTANCE;
    }

    protected BaseResponseDTO sendReport(LayerTileInfoRequestDTO requestDTO) {

        RequestContext<LayerTileInfoRequestDTO> requestContext = new RequestContext<>(ApiEndpoints.recordLayerTile,
                requestDTO);
        return newRequestTracker(requestContext).execute(() -> {
            try {
                return parseResponse(requestContext, BaseResponseDTO.class);
            } catch (ClientException exception) {
                BaseResponseDTO responseDto = new BaseResponseDTO();
                responseDto.updateReturnInfo(exception.getErrorStatus());
                return responseDto;
            }
        });
    }

    /**
     * @param layerTileInfoList layerTileInfoList
     * @return BaseResponseDTO
     */
    public BaseResponseDTO reportLayerTiles(List<LayerTileInfo> layerTileInfoList) {
        LayerTileInfoRequestDTO requestDTO = new LayerTileInfoRequestDTO();
        // The array is sized to the list, so toArray fills it in place. A null list throws
        // NullPointerException at size(), and an empty list sends an empty array.
        LayerTileInfo[] layerTileInfos = new LayerTileInfo[layerTileInfoList.size()];
        layerTileInfoList.toArray(layerTileInfos);
        requestDTO.setLayerTiles(layerTileInfos);
        // The report goes out through the shared instance rather than this object, so every caller
        // uses the same client.
        return getInstance().sendReport(requestDTO);

    }

    @Override
    public String getLogTag() {
        return "LayerTileReportClient";
    }

    static class LayerTileReportClientHolder {
        private static final LayerTileReportClient INSTANCE = new LayerTileReportClient();
    }
}
