package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the game's login server, which cannot be had. */
public class LoginServer {
    /** Starts it on 127.0.0.1; port 0 picks a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", ex -> reply(ex, true));
        server.createContext("/event", ex -> reply(ex, false));
        server.start();
        return server;
    }

    private static void reply(HttpExchange ex, boolean login) throws IOException {
        String answer;
        try {
            JSONObject out = new JSONObject();
            JSONObject in = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String uid = in.optString("UID");
            if (!login) {
                System.out.println("event: " + in.optString("event"));
                out.put("code", 0);
            } else if (uid.isEmpty() || in.optString("AccessToken").isEmpty()) {
                out.put("code", 1).put("msg", "token invalid");
            } else {
                out.put("code", 0).put("data", new JSONObject().put("uid", uid)
                        .put("token", UUID.randomUUID().toString()).put("visitor", uid.startsWith("guest") ? "1" : "0"));
            }
            answer = out.toString();
        } catch (JSONException e) {
            answer = "{\"code\":2,\"msg\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
