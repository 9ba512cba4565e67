/*
 * Requests a custom map style by style id and preview id, and reports the outcome as a business
 * record log entry. requestCustomStyle stores both ids on the instance and builds the request.
 * After the call it records whether the return code matched success. pushLog later reads those
 * three fields to fill the log entry, so they always describe the latest request made with this
 * client instance.
 */
package com.huawei.hms.maps.provider.client.customstyle;

import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.logpush.BusinessRecordLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.BusinessRecordLogDTO;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleRequestDTO;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client that requests a custom map style.
 *
 */
public class CustomStyleClient extends SignedRequestClient<CustomStyleRequestDTO> {

    /**
     * Holds the id from the latest requestCustomStyle call. pushLog copies it into the log extras
     * only when it is non-null.
     */
    private String styleId;

    private String previewId;

    /**
     * Set from whether the latest response's return code matched ResultCodes.success. It is logged
     * as the DOWNLOAD_STYLE_FILE extra.
     */
    private boolean styleAvailable;

    @Override
    public String getLogTag() {
        return "GetCustomMapStyleClient";
    }

    /**
     * Requests a custom map style
     *
     * @param styleId   mapStyleId for style file
     * @param previewId mapPreviewId for style file
     *
     * @return CustomStyleResponseDTO
     */
    public CustomStyleResponseDTO requestCustomStyle(String styleId, String previewId) {
        this.styleId = styleId;
        this.previewId = previewId;
        CustomStyleRequestDTO requestDTO = new CustomStyleRequestDTO();
        requestDTO.setStyleId(styleId);
        requestDTO.setPreviewId(previewId);
        RequestContext<CustomStyleRequestDTO> context = new RequestContext<>(ApiEndpoints.customMapStyle, requestDTO);
        return newRequestTracker(context).execute(() -> {
            CustomStyleResponseDTO responseDTO;
            try {
                responseDTO = parseResponse(context, CustomStyleResponseDTO.class);
            } catch (ClientException e) {
                // On a ClientException the error status is copied onto an empty DTO, so the
                // success check below still has a return code to test.
                responseDTO = new CustomStyleResponseDTO();
                responseDTO.updateReturnInfo(e.getErrorStatus());
            }
            styleAvailable = ResultCodes.success.matches(responseDTO.getReturnCode());
            return responseDTO;
        });
    }

    /**
     * Turns an error code into a one-entry JSON object with the code as the key and 1 as the
     * value, so "E1" gives {"E1":1}. Returns an empty string if org.json rejects the put.
     */
    protected String buildJsonWithKey(String errorCode) {
        JSONObject object = new JSONObject();
        try {
            object.put(errorCode, 1);
        } catch (JSONException e) {
            LogM.e(getLogTag(), "JSONException," + "error :" + e.getMessage());
            return "";
        }
        return object.toString();
    }

    @Override
    public void pushLog(RequestContext<CustomStyleRequestDTO> context) {
        AccessTraceLogDTO accessTraceLogDTO = context.getLogInfo();
        BusinessRecordLogDTO businessRecordLogDTO = new BusinessRecordLogDTO();
        businessRecordLogDTO.setScenario("DOWNLOAD_STYLE_FILE");
        businessRecordLogDTO.setRequestId(accessTraceLogDTO.getRequestId());
        businessRecordLogDTO.setMessage(buildJsonWithKey(accessTraceLogDTO.getErrorCode()));
        businessRecordLogDTO.setStartTime(accessTraceLogDTO.getStartTime());
        businessRecordLogDTO.setEndTime(accessTraceLogDTO.getEndTime());
        // The extra value is "true" or "false", taken from styleAvailable.
        businessRecordLogDTO.putExtra("DOWNLOAD_STYLE_FILE", String.valueOf(styleAvailable));
        if (styleId != null) {
            businessRecordLogDTO.putExtra("styleId", styleId);
        }
        if (previewId != null) {
            businessRecordLogDTO.putExtra("previewId", previewId);
        }
        // Caches the finished entry first, then calls push on the pusher.
        BusinessRecordLogPusher.cacheLog(businessRecordLogDTO);
        BusinessRecordLogPusher.push();
    }
}
