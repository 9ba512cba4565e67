/*
 * Mutable state for one request, passed between the client's pipeline steps. Each step reads what
 * earlier steps stored (options, payload, URL, headers, query parameters, HTTP client, built
 * request and response) and adds its own result. Status, error, timings and the two log objects
 * are read afterwards by the tracker for tracing. The class has no locking.
 */
package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.AuthResult;
import com.huawei.hms.maps.foundation.dto.RequestOptions;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorLogInfo;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.foundation.utils.DeviceOriginUtil;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestContext<R> {

    /**
     * Insertion-ordered so the query string, and any signature computed over buildUrl, comes out
     * in a stable order.
     */
    private Map<String, String> queryParams = new LinkedHashMap<>();

    private Map<String, String> headers = new LinkedHashMap<>();

    private R payload;

    private URL url;

    private Request request;

    private Response<ResponseBody> response;

    /**
     * Starts as success, so a request that never records a failure is traced as successful.
     */
    private AuthResult status = ResultCodes.success;

    private RequestOptions options;

    private Throwable error;

    private HttpClient client;

    /**
     * Set at construction, so logged cost time includes everything before executeRequest as well.
     */
    private long startTime = 0L;

    private long endTime = 0L;

    private String requestId;

    /**
     * Both access times stay 0 until the network call is bracketed, which makes the logged access
     * cost 0 for early failures.
     */
    private long accessStartTime = 0L;

    private long accessEndTime = 0L;

    private AccessTraceLogDTO logInfo = new AccessTraceLogDTO();

    private ErrorLogInfo errorLog = new ErrorLogInfo();

    public RequestContext(RequestOptions options, R payload) {
        this.options = options;
        this.payload = payload;
        this.startTime = System.currentTimeMillis();
        // Origin flag for the trace log: 0 when DeviceOriginUtil reports international, 1
        // otherwise.
        logInfo.setCallFrom(DeviceOriginUtil.isInternational() ? 0 : 1);
    }

    public RequestOptions getOptions() {
        return options;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(AuthResult status) {
        setStatus(status, null);
    }

    /**
     * Overwrites both fields; the one-argument form therefore clears any earlier error.
     */
    public void setStatus(AuthResult status, Throwable error) {
        this.status = status;
        this.error = error;
    }

    public void setErrorLog(ErrorLogInfo errorLog) {
        this.errorLog = errorLog;
    }

    public void setClient(HttpClient client) {
        this.client = client;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setResponse(Response<ResponseBody> response) {
        this.response = response;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void addQueryParam(String key, String value) {
        queryParams.put(key, value);
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAccessStartTime(long accessStartTime) {
        this.accessStartTime = accessStartTime;
    }

    public void removeQueryParam(String key) {
        queryParams.remove(key);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public R getPayload() {
        return payload;
    }

    public void setAccessEndTime(long accessEndTime) {
        this.accessEndTime = accessEndTime;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public URL getUrl() {
        return url;
    }

    public Request getRequest() {
        return request;
    }

    public Response<ResponseBody> getResponse() {
        return response;
    }

    public AuthResult getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getAccessStartTime() {
        return accessStartTime;
    }

    public long getAccessEndTime() {
        return accessEndTime;
    }

    public Throwable getError() {
        return error;
    }

    public HttpClient getClient() {
        return client;
    }

    public AccessTraceLogDTO getLogInfo() {
        return logInfo;
    }

    public ErrorLogInfo getErrorLog() {
        return errorLog;
    }

    /**
     * Requires setUrl first. Entries with null values are skipped and do not use up the "?"
     * because index grows only on append. For example, clientVersion=5 followed by x=null gives
     * "url?clientVersion=5". Values are URL-encoded; keys are appended as they are.
     */
    public String buildUrl() {
        StringBuilder urlBuilder = new StringBuilder(this.url.toString());
        String key;
        String value;
        int index = 0;
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            value = entry.getValue();
            if (value != null) {
                if (index == 0) {
                    urlBuilder.append("?");
                } else {
                    urlBuilder.append("&");
                }
                key = entry.getKey();
                urlBuilder.append(key).append("=").append(ApiInfoUtil.urlEncode(value));
                index++;
            }
        }
        return urlBuilder.toString();
    }
}
