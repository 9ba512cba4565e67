/*
 * Stand-in for the app's server, which can't be had here: the API at InjectionRepository.BASE_URL
 * (the paths of DeviceApi, AdApi, FeedbackApi and UserApi) and the owner lookup of FinderActivity.
 * It keeps its own state in memory for its life: accounts with a plain sign-in (a password, or an
 * SMS code that is printed and that smsCode gives instead of being texted), the devices of each
 * account, their location logs, feedback and uploaded files. Errors are answered as the app reads
 * them: 400 with {code, msg}, 401 when the token is missing or stale, 404. No firmware is published:
 * the firmware query answers an empty record. The ad service is not rebuilt: it has no splash image.
 * There is no Xiaomi account service behind device/xiaomi/sync, so that sync has nothing to take in.
 * Start it with start(0) and point the app at baseUrl() through the system property
 * tracker.baseUrl (the start, RunApp, does both).
 */
package com.milalia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TrackerServer {

    /** The account the server starts with: zone, phone and password to sign in with. */
    public static final String ZONE = "86";
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private final List<String> fileTypes = new ArrayList<>();
    private int lastUserId;
    private int lastDeviceId;

    private static final class User {
        int id;
        String zone;
        String phone;
        String password;
        String avatarUrl;
        String token;
    }

    /** An error reply. */
    private static final class Failure extends Exception {
        final int status;
        final int code;

        Failure(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private TrackerServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        User user = newUser(ZONE, PHONE);
        user.password = PASSWORD;
    }

    /** Starts a server on the port (0: any free one) of this machine's loopback address. */
    public static TrackerServer start(int port) throws IOException {
        TrackerServer server = new TrackerServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to the phone and not used yet, or null. */
    public synchronized String smsCode(String zone, String phone) {
        return codes.get(zone(zone) + " " + phone);
    }

    /** The feedback posted so far. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The location logs posted so far. */
    public synchronized List<JsonObject> locations() {
        return new ArrayList<>(locations);
    }

    /** The secret a tag's maker gave it, which the server hands to the account that binds the tag. */
    public static String devicePassword(String sn) {
        return String.format("%06d", Math.floorMod(sn.hashCode(), 1000000));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = JSON;
        byte[] reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath().substring(1);
            synchronized (this) {
                if (path.startsWith("file/")) {
                    int index = Integer.parseInt(path.substring(5));
                    if (index >= files.size()) {
                        throw new Failure(404, 404, "No such file");
                    }
                    reply = files.get(index);
                    type = fileTypes.get(index);
                } else {
                    User user = byToken(exchange.getRequestHeaders().getFirst("Authorization"));
                    JsonElement json = route(exchange.getRequestMethod() + " " + path, params, user, body, contentType);
                    reply = json.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Failure e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("msg", e.getMessage());
            reply = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("msg", "Bad request: " + e);
            reply = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonElement route(String request, Map<String, String> p, User user, byte[] body, String contentType)
            throws Failure {
        switch (request) {
            case "POST user/sign/in": {
                User account = byPhone(p.get("zone"), p.get("phone"));
                if (account == null) {
                    throw new Failure(400, 1006, "This phone number has no account");
                }
                if (account.password == null || !account.password.equals(p.get("password"))) {
                    throw new Failure(400, 1007, "Wrong password");
                }
                return signIn(account);
            }
            case "POST user/code": {
                String phone = required(p, "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(zone(p.get("zone")) + " " + phone, code);
                System.out.println("[server] SMS code for +" + zone(p.get("zone")) + " " + phone + ": " + code);
                return new JsonObject();
            }
            case "POST user/sign/in/code": {
                checkCode(p);
                User account = byPhone(p.get("zone"), p.get("phone"));
                return signIn(account != null ? account : newUser(zone(p.get("zone")), p.get("phone")));
            }
            case "POST user/sign/in/reset": {
                checkCode(p);
                User account = byPhone(p.get("zone"), p.get("phone"));
                if (account == null) {
                    throw new Failure(400, 1006, "This phone number has no account");
                }
                account.password = null;
                return signIn(account);
            }
            case "POST user/sign/out":
                if (user != null) {
                    user.token = null;
                }
                return new JsonObject();
            case "GET device/owner/info": {
                JsonObject device = bySn(required(p, "sn"));
                if (device == null) {
                    throw new Failure(404, 404, "No account has bound this tracker");
                }
                User owner = users.get(device.get("uid").getAsInt());
                JsonObject phone = new JsonObject();
                phone.addProperty("zone", owner.zone);
                phone.addProperty("phone", owner.phone);
                return phone;
            }
            case "GET launch/image/url":
                return new JsonObject();
            case "POST feedback": {
                JsonObject item = new JsonObject();
                p.forEach(item::addProperty);
                if (user != null) {
                    item.addProperty("user_id", user.id);
                }
                feedback.add(item);
                return new JsonObject();
            }
            default:
                if (user == null) {
                    throw new Failure(401, 401, "Please sign in again");
                }
                return routeSignedIn(request, p, user, body, contentType);
        }
    }

    private JsonElement routeSignedIn(String request, Map<String, String> p, User user, byte[] body, String contentType)
            throws Failure {
        switch (request) {
            case "POST user/phone": {
                checkCode(p);
                User other = byPhone(p.get("zone"), p.get("phone"));
                if (other != null && other != user) {
                    throw new Failure(400, 1010, "This phone number belongs to another account");
                }
                user.zone = zone(p.get("zone"));
                user.phone = p.get("phone");
                return new JsonObject();
            }
            case "POST user/password":
                user.password = required(p, "password");
                return new JsonObject();
            case "POST file": {
                JsonObject file = new JsonObject();
                file.addProperty("url", storeFile(body, contentType == null ? "application/octet-stream" : contentType));
                return file;
            }
            case "POST user/avatar":
                user.avatarUrl = p.get("avatar_url");
                return new JsonObject();
            case "GET user/profile": {
                JsonObject account = new JsonObject();
                account.add("profile", profile(user));
                return account;
            }
            case "POST user/delete":
                users.remove(user.id);
                devices.values().removeIf(device -> device.get("uid").getAsInt() == user.id);
                return new JsonObject();
            case "GET device": {
                JsonArray list = new JsonArray();
                for (JsonObject device : devices.values()) {
                    if (device.get("uid").getAsInt() == user.id) {
                        list.add(withLastLocation(device));
                    }
                }
                return list;
            }
            case "POST device": {
                String sn = required(p, "sn");
                JsonObject device = bySn(sn);
                if (device != null && device.get("uid").getAsInt() != user.id) {
                    throw new Failure(400, 1008, "This tracker is bound to another account");
                }
                if (device == null) {
                    device = new JsonObject();
                    device.addProperty("id", ++lastDeviceId);
                    device.addProperty("sn", sn);
                    device.addProperty("uid", user.id);
                    device.addProperty("name", p.get("name"));
                    device.addProperty("avatar_url", p.get("avatar_url"));
                    device.addProperty("password", devicePassword(sn));
                    devices.put(lastDeviceId, device);
                }
                return withLastLocation(device);
            }
            case "POST device/info": {
                JsonObject device = owned(user, p.get("did"));
                p.forEach((key, value) -> {
                    if (!key.equals("did")) {
                        device.addProperty(key, value);
                    }
                });
                return withLastLocation(device);
            }
            case "POST device/delete":
                devices.remove(owned(user, p.get("did")).get("id").getAsInt());
                return new JsonObject();
            case "POST device/location/logs":
                for (JsonElement element : JsonParser.parseString(required(p, "logs")).getAsJsonArray()) {
                    JsonObject log = element.getAsJsonObject();
                    owned(user, log.get("did").getAsString());
                    JsonObject location = new JsonObject();
                    location.addProperty("did", log.get("did").getAsString());
                    location.add("latitude", log.get("latitude"));
                    location.add("longitude", log.get("longitude"));
                    location.add("event", log.get("event"));
                    location.add("start", log.get("time"));
                    locations.add(location);
                }
                return new JsonObject();
            case "GET device/location/logs": {
                String did = String.valueOf(owned(user, p.get("did")).get("id").getAsInt());
                long start = p.get("start") == null ? 0 : Long.parseLong(p.get("start"));
                long end = p.get("end") == null ? Long.MAX_VALUE : Long.parseLong(p.get("end"));
                JsonArray list = new JsonArray();
                for (JsonObject location : locations) {
                    long time = location.get("start").getAsLong();
                    if (location.get("did").getAsString().equals(did) && time >= start && time <= end) {
                        list.add(location);
                    }
                }
                return list;
            }
            case "POST device/xiaomi/sync":
                return new JsonObject();
            case "GET device/firmware/latest/version":
                owned(user, p.get("did"));
                return new JsonObject();
            default:
                throw new Failure(404, 404, "No such path: " + request);
        }
    }

    private User newUser(String zone, String phone) {
        User user = new User();
        user.id = ++lastUserId;
        user.zone = zone;
        user.phone = phone;
        users.put(user.id, user);
        return user;
    }

    /** A new session: {token, profile}, as the app's sign-in replies are read. */
    private JsonObject signIn(User user) {
        user.token = UUID.randomUUID().toString();
        JsonObject account = new JsonObject();
        account.addProperty("token", user.token);
        account.add("profile", profile(user));
        return account;
    }

    private JsonObject profile(User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", String.valueOf(user.id));
        profile.addProperty("password_set", user.password != null);
        profile.addProperty("avatar_url", user.avatarUrl);
        profile.addProperty("nick_name", user.phone);
        profile.addProperty("zone", user.zone);
        profile.addProperty("phone", user.phone);
        profile.addProperty("device_num", devices.values().stream()
                .filter(device -> device.get("uid").getAsInt() == user.id).count());
        return profile;
    }

    /** The code is used up by a match; the same code can't be used twice. */
    private void checkCode(Map<String, String> p) throws Failure {
        String key = zone(p.get("zone")) + " " + p.get("phone");
        if (p.get("code") == null || !p.get("code").equals(codes.get(key))) {
            throw new Failure(400, 1009, "Wrong SMS code");
        }
        codes.remove(key);
    }

    private User byToken(String token) {
        for (User user : users.values()) {
            if (user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    private User byPhone(String zone, String phone) {
        for (User user : users.values()) {
            if (user.zone.equals(zone(zone)) && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject bySn(String sn) {
        for (JsonObject device : devices.values()) {
            if (device.get("sn").getAsString().equals(sn)) {
                return device;
            }
        }
        return null;
    }

    private JsonObject owned(User user, String did) throws Failure {
        JsonObject device = did == null || !did.matches("\\d+") ? null : devices.get(Integer.parseInt(did));
        if (device == null || device.get("uid").getAsInt() != user.id) {
            throw new Failure(404, 404, "This account has no device " + did);
        }
        return device;
    }

    /** The device with its latest location as last_location. */
    private JsonObject withLastLocation(JsonObject device) {
        JsonObject copy = device.deepCopy();
        String did = device.get("id").getAsString();
        for (JsonObject location : locations) {
            if (location.get("did").getAsString().equals(did) && (!copy.has("last_location")
                    || location.get("start").getAsLong() >= copy.getAsJsonObject("last_location").get("start").getAsLong())) {
                copy.add("last_location", location);
            }
        }
        return copy;
    }

    private String storeFile(byte[] content, String type) {
        files.add(content);
        fileTypes.add(type);
        return baseUrl() + "file/" + (files.size() - 1);
    }

    private static String required(Map<String, String> p, String key) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, 400, "Missing " + key);
        }
        return value;
    }

    /** Zones are kept without a leading "+" (the app sends "+86", FinderActivity dials "+" + zone). */
    private static String zone(String zone) {
        return zone == null ? "" : zone.startsWith("+") ? zone.substring(1) : zone;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            into.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
    }
}
