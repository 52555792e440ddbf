// Stand-in for the vendor's servers (welfare SDK hosts and the aggregator's host): one in-memory HTTPS server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the vendor's servers: https://api.m.sdkvendor.example/, https://mtg.sdkvendor.example/
 * (welfare SDK, WelfareRoutes) and https://agg.sdkvendor.example/ (aggregator, AggregatorRoutes).
 * One in-memory HTTPS server on port 443 of the address stubs/hosts gives (127.0.0.1); stubs/hosts maps the three names here and
 * stubs/server.p12 (password changeit) is both its key store and the test JVM's trust store.
 * Each request's parameters (query, plus a form or JSON body) go to the route of its path.
 */
public final class StubServer {

    /** The bound server, kept JVM-wide: another class loader (a second Robolectric sandbox) takes the port over. */
    private static final String BOUND_KEY = "stubserver.bound";
    /** The key store is the file the test JVM trusts (-Djavax.net.ssl.trustStore), else stubs/server.p12. */
    private static final String KEY_STORE = System.getProperty("javax.net.ssl.trustStore", "stubs/server.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static StubServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, ImageRoute> images = new ConcurrentHashMap<>();
    private HttpsServer server;

    public interface Route {
        /** Returns the response body. */
        String answer(String host, Map<String, String> query) throws Exception;
    }

    /** A route whose answer is a PNG image. */
    interface ImageRoute {
        byte[] answer(String host, Map<String, String> query) throws Exception;
    }

    private StubServer() {
    }

    /**
     * Starts the server once per JVM (per class loader) and installs every route.
     */
    public static synchronized StubServer start() {
        Object bound = System.getProperties().get(BOUND_KEY);
        if (instance != null && bound == instance.server) {
            return instance;
        }
        if (bound instanceof HttpServer) {
            ((HttpServer) bound).stop(0);
        }
        try {
            if (instance == null) {
                StubServer stub = new StubServer();
                WelfareRoutes.install(stub);
                AggregatorRoutes.install(stub);
                instance = stub;
            }
            instance.bind();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server could not start: " + e, e);
        }
        System.getProperties().put(BOUND_KEY, instance.server);
        return instance;
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    void image(String path, ImageRoute r) {
        images.put(path, r);
    }

    private void bind() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Bound where stubs/hosts points the names (127.0.0.1 there; another loopback address for a parallel run).
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.m.sdkvendor.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getRawPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            query.putAll(parseBody(readAll(exchange.getRequestBody())));
            Route route = routes.get(path);
            ImageRoute image = images.get(path);
            if (route != null) {
                String text = route.answer(host, query);
                if (text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            } else if (image != null) {
                type = "image/png";
                body = image.answer(host, query);
            } else {
                status = 404;
                body = envelope(404, "no route " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = envelope(500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private static String envelope(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** key=value&... with URL-decoded values, in order. */
    static Map<String, String> parse(String raw) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static Map<String, String> parseBody(String body) throws Exception {
        if (body.trim().startsWith("{")) {
            Map<String, String> map = new LinkedHashMap<>();
            JSONObject json = new JSONObject(body);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(json.get(key)));
            }
            return map;
        }
        return parse(body.trim());
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
