/*
 * Lists result codes as shared AuthResult constants, each pairing a code string with a status
 * label; most are six-digit codes starting with 010, alongside 0 for success, 6 and 304.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.dto.AuthResult;

/**
 * Labels repeat across codes: REQUEST_DENIED is used by 6, 010005, 010019 and 010020,
 * OVER_QUERY_LIMIT by 010006, 010024 and 010027, and INVALID_REQUEST by 010007 and 010009, so
 * telling these cases apart needs the code, not the label.
 */
public class ResultCodes {

    /**
     * The only entry labelled OK, with code 0.
     */
    public static final AuthResult success = new AuthResult("0","OK");

    public static final AuthResult requestDenied = new AuthResult("6","REQUEST_DENIED");

    public static final AuthResult networkErrorWithScopeServer = new AuthResult("010001","NETWORK_ERROR_WITH_SCOPE_SERVER");

    public static final AuthResult illegalFingerprint = new AuthResult("010002","ILLEGAL_FINGERPRINT");

    public static final AuthResult missingMapPermissions = new AuthResult("010003","MISSING_MAP_PERMISSIONS");

    public static final AuthResult zeroResults = new AuthResult("010004","ZERO_RESULTS");

    public static final AuthResult requestDeniedScope = new AuthResult("010005","REQUEST_DENIED");

    public static final AuthResult overQueryLimit = new AuthResult("010006","OVER_QUERY_LIMIT");

    public static final AuthResult invalidRequest = new AuthResult("010007","INVALID_REQUEST");

    public static final AuthResult pathDataNotExist = new AuthResult("010008","PATH_DATA_NOT_EXIST");

    public static final AuthResult invalidRequestParam = new AuthResult("010009","INVALID_REQUEST");

    public static final AuthResult businessVerificationFailed = new AuthResult("010010","BUSINESS_VERIFICATION_FAILED");

    public static final AuthResult resourceNotFound = new AuthResult("010011","RESOURCE_NOT_FOUND");

    public static final AuthResult internalServerError = new AuthResult("010012","INTERNAL_SERVER_ERROR");

    public static final AuthResult resourceForward = new AuthResult("010013","RESOURCE_FORWARD");

    public static final AuthResult signatureInvalid = new AuthResult("010017","SIGNATURE_INVALID");

    public static final AuthResult serverBusy = new AuthResult("010018","SEVER_BUSY");

    public static final AuthResult requestDeniedAuth = new AuthResult("010019","REQUEST_DENIED");

    public static final AuthResult requestDeniedKey = new AuthResult("010020","REQUEST_DENIED");

    public static final AuthResult overQueryLimitDaily = new AuthResult("010024","OVER_QUERY_LIMIT");

    public static final AuthResult overQueryLimitHourly = new AuthResult("010027","OVER_QUERY_LIMIT");

    public static final AuthResult arNaviStartPointError = new AuthResult("010028","AR_NAVI_START_POINT_ERROR");

    public static final AuthResult arNaviEndPointError = new AuthResult("010029","AR_NAVI_END_POINT_ERROR");

    public static final AuthResult arNaviDestinationUnreachable = new AuthResult("010030","AR_NAVI_DESTINATION_UNREACHABLE");

    public static final AuthResult arStartEndTooClose = new AuthResult("010031","AR_START_END_TOO_CLOSE");

    /**
     * The one three-digit code in the list, declared between 010031 and 010043 rather than in
     * numeric order.
     */
    public static final AuthResult tagLayerSourceExist = new AuthResult("304","TAG_LAYER_SOURCE_EXIST");

    /**
     * Numbering skips values such as 010014 to 010016, 010021 to 010023 and 010032 to 010042, so
     * the codes do not form a contiguous range.
     */
    public static final AuthResult permissionNotGranted = new AuthResult("010043","PERMISSION_NOT_GRANTED");

}
