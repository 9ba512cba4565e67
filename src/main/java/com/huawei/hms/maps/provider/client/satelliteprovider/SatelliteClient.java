/*
 * Fetches satellite information from the satelliteTile endpoint through one shared client object
 * that is created lazily. fetchSatelliteInfo reaches the single instance kept in the nested holder
 * class. That instance sends a freshly built request body and parses the reply into a
 * SatelliteResponseDTO. A ClientException raised while parsing is turned into an error status
 * inside a new response, so callers inspect the returned object instead of catching that
 * exception.
 */
package com.huawei.hms.maps.provider.client.satelliteprovider;

import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.provider.client.satelliteprovider.dto.SatelliteRequestDTO;
import com.huawei.hms.maps.provider.client.satelliteprovider.dto.SatelliteResponseDTO;

/**
 * client of requesting satellite data
 */
public class SatelliteClient extends SignedRequestClient<SatelliteRequestDTO> {

    /**
     * Private, so the only object of this class is the one the holder creates, reached through
     * getInstance.
     */
    private SatelliteClient() {
    }

    /**
     * SatelliteClientHolder
     */
    static class SatelliteClientHolder {
        /**
         * instance of SatelliteClient
         */
        private static final SatelliteClient INSTANCE = new SatelliteClient();
    }

    /**
     * fetch satellite info
     *
     * @return satelliteResponseDTO
     */
    public static SatelliteResponseDTO fetchSatelliteInfo() {
        return getInstance().requestSatelliteInfo();
    }

    /**
     * get the singleton instance
     *
     * @return SatelliteClient
     */
    private static SatelliteClient getInstance() {
        return SatelliteClientHolder.INSTANCE;
    }

    /**
     * request satellite info; a client error is returned inside the response
     *
     * @return satelliteResponseDTO
     */
    private SatelliteResponseDTO requestSatelliteInfo() {
        // The request body is a new DTO with nothing set here, so only the endpoint decides what
        // is fetched.
        SatelliteRequestDTO satelliteRequestDTO = new SatelliteRequestDTO();
        RequestContext<SatelliteRequestDTO> requestContext = new RequestContext<>(ApiEndpoints.satelliteTile, satelliteRequestDTO);
        return newRequestTracker(requestContext).execute(() -> {
            try {
                return parseResponse(requestContext, SatelliteResponseDTO.class);
            } catch (ClientException exception) {
                // Only ClientException is converted into a response. Any other exception thrown
                // inside the lambda is not caught here.
                SatelliteResponseDTO responseDto = new SatelliteResponseDTO();
                responseDto.updateReturnInfo(exception.getErrorStatus());
                return responseDto;
            }
        });

    }

    /**
     * get LogTag
     * @return LogTag
     */
    @Override
    public String getLogTag() {
        return "SatelliteClient";
    }

    /**
     *  add header
     * @param requestContext request context
     */
    @Override
    public void addHeaders(RequestContext requestContext) {
        // The base headers go on first, then Content-Type declares the body as JSON.
        super.addHeaders(requestContext);
        requestContext.addHeader("Content-Type", "application/json");
    }

}
