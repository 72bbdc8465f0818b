// Stand-in for the game SDK's push server (host push.misarel.com), served on a JDK HTTP server on
// 127.0.0.1 reached through UrlUtils.redirect: registers push tokens and topic subscriptions per app.
package standin.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PushServer {

    public static final String HOST = "push.misarel.com";

    /** app id + "/" + token -> user id */
    private final Map<String, String> tokens = new HashMap<>();
    /** app id + "/" + token -> topics */
    private final Map<String, Set<String>> topics = new HashMap<>();

    /** Serves the host's paths on the server, which routes on the first path segment. */
    public void register(HttpServer server) {
        server.createContext("/" + HOST + "/", this::handle);
    }

    /** The user id the token is registered for, or null when it is not registered. */
    public synchronized String userOf(String appId, String token) {
        return tokens.get(appId + "/" + token);
    }

    public synchronized Set<String> topicsOf(String appId, String token) {
        Set<String> set = topics.get(appId + "/" + token);
        return set == null ? new HashSet<String>() : new HashSet<>(set);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(HOST.length() + 1);
        JSONObject rsp = new JSONObject();
        int status = 200;
        try {
            JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String key = req.optString("app_id") + "/" + req.optString("token");
            if (req.optString("app_id").isEmpty() || req.optString("token").isEmpty()) {
                rsp.put("code", 1).put("msg", "app_id and token required");
            } else if (path.equals("/push/register_token")) {
                synchronized (this) {
                    tokens.put(key, req.optString("user_id"));
                }
                rsp.put("code", 0);
            } else if (path.equals("/push/register_topic")) {
                synchronized (this) {
                    if (!tokens.containsKey(key)) {
                        rsp.put("code", 2).put("msg", "token not registered");
                    } else {
                        JSONArray list = req.getJSONArray("topics");
                        Set<String> set = topics.computeIfAbsent(key, k -> new HashSet<>());
                        for (int i = 0; i < list.length(); i++) {
                            set.add(list.getString(i));
                        }
                        rsp.put("code", 0);
                    }
                }
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] body = rsp.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
