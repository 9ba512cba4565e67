package com.huawei.hms.maps.foundation.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.huawei.hms.maps.foundation.FoundationInitializer;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.sysparam.SysParamClient;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.provider.client.layerstyle.LayerStyleClient;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The frame of every map service call (AbstractRequestClient), as the foundation start sends its
 * system parameter query to the server address set as a setting: path by access version,
 * query, headers, JSON body, and the signature of an app without API key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFrameTest {

    private static final String FINGERPRINT = "AB:CD:EF";

    /** one server for the class */
    private static HttpServer server;

    private static final List<Recorded> requests = new CopyOnWriteArrayList<>();

    private static volatile int answerCode;

    private static volatile String answer;

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new Recorded(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders(), read(exchange.getRequestBody())));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answerCode, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        System.setProperty("com.huawei.hms.maps.serverAddress", "http://localhost:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("com.huawei.hms.maps.serverAddress");
        server.stop(0);
    }

    @Before
    public void setUp() {
        answerCode = 200;
        answer = "{\"returnCode\":\"0\",\"systemParams\":[]}";
        Application app = RuntimeEnvironment.getApplication();
        ContextDataCache.setAppContext(app);
        ContextDataCache.setPackageName(app.getPackageName());
        ContextDataCache.setPackageFingerprint(FINGERPRINT);
    }

    @Test
    public void appWithoutApiKeySignsTheV1Request() throws Exception {
        start("app-v1", "");
        SysParamClient.querySysParam();

        List<Recorded> sent = sentBy("app-v1");
        assertFalse(sent.isEmpty());
        for (Recorded request : sent) {
            assertEquals("POST", request.method);
            assertEquals("/map/v1/config/querysystemparam?clientVersion=60501300", request.uri);
            assertEquals("localhost", request.headers.getFirst("Host"));
            String userAgent = request.headers.getFirst("User-Agent");
            assertTrue(userAgent, userAgent.startsWith(Build.BRAND + "+") && userAgent.endsWith("+" + Build.MANUFACTURER));
            JSONObject body = new JSONObject(request.body);
            assertFalse(body.getString("requestId").isEmpty());

            Matcher auth = Pattern.compile("HMAC-SHA256 appid=app-v1,timestamp=(\\d+),signature=\"(.+)\"")
                .matcher(request.headers.getFirst("Authorization"));
            assertTrue(request.headers.getFirst("Authorization"), auth.matches());
            String signed = "POST&/map/v1/config/querysystemparam&clientVersion=60501300&" + request.body
                + "&appid=app-v1&timestamp=" + auth.group(1);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(FINGERPRINT.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            assertEquals(Base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP),
                auth.group(2));
        }
    }

    @Test
    public void appWithApiKeySendsItAsBearerOnTheV2Path() {
        start("app-v2", "key-123");
        QuerySysParamResponseDTO response = SysParamClient.querySysParam();

        assertEquals("0", response.getReturnCode());
        List<Recorded> sent = sentBy("app-v2");
        assertFalse(sent.isEmpty());
        for (Recorded request : sent) {
            assertEquals("/map/v2/config/querysystemparam?clientVersion=60501300", request.uri);
            assertEquals("Bearer key-123", request.headers.getFirst("Authorization"));
        }
    }

    @Test
    public void failedCallAnswersWithTheServersCodeOrTheHttpStatus() {
        start("app-err", "key-456");
        answerCode = 403;
        answer = "{\"returnCode\":\"010019\",\"returnDesc\":\"REQUEST_DENIED\"}";
        assertEquals("010019", SysParamClient.querySysParam().getReturnCode());

        answerCode = 500;
        answer = "<html>busy</html>";
        assertEquals("500", SysParamClient.querySysParam().getReturnCode());
        assertEquals("500", new LayerStyleClient().requestLayerStyle(new LayerStyleRequestDTO()).getReturnCode());
    }

    /** The app's identity as the map start gives it, then the foundation start. */
    private static void start(String appId, String apiKey) {
        ContextDataCache.setAppId(appId);
        ContextDataCache.setApiKey(apiKey);
        FoundationInitializer.init();
    }

    private List<Recorded> sentBy(String appId) {
        List<Recorded> sent = new CopyOnWriteArrayList<>();
        for (Recorded request : requests) {
            if (request.body.contains("\"appId\":\"" + appId + "\"")) {
                sent.add(request);
            }
        }
        return sent;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static class Recorded {
        final String method;
        final String uri;
        final com.sun.net.httpserver.Headers headers;
        final String body;

        Recorded(String method, String uri, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = (com.sun.net.httpserver.Headers) headers;
            this.body = body;
        }
    }
}
