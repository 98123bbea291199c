/*
 * request() sends each call synchronously with HttpURLConnection. It builds the address from the
 * backend setting plus the path of domain+url, serialises params with Gson, adds the user header,
 * and turns a 2xx JSON body into (MetaBean, data). addGetStringRequest runs request() on
 * ThreadPool and posts the answer to the main thread, while ToonServiceRxWrapper calls request()
 * directly. Any IOException counts as a transport failure and reaches callers as code -1: a
 * connection error, a non-2xx status or a body that is not a JSON object.
 */
package com.syvero.network.common;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The app's HTTP client. A request names a domain and a path; every domain is served by the one
 * backend address of the setting BACKEND_PROPERTY (a Java system property, default
 * DEFAULT_BACKEND). GET sends the params object as a query string, POST sends it as JSON, and the
 * signed-in user's id goes along in the USER_HEADER header. A reply
 * {"meta":{"code","message"},"data":…} becomes (MetaBean, data), where data is the JSON element
 * (its toString() is the JSON text) or, for a string, the text itself.
 */
public class ToonServiceProxy {

    /**
     * Read on every request, so changing the system property redirects later requests.
     */
    public static final String BACKEND_PROPERTY = "toon.backend";
    public static final String DEFAULT_BACKEND = "http://127.0.0.1:8086";
    public static final String USER_HEADER = "X-User-Id";

    private static final ToonServiceProxy INSTANCE = new ToonServiceProxy();

    private final Gson gson = new Gson();

    public static ToonServiceProxy getInstance() {
        return INSTANCE;
    }

    /**
     * GET in the background; the wrapper is answered on the main thread.
     */
    public <T> void addGetStringRequest(final String domain, final String url,
                                        final CallBackStringWrapper<T> callback, final Object params) {
        // The network call runs off the main thread; only the answer is posted back.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Pair<MetaBean, Object> reply;
                try {
                    reply = request("GET", domain, url, params);
                } catch (IOException e) {
                    // Only IOException becomes a failure answer.
                    reply = null;
                }
                final Pair<MetaBean, Object> answer = reply;
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            // -1 is the code ErrorCodeUtil maps to its network-failure message.
                            callback.callBackFail(-1);
                        } else {
                            // meta is null when the reply had no "meta" field, and the wrapper's
                            // subclass receives it as is.
                            callback.callBackSuccess(answer.first, answer.second);
                        }
                    }
                });
            }
        });
    }

    Pair<MetaBean, Object> request(String method, String domain, String url, Object params) throws IOException {
        String address = backendAddress() + path(domain, url);
        // params must serialise to a JSON object; null params send no query, and for POST an empty
        // "{}" body.
        JsonObject values = params == null ? new JsonObject() : gson.toJsonTree(params).getAsJsonObject();
        if ("GET".equals(method) && values.size() > 0) {
            // The url may already carry a query that path() kept, so the separator depends on it:
            // "/x?a=1" plus b=2 gives "/x?a=1&b=2".
            address += (address.contains("?") ? "&" : "?") + queryString(values);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // 15 seconds each for connecting and for every read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            String userId = SharedPreferencesUtil.getInstance().getUserId();
            // A signed-out user sends no header at all.
            if (userId != null) {
                connection.setRequestProperty(USER_HEADER, userId);
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(values.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status 404 gives 404/100 = 4 and fails; only 200 to 299 reach parse, so an error
            // body is never read.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            return parse(readAll(connection.getInputStream()));
        } finally {
            // Runs after the body is read or after any failure, releasing the connection either
            // way.
            connection.disconnect();
        }
    }

    private static String backendAddress() {
        String address = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND);
        return address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
    }

    /**
     * The path of domain + url, the host left out: "api.card.example" with "/ecard/x" and "" with
     * "api.card.example/ecard/x" both give "/ecard/x".
     */
    private static String path(String domain, String url) {
        String full = (domain == null ? "" : domain) + url;
        // A scheme in domain or url is stripped first; otherwise the slash of "://" would be taken
        // as the start of the path.
        int scheme = full.indexOf("://");
        if (scheme >= 0) {
            full = full.substring(scheme + 3);
        }
        int slash = full.indexOf('/');
        // No slash means no path: domain "api.card.example" with url "" gives "/".
        return slash < 0 ? "/" : full.substring(slash);
    }

    private static String queryString(JsonObject values) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            if (entry.getValue().isJsonNull()) {
                // Null fields are left out rather than sent as "null".
                continue;
            }
            // Primitives send their plain text, and arrays and objects send their JSON:
            // {"a":1,"c":[1,2]} gives "a=1&c=%5B1%2C2%5D".
            String value = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return query.toString();
    }

    private Pair<MetaBean, Object> parse(String body) throws IOException {
        JsonObject reply;
        try {
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            // A body that is not a JSON object becomes an IOException, so callers treat it as a
            // transport failure.
            throw new IOException("not a reply: " + body, e);
        }
        MetaBean meta = reply.has("meta") ? gson.fromJson(reply.get("meta"), MetaBean.class) : null;
        JsonElement data = reply.get("data");
        Object value;
        if (data == null || data.isJsonNull()) {
            value = null;
        } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
            // A string is unwrapped: "abc" arrives as abc, whereas data.toString() would keep the
            // quotes.
            value = data.getAsString();
        } else {
            // Numbers, booleans, arrays and objects stay JsonElements; their toString gives the
            // JSON text.
            value = data;
        }
        return new Pair<>(meta, value);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; it does not return 0 here because the buffer is
            // never empty.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character intact even when it
            // spans two reads.
            return out.toString("UTF-8");
        }
    }
}
