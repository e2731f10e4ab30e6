/*
 * Stand-in for the payment SDK's server (sign-in, coin info, orders, server statistics), which
 * can't be had here: a small HTTP server on loopback that takes form posts and answers
 * {"code":1,"data":{...}}, or {"code":0,"data":{"msg":...}} when it refuses. Billing answers
 * every order unpaid; only a test's own call to setOrdersPaid makes orders paid.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SdkServer {
    /** The coin name and ratio of each app key. */
    private static final Map<String, Object[]> COINS = Map.of("YOUR_APP_KEY", new Object[] {"元宝", 10});

    private static HttpServer server;
    private static boolean ordersPaid;
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Integer> uids = new HashMap<>();
    private static final Set<String> signedIn = new HashSet<>();
    private static final Map<String, String> serverNames = new HashMap<>();

    /** Starts the server once on the loopback port given; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    public static synchronized void setOrdersPaid(boolean paid) {
        ordersPaid = paid;
    }

    /** The server name last recorded for a uid by the server statistics. */
    public static synchronized String serverNameOf(String uid) {
        return serverNames.get(uid);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        byte[] answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String uid = form.getOrDefault("uid", "");
        switch (path) {
            case "/login":
                String name = form.getOrDefault("name", "");
                String password = form.getOrDefault("password", "");
                if (name.isEmpty() || password.isEmpty()) {
                    return refuse("请输入账号和密码");
                }
                if (!passwords.containsKey(name)) {
                    passwords.put(name, password);
                    uids.put(name, uids.size() + 1);
                } else if (!passwords.get(name).equals(password)) {
                    return refuse("密码错误");
                }
                signedIn.add(String.valueOf(uids.get(name)));
                return answer(new JSONObject().put("uid", uids.get(name)).put("name", name));
            case "/logout":
                return signedIn.remove(uid) ? answer(new JSONObject()) : refuse("未登录");
            case "/statics":
                if (!signedIn.contains(uid)) {
                    return refuse("未登录");
                }
                serverNames.put(uid, form.get("server"));
                return answer(new JSONObject().put("uid", uid).put("server", form.get("server")));
            case "/coin":
                Object[] coin = COINS.get(form.getOrDefault("appkey", ""));
                if (coin == null) {
                    return refuse("未知的应用");
                }
                return answer(new JSONObject().put("coin_name", coin[0]).put("ratio", coin[1]));
            case "/order":
                if (!signedIn.contains(uid)) {
                    return refuse("请先登录");
                }
                if (!ordersPaid) {
                    return refuse("订单未支付");
                }
                return answer(new JSONObject().put("billno", form.get("billno")).put("amount", form.get("amount")));
            default:
                return refuse("未知的请求");
        }
    }

    private static JSONObject answer(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("data", data);
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("msg", message));
    }
}
