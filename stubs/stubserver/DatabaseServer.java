// Stand-in for the Firebase Realtime Database service: a small HTTP server on 127.0.0.1 that
// answers its REST form (GET /<path>.json, optionally orderBy="<key>"&equalTo=<value>) from a JSON
// data file (stubs/database.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseServer {
    private final HttpServer server;
    private final JsonElement data;

    public DatabaseServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base url the app's DatabaseLoader is pointed at, ending in a slash. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JsonElement result = JsonNull.INSTANCE;
        // Only GET is answered here; any other method gets 400, while the Realtime Database REST
        // API also takes PUT, PATCH, POST and DELETE writes.
        if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith(".json")) {
            status = 400;
        } else {
            result = data;
            for (String part : path.substring(1, path.length() - ".json".length()).split("/")) {
                if (part.isEmpty()) continue;
                result = result.isJsonObject() && result.getAsJsonObject().has(part)
                        ? result.getAsJsonObject().get(part) : JsonNull.INSTANCE;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (query.containsKey("orderBy")) {
                // The orderBy value is read as a plain child key, so the special $key, $value and
                // $priority orderings of the real service are not supported here.
                result = filter(result, JsonParser.parseString(query.get("orderBy")).getAsString(),
                        query.containsKey("equalTo") ? JsonParser.parseString(query.get("equalTo")) : null);
            }
        }
        byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The children whose key equals the value (numbers compared by value), keyed as in the data. */
    private static JsonElement filter(JsonElement node, String key, JsonElement equalTo) {
        JsonObject matches = new JsonObject();
        Map<String, JsonElement> children = new LinkedHashMap<>();
        if (node.isJsonObject()) {
            children.putAll(node.getAsJsonObject().asMap());
        } else if (node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) children.put(String.valueOf(i), node.getAsJsonArray().get(i));
        }
        children.forEach((name, child) -> {
            JsonElement value = child.isJsonObject() ? child.getAsJsonObject().get(key) : null;
            // Children lacking the key are dropped, while the real service keeps them in an
            // orderBy query with no range filter.
            if (value != null && (equalTo == null || equal(value, equalTo))) matches.add(name, child);
        });
        return matches;
    }

    private static boolean equal(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber())
            return a.getAsDouble() == b.getAsDouble();
        return a.equals(b);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Serves the data file (default stubs/database.json) on the port (default 8089) until stopped. */
    public static void main(String[] args) throws IOException {
        DatabaseServer server = new DatabaseServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "stubs/database.json");
        System.out.println("Database stand-in serving on " + server.getUrl());
    }
}
