package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Stand-in for the app's servers (the lesson portal API, its static and wap hosts, the VOD host),
 * which can't be had here. One JDK HttpsServer on 127.0.0.1:443; the JVM maps the code's host
 * names to it (-Djdk.net.hosts.file=stubs/server/hosts) and trusts its key, made by keytool at
 * build time. State lives in memory, seeded from standin-data.json; each area's endpoints are
 * registered by its own class (AccountApi, CourseApi, ...). API answers are {status, msg, data}.
 */
public final class StandInServer {
    /** An endpoint: returns the answer's data, or throws Failure for a non-200 status. */
    public interface Api {
        Object handle(Request request);
    }

    /** A page or file on one of the other hosts: returns the body. */
    public interface Page {
        Response handle(Request request);
    }

    /** A non-200 answer: {status, msg, data}. */
    public static class Failure extends RuntimeException {
        final int status;
        final Object data;

        public Failure(int status, String msg) {
            this(status, msg, null);
        }

        public Failure(int status, String msg, Object data) {
            super(msg);
            this.status = status;
            this.data = data;
        }
    }

    /** A 200 answer with its own msg (else "success"). */
    public static final class Answer {
        final String msg;
        final Object data;

        public Answer(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public static final class Response {
        final int code;
        final String type;
        final byte[] body;

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Response text(String type, String body) {
            return new Response(200, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StandInServer instance;

    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private JsonObject data;

    private StandInServer() {
    }

    /** The server of this JVM, started on first use (seeded then), answering from this class loader's state. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.reset();
            AccountApi.register(server);
            CourseApi.register(server);
            VodApi.register(server);
            BasicApi.register(server);
            ProfileApi.register(server);
            WalletApi.register(server);
            TaskApi.register(server);
            LiveApi.register(server);
            instance = server;
        }
        instance.listen();
        return instance;
    }

    /** Back to the seed data (tests call it so each starts from the same state). */
    public synchronized void reset() {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin-data.json");
        if (in == null) throw new IllegalStateException("standin-data.json not on the class path");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Sms.clear();
    }

    /** The in-memory state; endpoints read and change it. */
    public JsonObject data() {
        return data;
    }

    public JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose key has that value; null when there is none. */
    public static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) return row;
        }
        return null;
    }

    /** The rows, newest (last added) first. */
    static List<JsonObject> newestFirst(Iterable<? extends JsonElement> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) out.add(0, e.getAsJsonObject());
        return out;
    }

    /** The row with that id; when there is none, the API's 501 answer with the message. */
    static JsonObject byId(JsonArray table, String id, String missing) {
        JsonObject row = find(table, "id", id);
        if (row == null) throw new Failure(501, missing);
        return row;
    }

    /** Registers an API endpoint by its module and action, e.g. on("Login", "login", ...). */
    public void on(String module, String action, Api api) {
        apis.put((module + "/" + action).toLowerCase(Locale.ROOT), api);
    }

    /** Registers a page by host and path, e.g. page("static.example", "/page/protocal.html", ...). */
    public void page(String host, String path, Page page) {
        pages.put(host + path, page);
    }

    private void listen() {
        // Robolectric may load this class once per sandbox: the socket is kept JVM-wide, and the
        // server of the sandbox that starts last answers on it.
        HttpsServer running = (HttpsServer) System.getProperties().get(HttpsServer.class.getName());
        if (running != null) {
            running.removeContext("/");
            running.createContext("/", this::serve);
            return;
        }
        try {
            char[] password = System.getProperty("standin.password", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/standin.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            // The JDK's own TLS, which its HTTPS server is made for, not the app's provider that the
            // sandbox puts first (Conscrypt). Its classes are set up without that provider, whose
            // EC parameters they can't use.
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            Provider top = Security.getProviders()[0];
            Security.removeProvider(top.getName());
            try {
                ssl.createSSLEngine();
            } finally {
                Security.insertProviderAt(top, 1);
            }
            String ip = System.getProperty("standin.ip", "127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
                @Override
                public void configure(HttpsParameters params) {
                    // TLS 1.2: the client sends its request once the handshake is through
                    SSLParameters tls = getSSLContext().getDefaultSSLParameters();
                    tls.setProtocols(new String[]{"TLSv1.2"});
                    params.setSSLParameters(tls);
                }
            });
            // a thread for each exchange at once: a connection waiting in its handshake holds one
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            https.createContext("/", this::serve);
            https.start();
            System.getProperties().put(HttpsServer.class.getName(), https);
            log("listening on https://" + ip + ":443");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server can't start", e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            String host = request.host();
            if (request.path.endsWith("/index.php") && request.param("m") != null) {
                response = api(request);
            } else {
                Page page = pages.get(host + request.path);
                response = page == null
                        ? new Response(404, "text/plain", ("no page " + host + request.path).getBytes(StandardCharsets.UTF_8))
                        : page.handle(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().add("Content-Type", response.type);
        exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) exchange.getResponseBody().write(response.body);
        exchange.close();
    }

    private Response api(Request request) {
        String key = (request.param("m") + "/" + request.param("a")).toLowerCase(Locale.ROOT);
        Api api = apis.get(key);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (api == null) {
            answer.put("status", 404);
            answer.put("msg", "no endpoint " + key);
            answer.put("data", null);
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = api.handle(request);
                }
                answer.put("status", 200);
                answer.put("msg", result instanceof Answer ? ((Answer) result).msg : "success");
                answer.put("data", result instanceof Answer ? ((Answer) result).data : result);
            } catch (Failure f) {
                answer.put("status", f.status);
                answer.put("msg", f.getMessage());
                answer.put("data", f.data);
            }
        }
        log(request.method + " " + key + " " + request.params.keySet() + " -> " + answer.get("status"));
        return Response.text("application/json; charset=UTF-8", GSON.toJson(answer));
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    /** One request: method, host, path, query and form parameters (url-encoded or multipart), files, headers. */
    public final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        public String host() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return host == null ? "" : host.replaceFirst(":\\d+$", "");
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter that must be there: else the API's "missing parameter" answer. */
        public String need(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Failure(501, "缺少参数" + name);
            return value;
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The user whose token the request carries; a missing or unknown token is the login-expired answer (201). */
        public JsonObject user() {
            JsonObject user = userOrNull();
            if (user == null) throw new Failure(201, "登录已过期，请重新登录");
            return user;
        }

        public JsonObject userOrNull() {
            String token = header("token");
            if (token == null || token.isEmpty()) return null;
            return find(table("users"), "token", token);
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** SMS codes made per phone; written to the log, as the SMS would reach the person trying it. */
    public static final class Sms {
        private static final Map<String, String> CODES = new HashMap<>();
        private static int next = 0;

        public static synchronized String send(String phone) {
            String code = String.format(Locale.ROOT, "%04d", (Math.abs(phone.hashCode()) + 7919 * ++next) % 10000);
            CODES.put(phone, code);
            log("SMS code for " + phone + ": " + code);
            return code;
        }

        /** Checks and uses up the phone's code. */
        public static synchronized boolean check(String phone, String code) {
            return code != null && code.equals(CODES.get(phone)) && CODES.remove(phone) != null;
        }

        public static synchronized String last(String phone) {
            return CODES.get(phone);
        }

        static synchronized void clear() {
            CODES.clear();
        }
    }
}
