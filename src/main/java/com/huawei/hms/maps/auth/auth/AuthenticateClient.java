/*
 * Sends a license-authentication request and turns the reply into an AuthResponse. authenticate
 * goes through the singleton to sendAuthRequest, which fills an AuthRequestDTO from cached app,
 * device, statistics and country data. It picks the licenseAuthenticate or verifyAdv endpoint
 * depending on MapsAdvUtil.containsMapsAdvance and runs the request inside a request tracker. The
 * overridden beforeRequest and addHeaders hooks check the payload and, when the advanced module is
 * present, attach an X-Signature header built by UCSSignClient. In that same case the reply body
 * is checked against its X-Service-Sign header, and a failed check overrides the return code.
 */
package com.huawei.hms.maps.auth.auth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.maps.auth.auth.dto.AuthRequestDTO;
import com.huawei.hms.maps.auth.auth.dto.AuthResponse;
import com.huawei.hms.maps.auth.auth.dto.VerifyAdvDTO;
import com.huawei.hms.maps.auth.cache.AuthenticateCache;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.SignedRequestClient;
import com.huawei.hms.maps.foundation.consts.ApiEndpoints;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.foundation.utils.JsonUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersion;
import com.huawei.hms.maps.utils.HeaderUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.wisesecurity.ucs.common.exception.UcsCryptoException;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import java.util.UUID;

public class AuthenticateClient extends SignedRequestClient<AuthRequestDTO> {
    private static final String TAG = "AuthenticateClient";

    /**
     * Only shouldRetry changes this count, and it increments it only for error 1020; nothing in
     * this class sets it back to zero.
     */
    private int retryCount = 0;

    /**
     * INSTANCE is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    static class AuthenticateClientHolder {
        private static final AuthenticateClient INSTANCE = new AuthenticateClient();
    }

    private AuthenticateClient() {
    }

    /**
     * The securityCode becomes the request id, and in the advanced case it is also appended to the
     * reply body before the signature is checked.
     */
    public static AuthResponse authenticate(String securityCode, String isMapSchemeMatched) {
        return getInstance().sendAuthRequest(securityCode, isMapSchemeMatched);
    }

    private void populateRequest(AuthRequestDTO request) {
        request.setAppId(ContextDataCache.getAppId());
        request.setPackageName(ContextDataCache.getPackageName());
        request.setCertificateFingerprint(ContextDataCache.getPackageFingerprint());
        request.setDeviceModel(DeviceInfoUtil.getDeviceModel());
        request.setSdkVersion(ContextDataCache.getSdkVersion());
        request.setApkVersion(SdkVersion.getVersionName());
        request.setIsHMSCore(0);
        // 2 marks a build with the advanced module and 1 one without it; the same check later
        // picks the endpoint and the signing path.
        request.setIsFullSdk(MapsAdvUtil.containsMapsAdvance() ? 2 : 1);
        // fillStatisticsInfo may create and store a device id, so the request carries the same id
        // on later calls.
        fillStatisticsInfo(request);
        fillCountryInfo(request);
        LogM.i(TAG, "authenticate  " + request.toString());
    }

    // On error code 1020 the credential is re-applied and up to three retries are allowed
    private boolean shouldRetry(long errorCode) {
        // Pre-increment with short-circuit: the count moves only on 1020, so the first three such
        // errors give 1, 2 and 3 and retry, and the fourth gives 4 and stops.
        if (errorCode == 1020L && ++retryCount <= 3) {
            // Drops the cached credential and fetches a new one so the next sign attempt uses it.
            UCSSignClient.getInstance().reapplyCredential();
            return true;
        }
        return false;
    }

    private AuthResponse sendAuthRequest(String securityCode, String isMapSchemeMatched) {
        AuthRequestDTO request = new AuthRequestDTO();
        request.setRequestId(securityCode);
        populateRequest(request);
        RequestContext<AuthRequestDTO> requestContext;
        if (!MapsAdvUtil.containsMapsAdvance()) {
            requestContext = new RequestContext<>(ApiEndpoints.licenseAuthenticate, request);
        } else {
            requestContext = new RequestContext<>(ApiEndpoints.verifyAdv, request);
        }
        // The tracker runs this lambda; whatever AuthResponse it builds, including error codes
        // from the catch blocks, is what authenticate returns.
        return newRequestTracker(requestContext).execute(() -> {
            AuthResponse authResponse = new AuthResponse();
            Response response = null;
            try {
                response = executeRequest(requestContext);
                byte[] responseBody = ((ResponseBody) response.getBody()).bytes();
                // The body bytes are decoded with the charset the base client reads from the
                // response.
                String bodyStr = new String(responseBody, this.getCharset(response));

                JsonObject jsonObj = JsonUtils.parseJsonObject(bodyStr);
                boolean isVerifyValid = true;

                if (MapsAdvUtil.containsMapsAdvance()) {
                    String signHeader = HeaderUtils.getHeaderValue(response.getHeaders(), "X-Service-Sign");
                    // The signed text is rebuilt by parsing the body into VerifyAdvDTO with Gson
                    // and re-serializing it with fastjson, so only VerifyAdvDTO's fields, in
                    // fastjson's form, are covered. With securityCode "abc" the checked message is
                    // that JSON followed by "_abc".
                    String validSignBody = JSONObject.toJSONString(new Gson().fromJson(bodyStr, VerifyAdvDTO.class));
                    // verifySign returns a Boolean that is null when no credential can be
                    // obtained. Unboxing null into isVerifyValid throws NullPointerException,
                    // which the Throwable branch reports as the internal error code.
                    isVerifyValid = UCSSignClient.getInstance().verifySign(signHeader, validSignBody + "_" + securityCode);
                    LogM.w(TAG, "verifySignAuth result" + isVerifyValid);
                }

                // Each field is optional; a missing one leaves the AuthResponse default in place.
                if (jsonObj.has("mapProvider")) {
                    authResponse.setMapProvider(jsonObj.get("mapProvider").getAsString());
                }
                if (jsonObj.has("p")) {
                    authResponse.setSign(jsonObj.get("p").getAsString());
                }
                if (jsonObj.has("returnCode")) {
                    authResponse.setReturnCode(jsonObj.get("returnCode").getAsString());
                }

                // A failed signature check replaces any return code the server sent.
                if (!isVerifyValid) {
                    authResponse.setReturnCode(ResultCodes.businessVerificationFailed.getCode());
                }

                // Maps the final return code to the status that the tracker records.
                requestContext.setStatus(ErrorCodeCache.getErrorCode(authResponse.getReturnCode()));

            } catch (ClientException ex) {
                // Client-side failures, such as the beforeRequest checks, report their own status
                // and code.
                requestContext.setStatus(ex.getErrorStatus(), ex);
                authResponse.setReturnCode(ex.getErrorStatus().getCode());

            } catch (Throwable throwable) {
                // Any other failure, including JSON parse errors, maps to the internal error code.
                requestContext.setStatus(ErrorCodeCache.getInternalErrorCode(), throwable);
                authResponse.setReturnCode(ErrorCodeCache.getInternalErrorCode().getCode());

            } finally {
                // response is still null here if executeRequest threw before returning.
                closeResponse(response);
            }
            return authResponse;
        });
    }

    /**
     * With an empty flag no statistics fields are set. A flag containing "dre" turns statistics
     * off and removes any stored id. Otherwise the stored id is reused, or a random UUID is
     * created and stored first.
     */
    private void fillStatisticsInfo(AuthRequestDTO request) {
        String statisticsFlag = ProviderConfig.getStatisticsFlag();
        String deviceID = AuthenticateCache.getInstance().getAaid();
        if (!TextUtils.isEmpty(statisticsFlag)) {
            String logStr;
            if (statisticsFlag.contains("dre")) {
                if (!TextUtils.isEmpty(deviceID)) {
                    AuthenticateCache.getInstance().clearAaid();
                }
                request.setStatisticsEnable(0);
                logStr = "statisticsEnable : 0";
            } else {
                if (TextUtils.isEmpty(deviceID)) {
                    deviceID = UUID.randomUUID().toString();
                    AuthenticateCache.getInstance().setAaid(deviceID);
                }
                request.setDeviceId(deviceID);
                request.setStatisticsEnable(1);
                logStr = "statisticsEnable : 1";
            }
            LogM.d(TAG, logStr);
        }
    }

    /**
     * The four country sources are checked one at a time, and each is set only when isValidCountry
     * accepts it, so any of them may be absent from the request.
     */
    private void fillCountryInfo(AuthRequestDTO request) {
        String networkCountryIso = CountryUtils.getNetworkCountryIso();
        String simCountryIso = CountryUtils.getSimCountryIso();
        String countryIso = CountryUtils.getLocaleCountry();
        String vendorCountry = CountryUtils.getVendorCountry();
        if (CountryUtils.isValidCountry(networkCountryIso)) {
            request.setNetworkCountry(networkCountryIso);
        }
        if (CountryUtils.isValidCountry(simCountryIso)) {
            request.setSimCardCountry(simCountryIso);
        }
        if (CountryUtils.isValidCountry(countryIso)) {
            request.setDeviceLocaleCountry(countryIso);
        }
        if (CountryUtils.isValidCountry(vendorCountry)) {
            request.setVendorCountry(vendorCountry);
        }
    }

    private static AuthenticateClient getInstance() {
        return AuthenticateClientHolder.INSTANCE;
    }

    /**
     * On a UCS error the call recurses as long as shouldRetry allows it. It returns null once
     * retries run out or the error is not 1020, and addHeaders then adds no header.
     */
    private String signRequest(RequestContext<AuthRequestDTO> content) {
        try {
            return UCSSignClient.getInstance().sign(content);
        } catch (UcsException e) {
            LogM.e(TAG, "UcsException:errorCode:" + e.getErrorCode() + ",message:" + e.getMessage());
            if (shouldRetry(e.getErrorCode())) {
                return signRequest(content);
            }
        } catch (UcsCryptoException e) {
            LogM.e(TAG, "UcsCryptoException:" + e.getMessage());
            if (shouldRetry(e.getErrorCode())) {
                return signRequest(content);
            }
        }
        return null;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Rejects the request before it is sent when the payload is null or appId, packageName,
     * certificateFingerprint or requestId is null or empty.
     */
    @Override
    public void beforeRequest(RequestContext<AuthRequestDTO> requestContext) throws ClientException {
        AuthRequestDTO payload = requestContext.getPayload();
        throwIfError(payload == null, "request object is null");
        throwIfError(TextUtils.isEmpty(payload.getAppId()), "appId is null or empty");
        throwIfError(TextUtils.isEmpty(payload.getPackageName()), "packageName is null or empty");
        throwIfError(TextUtils.isEmpty(payload.getCertificateFingerprint()), "certificateFingerprint is null or empty");
        throwIfError(TextUtils.isEmpty(payload.getRequestId()), "requestId is null or empty");
    }

    /**
     * Base headers are added first, and the signature only when the advanced module is present.
     * sign can return an empty string rather than null, and that empty value is still added.
     */
    @Override
    public void addHeaders(RequestContext<AuthRequestDTO> requestContext) {
        super.addHeaders(requestContext);
        if (MapsAdvUtil.containsMapsAdvance()) {
            LogM.i(TAG, "ucs start.");
            String serviceSign = signRequest(requestContext);
            if (serviceSign != null) {
                requestContext.addHeader("X-Signature", serviceSign);
            }
        }
    }
}
