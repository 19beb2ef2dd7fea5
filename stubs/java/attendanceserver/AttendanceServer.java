// Stands in for the attendance server that the Android app talks to: OAuth password tokens,
// version check, account, clock-in and picture upload endpoints, all kept in memory.
package attendanceserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AttendanceServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A request error; answered as {"Code":500,"Message":...} with HTTP 200. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        ApiError(String message) { super(message); }
    }

    private final JsonObject data;
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private String message; // reply Message set by a handler (requests run one at a time under the data lock)

    private AttendanceServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Loads the seed fresh from the class path and serves on the port (0 picks a free one). */
    public static AttendanceServer start(int port) throws IOException {
        InputStream in = AttendanceServer.class.getResourceAsStream("/attendance-seed.json");
        if (in == null) throw new IOException("attendance-seed.json not on the class path");
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (String key : new String[] {"logs", "pictures"}) {
            if (!seed.has(key)) seed.add(key, new JsonArray());
        }
        if (!seed.has("tokens")) seed.add("tokens", new JsonObject());
        AttendanceServer s = new AttendanceServer(port, seed);
        s.server.start();
        return s;
    }

    /** Stops at once so the port can be bound again. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live data: seed plus "logs", "pictures" and "tokens"; synchronize on it to change it. */
    public JsonObject data() {
        return data;
    }

    /** The company removes an employee's account (its later requests answer "员工不存在"). */
    public void removeAccount(String account) {
        synchronized (data) {
            JsonArray employees = data.getAsJsonArray("employees");
            for (JsonElement e : employees) {
                if (str(e.getAsJsonObject(), "account").equals(account)) {
                    employees.remove(e);
                    return;
                }
            }
        }
    }

    /** Every request received, in order, as "METHOD /path". */
    public List<String> requests() {
        return requests;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        AttendanceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18098);
        System.out.println("Attendance server listening on port " + s.port());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            requests.add(method + " " + path);
            byte[] body = readAll(ex.getRequestBody());
            synchronized (data) {
                if (path.equals("/OAuth/Token") && method.equals("POST")) {
                    token(ex, body);
                } else if (path.startsWith("/pics/") && method.equals("GET")) {
                    // the thumbnail URL <url>_250x250.jpg serves the same bytes
                    byte[] pic = pictures.get(path.substring(6).replaceFirst("_250x250\\.jpg$", ""));
                    if (pic == null) notFound(ex);
                    else send(ex, 200, "image/jpeg", pic);
                } else if (path.startsWith("/api/")) {
                    api(ex, method, path.substring(5), body);
                } else {
                    notFound(ex);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String route, byte[] body) throws IOException {
        if (!route.equals("App/CheckVersion") && !authorized(ex)) {
            sendJson(ex, 401, obj("Message", "Authorization has been denied for this request."));
            return;
        }
        message = null;
        String[] seg = route.split("/");
        String action = seg.length >= 2 ? seg[0] + "/" + seg[1] : route;
        String arg = seg.length == 3 ? URLDecoder.decode(seg[2], "UTF-8") : null;
        Object result;
        try {
            if (method.equals("GET") && action.equals("Account/GetEmployee") && arg != null) {
                result = cloudUser(employee(arg));
            } else if (method.equals("GET") && action.equals("Att/GetAttLog") && arg != null) {
                result = findLog(arg);
            } else if (method.equals("POST") && action.equals("Upload/MultipartPic") && arg != null) {
                result = upload(ex, employee(arg), body);
            } else if (method.equals("POST") && seg.length == 2) {
                result = post(action, json(body));
            } else {
                notFound(ex);
                return;
            }
        } catch (ApiError e) {
            sendJson(ex, 200, obj("Code", 500, "Message", e.getMessage()));
            return;
        }
        sendJson(ex, 200, obj("Code", 200, "Message", message != null ? message : "操作成功",
                "Data", GSON.toJsonTree(result)));
    }

    private Object post(String action, JsonObject req) {
        switch (action) {
            case "App/CheckVersion": return checkVersion(req);
            case "App/BindDevice": return bindDevice(req);
            case "Account/ChangePassword": return changePassword(req);
            case "Att/AttInit": return attInit(req);
            case "Att/CheckPosition": return checkPosition(req);
            case "Att/CheckIn": return checkIn(req);
            case "Att/QueryAttLogs": return queryAttLogs(req);
            case "Att/QueryWorkClass": return queryWorkClass(req);
            default: throw new ApiError("未知的接口: " + action);
        }
    }

    // ---- OAuth ----

    private void token(HttpExchange ex, byte[] body) throws IOException {
        JsonObject client = data.getAsJsonObject("client");
        String auth = ex.getRequestHeaders().getFirst("Authorization"), given = null;
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                given = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                given = null;
            }
        }
        if (!(str(client, "id") + ":" + str(client, "secret")).equals(given)) {
            sendJson(ex, 401, obj("error", "invalid_client"));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JsonObject emp = null;
        for (JsonElement e : data.getAsJsonArray("employees")) {
            if (str(e.getAsJsonObject(), "account").equals(form.get("username"))) emp = e.getAsJsonObject();
        }
        if (!"password".equals(form.get("grant_type")) || emp == null
                || !str(emp, "password").equals(form.get("password"))) {
            sendJson(ex, 400, obj("error", "invalid_grant"));
            return;
        }
        long lifetime = data.get("tokenLifetime").getAsLong();
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        data.getAsJsonObject("tokens").add(access, obj("employeeId", emp.get("EmployeeId"),
                "refreshToken", refresh, "expiresAt", System.currentTimeMillis() + lifetime * 1000L));
        // the app's ClientToken fields
        sendJson(ex, 200, obj("access_token", access, "token_type", "bearer", "expires_in", lifetime,
                "refresh_token", refresh, "employeeId", emp.get("EmployeeId")));
    }

    /** True for a Bearer token this server issued that has not expired. */
    private boolean authorized(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return false;
        JsonElement t = data.getAsJsonObject("tokens").get(auth.substring(7).trim());
        return t != null && System.currentTimeMillis() < t.getAsJsonObject().get("expiresAt").getAsLong();
    }

    // ---- App / Account ----

    private JsonObject checkVersion(JsonObject req) {
        JsonObject v = data.getAsJsonObject("version");
        String sent = str(req, "version");
        // 0 up to date (or newer), 1 update offered, 2 forced: older than the minimum supported
        int need = compareVersions(sent, str(v, "latest")) >= 0 ? 0
                : compareVersions(sent, str(v, "minimum")) < 0 ? 2 : 1;
        return obj("NeedUpdate", need, "Version", v.get("latest"), "InstallUrl", v.get("installUrl"),
                "UpdateLog", v.get("updateLog"), "UploadUrl", v.get("uploadUrl"));
    }

    /** Compares dotted versions part by part as numbers; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static long leadingNumber(String s) {
        int end = 0;
        while (end < s.length() && end < 18 && Character.isDigit(s.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(s.substring(0, end));
    }

    private JsonObject bindDevice(JsonObject req) {
        JsonObject emp = employee(str(req, "employeeId"));
        emp.addProperty("IMEI", str(req, "IMEI"));
        emp.addProperty("MAC", str(req, "MAC"));
        emp.addProperty("BindTime", LocalDateTime.now().format(TIME));
        return cloudUser(emp);
    }

    private String changePassword(JsonObject req) {
        JsonObject emp = employee(str(req, "employeeId"));
        if (!str(emp, "password").equals(str(req, "oldPassword"))) throw new ApiError("原密码错误");
        if (str(req, "newPassword").isEmpty()) throw new ApiError("新密码不能为空");
        emp.addProperty("password", str(req, "newPassword"));
        return "OK";
    }

    private JsonObject cloudUser(JsonObject emp) {
        JsonObject company = data.getAsJsonObject("company"), u = new JsonObject();
        for (String k : new String[] {"EmployeeId", "EmployeeCode", "ChineseName", "CompanyId",
                "CompanyName", "MobilePhone", "SextyType", "BirthDate"}) {
            u.add(k, emp.has(k) ? emp.get(k) : company.get(k));
        }
        return u;
    }

    // ---- Att ----

    private JsonObject attInit(JsonObject req) {
        JsonObject emp = employee(str(req, "employeeId"));
        JsonArray areas = new JsonArray(), types = new JsonArray();
        for (JsonElement a : areas()) areas.add(areaResponse(a.getAsJsonObject()));
        for (JsonElement id : emp.getAsJsonArray("attTypeIds")) {
            for (JsonElement t : data.getAsJsonArray("attTypes")) {
                if (t.getAsJsonObject().get("Id").getAsInt() == id.getAsInt()) types.add(t);
            }
        }
        String month = LocalDate.now().toString().substring(0, 7);
        int total = 0, invalid = 0;
        for (JsonObject log : logsOf(str(emp, "EmployeeId"))) {
            if (!str(log, "AttTime").startsWith(month)) continue;
            total++;
            if (log.get("AttState").getAsInt() == 2) invalid++;
        }
        JsonObject nearest = nearestArea(num(req, "latitude"), num(req, "longitude"));
        // a "serverTime" in the data stands for the server's clock, e.g. one at a whole second
        return obj("ServerTime", data.has("serverTime") ? data.get("serverTime") : LocalDateTime.now().format(TIME), "PunchType", emp.get("PunchType"),
                "Areas", areas, "AreaId", nearest == null ? null : nearest.get("AreaId"), "AttTypes", types,
                "TotalAttCount", total, "InvalidAttCount", invalid);
    }

    private JsonObject checkPosition(JsonObject req) {
        employee(str(req, "employeeId"));
        double lat = num(req, "latitude"), lon = num(req, "longitude");
        JsonObject area = pickArea(str(req, "areaId"), lat, lon);
        double dist = round(distance(lat, lon, area));
        int state = dist <= area.get("Range").getAsDouble() ? 1 : 2;
        message = state == 1 ? "您在考勤范围内"
                : "您当前不在考勤范围内(距离" + Math.round(dist) + "米),本次打卡无效,是否继续?";
        return obj("Area", areaResponse(area), "AttState", state, "Distance", dist);
    }

    private JsonObject checkIn(JsonObject req) {
        JsonObject emp = employee(str(req, "employeeId"));
        double lat = num(req, "Latitude"), lon = num(req, "Longitude");
        boolean located = lat != 0 || lon != 0; // the app sends 0,0 when it has no position
        JsonObject area = pickArea(str(req, "AreaId"), lat, lon);
        double dist = located ? round(distance(lat, lon, area)) : 0;
        int state = located && dist <= area.get("Range").getAsDouble() ? 1 : 2;
        JsonArray pics = new JsonArray();
        JsonElement sent = member(req, "AttPics");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement p : sent.getAsJsonArray()) {
                JsonObject o = p.getAsJsonObject(); // localUrl and resId stay on the device
                pics.add(obj("FileUrl", o.get("FileUrl"), "Description", o.get("Description"), "Id", o.get("Id")));
            }
        }
        String now = LocalDateTime.now().format(TIME);
        String reason = state == 1 ? null : located ? "不在考勤范围内" : "未获取到位置";
        JsonObject log = obj("Id", UUID.randomUUID().toString(), "EmployeeId", emp.get("EmployeeId"),
                "CompanyId", data.getAsJsonObject("company").get("CompanyId"), "AreaId", area.get("AreaId"),
                "TypeId", (int) num(req, "TypeId"), "AttTime", now, "CreateTime", now, "Latitude", lat,
                "Longitude", lon, "Address", member(req, "Address"), "PlaceName", member(req, "PlaceName"),
                "Remark", member(req, "Remark"), "IMEI", member(req, "IMEI"), "AttPics", pics,
                "Distance", dist, "AttState", state, "Reason", reason);
        data.getAsJsonArray("logs").add(log);
        message = state == 1 ? "打卡成功" : "打卡成功(" + reason + ",本次打卡无效)";
        return obj("Id", log.get("Id"), "AttState", state, "AttTime", now);
    }

    private JsonObject findLog(String id) {
        for (JsonElement e : data.getAsJsonArray("logs")) {
            if (str(e.getAsJsonObject(), "Id").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError("考勤记录不存在");
    }

    private List<JsonObject> queryAttLogs(JsonObject req) {
        String employeeId = str(employee(str(req, "employeeId")), "EmployeeId");
        String date = str(req, "attDate");
        if (date.isEmpty()) throw new ApiError("请指定考勤日期");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : logsOf(employeeId)) {
            if (str(log, "AttTime").startsWith(date + "T")) out.add(log);
        }
        Collections.sort(out, (a, b) -> str(a, "AttTime").compareTo(str(b, "AttTime")));
        return out;
    }

    private List<JsonObject> queryWorkClass(JsonObject req) {
        JsonObject emp = employee(str(req, "employeeId"));
        LocalDate from, to;
        try {
            from = LocalDate.parse(str(req, "startDate"));
            to = LocalDate.parse(str(req, "endDate"));
        } catch (RuntimeException e) {
            throw new ApiError("日期格式错误,应为yyyy-MM-dd");
        }
        if (from.plusDays(366).isBefore(to)) throw new ApiError("查询范围不能超过一年");
        JsonObject wc = emp.getAsJsonObject("workClass");
        List<JsonObject> out = new ArrayList<>();
        for (LocalDate d = from; wc != null && !d.isAfter(to); d = d.plusDays(1)) {
            for (JsonElement w : wc.getAsJsonArray("weekDays")) { // 1 = Monday ... 7 = Sunday
                if (w.getAsInt() != d.getDayOfWeek().getValue()) continue;
                out.add(obj("WorkDate", d.toString(), "WorkClassName", wc.get("name"),
                        "OnDutyTime", wc.get("OnDutyTime"), "OffDutyTime", wc.get("OffDutyTime")));
            }
        }
        return out;
    }

    // ---- pictures ----

    private List<String> upload(HttpExchange ex, JsonObject emp, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type"), boundary = null;
        int b = type == null ? -1 : type.toLowerCase().indexOf("boundary=");
        if (b >= 0) boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if ((boundary == null || boundary.isEmpty()) && eol > 2 && body[0] == '-' && body[1] == '-') {
            // the app sets Content-Type image/jpeg itself; then the body's first line gives the boundary
            boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        if (boundary == null || boundary.isEmpty()) throw new ApiError("请求不是multipart/form-data格式");
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[end - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            int n = head.indexOf("name=\"");
            if (n >= 0) parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), content);
            pos = end + 2;
        }
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) throw new ApiError("未收到上传的图片");
        String name = UUID.randomUUID() + ".jpg", host = ex.getRequestHeaders().getFirst("Host");
        String url = "http://" + (host != null ? host : "localhost:" + port()) + "/pics/" + name;
        pictures.put(name, file);
        data.getAsJsonArray("pictures").add(obj("Url", url, "EmployeeId", emp.get("EmployeeId"), "Size", file.length,
                "Address", parts.containsKey("Address") ? new String(parts.get("Address"), StandardCharsets.UTF_8) : null));
        return Collections.singletonList(url);
    }

    // ---- helpers ----

    private JsonObject employee(String id) {
        for (JsonElement e : data.getAsJsonArray("employees")) {
            if (str(e.getAsJsonObject(), "EmployeeId").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError("员工不存在");
    }

    private List<JsonObject> logsOf(String employeeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("logs")) {
            if (str(e.getAsJsonObject(), "EmployeeId").equals(employeeId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray areas() {
        return data.getAsJsonObject("company").getAsJsonArray("areas");
    }

    private JsonObject areaResponse(JsonObject a) {
        return obj("AreaId", a.get("AreaId"), "AreaName", a.get("AreaName"), "AreaDesc", a.get("AreaDesc"),
                "CompanyId", data.getAsJsonObject("company").get("CompanyId"), "Latitude", a.get("Latitude"),
                "Longitude", a.get("Longitude"), "Range", a.get("Range"));
    }

    /** The area with this id, else the one nearest the position. */
    private JsonObject pickArea(String areaId, double lat, double lon) {
        for (JsonElement a : areas()) {
            if (!areaId.isEmpty() && str(a.getAsJsonObject(), "AreaId").equals(areaId)) return a.getAsJsonObject();
        }
        JsonObject nearest = nearestArea(lat, lon);
        if (nearest == null) throw new ApiError("公司未设置考勤区域");
        return nearest;
    }

    private JsonObject nearestArea(double lat, double lon) {
        JsonObject best = null;
        for (JsonElement a : areas()) {
            if (best == null || distance(lat, lon, a.getAsJsonObject()) < distance(lat, lon, best)) {
                best = a.getAsJsonObject();
            }
        }
        return best;
    }

    /** Haversine distance in metres from a point to an area's centre. */
    static double distance(double lat, double lon, JsonObject area) {
        double lat2 = area.get("Latitude").getAsDouble(), lon2 = area.get("Longitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double round(double metres) {
        return Math.round(metres * 100) / 100.0;
    }

    /** Builds an object from name/value pairs; a null value leaves the name out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String k = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement && !((JsonElement) v).isJsonNull()) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof String) o.addProperty(k, (String) v);
        }
        return o;
    }

    /** A member by exact name, else by case-insensitive name (null for none). */
    private static JsonElement member(JsonObject o, String name) {
        if (o.has(name)) return o.get(name);
        for (Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = member(o, name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String name) {
        JsonElement e = member(o, name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException x) {
            throw new ApiError("参数" + name + "不是数字");
        }
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiError("请求内容不是有效的JSON对象");
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
