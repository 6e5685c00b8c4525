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
@SuppressWarnings("unchecked")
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
                return ok(map("InitAppId", init));
            }
            case "applogin": {
                Map<String, Object> user = findUser(str(rq, "Username"));
                if (user == null || !str(rq, "Password").equals(user.get("Password"))) {
                    return error("نام کاربری یا رمز عبور اشتباه است");
                }
                return ok(login(user));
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
                smsCodes.put(authorization, map("user", user, "code", code));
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
        }
        Map<String, Object> user = sessions.get(str(rq, "Token"));
        if (user == null) {
            return error("نشست شما منقضی شده است. دوباره وارد شوید");
        }
        switch (op.toLowerCase()) {
            case "apploginviatoken": {
                sessions.remove(str(rq, "Token"));
                Map<String, Object> d = login(user);
                d.put("Token", d.get("AuthToken"));
                d.put("UserId", String.valueOf(list(data, "users").indexOf(user) + 1));
                d.put("AccessHistory", user.get("AccessHistory"));
                d.put("ClinetCode", user.get("ClinetCode"));
                d.put("UserName", user.get("DisplayName"));
                d.put("LastIn", lastLog(user, 0));
                d.put("LastOut", lastLog(user, 1));
                d.put("TailLastOutInfo", "تعداد دفاتر: " + list(user, "Offices").size());
                return ok(d);
            }
            case "generatewebtoken":
                return ok("Account/AutoLogin/" + UUID.randomUUID().toString().replace("-", ""));
            case "offlinemode":
                return ok(offlineMode(user));
            case "findnowreceived":
                return findNowReceived(user, rq);
            case "trackingpermissionreceived":
                return trackingReceived(user, rq);
            case "trackingpermission":
                return trackingPermission(user);
            case "tracknowbatch":
                return trackNowBatch(user, rq);
        }
        String rel = rq.containsKey("EncryptedUserRelId") ? str(rq, "EncryptedUserRelId")
                : rq.containsKey("EncUserRelId") ? str(rq, "EncUserRelId") : str(rq, "EncRelId");
        Map<String, Object> office = null;
        for (Object id : list(user, "Offices")) {
            if (relId(user, office((String) id)).equals(rel)) office = office((String) id);
        }
        if (office == null) {
            return error("شما عضو این دفتر نیستید");
        }
        switch (op.toLowerCase()) {
            case "getattendance":
                return ok(attendance(user, office));
            case "setattendance":
                return setAttendance(user, office, rq);
            case "loadratingcohorts":
                return cohorts(user, office);
            case "savedailyrating":
                return saveRating(user, office, rq);
            case "getallmessagesandtask":
                return ok(map("Messages", messages(user, office, true)));
            case "answertask":
                return answerTask(user, office, rq);
            case "getallmyleaves":
                return ok(map("Items", leaves(user, office, str(rq, "Year"), str(rq, "Month"))));
            case "sendnewleaverequest":
                return leaveRequest(user, office, rq);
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
            o.put("TodayDayOfWeek", now().getDayOfWeek().getValue() % 7);
            int officeUnread = 0;
            for (Object m : messages(user, office, false)) {
                if (!((List<Object>) user.computeIfAbsent("Read", k -> new ArrayList<>())).contains(((Map<?, ?>) m).get("Id"))) {
                    officeUnread++;
                }
            }
            o.put("TotalUnreadMessage", officeUnread);
            unread += officeUnread;
            offices.add(o);
        }
        d.put("TotalUnreadMessage", unread);
        d.put("Offices", offices);
        return d;
    }

    // ------------------------------------------------------------------ attendance

    /** The user's logs at the office, oldest first. */
    private List<Map<String, Object>> logs(Map<String, Object> user, Map<String, Object> office) {
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Object l : list(data, "logs")) {
            Map<String, Object> log = (Map<String, Object>) l;
            if (user.get("Username").equals(log.get("User")) && office.get("Id").equals(log.get("Office"))) logs.add(log);
        }
        return logs;
    }

    /** The open entry at the office (the next punch is its exit), or null. */
    private Map<String, Object> openEntry(Map<String, Object> user, Map<String, Object> office) {
        List<Map<String, Object>> logs = logs(user, office);
        Map<String, Object> last = logs.isEmpty() ? null : logs.get(logs.size() - 1);
        return last != null && Long.valueOf(0).equals(last.get("Type")) ? last : null;
    }

    private Map<String, Object> attendance(Map<String, Object> user, Map<String, Object> office) {
        Map<String, Object> entry = openEntry(user, office);
        int[] today = jalali(now().toLocalDate());
        Map<String, Object> state = map("Type", entry == null ? 0 : 1,
                "LastLogId", entry == null ? "00000000-0000-0000-0000-000000000000" : entry.get("Id"),
                "LogInWorkplaceId", entry == null || entry.get("Workplace") == null ? 0 : Long.parseLong(str(entry, "Workplace")),
                "LoginDate", entry == null ? "" : entry.get("LogDate"),
                "LoginTime", entry == null ? "00:00:00" : entry.get("LogTime"),
                "TodayShamsi", today[0] * 10000 + today[1] * 100 + today[2]);
        Map<String, Object> gate = map("OfficeName", office.get("Title"), "EncOfficeId", office.get("Id"),
                "EncOfficeRelationId", relId(user, office), "Description", "", "Image", "", "HasImage", false,
                "IndustryTitle", office.get("IndustryTitle"), "IsOfficeDisabled", !(Boolean) office.get("AllowLogs"),
                "AllowSetDateManually", office.get("SDM"), "IsAvailable", true, "AlreadyMember", true,
                "IsAdmin", office.get("IsAdmin"), "IsOwner", office.get("IsOwner"));
        for (String key : new String[]{"HasLocationConstraint", "IsWorkplaceMandatory", "IsReportMandatory", "IsLogoutCodeMandatory",
                "ForceScanInputQr", "ForceScanOutputQr", "DynamicFormTemplate", "DynamicFormPosition"}) {
            gate.put(key, office.get(key));
        }
        return map("State", state, "Gate", gate, "WorkPlace", office.get("WorkPlace"), "StartMonth", today[1],
                "StartYear", today[0], "TimeNow", String.valueOf(EPOCH_TICKS + (System.currentTimeMillis() + LOCAL_OFFSET_MS) * 10000));
    }

    private Object setAttendance(Map<String, Object> user, Map<String, Object> office, Map<String, Object> rq) {
        Map<String, Object> entry = openEntry(user, office);
        int type = Integer.parseInt(str(rq, "Type"));
        if (type != (entry == null ? 0 : 1)) {
            return error(type == 0 ? "ورود شما قبلا ثبت شده است" : "ابتدا ورود خود را ثبت کنید");
        }
        if (entry != null && !entry.get("Id").equals(rq.get("RecordId"))) {
            return error("تردد ورود شما یافت نشد");
        }
        Map<String, Object> workplace = null;
        for (Object w : list(office, "WorkPlace")) {
            if (str((Map<String, Object>) w, "Id").equals(str(rq, "Workplace"))) workplace = (Map<String, Object>) w;
        }
        if ((Boolean) office.get("IsWorkplaceMandatory") && workplace == null) {
            return error("محل خدمت خود را انتخاب کنید");
        }
        if ((Boolean) office.get("HasLocationConstraint")) {
            double lat = Double.parseDouble(str(rq, "Latitude")), lon = Double.parseDouble(str(rq, "Longitude"));
            boolean inside = false;
            for (Object w : list(office, "WorkPlace")) {
                Map<String, Object> place = (Map<String, Object>) w;
                inside |= (workplace == null || workplace == place)
                        && Math.abs(lat - num(place, "Lat")) <= num(place, "MarginOnMapVertically")
                        && Math.abs(lon - num(place, "Long")) <= num(place, "MarginOnMapHorizontally");
            }
            if (!inside) {
                return error("شما خارج از محدوده محل خدمت هستید");
            }
        }
        if ((Boolean) office.get("IsReportMandatory") && str(rq, "ReportDescription").trim().isEmpty()) {
            return error("گزارش کار الزامی است");
        }
        if ((Boolean) office.get("IsLogoutCodeMandatory") && !str(office, "LogoutCode").equals(str(rq, "LogoutCode"))) {
            return error("کد خروج اشتباه است");
        }
        if ((Boolean) office.get(type == 0 ? "ForceScanInputQr" : "ForceScanOutputQr") && !str(office, "QR").equals(str(rq, "QR"))) {
            return error("کد QR معتبر نیست");
        }
        boolean manual = rq.get("LogDate") != null || rq.get("LogTime") != null;
        if (manual && !(Boolean) office.get("SDM")) {
            return error("ثبت دستی زمان در این دفتر مجاز نیست");
        }
        java.time.LocalDateTime at = now();
        if (rq.get("LogDate") != null) {
            String[] d = str(rq, "LogDate").split("/");
            at = at.with(java.time.LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])));
        }
        if (rq.get("LogTime") != null) {
            at = at.with(java.time.LocalTime.parse(str(rq, "LogTime")));
        }
        int[] day = jalali(at.toLocalDate());
        Map<String, Object> log = map("Id", UUID.randomUUID().toString(), "User", user.get("Username"), "Office", office.get("Id"),
                "Type", (long) type, "LogDate", String.format("%d/%02d/%02d", day[0], day[1], day[2]),
                "LogTime", String.format("%tT", at), "Workplace", workplace == null ? null : workplace.get("Id"),
                "Latitude", rq.get("Latitude"), "Longitude", rq.get("Longitude"), "Rate", rq.get("Rate"),
                "ReportDescription", rq.get("ReportDescription"), "QR", rq.get("QR"), "DynamicForm", rq.get("DynamicForm"));
        ((List<Object>) data.computeIfAbsent("logs", k -> new ArrayList<>())).add(log);
        Map<String, Object> mode = new LinkedHashMap<>(log);
        mode.put("RecordId", log.get("Id"));
        mode.put("EncryptedUserRelId", relId(user, office));
        mode.put("FullShamsiDate", log.get("LogDate"));
        mode.put("DailyRateDone", false);
        mode.put("FinalState", true);
        mode.put("IsOutOfBorder", false);
        return ok(map("Mode", mode));
    }

    private Object cohorts(Map<String, Object> user, Map<String, Object> office) {
        List<Object> people = new ArrayList<>();
        for (Object u : list(data, "users")) {
            Map<String, Object> other = (Map<String, Object>) u;
            if (other != user && list(other, "Offices").contains(office.get("Id"))) {
                people.add(map("EncId", other.get("Username"), "EncRelId", relId(other, office), "UserGender", true,
                        "DisplayName", other.get("DisplayName"), "Email", other.get("Email")));
            }
        }
        return ok(map("List", people));
    }

    private Object saveRating(Map<String, Object> user, Map<String, Object> office, Map<String, Object> rq) {
        Map<String, Object> result = (Map<String, Object>) rq.get("Result");
        List<Object> saved = (List<Object>) data.computeIfAbsent("ratings", k -> new ArrayList<>());
        int count = 0;
        for (Object r : list(result, "Rates")) {
            Map<String, Object> rate = (Map<String, Object>) r;
            long value = ((Number) rate.get("Rate")).longValue();
            if (value < 0 || value > 5 || !str(rate, "TargetEncRel").startsWith("rel-") || !str(rate, "TargetEncRel").endsWith("-" + office.get("Id"))) {
                return error("امتیاز نامعتبر است");
            }
            saved.add(map("From", user.get("Username"), "Target", rate.get("TargetEncRel"), "Rate", value,
                    "Date", jalaliToday()));
            count++;
        }
        return ok(count);
    }

    // ------------------------------------------------------------------ messages

    /** The office's messages, each with this user's report; reading marks them read. */
    private List<Object> messages(Map<String, Object> user, Map<String, Object> office, boolean read) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> reports = (Map<String, Object>) user.computeIfAbsent("Reports", k -> new LinkedHashMap<>());
        for (Object m : list(data, "messages")) {
            Map<String, Object> message = (Map<String, Object>) m;
            if (!office.get("Id").equals(message.get("Office"))) continue;
            Map<String, Object> report = (Map<String, Object>) reports.get(str(message, "Id"));
            out.add(map("Id", message.get("Id"), "JalaliSendDate", message.get("JalaliSendDate"),
                    "Description", message.get("Description"), "Title", message.get("Title"), "OfficeName", office.get("Title"),
                    "IsPrivateMsg", false, "ImportanceLevel", message.get("ImportanceLevel"), "IsTask", message.get("IsTask"),
                    "IsFlag", false, "ShamsiDoneDate", report == null ? null : report.get("Date"),
                    "DoneReport", report == null ? null : report.get("Report")));
            if (read && !list(user, "Read").contains(message.get("Id"))) {
                ((List<Object>) user.computeIfAbsent("Read", k -> new ArrayList<>())).add(message.get("Id"));
            }
        }
        return out;
    }

    private Object answerTask(Map<String, Object> user, Map<String, Object> office, Map<String, Object> rq) {
        for (Object m : messages(user, office, false)) {
            Map<String, Object> message = (Map<String, Object>) m;
            if (message.get("Id").equals(rq.get("TaskId"))) {
                if (!(Boolean) message.get("IsTask")) {
                    return error("این پیام وظیفه نیست");
                }
                if (str(rq, "Report").trim().isEmpty()) {
                    return error("متن گزارش خالی است");
                }
                ((Map<String, Object>) user.get("Reports")).put(str(message, "Id"), map("Report", rq.get("Report"), "Date", jalaliToday()));
                return ok(map("TaskId", message.get("Id"), "TaskDone", true));
            }
        }
        return error("وظیفه یافت نشد");
    }

    // ------------------------------------------------------------------ leaves

    private List<Object> leaves(Map<String, Object> user, Map<String, Object> office, String year, String month) {
        List<Object> items = new ArrayList<>();
        for (Object l : list(data, "leaves")) {
            Map<String, Object> leave = (Map<String, Object>) l;
            String[] date = str(leave, "FullShamsiDate").split("/");
            if (user.get("Username").equals(leave.get("User")) && office.get("Id").equals(leave.get("Office"))
                    && Integer.parseInt(date[0]) == Integer.parseInt(year) && Integer.parseInt(date[1]) == Integer.parseInt(month)) {
                Map<String, Object> item = new LinkedHashMap<>(leave);
                item.put("Index", items.size());
                items.add(item);
            }
        }
        return items;
    }

    /** One request per day of the leave; a day that already has a leave fails. */
    private Object leaveRequest(Map<String, Object> user, Map<String, Object> office, Map<String, Object> rq) {
        if (str(rq, "Desc").trim().length() <= 3) {
            return error("شرح درخواست باید بیش از ۳ حرف باشد");
        }
        boolean fullDay = Boolean.parseBoolean(str(rq, "IsFullDay"));
        int[] from = shamsi(str(rq, "FromDate"));
        int[] to = fullDay ? shamsi(str(rq, "ToDate")) : from;
        if (from[0] != to[0] || from[1] != to[1] || to[2] < from[2]) {
            return error("بازه تاریخ معتبر نیست");
        }
        if (!fullDay && str(rq, "ToTime").compareTo(str(rq, "FromTime")) <= 0) {
            return error("ساعت پایان باید بعد از ساعت شروع باشد");
        }
        List<Object> all = (List<Object>) data.computeIfAbsent("leaves", k -> new ArrayList<>());
        List<Object> ids = new ArrayList<>();
        int failed = 0;
        for (int d = from[2]; d <= to[2]; d++) {
            String date = String.format("%d/%02d/%02d", from[0], from[1], d);
            boolean taken = false;
            for (Object l : all) {
                taken |= user.get("Username").equals(((Map<?, ?>) l).get("User")) && date.equals(((Map<?, ?>) l).get("FullShamsiDate"));
            }
            String id = UUID.randomUUID().toString();
            Map<String, Object> request = map("Date", date, "IsFullDayLeave", fullDay,
                    "RequestTimeFrom", fullDay ? "" : rq.get("FromTime"), "RequestTimeTo", fullDay ? "" : rq.get("ToTime"), "State", !taken);
            ids.add(map("Permission_Id", id, "Msg", taken ? "برای این روز قبلا مرخصی ثبت شده است" : "درخواست شما ثبت شد و در حال بررسی است",
                    "Request", request));
            if (taken) {
                failed++;
                continue;
            }
            all.add(map("EncId", id, "User", user.get("Username"), "Office", office.get("Id"), "FullShamsiDate", date,
                    "IsFullDayLeave", fullDay, "RequestTimeFrom", fullDay ? "" : rq.get("FromTime") + ":00",
                    "RequestTimeTo", fullDay ? "" : rq.get("ToTime") + ":00", "Result", false, "ResultDateShamsi", "در حال بررسی",
                    "Response", "", "IsEstehghaghi", Boolean.parseBoolean(str(rq, "IsSick")), "Desc", rq.get("Desc"),
                    "RequestLength", 0, "CreateDate", now().toString(), "RequestDeviceIsMobile", true, "RequestIP", "127.0.0.1"));
        }
        return ok(map("FinalResult", map("RollBacked", failed == ids.size(), "Total", ids.size(), "FailedCount", failed, "IDs", ids)));
    }

    // ------------------------------------------------------------------ offline mode and tracking

    private Map<String, Object> offlineMode(Map<String, Object> user) {
        List<Object> commands = new ArrayList<>();
        String number = "";
        for (Object id : list(user, "Offices")) {
            Map<String, Object> office = office((String) id);
            number = str(office, "OfflineNumber");
            List<Object> places = new ArrayList<>();
            for (Object w : list(office, "WorkPlace")) {
                Map<String, Object> place = (Map<String, Object>) w;
                places.add(map("Code", str(place, "Id"), "Name", place.get("Title"), "Lat", place.get("Lat"), "Long", place.get("Long"),
                        "MarginH", place.get("MarginOnMapHorizontally"), "MarginV", place.get("MarginOnMapVertically")));
            }
            commands.add(map("Code", relId(user, office), "Name", office.get("Title"), "AllowOffline", office.get("AllowLogs"),
                    "IsWorkplaceMandatory", office.get("IsWorkplaceMandatory"), "Workplaces", places));
        }
        return map("MessageNumer", number, "MessageFormat", "{type}#{UserRelId}#{workplace}#{Lat}#{Long}#{Rate}", "OfficeCommands", commands);
    }

    private Map<String, Object> request(String kind, String id, Map<String, Object> user) {
        for (Object r : list(data, kind)) {
            Map<String, Object> request = (Map<String, Object>) r;
            if (request.get("Id").equals(id) && user.get("Username").equals(request.get("User"))) return request;
        }
        return null;
    }

    /** The acknowledgement of a find-now push, and the answer when it carries the location. */
    private Object findNowReceived(Map<String, Object> user, Map<String, Object> rq) {
        Map<String, Object> request = request("findNow", str(rq, "EncFindNowId"), user);
        if (request == null) {
            return error("درخواست یافت نشد");
        }
        request.put("Received", true);
        if (rq.containsKey("Lat")) {
            ((List<Object>) request.computeIfAbsent("Locations", k -> new ArrayList<>()))
                    .add(map("Latitude", rq.get("Lat"), "Longitude", rq.get("Long"), "At", now().toString()));
        }
        return ok(true);
    }

    private Object trackingReceived(Map<String, Object> user, Map<String, Object> rq) {
        Map<String, Object> request = request("tracking", str(rq, "PermissionId"), user);
        if (request == null) {
            return error("درخواست یافت نشد");
        }
        request.put("Received", true);
        return ok(true);
    }

    /** The settings of the user's latest tracking request (the push names no id). */
    private Object trackingPermission(Map<String, Object> user) {
        Map<String, Object> latest = null;
        for (Object r : list(data, "tracking")) {
            Map<String, Object> request = (Map<String, Object>) r;
            if (user.get("Username").equals(request.get("User"))) latest = request;
        }
        if (latest == null) {
            return error("درخواست ردیابی یافت نشد");
        }
        int from = millisOfDay(str(latest, "FromTime")), to = millisOfDay(str(latest, "ToTime"));
        int nowMs = now().toLocalTime().toSecondOfDay() * 1000;
        int[] today = jalali(now().toLocalDate());
        return ok(map("AllowTracking", true, "IntervalInSecond", latest.get("IntervalInSecond"), "MSFromTime", from, "MSToTime", to,
                "EncOfficeId", latest.get("Office"), "EncRelId", relId(user, office(str(latest, "Office"))),
                "FromTime", latest.get("FromTime"), "ToTime", latest.get("ToTime"),
                "ShamsiDate", today[0] + "/" + today[1] + "/" + today[2], "ServerTime", now().toLocalTime().withNano(0).toString(),
                "IsTrackingStarted", nowMs >= from && nowMs < to));
    }

    /** Stores the kept positions under the tracking request of their EncRelId. */
    private Object trackNowBatch(Map<String, Object> user, Map<String, Object> rq) {
        Object items = rq.get("Items");
        if (!(items instanceof List)) {
            return error("موقعیتی ارسال نشده است");
        }
        List<Object> stored = (List<Object>) data.computeIfAbsent("positions", k -> new ArrayList<>());
        for (Object item : (List<Object>) items) {
            Map<String, Object> position = new LinkedHashMap<>((Map<String, Object>) item);
            position.put("User", user.get("Username"));
            stored.add(position);
        }
        return ok(true);
    }

    // ------------------------------------------------------------------ calendar

    private static java.time.LocalDateTime now() {
        return java.time.LocalDateTime.now(java.time.ZoneOffset.ofHoursMinutes(3, 30));
    }

    private static String jalaliToday() {
        int[] d = jalali(now().toLocalDate());
        return String.format("%d/%02d/%02d", d[0], d[1], d[2]);
    }

    private static int[] shamsi(String date) {
        String[] p = date.split("/");
        return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    private static int millisOfDay(String time) {
        return java.time.LocalTime.parse(time).toSecondOfDay() * 1000;
    }

    /** Gregorian to Jalali {year, month, day} (the 33-year cycle arithmetic). */
    static int[] jalali(java.time.LocalDate date) {
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = date.getYear(), gm = date.getMonthValue(), gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + date.getDayOfMonth() + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        return days < 186 ? new int[]{(int) jy, 1 + (int) (days / 31), 1 + (int) (days % 31)}
                : new int[]{(int) jy, 7 + (int) ((days - 186) / 30), 1 + (int) ((days - 186) % 30)};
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

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static double num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).doubleValue();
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

        /** The request body as an object; an empty body is an empty object. */
        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String body) {
            if (body.trim().isEmpty()) return new LinkedHashMap<>();
            return (Map<String, Object>) parse(body);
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
