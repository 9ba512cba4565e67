/*
 * Sends one HTTP request per RequestContext through a fixed pipeline and records how it ended.
 * executeRequest assigns a request id, checks connectivity, resolves the service URL, adds headers
 * and either a bearer token or a signature, runs the subclass hook, picks a cached HttpClient,
 * then builds and submits the request; every failure becomes a ClientException whose status is
 * also written to the context. parseResponse adds JSON decoding on top and closes the response in
 * a finally block. RequestTracker.execute wraps a caller's work, stamps the end time and pushes
 * access and error trace logs from the status the context ended with. The client cache is static,
 * shared by every subclass and guarded by the class lock.
 */
package com.huawei.hms.maps.foundation.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.SdkConfigCache;
import com.huawei.hms.maps.foundation.cache.StringPairCache;
import com.huawei.hms.maps.foundation.consts.AuthStatusCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.dto.AuthResult;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.foundation.dto.RequestIdHolder;
import com.huawei.hms.maps.foundation.dto.RequestOptions;
import com.huawei.hms.maps.foundation.logpush.AccessTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.ErrorTraceLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDTO;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorLogInfo;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.foundation.utils.DeviceIdUtil;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtil;
import com.huawei.hms.maps.foundation.utils.JsonUtils;
import com.huawei.hms.maps.utils.HeaderUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.exception.NetworkCanceledException;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Common Http Request Client.
 *
 */
public abstract class AbstractRequestClient<R> {

    /**
     * Only attachClient reads or writes this map, and only inside synchronized
     * (AbstractRequestClient.class). Entries are never removed, so one HttpClient per distinct
     * host and timeout combination lives as long as the class.
     */
    private static Map<String, HttpClient> clientCache = new HashMap<>(); // Cache of http clients keyed by host and timeout settings

    /**
     * Non-static inner class, so it calls the enclosing client's getLogTag and log helpers. Each
     * tracker is bound to a single RequestContext and can only be created through
     * newRequestTracker.
     */
    public class RequestTracker {

        private RequestContext<R> request;

        private RequestTracker(RequestContext<R> request) {
            this.request = request;
        }

        /**
         * The finally block runs whether the supplier returns or throws. The outcome it logs comes
         * only from the context's status, which starts as ResultCodes.success. So the supplier
         * must drive its request through this same context, for example via parseResponse, for a
         * failure to be recorded.
         */
        public <V extends BaseResponseDTO> V execute(ResponseSupplier<V> supplier) {
            try {
                return supplier.call();
            } finally {
                request.setEndTime(System.currentTimeMillis());
                // a cancelled request is neither traced nor reported as a failure.
                if (!AuthStatusCodes.networkCanceled.matches(request.getStatus().getCode())) {
                    fillLogInfo(request);
                    pushLog(request);
                    // Success and tagLayerSourceExist both count as non-errors. Any other status
                    // builds an error log and caches it. The stack trace is logged only when a
                    // throwable was passed to setStatus.
                    if (!Objects.equals(ResultCodes.success, request.getStatus()) && !Objects.equals(ResultCodes.tagLayerSourceExist, request.getStatus())) {
                        buildErrorLog(request);
                        ErrorLogInfo errorLogInfo = request.getErrorLog();
                        if (errorLogInfo.getThrowable() != null) {
                            LogM.e(getLogTag(), "Exception occur", errorLogInfo.getThrowable(), false);
                        }
                        ErrorTraceLogPusher.cacheErrorLog(errorLogInfo);
                    }
                }
            }
        }
    }

    public interface ResponseSupplier<V> {

        /**
         * Declares no checked exceptions, so a supplier has to handle ClientException itself or
         * wrap it.
         */
        V call();

    }

    /**
     * Tag used for every log line this client writes.
     */
    protected abstract String getLogTag();

    /**
     * Called only from addSignature when useApiKey is false. It receives the full URL including
     * the query string, the payload serialized to JSON and the HTTP method, and its result becomes
     * the Authorization header.
     */
    protected abstract String buildAuthorization(URL url, String payload, String method);

    /**
     * Fields are joined with "+"; without withRomVersion the ROM version is dropped but its
     * slot stays, e.g. "brand+mem+android++maker".
     */
    protected String buildUserAgent(boolean withRomVersion) {
        StringBuilder userAgentBuilder = new StringBuilder();
        userAgentBuilder.append(
            DeviceInfoUtil.getBrand()
                + "+"
                + DeviceInfoUtil.getMemorySize()
                + "+"
                + DeviceInfoUtil.getAndroidVersion());
        if (withRomVersion) {
            userAgentBuilder.append("+");
            userAgentBuilder.append(DeviceInfoUtil.getRomVersion());
            userAgentBuilder.append("+");
        } else {
            userAgentBuilder.append("++");
        }
        userAgentBuilder.append(DeviceInfoUtil.getManufacturer());
        return userAgentBuilder.toString();
    }

    /**
     * Runs after headers and signature are in place and before the client is attached. Changes
     * made here to the URL, query or payload are not covered by the signature already computed. A
     * ClientException thrown here is recorded on the context by executeRequest.
     */
    protected void beforeRequest(RequestContext<R> request) throws ClientException {

    }

    /**
     * Skips the close when there is no body. An IOException is only logged, because this runs from
     * parseResponse's finally block and must not hide the real outcome.
     */
    protected void closeResponse(final Response response) {
        if (response == null || response.getBody() == null) {
            return;
        }
        try {
            response.close();
        } catch (IOException e) {
            LogM.e(getLogTag(), "IOException " + e.toString());
        }
    }

    /**
     * Raised with the request error code and code -1; the message falls back to the status text
     * when errorLog is empty.
     */
    protected void throwIfError(boolean errorFound, String errorLog) throws ClientException {
        if (errorFound) {
            throw buildException(ErrorCodeCache.getRequestErrorCode(), errorLog, -1, null);
        }
    }

    /**
     * NetworkKit.init runs each time a new client is created, and its callback result is ignored.
     * If the TLS providers fail, they throw IllegalArgumentException, which executeRequest maps to
     * the internal error code.
     */
    private HttpClient createHttpClient(int connectTimeout, int readTimeout, int callTimeout) {
        NetworkKit.init(SdkConfigCache.getContext(), new NetworkKit.Callback() {
            @Override
            public void onResult(boolean result) {
            }
        });
        return new HttpClient.Builder()
            .connectTimeout(connectTimeout)
            .readTimeout(readTimeout)
            .callTimeout(callTimeout)
            .sslSocketFactory(SslSocketFactoryProvider.getSslSocketFactory(), TrustManagerProvider.getTrustManager())
            .build();
    }

    /**
     * Takes the rest of the Content-Type header after "charset=", so "application/json;
     * charset=utf-8" gives "utf-8". With no header or no charset parameter, UTF-8 is used.
     */
    protected String getCharset(final Response<ResponseBody> response) {
        String charset = "UTF-8";
        if (response != null) {
            String contentType = HeaderUtils.getHeaderValue(response.getHeaders(), "Content-Type");
            if (contentType != null) {
                int pos = contentType.indexOf("charset=");
                if (pos != -1) {
                    charset = contentType.substring(pos + "charset=".length());
                }
            }
        }
        return charset;
    }

    /**
     * Must run after buildServiceUrl because it reads the URL's host. It also adds the
     * clientVersion query parameter, which buildUrl and therefore the signature include.
     */
    protected void addHeaders(RequestContext<R> request) {
        // The query value is taken from SdkConfigCache.getVersionCode().
        request.addQueryParam("clientVersion", String.valueOf(SdkConfigCache.getVersionCode()));
        request.addHeader("Content-Type", "text/plain; charset=UTF-8");
        request.addHeader("Host", request.getUrl().getHost());
        String userAgent = buildUserAgent(true);
        if (!TextUtils.isEmpty(userAgent)) {
            request.addHeader("User-Agent", userAgent);
        }

        if (useApiKey()) {
            LogM.v(getLogTag(), "build request with apiKey");
            // A non-empty access token from MapsAdvUtil takes precedence; otherwise the configured
            // API key is sent as the bearer value.
            String accessKey
                = TextUtils.isEmpty(MapsAdvUtil.getAccessToken()) ? SdkConfigCache.getApiKey() : MapsAdvUtil.getAccessToken();
            request.addHeader("Authorization", "Bearer " + accessKey);
        }
    }

    /**
     * Whether to use apiKey
     *
     * @return true to authorize with a bearer token, false to sign the request
     */
    protected boolean useApiKey() {
        return ApiInfoUtil.isUsingV2();
    }

    /**
     * The order of steps matters. The URL must exist before headers (Host) and signing; the
     * signature covers the query built by addHeaders; buildRequest needs the client set by
     * attachClient. Each catch stores the status on the context before rethrowing.
     */
    protected Response executeRequest(RequestContext<R> request) throws ClientException {
        try {
            assignRequestId(request);

            // Checked before any URL or TLS work, so an offline device fails fast with the network
            // error code.
            if (!isNetworkAvailable()) {
                throw buildException(ErrorCodeCache.getNetworkErrorCode(), null, -1, null);
            }

            buildServiceUrl(request);

            addHeaders(request);

            addSignature(request);

            beforeRequest(request);

            attachClient(request);

            buildRequest(request);

            Response<ResponseBody> response;
            // The access times bracket only the network call. The finally block sets the end time
            // even when submission throws, so AccessCostTime is still computed.
            try {
                request.setAccessStartTime(System.currentTimeMillis());
                response = newSubmit(request).execute();
            } finally {
                request.setAccessEndTime(System.currentTimeMillis());
            }

            request.setResponse(response);

            // An empty body is treated like no connectivity, with the network error code.
            if (isEmptyResponse(response)) {
                throw buildException(ErrorCodeCache.getNetworkErrorCode(), "response.body is null or empty.", -1, null);
            }

            // handleErrorResponse always throws, so only successful responses are returned.
            if (!response.isSuccessful()) {
                handleErrorResponse(response);
            }
            return response;
        } catch (ClientException e) {
            request.setStatus(e.getErrorStatus(), e);
            throw e;
        } catch (NetworkCanceledException e) {
            request.setStatus(AuthStatusCodes.networkCanceled, e);
            throw buildException(AuthStatusCodes.networkCanceled, e);
        } catch (ConnectException e) {
            request.setStatus(ErrorCodeCache.getNetworkErrorCode(), e);
            throw buildException(ErrorCodeCache.getNetworkErrorCode(), e);
        } catch (SocketTimeoutException e) {
            request.setStatus(ErrorCodeCache.getTimeoutCode(), e);
            throw buildException(ErrorCodeCache.getTimeoutCode(), e);
        } catch (InterruptedIOException e) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // An interrupted I/O whose message contains "timeout" in any case, such as "Timeout",
            // maps to the timeout code. Any other message, or none, maps to the internal error
            // code.
            if (message.toLowerCase(Locale.ROOT).contains("timeout")) {
                request.setStatus(ErrorCodeCache.getTimeoutCode(), e);
                throw buildException(ErrorCodeCache.getTimeoutCode(), e);
            } else {
                request.setStatus(ErrorCodeCache.getInternalErrorCode(), e);
                throw buildException(ErrorCodeCache.getInternalErrorCode(), e);
            }
        } catch (Throwable e) {
            request.setStatus(ErrorCodeCache.getInternalErrorCode(), e);
            throw buildException(ErrorCodeCache.getInternalErrorCode(), e);
        }
    }

    /**
     * A content length of -1, meaning unknown, counts as non-empty. Only an explicit 0 on both
     * bodies, or a null response, makes this return true.
     */
    private boolean isEmptyResponse(Response<ResponseBody> response) {
        boolean isEmpty = true;
        if (response == null) {
            return true;
        }

        if (response.getBody() != null && response.getBody().getContentLength() != 0) {
            isEmpty = false;
        }

        if (response.getErrorBody() != null && response.getErrorBody().getContentLength() != 0) {
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * Requires SdkConfigCache to hold a context. It reports available only when an active network
     * exists and reports itself available.
     */
    protected boolean isNetworkAvailable() {
        Context context = SdkConfigCache.getContext();
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            LogM.e(getLogTag(), "no available network ");
            return false;
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            LogM.e(getLogTag(), "no available network type");
            return false;
        }
    }

    /**
     * Runs first so the id can be copied into a RequestIdHolder payload before the payload is
     * serialized for signing and for the body.
     */
    protected void assignRequestId(RequestContext<R> request) {
        String requestId = DeviceIdUtil.generateRequestId(request.getOptions().getApiName());
        request.setRequestId(requestId);
        R payload = request.getPayload();
        if (payload instanceof RequestIdHolder) {
            ((RequestIdHolder)payload).setRequestId(requestId);
        }
    }

    /**
     * The payload is serialized here and again in buildRequest. Both serializations must match for
     * the signature to fit the sent body.
     */
    protected void addSignature(RequestContext<R> request) throws MalformedURLException {
        if (!useApiKey()) {
            LogM.d(getLogTag(), "build request with signature");
            String urlStr = request.buildUrl();
            String payload = JsonUtils.toJson(request.getPayload());
            request.addHeader("Authorization", buildAuthorization(new URL(urlStr), payload, request.getOptions().getMethod()));
        }
    }

    /**
     * The URL is the server address plus an API path chosen by useApiKey and the options. An empty
     * address fails with the network error code and a message.
     */
    protected void buildServiceUrl(final RequestContext<R> request) throws ClientException, MalformedURLException {
        String serverAddress = StringPairCache.getServerAddress();
        if (TextUtils.isEmpty(serverAddress)) {
            throw buildException(ErrorCodeCache.getNetworkErrorCode(), "Server Address from GRS is empty.", -1, null);
        }
        String serviceUrl = serverAddress + ApiInfoUtil.selectApiUrl(useApiKey(), request.getOptions());

        LogM.i("BaseAbstractRequestClient",
            "buildServiceURL: " + serviceUrl + ", clientVersion: " + SdkConfigCache.getVersionCode());
        request.setUrl(new URL(serviceUrl));
    }

    /**
     * Headers with null values are skipped. A JSON body is attached only for POST with a non-null
     * payload, so other methods send no body.
     */
    protected void buildRequest(RequestContext<R> request) {
        Request.Builder requestBuilder = request.getClient().newRequest()
            .url(request.buildUrl())
            .method(request.getOptions().getMethod());

        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            if (entry.getValue() != null) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if ("POST".equalsIgnoreCase(request.getOptions().getMethod()) && request.getPayload() != null) {
            RequestBodyProviders provider = new RequestBodyProviders();
            RequestBody requestbody = provider.create(MediaType.parse("application/json; charset=utf-8"),
                JsonUtils.toJson(request.getPayload()));
            requestBuilder.requestBody(requestbody);
        }
        request.setRequest(requestBuilder.build());
    }

    protected Submit<ResponseBody> newSubmit(RequestContext<R> request) {
        return request.getClient().newSubmit(request.getRequest());
    }

    /**
     * The HTTP status as a string is the fallback error code. If the error body parses as JSON,
     * its return code replaces the status. The HTTP status is always kept as the exception's code.
     */
    private void handleErrorResponse(Response<ResponseBody> response) throws ClientException, IOException {
        LogM.i(getLogTag(), "response code : " + response.getCode());
        String responseStr = new String(response.getErrorBody().bytes(), getCharset(response));
        String errorCode = String.valueOf(response.getCode());
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                BaseResponseDTO responseDTO = new Gson().fromJson(responseStr, BaseResponseDTO.class);
                errorCode = responseDTO.getReturnCode();
            } catch (JsonSyntaxException ex) {
                // malformed error body: keep the HTTP status code as error code
            }
        }
        throw buildException(ErrorCodeCache.getErrorCode(errorCode), null, response.getCode(), null);
    }

    /**
     * The status comes from the body's return code. A successful HTTP response carrying an error
     * return code therefore returns data without throwing but leaves a non-success status, which
     * RequestTracker then logs as an error.
     */
    protected <T extends BaseResponseDTO> T parseResponse(
        RequestContext<R> request,
        Class<T> clazz) throws ClientException {
        Response<ResponseBody> response = null;
        try {
            response = executeRequest(request);
            String responseStr = new String(response.getBody().bytes(), getCharset(response));
            T data = new Gson().fromJson(responseStr, clazz);
            request.setStatus(ErrorCodeCache.getErrorCode(data.getReturnCode()));
            return data;
        } catch (ClientException error) {
            request.setStatus(error.getErrorStatus(), error);
            throw error;
        } catch (Throwable t) {
            request.setStatus(ErrorCodeCache.getInternalErrorCode(), t);
            throw buildException(ErrorCodeCache.getInternalErrorCode(), t);
        } finally {
            closeResponse(response);
        }
    }

    /**
     * A null or empty message is replaced by the status text inside the builder.
     */
    protected ClientException buildException(AuthResult status, String message, int code, Throwable ex) {
        return ClientException.ClientExceptionBuilder.builder()
            .setErrorStatus(status)
            .setMessage(message)
            .setCode(code)
            .setCause(ex)
            .build();
    }

    protected ClientException buildException(AuthResult status, Throwable ex) {
        return buildException(status, null, -1, ex);
    }

    /**
     * The key is the host and then the call, connect and read timeouts, for example
     * "h_10000_5000_8000". Lookup and creation share one lock, so two threads never create
     * separate clients for the same key.
     */
    protected void attachClient(RequestContext<R> request) {
        RequestOptions options = request.getOptions();
        String key = request.getUrl().getHost()
            + "_" + options.getCallTimeout()
            + "_" + options.getConnectTimeout()
            + "_" + options.getReadTimeout();

        HttpClient httpClient;
        synchronized (AbstractRequestClient.class) {
            httpClient = clientCache.get(key);
            if (httpClient == null) {
                httpClient = createHttpClient(options.getConnectTimeout(), options.getReadTimeout(), options.getCallTimeout());
                clientCache.put(key, httpClient);
            }
        }
        request.setClient(httpClient);
    }

    /**
     * If the request failed before reaching the network, both access times are still 0, and the
     * access cost is logged as "0".
     */
    protected void fillLogInfo(RequestContext<R> request) {
        AccessTraceLogDTO accessTraceLogDTO = request.getLogInfo();
        accessTraceLogDTO.setApiName(request.getOptions().getApiName());
        accessTraceLogDTO.setErrorCode(request.getStatus().getCode());
        accessTraceLogDTO.setRequestId(request.getRequestId());
        accessTraceLogDTO.setStartTime(request.getStartTime());
        accessTraceLogDTO.setEndTime(request.getEndTime());
        accessTraceLogDTO.setAccessCostTime(String.valueOf(request.getAccessEndTime() - request.getAccessStartTime()));
    }

    protected void pushLog(RequestContext<R> request) {
        AccessTraceLogPusher.cacheAccessTraceLog(request.getLogInfo());
    }

    /**
     * CostTime spans the time from context construction to the tracker's end stamp. AccessCostTime
     * covers only the network call. The new log replaces the context's default ErrorLogInfo.
     */
    protected void buildErrorLog(RequestContext<R> request) {
        ErrorLogInfo errorLogInfo = new ErrorLogInfo();
        errorLogInfo.setEventType("ACCESS_SERVICE_ERROR");
        errorLogInfo.setMessage(request.getStatus().toString());
        errorLogInfo.setThrowable(request.getError());
        errorLogInfo.putExtra("ApiName", request.getOptions().getApiName());
        errorLogInfo.putExtra("RequestId", request.getRequestId());
        errorLogInfo.putExtra("ErrorCode", request.getStatus().getCode());
        errorLogInfo.putExtra("CostTime", String.valueOf(request.getEndTime() - request.getStartTime()));
        errorLogInfo.putExtra("AccessCostTime", String.valueOf(request.getAccessEndTime() - request.getAccessStartTime()));
        RequestOptions timeoutSetting = request.getOptions();
        String timeoutDesc = "callTimeout=" + timeoutSetting.getCallTimeout();
        timeoutDesc += ", connectTimeout=" + timeoutSetting.getConnectTimeout();
        timeoutDesc += ", readTimeout=" + timeoutSetting.getReadTimeout();
        errorLogInfo.putExtra("TimeoutSetting", timeoutDesc);
        request.setErrorLog(errorLogInfo);
    }

    /**
     * Factory for trackers; RequestTracker's constructor is private.
     */
    protected RequestTracker newRequestTracker(RequestContext<R> request) {
        return new RequestTracker(request);
    }

}
