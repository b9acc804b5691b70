// Stand-in parking cloud server for tests and the start. The real server commands gates and cameras;
// this one runs in-process on 127.0.0.1 (free ports): HTTP for the app's requests, WebSocket for its
// pushes. It reads and writes the envelope as the app's own code builds and reads it, checks the sign,
// keeps its records in memory (ParkStore, from seed.json) and answers from them.
//
// Path scheme: POST <baseUrl>/<Name>, as NetCacheConfig builds its URLs (AnswerConfig, AppPower, Logout, ...).
// Style A body {deviceno, timestamp, data, sign} -> {resultcode, msg, data}; style B (plain JSON with sign) -> {code, msg, ...}.
package standin.parking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ParkingServer {
    /** Classpath name of the seed (Maven copies stubs/**&#47;*.json), and its path in the tree as a fallback. */
    public static final String SEED_RESOURCE = "/standin/parking/seed.json";
    public static final String SEED_FILE = "stubs/standin/parking/seed.json";
    /** Endpoints answered without a logged-in token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("AnswerConfig", "GetAppVervion", "UpCoordinate",
            // the call-centre requests: account + password, or parkingkey/eventno and no token
            "AnswerDispatchList", "AnswerDispatch", "AnswerGetUnreadTotal", "AnswerGetEvent", "AnswerEventHandle",
            "AnswerGetEventHandingList", "AnswerGetLane",
            // the intercom call requests carry no token either
            "AnswerTalking", "T30AnswerTalking", "AnswerStop", "T30CloseTalking", "FinishProcessing", "GetPayInfo",
            "OutCarNoCorrect", "UpdateParkOrderMoney", "DisplayVehicleLaneQrcode", "VoicePlayback", "GetParkingInfo",
            "GetMthCarInfo", "PullManualEnterCar", "TakeCameraPhoto", "GetVehicleLaneVideoImg"));
    /** Older plain-JSON requests that carry only the token, no rand/sign (FieldVehicleFragment's delete). */
    private static final Set<String> TOKEN_ONLY = new HashSet<>(Arrays.asList("InParkOrderDelete"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ParkStore store;
    private HttpServer http;
    private ExecutorService pool;
    private Ws ws;
    private String baseUrl;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger sessionSerial = new AtomicInteger();

    public ParkingServer(ParkStore store) {
        this.store = store;
    }

    /** Starts a server on the seed from the classpath (or, failing that, from stubs/ in the working directory). */
    public static ParkingServer start() throws IOException {
        InputStream in = ParkingServer.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) in = new FileInputStream(new File(SEED_FILE));
        try {
            return start(in);
        } finally {
            in.close();
        }
    }

    public static ParkingServer start(InputStream seed) throws IOException {
        ParkingServer s = new ParkingServer(new ParkStore(seed));
        s.open();
        return s;
    }

    private void open() throws IOException {
        ws = new Ws();
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newSingleThreadExecutor();  // one request at a time: the records need no locks
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.baseUrl = baseUrl;
        store.wsUrl = wsUrl();
        store.onKick = old -> push(old.deviceNo, "closewebsocket", Collections.<String, String>emptyMap());
        serveAdverts();
    }

    /** Puts each seeded advert's image (the PNG of that name beside the seed) and page (its title) in the file store. */
    private void serveAdverts() throws IOException {
        for (JsonElement e : store.seed.getAsJsonArray("adverts")) {
            String img = ParkStore.s(e, "imgPath"), name = img.substring(img.lastIndexOf('/') + 1);
            InputStream in = ParkingServer.class.getResourceAsStream(name);
            if (in == null) in = new FileInputStream(new File(new File(SEED_FILE).getParentFile(), name));
            try {
                store.files.put(img, read(in));
            } finally {
                in.close();
            }
            String title = ParkStore.s(e, "title");
            store.files.put(ParkStore.s(e, "connect"), ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (ws != null) ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** {@code http://127.0.0.1:<port>}: the server address to give the app (its server-address setting). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The full URL of one endpoint, {@code <baseUrl>/<name>}. */
    public String url(String name) {
        return baseUrl + "/" + name;
    }

    /** {@code ws://127.0.0.1:<port>}: handed to the app as LoginRespNew.websocketurl. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getPort();
    }

    public ParkStore store() {
        return store;
    }

    /** Endpoint names received, in order (for the start's printout and tests). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            objectStore(ex);
            return;
        }
        String name = ex.getRequestURI().getPath().substring(1);
        calls.add(name);
        JsonObject answer;
        boolean styleA = true;
        try {
            JsonObject body = new JsonParser().parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            styleA = body.has("deviceno") && body.has("data");
            answer = styleA ? styleA(name, body) : styleB(name, body);
        } catch (RuntimeException e) {
            answer = fail(styleA, name, "0", "请求格式错误");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(store.apis.containsKey(name) ? 200 : 404, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The photo store the app's OSS client is pointed at: PUT keeps the file, GET serves it. */
    private void objectStore(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = new byte[0];
        int code = 200;
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] body = read(ex.getRequestBody());
            store.files.put(path, body);
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        } else if ("GET".equals(ex.getRequestMethod()) && store.files.containsKey(path)) {
            out = store.files.get(path);
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out));
            if (type != null) ex.getResponseHeaders().set("Content-Type", type.equals("text/html") ? type + ";charset=utf-8" : type);
        } else {
            code = 404;
        }
        ex.getResponseHeaders().set("x-oss-request-id", "R" + sessionSerial.incrementAndGet());
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private JsonObject styleA(String name, JsonObject body) {
        String plain;
        try {
            plain = ParkEnvelope.openData(ParkStore.s(body, "data"));
        } catch (Exception e) {
            return fail(true, name, "0", "数据解密失败");
        }
        String sign = ParkEnvelope.signA(plain, ParkStore.s(body, "deviceno"), ParkStore.s(body, "timestamp"));
        if (!sign.equals(ParkStore.s(body, "sign"))) return fail(true, name, "0", "签名错误");
        JsonObject req = new JsonParser().parse(plain).getAsJsonObject();
        Object r = call(name, req, ParkStore.s(body, "deviceno"), false);
        if (r instanceof String[]) return fail(true, name, ((String[]) r)[0], ((String[]) r)[1]);
        JsonElement data = (JsonElement) r;
        JsonObject a = new JsonObject();
        a.addProperty("resultcode", "1");
        a.addProperty("msg", data.isJsonObject() && data.getAsJsonObject().has("msg") ? ParkStore.s(data, "msg") : "成功");
        try {
            a.addProperty("data", ParkEnvelope.sealData(GSON.toJson(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return a;
    }

    private JsonObject styleB(String name, JsonObject body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (e.getValue().isJsonPrimitive()) fields.put(e.getKey(), e.getValue().getAsString());
        boolean signed = false;
        for (JsonElement secret : store.seed.getAsJsonArray("appSecrets"))
            signed |= ParkEnvelope.signB(fields, secret.getAsString()).equals(fields.get("sign"));
        if (!fields.containsKey("sign") && !fields.containsKey("rand") && TOKEN_ONLY.contains(name)) signed = true;
        if (!signed) return fail(false, name, "0", "签名错误");
        // the older signed API: a request signed with the app secret and without a token stands for the app itself
        Object r = call(name, body, "", fields.containsKey("sign") && !fields.containsKey("token"));
        if (r instanceof String[]) return fail(false, name, ((String[]) r)[0], ((String[]) r)[1]);
        JsonElement data = (JsonElement) r;
        JsonObject a = data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        if (!data.isJsonObject()) a.add("data", data);
        a.addProperty("code", 1);
        if (!a.has("msg")) a.addProperty("msg", "成功");
        return a;
    }

    /** Runs one endpoint: its answer, or {code, message} when it fails. */
    private Object call(String name, JsonObject req, String deviceNo, boolean byAppSecret) {
        ParkStore.Api api = store.apis.get(name);
        if (api == null) return new String[]{"0", "接口不存在：" + name};
        ParkStore.Call c = store.new Call(name, req, deviceNo);
        if (!OPEN.contains(name) && !byAppSecret) {
            synchronized (store.sessions) {
                c.session = store.sessions.get(ParkStore.s(req, "token"));
            }
            if (c.session == null) return new String[]{"-1", "登录已失效，请重新登录"};
        }
        try {
            return api.call(c);
        } catch (ParkStore.Fail f) {
            return new String[]{"0", f.getMessage()};
        }
    }

    private static JsonObject fail(boolean styleA, String name, String code, String msg) {
        JsonObject a = new JsonObject();
        if (styleA) {
            a.addProperty("resultcode", code);
            a.addProperty("msg", msg);
            a.addProperty("data", "");
        } else {
            a.addProperty("code", Integer.parseInt(code));
            a.addProperty("msg", msg);
            if ("GetAppVervion".equals(name)) a.addProperty("app", msg);  // postGetAppVersion shows `app` on code 0
        }
        return a;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- WebSocket

    /**
     * Pushes one frame to the clients logged in on the WebSocket as {@code terminalId} (the app's deviceNo):
     * {@code {actionType:"pullData", sessionId, terminalId, sessionPullMsg:"{\"action\":…, …fields}"}}.
     * Actions the app parses: startIntercom, stopIntercom, closewebsocket, dispatch, policeRecord.
     * Returns how many connections it went to.
     */
    public int push(String terminalId, String action, Map<String, String> fields) {
        JsonObject msg = new JsonObject();
        msg.addProperty("action", action);
        for (Map.Entry<String, String> e : fields.entrySet()) msg.addProperty(e.getKey(), e.getValue());
        JsonObject frame = new JsonObject();
        frame.addProperty("actionType", "pullData");
        frame.addProperty("sessionId", "S" + sessionSerial.incrementAndGet());
        frame.addProperty("terminalId", terminalId);
        frame.addProperty("sessionPullMsg", GSON.toJson(msg));
        String text = GSON.toJson(frame);
        int n = 0;
        for (Map.Entry<WebSocket, String> e : ws.terminals.entrySet()) {
            if (e.getValue().equals(terminalId) && e.getKey().isOpen()) {
                e.getKey().send(text);
                n++;
            }
        }
        return n;
    }

    /** Pushes one frame to every device the account is logged in on (see {@link #push}). */
    public int pushToAccount(String account, String action, Map<String, String> fields) {
        int n = 0;
        for (String device : store.devicesOf(account)) n += push(device, action, fields);
        return n;
    }

    /** Terminal ids (deviceNo) logged in on the WebSocket now. */
    public List<String> terminals() {
        return new ArrayList<>(ws.terminals.values());
    }

    /** Text frames the clients sent other than ping (log-ins and their replies to pushes), in order. */
    public List<String> wsReceived() {
        synchronized (ws.received) {
            return new ArrayList<>(ws.received);
        }
    }

    private static final class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Map<WebSocket, String> terminals = new ConcurrentHashMap<>();
        final List<String> received = new ArrayList<>();

        Ws() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if ("ping".equals(message)) {
                conn.send("pong");
                return;
            }
            synchronized (received) {
                received.add(message);
            }
            try {
                JsonObject o = new JsonParser().parse(message).getAsJsonObject();
                if ("login".equals(ParkStore.s(o, "actionType"))) {
                    String id = ParkStore.s(o, "terminalId");
                    if (!id.isEmpty()) terminals.put(conn, id);
                    JsonObject r = new JsonObject();
                    r.addProperty("actionType", "login");
                    r.addProperty("terminalId", id);
                    r.addProperty("relust", id.isEmpty() ? "0" : "1");
                    r.addProperty("msg", id.isEmpty() ? "terminalId为空" : "登录成功");
                    conn.send(GSON.toJson(r));
                }
            } catch (RuntimeException ignored) {
                // a frame that is not JSON is only recorded
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            terminals.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) started.countDown();
        }
    }

    /** Runs the server by hand: prints its addresses and the seeded account, then serves until stopped. */
    public static void main(String[] args) throws Exception {
        ParkingServer s = start();
        System.out.println("parking stand-in server: " + s.baseUrl() + "  (POST " + s.url("<Name>") + ")");
        System.out.println("websocket: " + s.wsUrl());
        for (String acc : s.store.accounts.keySet()) System.out.println("account: " + acc);
        Thread.currentThread().join();
    }
}
