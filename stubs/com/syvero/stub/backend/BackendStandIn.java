/*
 * Stand-in for the city backend servers, which can't be had here: a small HTTP server on this
 * machine that answers every path the app calls from its own data file (backend-data.json beside
 * this class), computing each answer from the request. Every domain of the app maps to it (see
 * ToonServiceProxy). Run it alone with `BackendStandIn [port]` (default 8086).
 */
package com.syvero.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendStandIn {

    /** Codes of a refused request; the app's ErrorCodeUtil knows them. */
    public static final int MISSING = 1001;
    public static final int UNKNOWN_USER = 1002;
    public static final int WRONG_SECRET = 1003;
    public static final int NOT_FOUND = 1004;

    private interface Handler {
        JsonObject handle(Request request);
    }

    private static final class Request {
        final JsonObject params = new JsonObject();
        String userId;
        String host;

        String get(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        boolean lacks(String... names) {
            for (String name : names) {
                String value = get(name);
                if (value == null || value.trim().isEmpty()) {
                    return true;
                }
            }
            return false;
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /** Per user: the service ids saved with /server/selfMenu. */
    private final Map<String, String> savedMenus = new ConcurrentHashMap<>();
    /** Per app id: how often it was opened. */
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    /** Per mobile: the last SMS code sent. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private BackendStandIn(int port) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("backend stand-in at " + standIn.address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to this mobile, as the phone would receive it; null if none. */
    public String sentCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** How often the service was opened. */
    public int clickCount(String appId) {
        return clicks.getOrDefault(appId, 0);
    }

    private void register() {
        handlers.put("/user/sendCode", this::sendCode);
        handlers.put("/user/login", this::login);
        handlers.put("/identity/findIdentityByFeeds", this::identities);
        handlers.put("/homepage/info", this::homePage);
        handlers.put("/menuState", r -> ok(new JsonPrimitive(String.valueOf(homeVersion(role(r))))));
        handlers.put("/user/getToonApps", this::moreServices);
        handlers.put("/user/apps", this::contrastApps);
        handlers.put("/server/selfMenu", this::saveMenu);
        handlers.put("/server/clickApp", this::clickApp);
        handlers.put("/user/queryJuheDataInfo", this::life);
        handlers.put("/user/getNavSearchContent", this::searchHint);
        handlers.put("/background", this::background);
        handlers.put("/region/list", this::regions);
        handlers.put("/user/search", this::search);
        handlers.put("/user/queryUserAuditInfo", this::auditInfo);
        handlers.put("/user/queryUserAuditStatus", this::auditStatus);
        handlers.put("/ecard/generateCypherText", this::cypherText);
        handlers.put("/ecard/external/queryMasterEcard", this::masterEcard);
        handlers.put("/user/getCertCardsByUserId", this::authCards);
        handlers.put("/native/ecard/decodeEncrypToonNo", this::decodeToonNo);
        handlers.put("/native/ecard/queryBjtCardBase64", this::cardPicture);
        handlers.put("/cert/getOneCardPic", this::oneCardPicture);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                body = picture(path);
                type = "image/png";
            } else {
                Request request = read(exchange);
                Handler handler = handlers.get(path);
                JsonObject reply = handler == null ? fail(NOT_FOUND, "no such path: " + path) : handler.handle(request);
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = fail(3004, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.userId = exchange.getRequestHeaders().getFirst("X-User-Id");
        request.host = exchange.getRequestHeaders().getFirst("Host");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    request.params.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return request;
    }

    private static JsonObject ok(JsonElement value) {
        return reply(0, "success", value);
    }

    /** A refusal carries an empty object as its data. */
    private static JsonObject fail(int code, String message) {
        return reply(code, message, new JsonObject());
    }

    private static JsonObject reply(int code, String message, JsonElement value) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        reply.add("data", value);
        return reply;
    }

    // ---- users and sign-in

    private JsonObject userBy(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (value.equals(user.getAsJsonObject().get(field).getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sendCode(Request r) {
        if (r.lacks("mobile")) {
            return fail(MISSING, "mobile is missing");
        }
        if (userBy("mobile", r.get("mobile")) == null) {
            return fail(UNKNOWN_USER, "unknown mobile");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(r.get("mobile"), code);
        System.out.println("SMS to " + r.get("mobile") + ": " + code);
        return ok(new JsonPrimitive("sent"));
    }

    private JsonObject login(Request r) {
        if (r.lacks("mobile") || (r.lacks("code") && r.lacks("password"))) {
            return fail(MISSING, "mobile and code or password are required");
        }
        JsonObject user = userBy("mobile", r.get("mobile"));
        if (user == null) {
            return fail(UNKNOWN_USER, "unknown mobile");
        }
        boolean right = r.lacks("code")
                ? r.get("password").equals(user.get("password").getAsString())
                : r.get("code").equals(smsCodes.get(r.get("mobile")));
        if (!right) {
            return fail(WRONG_SECRET, "wrong code or password");
        }
        JsonObject answer = new JsonObject();
        answer.add("userId", user.get("userId"));
        answer.add("mobile", user.get("mobile"));
        answer.add("cards", user.get("cards"));
        return ok(answer);
    }

    // ---- home page

    private JsonObject identities(Request r) {
        // an empty list of feeds (a user without cards) has no identities
        if (r.get("feedIds") == null) {
            return fail(MISSING, "feedIds is missing");
        }
        JsonArray found = new JsonArray();
        for (String feedId : r.get("feedIds").split(",")) {
            JsonElement ofFeed = data.getAsJsonObject("identities").get(feedId.trim());
            if (ofFeed != null) {
                found.addAll(ofFeed.getAsJsonArray());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", found);
        return ok(answer);
    }

    private String role(Request r) {
        String role = r.get("role");
        return role == null || !data.getAsJsonObject("roles").has(role) ? "3" : role;
    }

    private JsonObject roleData(String role) {
        return data.getAsJsonObject("roles").getAsJsonObject(role);
    }

    private JsonObject app(long id, String host) {
        for (JsonElement app : data.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("id").getAsLong() == id) {
                JsonObject copy = app.getAsJsonObject().deepCopy();
                copy.addProperty("appIcon", "http://" + host + "/img/app-" + id + ".png");
                return copy;
            }
        }
        return null;
    }

    private JsonArray apps(JsonArray ids, String host) {
        JsonArray apps = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject app = app(id.getAsLong(), host);
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }

    private JsonObject group(String name, String style, long groupId, JsonArray apps) {
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groupId);
        group.addProperty("groupName", name);
        group.addProperty("style", style);
        group.add("appInfoList", apps);
        return group;
    }

    /** The role's service groups, with their apps. */
    private JsonArray serviceGroups(String role, String host) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : roleData(role).getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            groups.add(group(group.get("groupName").getAsString(), "1002", group.get("groupId").getAsLong(),
                    apps(group.getAsJsonArray("apps"), host)));
        }
        return groups;
    }

    /** The version of a role's home data: changes whenever its services change. */
    private long homeVersion(String role) {
        return Math.abs((long) roleData(role).hashCode()) + 1;
    }

    private JsonObject homePage(Request r) {
        String role = role(r);
        JsonArray groups = new JsonArray();
        groups.add(group("我的服务", "1001", 0, apps(roleData(role).getAsJsonArray("myApps"), r.host)));
        groups.add(group("推荐", "1000", -1, new JsonArray()));
        groups.addAll(serviceGroups(role, r.host));
        JsonObject answer = new JsonObject();
        answer.add("appGroups", groups);
        answer.add("specialGroups", data.get("scrolls"));
        answer.add("toplinelist", data.get("toplines"));
        answer.addProperty("version", homeVersion(role));
        return ok(answer);
    }

    private JsonObject moreServices(Request r) {
        if (r.lacks("role")) {
            return fail(MISSING, "role is missing");
        }
        JsonArray groups = new JsonArray();
        groups.add(group("我的服务", "B9999", 0, new JsonArray()));
        groups.addAll(serviceGroups(role(r), r.host));
        JsonObject answer = new JsonObject();
        answer.add("appGroups", groups);
        return ok(answer);
    }

    /** The user's saved services when there are any, else those of the request's ids. */
    private JsonObject contrastApps(Request r) {
        if (r.lacks("role") || r.get("ids") == null) {
            return fail(MISSING, "role and ids are required");
        }
        String saved = r.userId == null ? null : savedMenus.get(r.userId);
        JsonArray ids = new JsonArray();
        for (String id : (saved != null ? saved : r.get("ids")).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("customApps", apps(ids, r.host));
        return ok(answer);
    }

    private JsonObject saveMenu(Request r) {
        if (r.userId == null || r.get("ids") == null) {
            return fail(MISSING, "user and ids are required");
        }
        savedMenus.put(r.userId, r.get("ids"));
        return ok(new JsonPrimitive(r.get("ids").split(",").length));
    }

    private JsonObject clickApp(Request r) {
        if (r.lacks("id")) {
            return fail(MISSING, "id is missing");
        }
        return ok(new JsonPrimitive(clicks.merge(r.get("id"), 1, Integer::sum)));
    }

    private JsonObject life(Request r) {
        JsonObject user = userBy("userId", r.userId);
        String code = user == null ? "8001" : user.get("weatherCode").getAsString();
        JsonObject answer = data.getAsJsonObject("weather").getAsJsonObject(code).deepCopy();
        answer.addProperty("weatherCode", code);
        answer.addProperty("weatherIcon", "http://" + r.host + "/img/weather-" + code + ".png");
        return ok(answer);
    }

    private JsonObject searchHint(Request r) {
        JsonArray myApps = roleData(role(r)).getAsJsonArray("myApps");
        StringBuilder hint = new StringBuilder("搜索");
        for (int i = 0; i < Math.min(2, myApps.size()); i++) {
            hint.append(i == 0 ? "" : "、").append(app(myApps.get(i).getAsLong(), r.host).get("appTitle").getAsString());
        }
        return ok(new JsonPrimitive(hint.toString()));
    }

    private JsonObject background(Request r) {
        String role = role(r);
        JsonObject answer = new JsonObject();
        answer.add("weatherStat", roleData(role).get("weather"));
        answer.addProperty("imgUrl", roleData(role).get("background").getAsBoolean()
                ? "http://" + r.host + "/img/background-" + role + ".png" : "");
        return ok(answer);
    }

    private JsonObject regions(Request r) {
        JsonArray regions = new JsonArray();
        for (String district : data.getAsJsonObject("weather").keySet()) {
            JsonObject region = new JsonObject();
            region.addProperty("district", district);
            regions.add(region);
        }
        JsonObject answer = new JsonObject();
        answer.add("regionList", regions);
        return ok(answer);
    }

    private JsonObject search(Request r) {
        if (r.lacks("keyword")) {
            return fail(MISSING, "keyword is missing");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement app : data.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("appTitle").getAsString().contains(r.get("keyword").trim())) {
                ids.add(app.getAsJsonObject().get("id"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("appInfoList", apps(ids, r.host));
        return ok(answer);
    }

    // ---- real-name authentication and e-card

    private JsonObject auditInfo(Request r) {
        JsonObject user = userBy("mobile", r.get("mobile"));
        if (user == null) {
            return r.lacks("mobile") ? fail(MISSING, "mobile is missing") : fail(UNKNOWN_USER, "unknown mobile");
        }
        JsonObject answer = new JsonObject();
        answer.add("statusCode", user.get("statusCode"));
        answer.add("toonNo", user.get("toonNo"));
        answer.add("userName", user.get("name"));
        answer.add("passwordFlag", user.get("passwordFlag"));
        answer.addProperty("myECardAppId", "ecard-" + user.get("userId").getAsString());
        answer.addProperty("myECardUrl", "https://ecard.example/card?toonNo=" + user.get("toonNo").getAsString());
        return ok(answer);
    }

    private JsonObject auditStatus(Request r) {
        JsonObject user = userBy("mobile", r.get("mobile"));
        if (user == null) {
            return r.lacks("mobile") ? fail(MISSING, "mobile is missing") : fail(UNKNOWN_USER, "unknown mobile");
        }
        JsonObject basic = new JsonObject();
        basic.add("status", user.get("basicAuditStatus"));
        JsonObject answer = new JsonObject();
        answer.add("statusCode", user.get("statusCode"));
        answer.add("basicAuditStatus", basic);
        answer.addProperty("userAuditUrl", "https://auth.example/audit?mobile=" + user.get("mobile").getAsString());
        return ok(answer);
    }

    /** The stand-in's cipher: the hex digits of the UTF-8 text. */
    private static String cipher(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String decipher(String hex) {
        if (hex.length() % 2 != 0 || !hex.matches("[0-9a-f]*")) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private JsonObject cypherText(Request r) {
        if (r.lacks("appId", "toonNo")) {
            return fail(MISSING, "appId and toonNo are required");
        }
        return ok(new JsonPrimitive(cipher(r.get("toonNo"))));
    }

    private JsonObject masterEcard(Request r) {
        if (r.lacks("toonCode")) {
            return fail(MISSING, "toonCode is missing");
        }
        JsonObject user = userBy("toonNo", decipher(r.get("toonCode")));
        if (user == null) {
            return fail(NOT_FOUND, "no card for this code");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("virtuaNumber", "8800" + user.get("toonNo").getAsString());
        return ok(answer);
    }

    private JsonObject authCards(Request r) {
        JsonObject user = userBy("userId", r.userId);
        if (user == null) {
            // No data: the card list is read as a list, which an empty object is not.
            return reply(3000, "user is missing", JsonNull.INSTANCE);
        }
        JsonArray cards = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            JsonObject authCard = new JsonObject();
            authCard.add("feedId", card.get("feedId"));
            authCard.add("cardName", card.get("title"));
            authCard.addProperty("cardId", card.get("feedId").getAsString().substring(2));
            authCard.addProperty("cardNo", cipher(card.get("feedId").getAsString()));
            authCard.add("userId", user.get("userId"));
            authCard.add("toonNo", user.get("toonNo"));
            authCard.addProperty("useStatus", "1");
            authCard.addProperty("isDel", "0");
            cards.add(authCard);
        }
        return ok(cards);
    }

    private JsonObject decodeToonNo(Request r) {
        if (r.lacks("encrypToonNo")) {
            return fail(3000, "encrypToonNo is missing");
        }
        String toonNo = decipher(r.get("encrypToonNo"));
        if (toonNo == null) {
            return fail(3003, "not a cipher text");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("toonNo", toonNo);
        return ok(answer);
    }

    private JsonObject cardPicture(Request r) {
        if (r.lacks("toonNo") || userBy("toonNo", r.get("toonNo")) == null) {
            return fail(3007, "no card for this toonNo");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cardBase64", Base64.getEncoder().encodeToString(png(r.get("toonNo") + r.get("ecardTypeCode"))));
        return ok(answer);
    }

    private JsonObject oneCardPicture(Request r) {
        if (r.lacks("name", "toonNo")) {
            return fail(MISSING, "name and toonNo are required");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("oneCardBase64", Base64.getEncoder().encodeToString(png(r.get("name") + r.get("toonNo"))));
        return ok(answer);
    }

    // ---- pictures

    private byte[] picture(String path) {
        return png(path.substring("/img/".length()));
    }

    /** A 64x40 PNG whose colours and pattern follow from the seed text. */
    private static byte[] png(String seed) {
        int hash = seed.hashCode();
        int color = 0xFF000000 | (hash & 0x00FFFFFF);
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 64; x++) {
                boolean stripe = ((hash >>> ((x / 8) % 32)) & 1) == 1 && y > 10 && y < 30;
                image.setRGB(x, y, stripe ? 0xFFFFFFFF : color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
