package com.huawei.hms.maps.foundation.dto;

/**
 * Fields every service response carries: its return code ("0" is success, see ResultCodes) and
 * description.
 */
public class BaseResponseDTO {

    private String returnCode;

    private String returnDesc;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    /**
     * Takes the code and message of a result, as a response made locally for a failed call.
     */
    public void updateReturnInfo(AuthResult result) {
        // Replaces both fields, so any code and message the server sent are lost.
        this.returnCode = result.getCode();
        // Read directly because desc is package-private in AuthResult.
        this.returnDesc = result.desc;
    }
}
