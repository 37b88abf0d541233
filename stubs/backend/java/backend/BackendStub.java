package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend, a server that is not here: a small HTTP server on this machine
 * that answers every endpoint the app calls with {"data":[...]} from a JSON data file
 * (stubs/backend/data.json unless another is named).
 *
 * The file maps each path to its "data" entries. Each entry wraps one object ("Shop", "Event"...);
 * every request parameter but accesskey keeps the entries whose object has that field with that
 * value, compared without case ("aliases" names the field a parameter stands for). A path with
 * "wrap" wraps each entry in an object of that name unless the request has the "unless" parameter.
 * An unknown path answers 404.
 */
public final class BackendStub {

    private final HttpServer server;
    private final JSONObject routes;

    private BackendStub(int port, File dataFile) throws IOException, JSONException {
        routes = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(int port, File dataFile) throws IOException, JSONException {
        return new BackendStub(port, dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: [port [data file]]; by default 18089, the port of the app's backend_url, and
     * stubs/backend/data.json.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data.json");
        start(port, data);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ serving " + data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject route = routes.optJSONObject(exchange.getRequestURI().getPath());
            if (route == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                params.remove("accesskey");
                body = new JSONObject().put("data", select(route, params)).toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = "{\"error\":\"bad data file\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JSONArray select(JSONObject route, Map<String, String> params) throws JSONException {
        JSONArray data = route.getJSONArray("data");
        JSONObject aliases = route.optJSONObject("aliases");
        String wrap = route.optString("wrap", null);
        JSONArray result = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            if (matches(wrapped(entry), params, aliases)) {
                boolean wrapIt = wrap != null && !params.containsKey(route.getString("unless"));
                result.put(wrapIt ? new JSONObject().put(wrap, entry) : entry);
            }
        }
        return result;
    }

    /**
     * The object an entry wraps: its first value that is an object.
     */
    private static JSONObject wrapped(JSONObject entry) throws JSONException {
        Iterator<String> keys = entry.keys();
        while (keys.hasNext()) {
            Object value = entry.get(keys.next());
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        }
        return entry;
    }

    private static boolean matches(JSONObject record, Map<String, String> params, JSONObject aliases) throws JSONException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String field = aliases == null ? param.getKey() : aliases.optString(param.getKey(), param.getKey());
            if (record.has(field) && !record.getString(field).equalsIgnoreCase(param.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the pairs of a query string or form body; a later value of a name replaces an earlier.
     */
    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
