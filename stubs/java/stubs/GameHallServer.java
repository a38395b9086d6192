package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game-hall server. A plain HTTP server on 127.0.0.1 (ephemeral port) that
 * answers every path P (after the leading "/") with the classpath resource gamehall/P.json, the
 * whole BaseBean envelope as it is; an unknown path gets code "500". No game logic. It remembers
 * the form parameters of the last request to each path, and a test may replace an answer.
 * start() points the app at it through the system property "gamehall.url".
 */
public class GameHallServer {

    private static final String UNKNOWN =
            "{\"code\":\"500\",\"info\":\"\",\"message\":\"接口不存在\",\"data\":null}";

    private static GameHallServer running;

    private final HttpServer server;
    private final String url;
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    /**
     * Starts the server once (per class loader) and sets "gamehall.url"; later calls return the
     * running one.
     */
    public static synchronized GameHallServer start() {
        if (running == null) {
            try {
                running = new GameHallServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("gamehall.url", running.url);
        return running;
    }

    private GameHallServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String getUrl() {
        return url;
    }

    /**
     * The form parameters of the last request to the path (empty when it was never asked).
     */
    public synchronized Map<String, String> lastParams(String path) {
        Map<String, String> params = lastParams.get(strip(path));
        return params == null ? Collections.emptyMap() : params;
    }

    public synchronized int requestCount(String path) {
        Integer count = counts.get(strip(path));
        return count == null ? 0 : count;
    }

    /**
     * Answers the path with this envelope instead of its data file, until reset().
     */
    public synchronized void answer(String path, String envelopeJson) {
        answers.put(strip(path), envelopeJson);
    }

    public synchronized void reset() {
        answers.clear();
        lastParams.clear();
        counts.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = strip(exchange.getRequestURI().getPath());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] request = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(request, StandardCharsets.UTF_8), params);
            }
            byte[] body = answerFor(path, params);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized byte[] answerFor(String path, Map<String, String> params) throws IOException {
        lastParams.put(path, Collections.unmodifiableMap(params));
        counts.put(path, requestCount(path) + 1);
        String override = answers.get(path);
        if (override != null) {
            return override.getBytes(StandardCharsets.UTF_8);
        }
        InputStream in = path.contains("..") ? null
                : GameHallServer.class.getClassLoader().getResourceAsStream("gamehall/" + path + ".json");
        if (in == null) {
            return UNKNOWN.getBytes(StandardCharsets.UTF_8);
        }
        try (InputStream data = in) {
            return data.readAllBytes();
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String strip(String path) {
        return path != null && path.startsWith("/") ? path.substring(1) : path;
    }

    public static void main(String[] args) {
        System.out.println(start().getUrl());
    }
}
