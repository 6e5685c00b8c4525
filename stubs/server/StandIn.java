package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server, which can't be had here: one HTTPS server (plain JDK) answering
 * POST https://&lt;any host&gt;/api/mobile/&lt;Operation&gt;/&lt;InitAppId&gt; with the envelope
 * Data, HasError, Errors, ForceReLogin, LastResponseTimeTick, and the few GET pages and images the
 * app loads. Every reply is computed from the request and the state it keeps (users, offices,
 * sessions, ...), seeded from standin.json beside this file. Codes a real server would text are
 * printed to its log. Runs in-process (start) or on its own:
 *     java stubs/server/StandIn.java [port] [keystore.p12] [password] [data.json]
 */
public final class StandIn {
    /** .NET ticks at the Unix epoch; the app counts server time in ticks. */
    private static final long EPOCH_TICKS = 621355968000000000L;
    /** The server's local time is Tehran's, +03:30. */
    private static final long LOCAL_OFFSET_MS = 12600000L;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkaPhfDwAEhAH/1jKtWAAAAABJRU5ErkJggg==");

    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
    private final List<String> inits = new ArrayList<>();
    private final Map<String, Map<String, Object>> smsCodes = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();

    private StandIn(Map<String, Object> data) {
        this.data = data;
    }

    public static HttpsServer start(int port, String keystore, char[] password, String dataFile) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        // Name the JDK's own provider: inside Robolectric, Conscrypt is provider #1.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        @SuppressWarnings("unchecked")
        StandIn standIn = new StandIn((Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] parts = path.split("/");
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            if (parts.length >= 4 && parts[1].equals("api") && parts[2].equalsIgnoreCase("mobile")) {
                String op = parts[3];
                Map<String, Object> request = Json.object(body);
                Object result;
                synchronized (this) {
                    result = answer(op, request);
                }
                reply = Json.write(result).getBytes(StandardCharsets.UTF_8);
                Object errors = ((Map<?, ?>) result).get("Errors");
                System.out.println("stand-in: " + op + " " + (Boolean.TRUE.equals(((Map<?, ?>) result).get("HasError")) ? errors : "ok"));
            } else if (path.startsWith("/other/showfile/") || path.startsWith("/other/CreateAvatarUrl")) {
                reply = PNG;
                type = "image/png";
            } else if (path.startsWith("/other/webviewchangerequest")) {
                reply = changeRequestPage(query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Json.write(error("درخواست نامعتبر است")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
    }

    // ------------------------------------------------------------------ operations

    @SuppressWarnings("unchecked")
    private Object answer(String op, Map<String, Object> rq) {
        switch (op.toLowerCase()) {
            case "getstat": {
                String init = UUID.randomUUID().toString();
                inits.add(init);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("InitAppId", init);
                return ok(d);
            }
            case "applogin": {
                Map<String, Object> user = findUser(str(rq, "Username"));
                if (user == null || !str(user, "Password").equals(str(rq, "Password"))) {
                    return error("نام کاربری یا رمز عبور اشتباه است");
                }
                return ok(login(user));
            }
            case "apploginviatoken": {
                Map<String, Object> user = sessions.remove(str(rq, "Token"));
                if (user == null) {
                    return error("نشست شما منقضی شده است. دوباره وارد شوید");
                }
                Map<String, Object> d = login(user);
                d.put("Token", d.get("AuthToken"));
                d.put("UserId", String.valueOf(list(data, "users").indexOf(user) + 1));
                d.put("AccessHistory", user.computeIfAbsent("AccessHistory", k -> new ArrayList<>()));
                d.put("ClinetCode", user.get("ClinetCode"));
                d.put("UserName", user.get("DisplayName"));
                d.put("LastIn", lastLog(user, 0));
                d.put("LastOut", lastLog(user, 1));
                d.put("TailLastOutInfo", "تعداد دفاتر: " + list(user, "Offices").size());
                return ok(d);
            }
            case "moblogingettoken": {
                Map<String, Object> user = null;
                for (Object u : list(data, "users")) {
                    if (str(rq, "Mobile").equals(((Map<?, ?>) u).get("Mobile"))) user = (Map<String, Object>) u;
                }
                if (user == null) {
                    return error("این شماره موبایل ثبت نشده است");
                }
                String authorization = UUID.randomUUID().toString();
                String code = String.valueOf(10000 + random.nextInt(90000));
                Map<String, Object> pending = new LinkedHashMap<>();
                pending.put("user", user);
                pending.put("code", code);
                smsCodes.put(authorization, pending);
                System.out.println("stand-in: SMS to " + user.get("Mobile") + ": code " + code);
                return ok(authorization);
            }
            case "apploginviamobilenoauthorizetoken": {
                Map<String, Object> pending = smsCodes.get(str(rq, "AuthorizationToken"));
                if (pending == null || !str(pending, "code").equals(str(rq, "LoginCode"))
                        || !str((Map<String, Object>) pending.get("user"), "Mobile").equals(str(rq, "Mobile"))) {
                    return error("کد وارد شده اشتباه است");
                }
                smsCodes.remove(str(rq, "AuthorizationToken"));
                return ok(login((Map<String, Object>) pending.get("user")));
            }
            case "ssologinreg": {
                Map<String, Object> user = findUser(str(rq, "Username"));
                if (user == null) {
                    user = newUser(str(rq, "Username"), str(rq, "DisplayName"), null, "");
                }
                return ok(login(user));
            }
            case "registernewuser": {
                String email = str(rq, "RegisterEmail");
                if (findUser(email) != null) {
                    return error("این ایمیل قبلا ثبت شده است");
                }
                if (!str(rq, "RegisterPassword").equals(str(rq, "RegisterReEnterPassword"))) {
                    return error("رمز عبور و تکرار آن یکسان نیستند");
                }
                newUser(email, str(rq, "RegisterDisplayName"), str(rq, "RegisterPassword"), str(rq, "RegisterMobileNo"));
                return ok(true);
            }
            default:
                return error("عملیات " + op + " پشتیبانی نمی شود");
        }
    }

    /** A new session for the user: the login reply's Data with the user's offices. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        ((List<Object>) user.computeIfAbsent("AccessHistory", k -> new ArrayList<>()))
                .add(java.time.LocalDateTime.now().withNano(0).toString());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("AuthToken", token);
        d.put("AuthUsername", user.get("Email"));
        d.put("AuthDisplayName", user.get("DisplayName"));
        d.put("AuthMaxMiliSecondToAutoLogout", "432000000");
        List<Object> offices = new ArrayList<>();
        int unread = 0;
        for (Object id : list(user, "Offices")) {
            Map<String, Object> office = office((String) id);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("EncId", office.get("Id"));
            o.put("EncUserRelId", relId(user, office));
            for (String key : new String[]{"Title", "SDM", "IsOwner", "IsAdmin", "AllowLogs", "HasLocationConstraint",
                    "IsReportMandatory", "IsWorkplaceMandatory", "IndustryTitle", "StartWorkTime", "EndWorkTime",
                    "TotalDayWorkHours", "TotalMonthWorkHours", "AttendanceReminterTypeViaApp", "WorkingShift"}) {
                o.put(key, office.get(key));
            }
            o.put("Image", "");
            o.put("TodayDayOfWeek", 0);
            o.put("TotalUnreadMessage", 0);
            offices.add(o);
        }
        d.put("TotalUnreadMessage", unread);
        d.put("Offices", offices);
        return d;
    }

    // ------------------------------------------------------------------ pages

    private String changeRequestPage(Map<String, String> query) {
        Map<String, Object> user = sessions.get(query.get("code"));
        String link = user == null
                ? "mrp://punchcard/requestReport?resultcode=1&message=" + enc("نشست شما معتبر نیست")
                : "mrp://punchcard/requestReport?resultcode=0&message=" + enc("درخواست اصلاح ثبت شد");
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>درخواست اصلاح تردد</title></head>"
                + "<body><h3>درخواست اصلاح تردد</h3><a id=\"send\" href=\"" + link + "\">ثبت درخواست</a></body></html>";
    }

    // ------------------------------------------------------------------ state helpers

    private Map<String, Object> findUser(String name) {
        for (Object u : list(data, "users")) {
            @SuppressWarnings("unchecked") Map<String, Object> user = (Map<String, Object>) u;
            if (name.equalsIgnoreCase(str(user, "Username")) || name.equalsIgnoreCase(str(user, "Email"))) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> newUser(String email, String displayName, String password, String mobile) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("Username", email);
        user.put("Password", password);
        user.put("Mobile", mobile);
        user.put("DisplayName", displayName);
        user.put("Email", email);
        user.put("ClinetCode", String.valueOf(1000 + list(data, "users").size() + 1));
        user.put("Offices", new ArrayList<>());
        list(data, "users").add(user);
        return user;
    }

    /** The date and time of the user's last entry (type 0) or exit (1), or "-". */
    private String lastLog(Map<String, Object> user, int type) {
        String last = "-";
        for (Object l : list(data, "logs")) {
            Map<?, ?> log = (Map<?, ?>) l;
            if (user.get("Username").equals(log.get("User")) && Long.valueOf(type).equals(log.get("Type"))) {
                last = log.get("LogDate") + " " + log.get("LogTime");
            }
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> office(String id) {
        for (Object o : list(data, "offices")) {
            if (id.equals(((Map<String, Object>) o).get("Id"))) {
                return (Map<String, Object>) o;
            }
        }
        throw new IllegalArgumentException("no office " + id);
    }

    private static String relId(Map<String, Object> user, Map<String, Object> office) {
        return "rel-" + user.get("Username") + "-" + office.get("Id");
    }

    // ------------------------------------------------------------------ envelope

    private static Map<String, Object> envelope(Object d, boolean hasError, List<Object> errors) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Data", d);
        r.put("HasError", hasError);
        r.put("Errors", errors);
        r.put("ForceReLogin", false);
        r.put("LastResponseTimeTick", EPOCH_TICKS + (System.currentTimeMillis() + LOCAL_OFFSET_MS) * 10000);
        return r;
    }

    private static Map<String, Object> ok(Object d) {
        return envelope(d, false, new ArrayList<>());
    }

    private static Map<String, Object> error(String message) {
        List<Object> errors = new ArrayList<>();
        errors.add(message);
        return envelope(null, true, errors);
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<>() : (List<Object>) v;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        String keystore = args.length > 1 ? args[1] : "stubs/tls/standin.p12";
        char[] password = (args.length > 2 ? args[2] : "changeit").toCharArray();
        String dataFile = args.length > 3 ? args[3] : "stubs/server/standin.json";
        HttpsServer server = start(port, keystore, password, dataFile);
        System.out.println("stand-in listening on https://" + server.getAddress().getHostString()
                + ":" + server.getAddress().getPort());
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object v = json.value();
            json.space();
            if (json.i != text.length()) throw new IllegalArgumentException("trailing text at " + json.i);
            return v;
        }

        /**
         * The request body as an object; an empty body is an empty object. A value left out after
         * a colon (TrackNowBatch's bodies lose their empty strings on the way) counts as "".
         */
        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String body) {
            if (body.trim().isEmpty()) return new LinkedHashMap<>();
            try {
                return (Map<String, Object>) parse(body);
            } catch (RuntimeException e) {
                return (Map<String, Object>) parse(body.replaceAll(":\\s*(?=[,}])", ":\"\""));
            }
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("unexpected " + c + " at " + start);
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object o : (List<?>) v) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(o));
                }
                return b.append(']').toString();
            }
            return String.valueOf(v);
        }
    }
}
