package com.huawei.hms.maps.provider.client.customstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Answer of the custom style request: its return code only.
 */
public class CustomStyleResponseDTO extends BaseResponseDTO {
}
