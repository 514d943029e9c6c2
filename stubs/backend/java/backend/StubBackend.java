// Part of the stand-in backend (stubs/backend/README.md): the app's JSON backend can't be had.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's JSON backend: answers {@code POST <base>/<Endpoint>} from its seed data
 * and from what the app sent while it runs. Start alone with {@code java backend.StubBackend PORT}
 * from the project root, or in a test with {@link #start(int)}.
 *
 * <p>Settings (system properties): {@code stub.seed} (default stubs/backend/seed.json) and
 * {@code stub.mkey} (default src/main/assets/MKey.txt), both relative to the working directory.
 */
public final class StubBackend {
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private final AtomicLong requests = new AtomicLong();
    private final AtomicInteger inFlight = new AtomicInteger();
    private Seed seed;
    private final Crypto crypto;
    private Captchas captchas = new Captchas();
    private Otps otps = new Otps();
    private HttpServer server;
    private ExecutorService executor;

    private StubBackend() throws IOException, JSONException {
        seed = loadSeed();
        crypto = new Crypto(Path.of(System.getProperty("stub.mkey", "src/main/assets/MKey.txt")));
        crypto.loadKeyIfPresent();

        // One line per area of the app; each class adds its endpoints.
        Common.register(this);
        Contacts.register(this);
        Feedback.register(this);
        Information.register(this);
        MobileUpdates.register(this);
        ChildNames.register(this);
        Applications.register(this);
        Search.register(this);
        Certificates.register(this);
        Staff.register(this);
        StaffArea.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubBackend backend = start(port);
        System.out.println("Stand-in backend: " + backend.baseUrl() + "  (address echo: " + backend.ipEchoUrl() + ")");
    }

    /** Starts the backend on 127.0.0.1 at the port (0: a free port). */
    public static StubBackend start(int port) throws IOException, JSONException {
        StubBackend backend = new StubBackend();
        backend.listen(port);
        return backend;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mapp/", counted(this::handleEndpoint));
        server.createContext("/ip", counted(this::handleIpEcho));
        server.createContext("/", counted(this::handleUnknown));
        // One thread: requests are answered one at a time, so the endpoints need no locking.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    private static Seed loadSeed() throws IOException, JSONException {
        return new Seed(Path.of(System.getProperty("stub.seed", "stubs/backend/seed.json")));
    }

    /** Back to the seed data: forgets what the app sent, the captchas and the codes (for tests). */
    public void reset() throws IOException, JSONException {
        seed = loadSeed();
        received.clear();
        captchas = new Captchas();
        otps = new Otps();
    }

    /** How many requests have been answered so far. */
    public long requestCount() {
        return requests.get();
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/mapp";
    }

    /** The address echo for PublicIPFetcher: plain text, or {"ip": ...} with ?format=json. */
    public String ipEchoUrl() {
        return "http://127.0.0.1:" + port() + "/ip";
    }

    // ----- registration of endpoints -----

    /** Adds (or replaces) the endpoint answering {@code <base>/<name>}; returns the one it replaced, or null. */
    public Endpoint add(String name, Endpoint endpoint) {
        return endpoints.put(name, endpoint);
    }

    // ----- shared services for the endpoint classes and for tests -----

    /** The seed data, dates made real; its lists are live (endpoints may change records). */
    public Seed seed() {
        return seed;
    }

    /** AES-encrypts as the app's AESUtil does, with the key in MKey.txt. */
    public String encrypt(String plain) {
        return crypto.encrypt(plain);
    }

    /** AES-decrypts what the app encrypted; null when the value does not decrypt. */
    public String decrypt(String encrypted) {
        return crypto.decrypt(encrypted);
    }

    /** A new captcha as the GenerateCaptcha element (CaptchaId, Captcha padded, CaptchaB64). */
    public JSONObject newCaptcha() {
        return captchas.create();
    }

    /** True when the request's CaptchaId/Captcha pair is one this backend gave out. */
    public boolean checkCaptcha(JSONObject request) {
        return captchas.check(request);
    }

    /** The text of a captcha given out (for tests). */
    public String captchaText(String captchaId) {
        return captchas.text(captchaId);
    }

    /** "Sends" a 6-digit code to a plain mobile number or e-mail address: prints and keeps it. */
    public String sendOtp(String destination, String purpose) {
        return otps.send(destination, purpose);
    }

    /** Null when the code is the one sent to the destination (now verified), else the message. */
    public String verifyOtp(String destination, String code) {
        return otps.verify(destination, code);
    }

    /** The last code sent to the plain mobile number or e-mail address, or null. */
    public String lastOtp(String destination) {
        return otps.last(destination);
    }

    /** True once a code sent to the destination has been verified. */
    public boolean isVerified(String destination) {
        return otps.isVerified(destination);
    }

    /** Ends the verified state of a destination (after it has been used). */
    public void forgetVerified(String destination) {
        otps.forgetVerified(destination);
    }

    /**
     * The plain mobile number in a value the app sent: AES-encrypted (as every caller sends it),
     * or plain digits. Null when it is neither.
     */
    public String mobileFrom(String value) {
        if (value == null) {
            return null;
        }
        String plain = value.trim().matches("\\d{10}") ? value.trim() : decrypt(value);
        return plain != null && plain.matches("\\d{10}") ? plain : null;
    }

    /** The request bodies received for the endpoint so far, oldest first. */
    public List<JSONObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }

    // ----- HTTP -----

    private void handleEndpoint(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Endpoint endpoint = endpoints.get(name);
        String body = readBody(exchange);
        if (endpoint == null) {
            notFound(exchange, name);
            return;
        }
        JSONObject request;
        try {
            request = body.isBlank() ? queryParameters(exchange) : Json.parseLenient(body);
        } catch (JSONException e) {
            System.out.println("[stub] " + name + ": unreadable body (" + e.getMessage() + "): " + shorten(body));
            send(exchange, Reply.json(400, Json.fail("Request body is not JSON: " + e.getMessage())));
            return;
        }
        System.out.println("[stub] " + exchange.getRequestMethod() + " " + name + " " + shorten(request.toString()));
        received.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(request);
        Object answer;
        try {
            answer = endpoint.answer(request);
        } catch (Exception e) {
            System.out.println("[stub] " + name + " failed: " + e);
            e.printStackTrace(System.out);
            send(exchange, Reply.json(500, Json.fail("Stand-in backend error: " + e.getMessage())));
            return;
        }
        send(exchange, answer instanceof Reply reply ? reply : Reply.json(200, answer));
    }

    private HttpHandler counted(HttpHandler handler) {
        return exchange -> {
            inFlight.incrementAndGet();
            try {
                handler.handle(exchange);
            } finally {
                requests.incrementAndGet();
                inFlight.decrementAndGet();
            }
        };
    }

    private void handleIpEcho(HttpExchange exchange) throws IOException {
        readBody(exchange);
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        String query = exchange.getRequestURI().getQuery();
        if (query != null && query.contains("format=json")) {
            send(exchange, Reply.json(200, Json.object("ip", ip)));
        } else {
            send(exchange, Reply.text(ip));
        }
    }

    private void handleUnknown(HttpExchange exchange) throws IOException {
        readBody(exchange);
        notFound(exchange, exchange.getRequestURI().getPath());
    }

    private void notFound(HttpExchange exchange, String name) throws IOException {
        String message = "No such endpoint in the stand-in backend: " + name;
        System.out.println("[stub] 404 " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + message);
        send(exchange, Reply.json(404, Json.fail(message)));
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JSONObject queryParameters(HttpExchange exchange) {
        JSONObject request = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                Json.put(request, key, value);
            }
        }
        return request;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String shorten(String text) {
        return text.length() <= 400 ? text : text.substring(0, 400) + "... (" + text.length() + " chars)";
    }
}
