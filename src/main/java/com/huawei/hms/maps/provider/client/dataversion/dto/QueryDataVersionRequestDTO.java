package com.huawei.hms.maps.provider.client.dataversion.dto;

import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamRequestDTO;

/**
 * Body of the data version query: {appId, requestId}, as that of the system parameter query.
 */
public class QueryDataVersionRequestDTO extends QuerySysParamRequestDTO {
}
