/*
 * key and value have getters only, and no code in this class assigns either field.
 */
package com.huawei.hms.maps.foundation.client.sysparam.dto;

/**
 * One system parameter.
 */
public class SystemParamDTO {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
