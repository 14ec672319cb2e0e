// Stand-in for the sampling backend, which can't be had. Tests and the app's start use it.
// It keeps its state in memory, seeded from the classpath resource nat-stub-data.json.
package com.selritec.nat.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the HTTP calls of PortableApi, AppointmentApi's /v1/appointment2/userInfo and the OTA
 * check. Every POST is answered with HTTP 200 and the envelope {"code","message","result"}.
 */
public final class NatStubServer {

    public static final String PACKAGE_PATH = "/nat/v1/ota/package/";
    /** Logger.uploadLog posts the gzipped log here as multipart form data (deviceId, file). */
    public static final String LOG_UPLOAD_PATH = "/nat/v1/log/upload";
    private static final Pattern CODE_PATTERN = Pattern.compile("^[a-zA-Z0-9_-]{8,18}$");
    /** The keys the app's appointment pages encrypt person codes with; the backend shares them. */
    private static final String[] PERSON_CODE_KEYS = {"AES_KEY_16_BYTES", "YOUR_AES_KEY_16B"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Data data;

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, TubeRec> tubes = new LinkedHashMap<>();
    private final Map<String, String> personTube = new HashMap<>(); // person id -> tube code
    private final Map<String, Box> boxes = new LinkedHashMap<>();
    private final List<DeviceLog> deviceLogs = new ArrayList<>();
    private final List<String[]> logUploads = new ArrayList<>();       // {deviceId, unpacked log text}
    private final Map<String, Integer> heartbeats = new HashMap<>();   // device id -> checkHeart calls
    private String operateType;
    private Integer appVersionOverride;     // test-only: checkVersion's version and md5 when set
    private String appMd5Override;
    private int seq;
    private volatile boolean reachable = true;

    private NatStubServer() throws IOException {
        InputStream in = NatStubServer.class.getClassLoader().getResourceAsStream("nat-stub-data.json");
        if (in == null) throw new IOException("nat-stub-data.json is not on the classpath");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        operateType = data.operateType;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static NatStubServer start() {
        try {
            return new NatStubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static NatStubServer shared;

    /**
     * The one server of this class loader (one per Robolectric sandbox), started on first use, with
     * the app pointed at it: sets the system property nat.backend.url, which the app reads where its
     * base URLs are defined. Tests and the app's start call this before the app's network code first
     * runs.
     */
    public static synchronized NatStubServer startForApp() {
        if (shared == null) {
            shared = start();
        }
        // set on every call: each Robolectric sandbox has its own server, and the app objects
        // first built in this one must read this one's URL, not the last-started sandbox's
        System.setProperty("nat.backend.url", shared.url());
        return shared;
    }

    /** Base URL, e.g. http://127.0.0.1:43567 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** While false, every connection is closed unanswered, as when the backend can't be reached. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** Sets the operateType that checkHeart answers ("1" tells the app to upload its log). */
    public synchronized void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /** Every ExpMsgUploadReq received by /nat/v1/scanCode/deviceLog, oldest first. */
    public synchronized List<DeviceLog> deviceLogs() {
        return new ArrayList<>(deviceLogs);
    }

    /** Test-only: the version checkVersion answers and the md5 it gives; null keeps the data file's. */
    public synchronized void setAppVersion(Integer version, String md5) {
        appVersionOverride = version;
        appMd5Override = md5;
    }

    /** How many times checkHeart was called with this device id. */
    public synchronized int heartbeatCount(String deviceId) {
        Integer n = heartbeats.get(deviceId);
        return n == null ? 0 : n;
    }

    /** The unpacked text of every log that this device uploaded, oldest first. */
    public synchronized List<String> logUploads(String deviceId) {
        List<String> list = new ArrayList<>();
        for (String[] u : logUploads) if (u[0].equals(deviceId)) list.add(u[1]);
        return list;
    }

    public static void main(String[] args) {
        NatStubServer server = start();
        System.out.println("NatStubServer listening on " + server.url());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!reachable) return;
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith(PACKAGE_PATH)) {
                servePackage(ex, path.substring(PACKAGE_PATH.length()));
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && path.equals(LOG_UPLOAD_PATH)) {
                byte[] upload = readAll(ex.getRequestBody());
                Object reply;
                synchronized (this) {
                    reply = logUpload(ex.getRequestHeaders().getFirst("Content-Type"), upload);
                }
                reply(ex, reply);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body;
            try {
                body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                reply(ex, fail(1000, "参数错误"));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(path, body, ex);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void reply(HttpExchange ex, Object envelope) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Object route(String path, JsonObject b, HttpExchange ex) {
        switch (path) {
            case "/nat/v1/scanCode/login": return login(b);
            case "/nat/v1/ota/checkVersion": return checkVersion(b, ex);
            default: break;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Session s = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
        boolean known = path.startsWith("/nat/v1/scanCode/") || path.startsWith("/nat/v1/bigPackCode/")
                || path.equals("/v1/appointment2/userInfo");
        if (s == null) return known ? fail(401, "token无效或已过期，请重新登录") : null;
        switch (path) {
            case "/nat/v1/scanCode/logout": return logout(auth.substring(7));
            case "/nat/v1/scanCode/checkHeart": return checkHeart(s, b);
            case "/nat/v1/scanCode/getSamQRName": return getSamQRName(b);
            case "/nat/v1/scanCode/getInstitution": return getInstitution(s);
            case "/nat/v1/scanCode/getNatClassification": return getClassification(b);
            case "/nat/v1/scanCode/isExist": return isExist(s, b);
            case "/nat/v1/scanCode/preBind": return preBind(s, b);
            case "/nat/v1/scanCode/binding": return binding(s, b);
            case "/nat/v1/scanCode/removePreBindByPersons": return removePreBind(b, false);
            case "/nat/v1/scanCode/removePreBindWholeTube": return removePreBind(b, true);
            case "/nat/v1/scanCode/tubeDelete": return tubeDelete(s, b);
            case "/nat/v1/scanCode/getPersonByTube": return getPersonByTube(b);
            case "/nat/v1/scanCode/markabnormal": return markAbnormal(b);
            case "/nat/v1/scanCode/bindingCount": return bindingCount(s, b);
            case "/nat/v1/scanCode/tubelist": return tubeList(s, b);
            case "/nat/v1/scanCode/deviceLog": return deviceLog(b);
            case "/nat/v1/bigPackCode/isBigPackCodePattern": return isBigPackCodePattern(b);
            case "/nat/v1/bigPackCode/scanBigPackCode": return scanBigPackCode(s, b);
            case "/nat/v1/bigPackCode/checkTubeInBigPackCode": return checkTubeInBox(s, b);
            case "/nat/v1/bigPackCode/changeTubeNumInBigPackCode": return addTubeToBox(s, b);
            case "/nat/v1/bigPackCode/deleteTubeInBigPackCode": return deleteTubeInBox(s, b);
            case "/nat/v1/bigPackCode/findTubesBigPackCode": return findTubesBigPackCode(b);
            case "/nat/v1/bigPackCode/sealedTubesBox": return sealBox(s, b);
            case "/nat/v1/bigPackCode/findBigPackCodeList": return findBigPackCodeList(s, b);
            case "/nat/v1/bigPackCode/findTubesListInBigPackCode": return findTubesInBox(b);
            case "/v1/appointment2/userInfo": return userInfo(b);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- login, heartbeat, OTA

    private Object login(JsonObject b) {
        Account a = account(str(b, "username"));
        if (a == null || !a.password.equals(str(b, "password"))) return fail(3002, "账户名或密码不正确");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(a, str(b, "deviceId")));
        return ok(obj("token", token, "deviceInstName", a.deviceInstName,
                "accountInstName", a.accountInstName, "appCode", a.appCode));
    }

    private Object logout(String token) {
        sessions.remove(token);
        return ok(null);
    }

    private Object checkHeart(Session s, JsonObject b) {
        heartbeats.merge(String.valueOf(str(b, "deviceId")), 1, Integer::sum);
        boolean sameDevice = s.deviceId == null || s.deviceId.equals(str(b, "deviceId"));
        return ok(obj("flag", sameDevice ? "1" : "0", "msg", sameDevice ? "心跳成功" : "设备与登录设备不一致",
                "operateType", operateType));
    }

    private Object checkVersion(JsonObject b, HttpExchange ex) {
        if (str(b, "deviceId") == null) return fail(1000, "参数错误");
        AppVersion v = data.appVersion;
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host : url();
        return ok(obj("url", base + PACKAGE_PATH + v.fileName,
                "version", appVersionOverride != null ? appVersionOverride : v.version,
                "md5", appMd5Override != null ? appMd5Override : md5Hex(v.packageContent.getBytes(StandardCharsets.UTF_8))));
    }

    /** Keeps the gzipped "file" part, unpacked, under the "deviceId" part. */
    private Object logUpload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return fail(1000, "参数错误");
        String deviceId = null;
        byte[] file = null;
        // ISO-8859-1 keeps every byte as one char, so the file part survives the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + contentType.substring(at + 9)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, headEnd);
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("name=\"deviceId\"")) deviceId = new String(content, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) file = content;
        }
        if (isEmpty(deviceId) || file == null) return fail(1000, "参数错误");
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(file))) {
            logUploads.add(new String[]{deviceId, new String(readAll(in), StandardCharsets.UTF_8)});
        } catch (IOException e) {
            return fail(1000, "参数错误");
        }
        return ok(obj("flag", "1", "msg", "上传成功"));
    }

    private void servePackage(HttpExchange ex, String file) throws IOException {
        AppVersion v = data.appVersion;
        if (!v.fileName.equals(file)) {
            send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/vnd.android.package-archive", v.packageContent.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- sampling point, institution

    private Object getSamQRName(JsonObject b) {
        Point p = point(str(b, "samId"));
        if (p == null || !p.instId.equals(str(b, "checkInstId"))) return fail(6301, "便携采样地址不存在");
        return ok(obj("samName", p.samName, "samInstName", p.samInstName, "checkInstName", p.checkInstName));
    }

    private Object getInstitution(Session s) {
        Institution inst = institution(s.account.instId);
        if (inst == null) return fail(4000, "没有查到结果");
        List<Object> sampling = new ArrayList<>();
        for (Point p : data.samplingPoints) {
            if (p.instId.equals(inst.instId)) {
                sampling.add(obj("samplePointName", p.samName, "area", p.area, "instId", p.instId,
                        "address", p.address, "id", p.samId, "instName", inst.instName, "status", p.status));
            }
        }
        return ok(obj("institutionId", inst.instId, "institutionName", inst.instName, "sampling", sampling));
    }

    private Object getClassification(JsonObject b) {
        JsonElement list = data.classifications.get(String.valueOf(str(b, "areaCode")));
        return list == null ? fail(4000, "没有查到结果") : ok(list);
    }

    // ---------------------------------------------------------------- tubes and persons

    private Object isExist(Session s, JsonObject b) {
        String device = str(b, "samDevCode") != null ? str(b, "samDevCode") : str(b, "id");
        TubeRec t = tubes.get(str(b, "tubeCode"));
        if (t == null || (!t.bound && t.device.equals(device))) return ok(existRes(0, 0, null, null));
        int match = t.account.equals(s.account.username) ? 1 : 0;
        if (!t.bound) return ok(existRes(4, match, null, null));            // pre-bound on another device
        if (t.abnormalCause != null) return ok(existRes(3, match, t.abnormalCause, t.id));
        return ok(existRes(1, match, null, match == 1 ? t.id : null));
    }

    private static Object existRes(int existFlag, int match, String cause, String id) {
        return obj("existFlag", existFlag, "matchAccountFlag", match, "abnormalCause", cause, "id", id);
    }

    private Object preBind(Session s, JsonObject b) {
        String key = str(b, "checkedPerson");
        String code = str(b, "tubeCode");
        String device = str(b, "samDevCode");
        if (isEmpty(key) || isEmpty(code)) return fail(1000, "参数错误");
        TubeRec t = tubes.get(code);
        if (t != null && t.bound) return fail(6210, "该试管已采样，不能重复使用");
        if (t != null && !t.device.equals(device)) return fail(6231, "该试管已由其他设备采样");
        String[] who = derivePerson(key);
        int refusal = personRefusal(who[0], code);
        if (refusal != 0) return fail(refusal, bindFailedJson(Collections.singletonList(bindFailed(key, refusal))));
        if (t == null) {
            t = new TubeRec(code, "T" + (++seq), s.account.username, device);
            t.samId = str(b, "samId");
            tubes.put(code, t);
        }
        int oriStatus = t.persons.containsKey(who[0]) ? 1 : 0;
        if (oriStatus == 0) {
            PersonRec p = new PersonRec("U" + (++seq), key, who[0], who[1]);
            p.cardType = who[2];
            p.phone = str(b, "checkedPersonTelephone");
            t.persons.put(who[0], p);
            personTube.put(who[0], code);
        }
        return ok(obj("name", who[1], "id", who[0], "cardType", who[2], "status", 1, "oriStatus", oriStatus));
    }

    /** 6105 when the person is bound on another tube, 6104 when pre-bound on one, else 0. */
    private int personRefusal(String personId, String tubeCode) {
        String other = personTube.get(personId);
        if (other == null || other.equals(tubeCode)) return 0;
        return tubes.get(other).bound ? 6105 : 6104;
    }

    private Object binding(Session s, JsonObject b) {
        String code = String.valueOf(str(b, "tubeCode"));
        if (code.length() < 8 || code.length() > 18) return fail(6217, "试管码长度错误");
        if (!CODE_PATTERN.matcher(code).matches()) return fail(6216, "试管码格式错误");
        TubeRec t = tubes.get(code);
        String device = str(b, "samDevCode");
        if (t != null && t.bound) return fail(6210, "该试管已采样，不能重复使用");
        if (t != null && !t.device.equals(device)) return fail(6231, "该试管已由其他设备采样");
        JsonArray users = b.has("checkUsers") && b.get("checkUsers").isJsonArray()
                ? b.getAsJsonArray("checkUsers") : new JsonArray();
        if (users.size() == 0) return fail(6103, "该试管未关联受检者");
        Integer samRatio = integer(b, "samRatio");
        if (samRatio != null && users.size() > samRatio) return fail(6218, "采集受检者数量超过试管限额");

        Map<String, PersonRec> accepted = new LinkedHashMap<>();
        List<Map<String, Object>> failed = new ArrayList<>();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            String key = String.valueOf(str(u, "userId"));
            String[] who = derivePerson(key);
            String id = isEmpty(str(u, "userDisplayId")) ? who[0] : str(u, "userDisplayId");
            String name = isEmpty(str(u, "userName")) ? who[1] : str(u, "userName");
            int refusal = personRefusal(id, code);
            if (refusal != 0) {
                failed.add(bindFailed(key, refusal));
                continue;
            }
            PersonRec p = t != null && t.persons.containsKey(id) ? t.persons.get(id) : new PersonRec("U" + (++seq), key, id, name);
            p.classification = str(u, "personClassification");
            if (!isEmpty(str(u, "checkedPersonTelephone"))) p.phone = str(u, "checkedPersonTelephone");
            accepted.put(id, p);
        }
        if (accepted.isEmpty()) return fail(6108, bindFailedJson(failed));

        if (t == null) {
            t = new TubeRec(code, "T" + (++seq), s.account.username, device);
            tubes.put(code, t);
        }
        for (String id : t.persons.keySet()) personTube.remove(id);   // pre-binds not in this upload are released
        t.persons = accepted;
        for (String id : accepted.keySet()) personTube.put(id, code);
        t.bound = true;
        t.account = s.account.username;
        t.samTime = isEmpty(str(b, "samTime")) ? now() : str(b, "samTime");
        t.samId = str(b, "samId");
        t.samRatio = samRatio;
        t.bigPackCode = str(b, "bigPackCode");
        if (!failed.isEmpty()) {
            return fail((Integer) failed.get(0).get("msgCode"), bindFailedJson(failed));   // tube bound with the other persons
        }
        return ok(obj("flag", "1", "msg", "绑定成功"));
    }

    private static Map<String, Object> bindFailed(String key, int msgCode) {
        return obj("args", key, "message", msgCode == 6105 ? "该人员已采样" : "该受检者正在采样中", "msgCode", msgCode);
    }

    private String bindFailedJson(List<Map<String, Object>> failed) {
        return gson.toJson(failed);
    }

    private Object removePreBind(JsonObject b, boolean wholeTube) {
        TubeRec t = tubes.get(str(b, "tubeCode"));
        if (t == null) return ok(obj("status", 1));          // nothing pre-bound on the server
        if (t.bound) return fail(6215, "该试管已录入系统，不能删除或修改");
        if (!t.device.equals(str(b, "samDevCode"))) return fail(6231, "该试管已由其他设备采样");
        List<String> keys = new ArrayList<>();
        if (b.has("checkedPersonList") && b.get("checkedPersonList").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("checkedPersonList")) keys.add(e.getAsString());
        }
        for (Iterator<PersonRec> it = t.persons.values().iterator(); it.hasNext(); ) {
            PersonRec p = it.next();
            if (wholeTube || keys.contains(p.key) || keys.contains(p.personId)) {
                personTube.remove(p.personId);
                it.remove();
            }
        }
        if (t.persons.isEmpty()) tubes.remove(t.code);
        return ok(obj("status", 1));
    }

    private Object tubeDelete(Session s, JsonObject b) {
        TubeRec t = tubes.get(str(b, "tubeCode"));
        if (t == null) return fail(4000, "没有查到结果");
        if (!t.account.equals(s.account.username)) return fail(6215, "该试管已录入系统，不能删除或修改");
        Box box = boxOf(t.code);
        if (box != null && box.sealed) return fail(8013, "当前转运箱已封箱");
        if (box != null) box.tubes.remove(t.code);
        for (String id : t.persons.keySet()) personTube.remove(id);
        tubes.remove(t.code);
        return ok(obj("flag", 1, "msg", "删除成功"));
    }

    private Object getPersonByTube(JsonObject b) {
        TubeRec t = tubes.get(str(b, "tubeCode"));
        if (t == null) return fail(4000, "没有查到结果");
        List<Object> persons = new ArrayList<>();
        for (PersonRec p : t.persons.values()) {
            persons.add(obj("id", p.id, "checkedPerson", p.key, "checkedPersonCardNumber", p.personId,
                    "checkedPersonName", p.name, "abnormalSign", p.abnormal ? "1" : "0"));
        }
        Account a = account(t.account);
        return ok(obj("samTime", t.samTime, "samUserName", a != null ? a.name : t.account, "checkUsers", persons));
    }

    private Object markAbnormal(JsonObject b) {
        Integer type = integer(b, "type");
        if (type != null && type == 0) {
            TubeRec t = tubes.get(str(b, "code"));
            if (t == null || !t.bound) return fail(4000, "没有查到结果");
            if (t.abnormalCause != null) return fail(6221, "该试管已被标记为异常，不能进行当前操作");
            t.abnormalCause = isEmpty(str(b, "abnormalCause")) ? "其他异常" : str(b, "abnormalCause");
            for (PersonRec p : t.persons.values()) p.abnormal = true;
        } else if (type != null && type == 1) {
            PersonRec found = null;
            for (TubeRec t : tubes.values()) {
                for (PersonRec p : t.persons.values()) {
                    if (t.bound && (p.id.equals(str(b, "id")) || p.key.equals(str(b, "checkedPerson")))) found = p;
                }
            }
            if (found == null) return fail(6114, "该受检者未关联试管，不能标记为未采样");
            if (found.abnormal) return fail(6113, "该受检者已标记为未采样，不能重复标记");
            found.abnormal = true;
        } else {
            return fail(1000, "参数错误");
        }
        return ok(obj("flag", "1", "msg", "标记成功"));
    }

    private Object bindingCount(Session s, JsonObject b) {
        String date = str(b, "date");
        if (isEmpty(date)) return fail(1000, "参数错误");
        return ok(obj("tubeCount", tubesOn(s, date).size()));
    }

    private Object tubeList(Session s, JsonObject b) {
        String date = str(b, "date");
        Integer pageNo = integer(b, "pageNo");
        Integer pageSize = integer(b, "pageSize");
        if (isEmpty(date) || pageSize == null || pageSize <= 0) return fail(1000, "参数错误");
        List<TubeRec> all = tubesOn(s, date);
        int from = Math.min(all.size(), (Math.max(pageNo == null ? 1 : pageNo, 1) - 1) * pageSize);
        List<Object> page = new ArrayList<>();
        for (TubeRec t : all.subList(from, Math.min(all.size(), from + pageSize))) page.add(tubeItem(t));
        return ok(page);
    }

    private List<TubeRec> tubesOn(Session s, String date) {
        List<TubeRec> list = new ArrayList<>();
        for (TubeRec t : tubes.values()) {
            if (t.bound && t.account.equals(s.account.username) && t.samTime.startsWith(date)) list.add(t);
        }
        return list;
    }

    private Object tubeItem(TubeRec t) {
        Point p = point(t.samId);
        Account a = account(t.account);
        return obj("id", t.id, "tubeCode", t.code, "samTime", t.samTime, "samId", nz(t.samId),
                "samName", p != null ? p.samName : "", "instName", p != null ? p.checkInstName : "",
                "samInstId", p != null ? p.instId : "", "samUserId", t.account,
                "samUserName", a != null ? a.name : "", "samRatio", t.samRatio == null ? "" : String.valueOf(t.samRatio),
                "batch", "", "inStorageUserId", "", "checkResult", "", "checkResultRemark", "",
                "status", 1, "isUpload", 1, "selected", false, "samCount", t.persons.size(),
                "abnormalSign", t.abnormalCause != null ? "1" : "0", "abnormalCause", t.abnormalCause);
    }

    private Object deviceLog(JsonObject b) {
        deviceLogs.add(gson.fromJson(b, DeviceLog.class));
        return ok(obj("flag", "1", "msg", "上传成功"));
    }

    // ---------------------------------------------------------------- big packs (transfer boxes)

    private Object isBigPackCodePattern(JsonObject b) {
        Institution inst = institution(str(b, "instId"));
        return inst == null ? fail(4000, "没有查到结果") : ok(inst.bigPackMode);
    }

    private Object scanBigPackCode(Session s, JsonObject b) {
        String code = String.valueOf(str(b, "bigPackCode"));
        String account = isEmpty(str(b, "account")) ? s.account.username : str(b, "account");
        Integer max = integer(b, "maxNumber");
        if (!CODE_PATTERN.matcher(code).matches()) return fail(8027, "大包码格式错误");
        Box box = boxes.get(code);
        if (box != null && !box.account.equals(account)) {
            return fail(8001, "当前转运大包码已被其他账号扫描，不同账户无法扫描同一转运大包码！");
        }
        boolean first = box == null;
        if (first) {
            if (max == null || max <= 0) return fail(1000, "参数错误");
            box = new Box("B" + (++seq), code, account, max, now());
            boxes.put(code, box);
        }
        return ok(obj("maxNumber", box.maxNumber, "scannedTubesNum", box.tubes.size(),
                "firstScan", first, "hasBeenSealing", box.sealed));
    }

    /** Looks the box up and checks it belongs to the caller and is still open; null when usable. */
    private Object boxRefusal(Session s, Box box) {
        if (box == null) return fail(4000, "没有查到结果");
        if (!box.account.equals(s.account.username)) {
            return box.sealed ? fail(8012, "大包已封箱且不属于当前账号") : fail(8001, "当前转运大包码已被其他账号扫描");
        }
        if (box.sealed) return fail(8013, "当前转运箱已封箱");
        return null;
    }

    private Object checkTubeInBox(Session s, JsonObject b) {
        Box box = boxes.get(str(b, "bigPackCode"));
        String tube = str(b, "tubeCode");
        Object refusal = boxRefusal(s, box);
        if (refusal != null) return refusal;
        if (isEmpty(tube)) return fail(8011, "试管条码为空");
        Box other = boxOf(tube);
        if (other != null && other != box) return fail(8002, "该试管已装入其他转运箱：" + other.code);
        if (other == null && box.tubes.size() >= box.maxNumber) return fail(8003, "当前转运箱已装满");
        return ok(counts(box));
    }

    private Object addTubeToBox(Session s, JsonObject b) {
        Box box = boxes.get(str(b, "bigPackCode"));
        String tube = str(b, "tubeCode");
        Object refusal = boxRefusal(s, box);
        if (refusal != null) return refusal;
        if (isEmpty(tube)) return fail(8011, "试管条码为空");
        Box other = boxOf(tube);
        if (other != null && other != box) return fail(8002, "该试管已装入其他转运箱：" + other.code);
        if (other == null) {
            TubeRec t = tubes.get(tube);
            if (t == null || !t.bound) return fail(8005, "该试管未完成人员信息绑定，不能装箱");
            if (box.tubes.size() >= box.maxNumber) return fail(8003, "当前转运箱已装满");
            box.tubes.add(tube);
        }
        return ok(counts(box));
    }

    private Object deleteTubeInBox(Session s, JsonObject b) {
        Box box = boxes.get(str(b, "bigPackCode"));
        Object refusal = boxRefusal(s, box);
        if (refusal != null) return refusal;
        box.tubes.remove(str(b, "tubeCode"));   // a tube still open on the scan screen is not counted in yet
        return ok(counts(box));
    }

    private Object findTubesBigPackCode(JsonObject b) {
        String code = str(b, "bigPackCode");
        TubeRec t = tubes.get(str(b, "tubeCode"));
        Box box = boxes.get(code);
        boolean inBox = t != null && t.bound && (code != null && code.equals(t.bigPackCode)
                || box != null && box.tubes.contains(t.code));
        return inBox ? ok(obj("bigPackCode", code, "tubeCode", t.code)) : fail(4000, "没有查到结果");
    }

    private Object sealBox(Session s, JsonObject b) {
        Box box = boxes.get(str(b, "bigPackCode"));
        Object refusal = boxRefusal(s, box);
        if (refusal != null) return refusal;
        boolean early = b.has("sealingInAdvanceFlag") && !b.get("sealingInAdvanceFlag").isJsonNull()
                && b.get("sealingInAdvanceFlag").getAsBoolean();
        if (box.tubes.size() < box.maxNumber && !early) return fail(8006, "是否提前进行封箱?");
        box.sealed = true;
        return ok(obj("maxNumber", box.maxNumber, "sealedTubesNum", box.tubes.size()));
    }

    private Object findBigPackCodeList(Session s, JsonObject b) {
        String account = isEmpty(str(b, "account")) ? s.account.username : str(b, "account");
        List<Object> list = new ArrayList<>();
        for (Box box : boxes.values()) {
            if (box.account.equals(account)) {
                list.add(obj("id", box.id, "bigPackCode", box.code, "createTime", box.createTime,
                        "sampledTubesNum", box.tubes.size()));
            }
        }
        Collections.reverse(list);   // newest first
        return ok(list);
    }

    private Object findTubesInBox(JsonObject b) {
        Box box = boxes.get(str(b, "bigPackCode"));
        if (box == null) return fail(4000, "没有查到结果");
        List<Object> list = new ArrayList<>();
        for (String code : box.tubes) list.add(tubeItem(tubes.get(code)));
        return ok(list);
    }

    private Box boxOf(String tubeCode) {
        for (Box box : boxes.values()) if (box.tubes.contains(tubeCode)) return box;
        return null;
    }

    private static Object counts(Box box) {
        return obj("maxNumber", box.maxNumber, "scannedTubesNum", box.tubes.size());
    }

    // ---------------------------------------------------------------- ground: health-code lookup

    private Object userInfo(JsonObject b) {
        String number = str(b, "cardNumber");
        Integer type = integer(b, "cardType");
        for (PersonInfo p : data.persons) {
            if (p.cardNumber.equals(number) && type != null && p.cardType == type) {
                return ok(obj("name", p.name, "phone", p.phone));
            }
        }
        return fail(4000, "没有查到结果");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * id, name and cardType of a person QR: taken from it when it is JSON, or JSON encrypted with one
     * of PERSON_CODE_KEYS, else made from its hash.
     */
    private static String[] derivePerson(String key) {
        List<String> texts = new ArrayList<>(Collections.singletonList(key));
        for (String aesKey : PERSON_CODE_KEYS) {
            String text = decrypt(key, aesKey);
            if (text != null) texts.add(text);
        }
        for (String text : texts) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                String id = str(o, "id");
                String name = str(o, "name");
                if (!isEmpty(id) && !isEmpty(name)) return new String[]{id, name, nz(str(o, "cardType"))};
            } catch (RuntimeException notJson) {
                // a QR this server can't read: try the next text
            }
        }
        String h = md5Hex(key.getBytes(StandardCharsets.UTF_8));
        return new String[]{"P" + h.substring(0, 16), "受检者" + h.substring(0, 4), ""};
    }

    /** Base64 AES/ECB/PKCS5 cipher text decrypted with [key], or null when it can't be. */
    private static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> ok(Object result) {
        return obj("code", 200, "message", "success", "result", result);
    }

    private static Map<String, Object> fail(int code, String message) {
        return obj("code", code, "message", message, "result", null);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Integer integer(JsonObject o, String name) {
        try {
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account account(String username) {
        for (Account a : data.accounts) if (a.username.equals(username)) return a;
        return null;
    }

    private Point point(String samId) {
        for (Point p : data.samplingPoints) if (p.samId.equals(samId)) return p;
        return null;
    }

    private Institution institution(String instId) {
        for (Institution i : data.institutions) if (i.instId.equals(instId)) return i;
        return null;
    }

    // ---------------------------------------------------------------- state and data-file shapes

    /** One ExpMsgUploadReq as received. */
    public static final class DeviceLog {
        public String logTime;
        public String errorCode;
        public String errorMsg;
        public Integer deviceType;
        public String deviceCode;
        public String requestId;
    }

    private static final class Session {
        final Account account;
        final String deviceId;

        Session(Account account, String deviceId) {
            this.account = account;
            this.deviceId = deviceId;
        }
    }

    private static final class TubeRec {
        final String code;
        final String id;
        final String device;
        String account;
        boolean bound;
        String samTime;
        String samId;
        Integer samRatio;
        String abnormalCause;
        String bigPackCode;
        Map<String, PersonRec> persons = new LinkedHashMap<>(); // by person id

        TubeRec(String code, String id, String account, String device) {
            this.code = code;
            this.id = id;
            this.account = account;
            this.device = String.valueOf(device);
        }
    }

    private static final class PersonRec {
        final String id;        // record id, Person.id
        final String key;       // the raw person QR, Person.checkedPerson / User.userId
        final String personId;  // id shown to the user, Person.checkedPersonCardNumber
        final String name;
        String cardType;
        String phone;
        String classification;
        boolean abnormal;

        PersonRec(String id, String key, String personId, String name) {
            this.id = id;
            this.key = key;
            this.personId = personId;
            this.name = name;
        }
    }

    private static final class Box {
        final String id;
        final String code;
        final String account;
        final int maxNumber;
        final String createTime;
        final LinkedHashSet<String> tubes = new LinkedHashSet<>();
        boolean sealed;

        Box(String id, String code, String account, int maxNumber, String createTime) {
            this.id = id;
            this.code = code;
            this.account = account;
            this.maxNumber = maxNumber;
            this.createTime = createTime;
        }
    }

    private static final class Data {
        String operateType;
        AppVersion appVersion;
        List<Institution> institutions;
        List<Account> accounts;
        List<Point> samplingPoints;
        Map<String, JsonElement> classifications;
        List<PersonInfo> persons;
    }

    private static final class AppVersion {
        int version;
        String fileName;
        String packageContent;
    }

    private static final class Institution {
        String instId;
        String instName;
        boolean bigPackMode;
    }

    private static final class Account {
        String username;
        String password;
        String name;
        String instId;
        String accountInstName;
        String deviceInstName;
        String appCode;
    }

    private static final class Point {
        String samId;
        String instId;
        String areaCode;
        String samName;
        String samInstName;
        String checkInstName;
        String area;
        String address;
        String status;
    }

    private static final class PersonInfo {
        String cardNumber;
        int cardType;
        String name;
        String phone;
    }
}
