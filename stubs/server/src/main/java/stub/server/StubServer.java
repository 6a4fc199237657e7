package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server: the replacement for the REST server and the MQTT broker that the
 * app talks to, for this machine only (loopback). It does the work of every endpoint of
 * shared/API.md §2 over its own in-memory storage (nothing is kept across a restart), answers
 * every call with HTTP 200 and the envelope {code,msg,data,token}, checks the "auth" header, and
 * publishes the MQTT messages of API.md §3 through an embedded Moquette broker with a WebSocket
 * listener. E-mails (join mail, password reset) go to stdout and to a mail file.
 *
 * <p>Start: {@code mvn -q -f stubs/server/pom.xml compile exec:java}, or in-process with
 * {@link #start(int, int)} / {@link #stop()}. Settings (system properties, or args
 * {@code [httpPort [wsPort]]}): stub.host (127.0.0.1), stub.http.port (8765), stub.ws.port
 * (8766), stub.ws.path (/mqtt), stub.mqtt.port (TCP listener, off unless set), stub.mail.file.
 */
public final class StubServer {

    public static final String HOST_PROPERTY = "stub.host";
    public static final String HTTP_PORT_PROPERTY = "stub.http.port";
    public static final String WS_PORT_PROPERTY = "stub.ws.port";
    public static final String MAIL_FILE_PROPERTY = "stub.mail.file";
    public static final int DEFAULT_HTTP_PORT = 8765;
    public static final int DEFAULT_WS_PORT = 8766;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static StubServer running;

    private final String host;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Broker broker;
    private final Store store;
    private final Router router = new Router();

    private StubServer(String host, int httpPort, int wsPort) throws IOException {
        this.host = host;
        this.broker = new Broker(host, wsPort);
        this.http = HttpServer.create(new InetSocketAddress(host, httpPort), 50);
        this.store = new Store(baseUrl(), new Mailer(mailFile()), broker);
        new AccountRoutes(store).register(router);
        new TeamRoutes(store).register(router);
        new BoardRoutes(store).register(router);
        new ChatRoutes(store).register(router);
        this.executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /**
     * Starts the server and the broker on loopback (or the host of stub.host). Only one runs per
     * JVM; a second call stops the first.
     */
    public static synchronized StubServer start(int httpPort, int wsPort) throws IOException {
        stop();
        StubServer server = new StubServer(System.getProperty(HOST_PROPERTY, "127.0.0.1"), httpPort, wsPort);
        server.broker.start();
        server.http.start();
        running = server;
        log("listening on " + server.baseUrl() + " (REST), " + server.broker.url() + " (MQTT over WebSocket)");
        log("mails go to stdout and " + mailFile().toAbsolutePath());
        return server;
    }

    /** Starts with the settings of the system properties. */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger(HTTP_PORT_PROPERTY, DEFAULT_HTTP_PORT),
                Integer.getInteger(WS_PORT_PROPERTY, DEFAULT_WS_PORT));
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running.broker.stop();
            running = null;
        }
    }

    /** The REST base URL with its trailing slash, e.g. http://127.0.0.1:8765/. */
    public String baseUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    /** The broker's WebSocket URL in Paho's form, e.g. ws://127.0.0.1:8766/mqtt. */
    public String brokerUrl() {
        return broker.url();
    }

    /** The file the e-mails are appended to. */
    public static Path mailFile() {
        String set = System.getProperty(MAIL_FILE_PROPERTY);
        if (set != null && !set.isEmpty()) {
            return Paths.get(set);
        }
        // run from the app's root (e.g. an app test) or from stubs/server itself
        if (Files.isDirectory(Paths.get("stubs", "server"))) {
            return Paths.get("stubs", "server", "target", "mail.log");
        }
        return Paths.get("target", "mail.log");
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(HTTP_PORT_PROPERTY, DEFAULT_HTTP_PORT);
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger(WS_PORT_PROPERTY, DEFAULT_WS_PORT);
        start(httpPort, wsPort);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            stop();
            done.countDown();
        }));
        done.await();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
        System.out.flush();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(ex);
            reply = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(Codes.INTERNAL_SERVER_EXCEPTION, String.valueOf(e));
        }
        send(ex, reply);
    }

    private Reply dispatch(Req req) {
        if (req.method.equals("GET") && req.path.startsWith("files/")) {
            // public files (avatars, thumbnails): Glide loads them without the auth header
            synchronized (store) {
                Store.Blob b = store.blobs.get(req.path.substring("files/".length()));
                return b == null ? Reply.fail(Codes.INVALID_PARAM, "no such file") : Reply.file(b.bytes, b.contentType, null);
            }
        }
        Router.Match match = router.find(req.method, req.path);
        if (match == null) {
            return Reply.fail(Codes.SERVICE_ERROR, "no endpoint " + req.method + " /" + req.path);
        }
        req.pathIds = match.ids;
        // one lock for all state: every call sees and leaves a consistent store
        synchronized (store) {
            if (match.route.auth) {
                String token = match.route.queryAuth ? req.query("auth") : req.header("auth");
                Store.Account user = store.userOfToken(token);
                if (user == null) {
                    return Reply.fail(Codes.TOKEN_EXPIRED, "sign in first");
                }
                req.user = user;
            }
            return match.route.handler.handle(req);
        }
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] bytes;
        if (reply.file != null) {
            bytes = reply.file;
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (reply.fileName != null) {
                ex.getResponseHeaders().set("Content-Disposition",
                        "attachment; filename=\"" + reply.fileName.replace("\"", "") + "\"");
            }
        } else if (reply.html != null) {
            bytes = reply.html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            bytes = GSON.toJson(reply.envelope).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    // ------------------------------------------------------------------ routing

    interface Handler {
        Reply handle(Req req);
    }

    static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final boolean queryAuth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, boolean queryAuth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.queryAuth = queryAuth;
            this.handler = handler;
        }
    }

    /** Paths such as "board/{ch}/card": every {…} piece is an int id, read with req.id(i). */
    static final class Router {
        private final List<Route> routes = new ArrayList<>();

        static final class Match {
            final Route route;
            final List<Integer> ids;

            Match(Route route, List<Integer> ids) {
                this.route = route;
                this.ids = ids;
            }
        }

        /** A call that needs a signed-in user (header auth). */
        void user(String method, String pattern, Handler handler) {
            routes.add(new Route(method, pattern, true, false, handler));
        }

        /** A call that takes the token as query "auth" (image views loaded without headers). */
        void userByQuery(String method, String pattern, Handler handler) {
            routes.add(new Route(method, pattern, true, true, handler));
        }

        /** A call open to anyone. */
        void open(String method, String pattern, Handler handler) {
            routes.add(new Route(method, pattern, false, false, handler));
        }

        Match find(String method, String path) {
            String[] got = path.split("/");
            for (Route r : routes) {
                if (!r.method.equals(method) || r.parts.length != got.length) {
                    continue;
                }
                List<Integer> ids = new ArrayList<>();
                boolean ok = true;
                for (int i = 0; i < got.length && ok; i++) {
                    if (r.parts[i].startsWith("{")) {
                        try {
                            ids.add(Integer.parseInt(got[i]));
                        } catch (NumberFormatException e) {
                            ok = false;
                        }
                    } else if (!r.parts[i].equals(got[i])) {
                        ok = false;
                    }
                }
                if (ok) {
                    return new Match(r, ids);
                }
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ replies

    /** Reply codes of the app's PGCode. */
    static final class Codes {
        static final int SUCCESS = 1000;
        static final int FAIL = 100001;
        static final int INVALID_PARAM = 3001;
        static final int INTERNAL_SERVER_EXCEPTION = 3002;
        static final int ACCESS_NOT_ALLOWED = 3003;
        static final int PERMISSION_DENIED = 3005;
        static final int EMAIL_ALREADY_REGISTERED = 4001;
        static final int EMAIL_ALREADY_VERIFIED = 4002;
        static final int EMAIL_NOT_INVITED = 4003;
        static final int LOGIN_FAILED = 4005;
        static final int TOKEN_EXPIRED = 4006;
        static final int SERVICE_ERROR = 5002;
        static final int DOMAIN_ALREADY_USED = 6011;

        private Codes() {
        }
    }

    static final class Reply {
        Map<String, Object> envelope;
        byte[] file;
        String contentType;
        String fileName;
        String html;

        static Reply ok(Object data) {
            return envelope(Codes.SUCCESS, "ok", data, "");
        }

        static Reply fail(int code, String msg) {
            return envelope(code, msg, null, "");
        }

        static Reply envelope(int code, String msg, Object data, String token) {
            Reply r = new Reply();
            r.envelope = new LinkedHashMap<>();
            r.envelope.put("code", code);
            r.envelope.put("msg", msg);
            r.envelope.put("data", data);
            r.envelope.put("token", token);
            return r;
        }

        /** Adds a field beside the four of the envelope (e.g. "stamp"). */
        Reply with(String key, Object value) {
            envelope.put(key, value);
            return this;
        }

        static Reply file(byte[] bytes, String contentType, String fileName) {
            Reply r = new Reply();
            r.file = bytes;
            r.contentType = contentType;
            r.fileName = fileName;
            return r;
        }

        static Reply html(String title, String body) {
            Reply r = new Reply();
            r.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.escape(title)
                    + "</title></head><body><h1>" + Store.escape(title) + "</h1>" + body + "</body></html>";
            return r;
        }
    }
}
