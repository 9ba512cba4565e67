/*
 * Carries three string values, p, returnCode and returnDesc, through plain getters and setters
 * with no checks, so each field stays null until its setter is called.
 */
package com.huawei.hms.maps.auth.auth.dto;

public class VerifyAdvDTO {

    private String p;

    private String returnCode;

    private String returnDesc;

    public String getP() {
        return p;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
