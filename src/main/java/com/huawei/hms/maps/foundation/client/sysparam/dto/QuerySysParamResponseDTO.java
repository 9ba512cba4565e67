package com.huawei.hms.maps.foundation.client.sysparam.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the system parameter query: the return code and a list of {key, value}.
 */
public class QuerySysParamResponseDTO extends BaseResponseDTO {

    /**
     * Starts as an empty list, so a response that never sets it still gives a list to iterate.
     */
    private List<SystemParamDTO> systemParams = new ArrayList<>();

    public List<SystemParamDTO> getSystemParams() {
        return systemParams;
    }
}
