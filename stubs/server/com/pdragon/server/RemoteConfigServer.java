// Stand-in for the maker's remote config server (DbtRemoteConfig/appUpgrade/getStrategyInfo): the JDK's
// HttpServer on a free loopback port, answering each app from the strategies in strategies.json beside it.
// It reads the ENCODE_DATA header (URL-encoded Base64 of the JSON parameters) and answers
// {"code":0,"data":{...}} as Base64 of the JSON's bytes XORed with the key, as the app decodes it.
package com.pdragon.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RemoteConfigServer {

    private static final String KEY = "REPLACE_WITH_KEY";

    /** Strategy by package name; a test may change it while the server runs. */
    public final JsonObject strategies;
    /** The parameters of the last request. */
    public volatile JsonObject lastRequest;
    private final HttpServer server;

    public RemoteConfigServer() throws IOException {
        try (Reader data = new InputStreamReader(getClass().getResourceAsStream("strategies.json"), StandardCharsets.UTF_8)) {
            strategies = JsonParser.parseReader(data).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/DbtRemoteConfig/appUpgrade/getStrategyInfo", this::answer);
        server.start();
    }

    /** The value for the "remotecfg" setting. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("ENCODE_DATA");
        if (header == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] params = Base64.getDecoder().decode(URLDecoder.decode(header, StandardCharsets.UTF_8));
        JsonObject request = JsonParser.parseString(new String(params, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("isUpdate", false);
        JsonElement strategy = strategies.get(request.get("pkg").getAsString());
        if (strategy != null) {
            data = strategy.getAsJsonObject().deepCopy();
            data.addProperty("isUpdate", !data.get("configCode").getAsString()
                    .equals(request.get("currentVersion").getAsString()));
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        byte[] answer = Base64.getEncoder().encode(bytes);
        lastRequest = request;
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
