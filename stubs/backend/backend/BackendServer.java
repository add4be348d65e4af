package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which can't be had: a plain HTTP server on 127.0.0.1 (a free port).
 * <p>
 * A request for /a/b/c (any method: the app sends GET, POST, PATCH, PUT and DELETE) is answered with
 * the file dataDir/a/b/c.json as it stands, HTTP 200, application/json; no such file gives HTTP 404 (a PUT: below).
 * Every request is kept (method, path, raw query, body as UTF-8) in the order received and logged to stdout.
 * A PUT with no such file is an upload to the object store (OSS, path style /bucket/object; object names are
 * generated): it is kept and answered 200 with an empty body, or, when it carries OSS's x-oss-callback header
 * (base64 JSON callbackUrl/callbackBody), the store POSTs the callback body (${bucket}, ${object}, ${size}
 * filled in) to callbackUrl and answers with that reply, as OSS does.
 * Signature headers (X-Http-Request-Halo-Sign, ...) are not checked.
 * <p>
 * The envelope the app parses (com.peltebex.hlokhttp.HttpCallback, Gson into a subclass of BaseHaloBean):
 * <pre>
 *   {"iRet": "1", "info": "message shown to the user", "data": { ...the bean's own fields... }}
 * </pre>
 * iRet "1" is success (callers test "1".equals(bean.iRet)); any other value is a failure whose text is
 * info; iRet "-1" means the login expired (HttpCallback sends the caller to login). Lists usually sit
 * in data.list (with data.total), single records in data.
 * <p>
 * Use: {@code BackendServer s = BackendServer.start(dir); s.baseUrl(); s.requests(); s.stop();}
 */
public final class BackendServer {

    /** One request as the server received it. */
    public static final class Request {
        public final String method, path, query, body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** A form field of the query string or of a form-encoded body, decoded; null if absent. */
        public String param(String name) {
            for (String part : ((query == null ? "" : query) + "&" + (body == null ? "" : body)).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0 && decode(part.substring(0, eq)).equals(name)) return decode(part.substring(eq + 1));
            }
            return null;
        }

        @Override
        public String toString() {
            boolean binary = body != null && body.chars().anyMatch(c -> c == 0xFFFD || (c < 0x20 && c != '\n' && c != '\r' && c != '\t'));
            return method + " " + path + (query == null ? "" : "?" + query)
                    + (body == null || body.isEmpty() ? "" : binary ? " (" + body.length() + " bytes)" : " " + body);
        }
    }

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = new ArrayList<>();

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server answering from dataDir on 127.0.0.1 and a free port. */
    public static BackendServer start(File dataDir) throws IOException {
        BackendServer s = new BackendServer(dataDir);
        s.server.start();
        System.out.println("[backend] serving " + dataDir + " at " + s.baseUrl());
        return s;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A copy of the requests received so far, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    new String(body, StandardCharsets.UTF_8));
            synchronized (requests) {
                requests.add(request);
            }
            String name = path.replaceAll("^/+|/+$", "");
            File file = new File(dataDir, name + ".json");
            byte[] answer = !name.isEmpty() && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (answer == null && "PUT".equals(request.method)) {
                answer = storeCallback(exchange.getRequestHeaders().getFirst("x-oss-callback"), name, body.length);
            }
            System.out.println("[backend] " + request + " -> " + (answer != null ? 200 : 404));
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    /** The object store's answer to an upload of bucket/object: the reply of its callback, if it asks for one. */
    private static byte[] storeCallback(String callbackHeader, String name, int size) throws IOException {
        if (callbackHeader == null) return new byte[0];
        Map<?, ?> callback = new Gson().fromJson(new String(Base64.getDecoder().decode(callbackHeader), StandardCharsets.UTF_8), Map.class);
        int slash = name.indexOf('/');
        String callbackBody = String.valueOf(callback.get("callbackBody")).replace("${bucket}", name.substring(0, Math.max(slash, 0)))
                .replace("${object}", name.substring(slash + 1)).replace("${size}", String.valueOf(size));
        HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(callback.get("callbackUrl"))).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", callback.get("callbackBodyType") != null
                ? String.valueOf(callback.get("callbackBodyType")) : "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(callbackBody.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        } catch (IOException callbackFailed) {
            return new byte[0];
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
