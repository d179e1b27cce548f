package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in: the plumbing that each back-end stand-in under stubs/ shares. It is not a back end
 * itself: a subclass answers the requests (handle) from the data files under stubs/data/NAME/.
 * It listens on 127.0.0.1 only, on the port of the app's setting; while another run holds the
 * port, it waits for it.
 */
public abstract class StandInServer {

    private HttpServer server;
    protected final File data;

    protected StandInServer(String name) {
        this.data = new File("stubs/data", name);
    }

    /** Answers one request; returns null for "404 not found". */
    protected abstract Response handle(Request request) throws Exception;

    public synchronized void start(int port) throws IOException, InterruptedException {
        if (server != null) {
            return;
        }
        long giveUp = System.currentTimeMillis() + 15 * 60_000;
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                break;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > giveUp) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        System.out.println(getClass().getSimpleName() + " serves http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            response = handle(request);
            System.out.println(getClass().getSimpleName() + ": " + request.method + " " + request.path
                    + (response == null ? " -> 404" : " -> " + response.status));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            response = Response.json(500, "{\"status\":false,\"error\":{\"code\":500,\"message\":\"" + e + "\"}}");
        }
        if (response == null) {
            response = Response.json(404, "{\"status\":false,\"error\":{\"code\":404,\"message\":\"not found\"}}");
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** A data file of this stand-in, as text. */
    protected String file(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            path = uri.getPath();
            parseForm(uri.getRawQuery(), query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString(StandardCharsets.UTF_8);
            }
        }

        /** The form fields of a url-encoded body, with the query. */
        public Map<String, String> form() {
            Map<String, String> form = new LinkedHashMap<>(query);
            if (!body.trim().startsWith("{") && !body.trim().startsWith("[")) {
                parseForm(body, form);
            }
            return form;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.put(key, value);
            }
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return json(200, json);
        }

        public static Response file(File file, String type) throws IOException {
            return new Response(200, type, Files.readAllBytes(file.toPath()));
        }
    }
}
