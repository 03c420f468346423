/*
 * Stand-in for the app's backend (the JSON endpoints under R.string.host) and for its keep-alive push server
 * (keep_alive_singin, message/poll, lb_logout under R.string.keep_alive_host), which cannot be had.
 * One JDK-only program. It loads data.txt beside this file and computes every answer from those data and the
 * request; the answer shapes are those the app's parsers read. Every member is answered as not VIP.
 *
 * Run:   java stubs/server/com/dralelin/stub/StubServer.java [port]      (from the project root; port 18080)
 * Tests: StubServer.start(port), stop(), reset(); StubServer.setPollHoldMillis(ms) or -Dstub.pollHoldMillis.
 * The other side of the real server, by hand or from tests (parameters in the query or a form body):
 *   POST /device/upload?ownerId=U101&kind=hr&value=75,17    a device uploads a measurement (stored; push 602)
 *   POST /doctor/message?ownerId=U101&content=...            the doctor writes a message (stored; push 601)
 * It speaks plain HTTP/1.1 over a ServerSocket, not com.sun.net.httpserver: the push client sends its poll URL
 * unencoded (the cid holds '|'), which HttpServer refuses with 400.
 */
package com.dralelin.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    /** Page size of the lists the app pages by pageLastTime without sending a size. */
    static final int TIME_PAGE = 5;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static volatile long pollHoldMillis = Long.getLong("stub.pollHoldMillis", 30000L);
    private static final Map<Integer, StubServer> RUNNING = new HashMap<Integer, StubServer>();

    // ---- kinds of stored records: their value names in stored order ----
    static final String[] URINE = {"uro", "pro", "ph", "bld", "sg", "ket", "bil", "glu", "vc", "nit", "wbc"};
    static final Map<String, String[]> FIELDS = map(
            "hr", new String[]{"heartRate", "breathRate"}, "ecg", new String[]{"heartRate", "breathRate"},
            "bp", new String[]{"shrinkVal", "diastolicVal", "pulseRate"}, "spo", new String[]{"saturation", "pulseRate"},
            "temp", new String[]{"tempOne"}, "urine", URINE,
            "gps", new String[]{"latitude", "longitude"}, "step", new String[]{"steps", "minutes"});
    static final Map<String, String> SCORE_KEY = map("hr", "ecgScore", "ecg", "ecgScore", "bp", "nibpScore",
            "spo", "spoScore", "temp", "tempScore", "urine", "urineScore");
    static final Map<String, String> KIND_NAME = map("hr", "心率", "ecg", "心电", "bp", "血压", "spo", "血氧",
            "temp", "体温", "urine", "尿常规");
    /** Doctor report types 1..7: the kind of measurement each one reads, and its name. */
    static final String[] REPORT_KIND = {"", "ecg", "hr", "spo", "hr", "temp", "bp", "urine"};
    static final String[] REPORT_NAME = {"", "心电报告", "心率报告", "血氧报告", "呼吸报告", "体温报告", "血压报告", "尿检报告"};
    static final Map<String, String> HISTORY = map("hart_ele_history", "hr", "electrocardiogram_paginghistory", "ecg",
            "blood_press_history", "bp", "oxygen_history_url", "spo", "tem_history", "temp", "urine_history", "urine");
    /** Trend path: the value averaged ("" = the score), then the kinds read. */
    static final Map<String, String[]> TREND = map(
            "trend_hart_rate", new String[]{"heartRate", "hr", "ecg"}, "trend_breath_rate", new String[]{"breathRate", "hr", "ecg"},
            "trend_shrink_blood_press", new String[]{"shrinkVal", "bp"}, "trend_diastolick_blood_press", new String[]{"diastolicVal", "bp"},
            "trend_oxygen", new String[]{"saturation", "spo"}, "trend_pulse_rate", new String[]{"pulseRate", "spo"},
            "trend_temp", new String[]{"tempOne", "temp"}, "trend_nnine", new String[]{"", "urine"});
    /** Day report path: the kinds read, then value:keyPrefix for each series (prefixAvg, prefixMax, dataPrefix). */
    static final Map<String, String[]> REPORT = map(
            "fetch_report_hart_rate", new String[]{"hr,ecg", "heartRate:heartRate", "breathRate:breathRate"},
            "fetch_blood_report", new String[]{"bp", "diastolicVal:diastolic", "shrinkVal:shrink"},
            "fetch_oxygen_report", new String[]{"spo", "saturation:saturation", "pulseRate:pulseRate"},
            "fetch_temp_report", new String[]{"temp", "tempOne:temp"});

    static final class Account {
        final String name, password, groupId, city;
        Account(String[] f) { name = f[1]; password = f[2]; groupId = f[3]; city = f[4]; }
    }

    static final class Member {
        final String id, groupId, name, phone, accountNumber;
        Member(String[] f) { id = f[1]; groupId = f[2]; name = f[3]; phone = f[4]; accountNumber = f[5]; }
    }

    /** A timestamped record: a measurement, a GPS point or a step record. Urine values are "value:flag". */
    static final class Rec {
        final String owner, kind;
        final LocalDateTime time;
        final String[] v;
        Rec(String owner, String kind, LocalDateTime time, String[] v) { this.owner = owner; this.kind = kind; this.time = time; this.v = v; }
        String get(String field) { return v[Arrays.asList(FIELDS.get(kind)).indexOf(field)].split(":")[0]; }
        double num(String field) { return Double.parseDouble(get(field)); }
    }

    /** Advice (score, resultDesc, content), a doctor report (type, state, doctor, content) or a week report (name). */
    static final class Entry {
        final String id, owner;
        final LocalDateTime time;
        final String[] v;
        Entry(String id, String owner, LocalDateTime time, String[] v) { this.id = id; this.owner = owner; this.time = time; this.v = v; }
    }

    static final class Msg {
        final String owner, who, content;
        final LocalDateTime time;
        boolean read;
        Msg(String owner, LocalDateTime time, String who, boolean read, String content) {
            this.owner = owner; this.time = time; this.who = who; this.read = read; this.content = content;
        }
    }

    /** A push session; the queue holds framed segments, "" only wakes a poll when the session ends. */
    static final class Session {
        final String id = UUID.randomUUID().toString().replace("-", ""), userId;
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
        volatile boolean ended;
        Session(String userId) { this.userId = userId; }
    }

    static final class Req {
        final String path, host;
        final Map<String, String> params;
        final Map<?, ?> json;
        Req(String path, Map<String, String> params, String host) {
            this.path = path; this.params = params; this.host = host;
            Object j = params.containsKey("jsonData") ? new Json(params.get("jsonData")).value() : null;
            json = j instanceof Map ? (Map<?, ?>) j : Collections.emptyMap();
        }
        /** A field of jsonData, else a plain parameter of that name (handy with curl). */
        String p(String key) {
            Object v = json.get(key);
            return v != null ? v.toString() : params.get(key);
        }
    }

    private int port;
    private ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    // the data, guarded by this
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private final List<Rec> recs = new ArrayList<Rec>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final List<Entry> advice = new ArrayList<Entry>(), reports = new ArrayList<Entry>(), weeks = new ArrayList<Entry>();
    private final Map<String, List<String[]>> weekItems = new HashMap<String, List<String[]>>();
    private final List<String[]> articles = new ArrayList<String[]>();
    private final Map<String, String[]> weather = new HashMap<String, String[]>();
    private final Set<String> loggedIn = new HashSet<String>();
    private String[] version;

    private StubServer(int port) { this.port = port; }

    // ================================ public API ================================

    /** Starts a server on the port (0 = any free port), or returns the one this JVM already runs there. */
    public static StubServer start(int port) {
        synchronized (StubServer.class) {
            StubServer s = RUNNING.get(port);
            if (s != null) return s;
            s = new StubServer(port);
            try {
                s.load();
                s.listen();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RUNNING.put(s.port, s);
            return s;
        }
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port);
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) close(s);
        sessions.clear();
        pool.shutdownNow();
    }

    /** Reloads data.txt (forgetting uploads, sent messages, logins and push sessions). */
    public synchronized void reset() {
        for (Session s : sessions.values()) end(s);
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How long message/poll holds a request open when nothing is to be pushed (default 30 s). */
    public static void setPollHoldMillis(long millis) { pollHoldMillis = millis; }

    /** Overrides the latest app version of data.txt (the app is versionCode 1), until reset(). */
    public synchronized void setLatestVersionCode(int code) { version[0] = String.valueOf(code); }

    public int getPort() { return port; }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stub server on http://localhost:" + s.port + "/ with " + dataFile());
        Thread.currentThread().join();
    }

    // ================================ data ================================

    static Path dataFile() {
        String p = System.getProperty("stub.data");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/server/data.txt");
            if (Files.exists(f)) return f;
        }
        throw new IllegalStateException("stubs/server/data.txt not found (run from the project root or set -Dstub.data)");
    }

    private synchronized void load() throws IOException {
        accounts.clear(); members.clear(); recs.clear(); msgs.clear(); advice.clear(); reports.clear(); weeks.clear();
        weekItems.clear(); articles.clear(); weather.clear(); loggedIn.clear();
        for (String line : Files.readAllLines(dataFile(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "version": version = new String[]{f[1], f[2], f[3]}; break;
                case "account": accounts.put(f[1], new Account(f)); break;
                case "member": members.put(f[1], new Member(f)); break;
                case "weather": weather.put(f[1], Arrays.copyOfRange(f, 2, f.length)); break;
                case "m":
                    for (String s : f[3].trim().split("\\s+")) {
                        String[] tv = s.split("=");
                        recs.add(new Rec(f[1], f[2], at(tv[0]), tv[1].split(",")));
                    }
                    break;
                case "msg": msgs.add(new Msg(f[1], at(f[2]), f[3], "1".equals(f[4]), f[5])); break;
                case "advice": advice.add(new Entry(null, f[1], at(f[2]), Arrays.copyOfRange(f, 3, f.length))); break;
                case "report": reports.add(new Entry(f[1], f[2], at(f[3]), Arrays.copyOfRange(f, 4, f.length))); break;
                case "week": weeks.add(new Entry(f[1], f[2], at(f[3]), Arrays.copyOfRange(f, 4, f.length))); break;
                case "weekitem": weekItems.computeIfAbsent(f[1], k -> new ArrayList<String[]>()).add(new String[]{f[2], f[3]}); break;
                case "article": articles.add(Arrays.copyOfRange(f, 1, f.length)); break;
                default: throw new IOException("data.txt: unknown record: " + line);
            }
        }
    }

    /** "D@HH:mm" = D days before today at HH:mm; a time still to come today becomes a minute ago. */
    static LocalDateTime at(String spec) {
        String[] p = spec.split("@");
        LocalDateTime t = LocalDate.now().minusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p[1]));
        LocalDateTime now = now();
        return t.isAfter(now) ? now.minusMinutes(1) : t;
    }

    static LocalDateTime now() { return LocalDateTime.now().withNano(0); }

    /** The member's records of these kinds, oldest first (records of the same time in stored order). */
    List<Rec> recs(String owner, String... kinds) {
        List<String> ks = Arrays.asList(kinds);
        return recs.stream().filter(r -> r.owner.equals(owner) && ks.contains(r.kind))
                .sorted(Comparator.comparing((Rec r) -> r.time)).collect(Collectors.toList());
    }

    Rec latest(String owner, String... kinds) {
        List<Rec> l = recs(owner, kinds);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    Account accountOfGroup(String groupId) {
        for (Account a : accounts.values()) if (a.groupId.equals(groupId)) return a;
        return null;
    }

    int unread(String owner) {
        int n = 0;
        for (Msg m : msgs) if (m.owner.equals(owner) && "0".equals(m.who) && !m.read) n++;
        return n;
    }

    // ================================ scores ================================

    /** 100 inside [lo, hi], less perUnit points for each unit outside it, whole and within 0..100. */
    static int band(double v, double lo, double hi, double perUnit) {
        double off = v < lo ? lo - v : v > hi ? v - hi : 0;
        return (int) Math.max(0, Math.min(100, Math.round(100 - off * perUnit)));
    }

    static int heartScore(Rec r) { return band(r.num("heartRate"), 60, 100, 3); }

    static int breathScore(Rec r) { return band(r.num("breathRate"), 12, 20, 8); }

    static int abnormal(Rec r) {
        int n = 0;
        for (String x : r.v) if (!x.endsWith(":1")) n++;
        return n;
    }

    static int score(Rec r) {
        switch (r.kind) {
            case "hr": case "ecg": return (heartScore(r) + breathScore(r)) / 2;
            case "bp": return Math.min(band(r.num("shrinkVal"), 90, 139, 2), band(r.num("diastolicVal"), 60, 89, 3));
            case "spo": return Math.min(band(r.num("saturation"), 95, 100, 10), band(r.num("pulseRate"), 60, 100, 3));
            case "temp": return band(r.num("tempOne"), 36.0, 37.3, 50);
            case "urine": return Math.max(0, 100 - 10 * abnormal(r));
            default: return 0;
        }
    }

    /** A record as the app reads it: its values (urine with flags), its score key, launchDateTime. */
    Map<String, Object> row(Rec r) {
        Map<String, Object> m = obj("ownerId", r.owner);
        String[] fs = FIELDS.get(r.kind);
        for (int i = 0; i < fs.length; i++) {
            String[] p = r.v[i].split(":");
            m.put(fs[i], p[0]);
            if (p.length > 1) m.put(fs[i] + "Flag", p[1]);
        }
        if (SCORE_KEY.containsKey(r.kind)) m.put(SCORE_KEY.get(r.kind), str(score(r)));
        m.put("launchDateTime", TIME.format(r.time));
        return m;
    }

    /** The latest value and score of each tile; "-1" and "00" where nothing was measured, no ownerId if nothing at all. */
    Map<String, Object> monitor(String owner) {
        Rec hr = latest(owner, "hr"), bp = latest(owner, "bp"), spo = latest(owner, "spo"), temp = latest(owner, "temp"),
                ecg = latest(owner, "ecg"), ur = latest(owner, "urine");
        List<Integer> all = new ArrayList<Integer>();
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("heartRate", hr == null ? "-1" : hr.get("heartRate"));
        m.put("heartRateScore", sc(hr == null ? -1 : heartScore(hr), all));
        m.put("breathRate", hr == null ? "-1" : hr.get("breathRate"));
        m.put("breathRateScore", sc(hr == null ? -1 : breathScore(hr), all));
        m.put("shrinkVal", bp == null ? "-1" : bp.get("shrinkVal"));
        m.put("diastolicVal", bp == null ? "-1" : bp.get("diastolicVal"));
        m.put("nibpScore", sc(bp == null ? -1 : score(bp), all));
        m.put("saturation", spo == null ? "-1" : spo.get("saturation"));
        m.put("spoScore", sc(spo == null ? -1 : score(spo), all));
        m.put("tempOne", temp == null ? "-1" : temp.get("tempOne"));
        m.put("tempScore", sc(temp == null ? -1 : score(temp), all));
        m.put("ecgScore", ecg == null ? "-1" : sc(score(ecg), all)); // the ECG tile's value too: -1 = not measured
        m.put("urine", ur == null ? "-1" : str(abnormal(ur)));
        m.put("urineScore", sc(ur == null ? -1 : score(ur), all));
        double total = all.stream().mapToInt(Integer::intValue).average().orElse(-1);
        m.put("totalScore", total < 0 ? "00" : str((int) Math.round(total)));
        if (!all.isEmpty()) m.put("ownerId", owner);
        return m;
    }

    static String sc(int score, List<Integer> all) {
        if (score < 0) return "00";
        all.add(score);
        return str(score);
    }

    // ================================ HTTP ================================

    private void listen() throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(port));
        port = socket.getLocalPort();
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> serve(c));
                } catch (Exception e) {
                    // closed by stop(), or the pool was shut down
                }
            }
        }, "stub-server-accept");
        t.setDaemon(true);
        t.start();
    }

    /** One request per connection, answered with Connection: close. */
    private void serve(Socket sock) {
        open.add(sock);
        try {
            sock.setSoTimeout(30000);
            DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(sock.getInputStream()));
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            Map<String, String> headers = new HashMap<String, String>();
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            OutputStream out = sock.getOutputStream();
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = new byte[Integer.parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0")];
            in.readFully(body);
            sock.setSoTimeout(0);
            String target = requestLine.split(" ")[1];
            if (target.startsWith("http")) target = target.substring(target.indexOf('/', target.indexOf("//") + 2));
            int q = target.indexOf('?');
            Map<String, String> params = new HashMap<String, String>();
            form(params, q < 0 ? "" : target.substring(q + 1));
            form(params, new String(body, StandardCharsets.UTF_8));
            Req req = new Req((q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", ""), params, headers.get("host"));
            if (req.path.equals("message/poll")) {
                poll(req, out);
                return;
            }
            Object res;
            try {
                res = route(req);
            } catch (Exception e) {
                res = wrap(err("服务器错误: " + e));
            }
            boolean image = res instanceof byte[];
            byte[] b = image ? (byte[]) res : json(res).getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (image ? "image/png" : "application/json;charset=UTF-8")
                    + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(b);
            out.flush();
        } catch (Exception e) {
            // the client went away
        } finally {
            open.remove(sock);
            close(sock);
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) return b.size() == 0 ? null : b.toString("ISO-8859-1");
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    static void form(Map<String, String> into, String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            into.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ================================ endpoints ================================

    synchronized Object route(Req q) {
        String p = q.path;
        Member m = members.get(q.p("ownerId") == null ? "" : q.p("ownerId"));
        if (p.startsWith("img/")) return png(p);
        if (TREND.containsKey(p)) return wrap(m == null ? noMember() : trend(m.id, TREND.get(p), "1".equals(q.p("flag"))));
        if (HISTORY.containsKey(p)) return wrap(m == null ? noMember() : history(m.id, HISTORY.get(p), q));
        if (REPORT.containsKey(p)) return wrap(m == null ? noMember() : dayReport(m.id, q.p("queryDate"), REPORT.get(p)));
        switch (p) {
            // ---- account, weather, version ----
            case "login_action": return login(q.p("groupId"), q.p("groupPassword"));
            case "login_out": {
                Account a = accountOfGroup(q.p("groupId"));
                if (a == null) return wrap(err("账号不存在"));
                loggedIn.remove(a.groupId);
                for (Session s : sessions.values()) if (s.userId.equals(a.groupId)) end(s);
                return wrap(obj("rtn", "ok"));
            }
            case "fetch_weather": {
                Account a = accountOfGroup(q.p("groupId"));
                String[] w = a == null ? null : weather.get(a.city);
                if (w == null) return wrap(err("获取天气失败"));
                return wrap(obj("city", a.city, "weather", w[0], "temperature", w[2] + "~" + w[3] + "℃",
                        "dayPictureUrl", "img/weather_" + w[1] + ".png"));
            }
            case "auto_update_Version": {
                boolean newer = toInt(version[0], 0) > toInt(q.p("versionCode"), 0);
                return wrap(obj("flag", newer ? "1" : "0", "versionCode", version[0], "versionName", version[1], "downloadUrl", version[2]));
            }
            // ---- latest measurements ----
            case "fetch_allmonitor_data": return wrap(m == null ? noMember() : monitor(m.id));
            case "fetch_latest_temp_data": return wrap(latestRow(m, "temp"));
            case "fetch_blood_pressure": return wrap(latestRow(m, "bp"));
            case "fetch_oxygen": return wrap(latestRow(m, "spo"));
            case "fetch_unine": return wrap(latestRow(m, "urine"));
            case "electrocardiogram_latetest": return wrap(latestRow(m, "ecg"));
            case "breathe_heart_test": {
                Map<String, Object> r = latestRow(m, "hr");
                if (r.containsKey("ownerId")) {
                    List<Rec> hr = recs(m.id, "hr");
                    List<Rec> curve = hr.subList(Math.max(0, hr.size() - 10), hr.size());
                    r.put("dataCount", str(curve.size()));
                    r.put("data", rows(curve, x -> obj("heartRate", x.get("heartRate"))));
                }
                return wrap(r);
            }
            case "elec_test": {
                Map<String, Object> r = latestRow(m, "ecg");
                if (!r.containsKey("ownerId")) return wrap(r.containsKey("rtn") ? r : err("没有测量数据"));
                r.put("ecgWaveImgUrl", "img/ecg_" + m.id + ".png");
                return wrap(r);
            }
            case "pedometer_url": return wrap(pedometer(m));
            case "test_report_url": return wrap(m == null ? noMember() : testReport(m.id, toInt(q.p("pageIndex"), 1)));
            // ---- advice, articles, doctor reports ----
            case "fetch_measure_result_and_suggest": return m == null ? obj("errorCode", "1", "errorMsg", "用户不存在") : suggest(m.id);
            case "more_medical_advise":
                return timePage(advice, m, q.p("pageLastTime"), e -> obj("dateTime", TIME.format(e.time), "score", e.v[0],
                        "resultDesc", e.v[1], "content", e.v[2]));
            case "fetch_article": {
                String type = q.p("informationType");
                List<String[]> l = new ArrayList<String[]>();
                for (String[] a : articles) if (type == null || Arrays.asList(a[1].split(",")).contains(type)) l.add(a);
                return wrap(obj("data", obj("informationType", type, "informationList",
                        rows(page(l, q.p("pageNo"), q.p("pageCount"), 5), a -> obj("informationId", a[0], "title", a[2])))));
            }
            case "fetch_article_info":
                for (String[] a : articles)
                    if (a[0].equals(q.p("informationId")))
                        return wrap(obj("data", obj("informationDetail", obj("informationId", a[0], "title", a[2], "content", a[3]))));
                return wrap(err("文章不存在"));
            case "single_report_list":
                return timePage(reports, m, q.p("pageLastTime"), e -> obj("id", e.id, "reportType", e.v[0],
                        "reportName", REPORT_NAME[toInt(e.v[0], 0)], "state", e.v[1], "dateTime", TIME.format(e.time)));
            case "week_report_list":
                return timePage(weeks, m, q.p("pageLastTime"), e -> obj("id", e.id, "reportName", e.v[0], "dateTime", TIME.format(e.time)));
            case "single_detail_repot": return singleDetail(find(reports, q.p("id")));
            case "week_detail_repot": return weekDetail(find(weeks, q.p("id")));
            // ---- messages ----
            case "send_message": {
                Member to = null;
                for (Member x : members.values()) if (x.accountNumber.equals(q.p("messTo"))) to = x;
                String content = q.p("content");
                if (to == null || !to.groupId.equals(q.p("messFrom")) || content == null || content.trim().isEmpty())
                    return wrap(obj("errorCode", "1", "errorMsg", "消息发送失败"));
                msgs.add(new Msg(to.id, now(), q.p("who") == null ? "1" : q.p("who"), false, content));
                return wrap(obj("errorCode", "0", "errorMsg", ""));
            }
            case "msg_list_url": return wrap(m == null ? noMember() : messages(m.id, q));
            case "msg_no_read_url": return wrap(m == null ? noMember() : obj("ownerId", m.id, "noReadCount", str(unread(m.id))));
            // ---- GPS ----
            case "fetch_gps_point": {
                Rec g = m == null ? null : latest(m.id, "gps");
                if (g == null) return wrap(obj("errorCode", "1", "errorMsg", m == null ? "用户不存在" : "没有数据，建议购买一个定位手表"));
                Map<String, Object> r = row(g);
                r.put("errorCode", "0");
                return wrap(r);
            }
            case "fetch_gps_point_list": {
                LocalDateTime from = parseTime(q.p("startDateTime")), to = parseTime(q.p("endDateTime"));
                if (m == null || from == null || to == null)
                    return obj("rtn", "error", "errorMsg", m == null ? "用户不存在" : "时间格式错误", "jsonData", obj());
                List<Rec> in = new ArrayList<Rec>();
                for (Rec g : recs(m.id, "gps")) if (!g.time.isBefore(from) && !g.time.isAfter(to)) in.add(g);
                return wrap(obj("ownerId", m.id, "count", str(in.size()), "data", rows(in, this::row)));
            }
            // ---- push server ----
            case "keep_alive_singin": {
                if (isEmpty(q.p("aid")) || isEmpty(q.p("cid"))) return obj("state", false, "error_msg", "aid and cid are required");
                Session s = new Session(q.p("user_id") == null ? "" : q.p("user_id"));
                sessions.put(s.id, s);
                String host = q.host != null ? q.host : "localhost:" + port;
                return obj("state", true, "data", obj("server", "stub", "session_id", s.id, "url", "http://" + host + "/"));
            }
            case "lb_logout": {
                Session s = sessions.get(q.p("session_id") == null ? "" : q.p("session_id"));
                if (s != null) end(s);
                return obj("state", s != null);
            }
            // ---- the other side of the real server ----
            case "device/upload": return upload(m, q.p("kind"), q.p("value"));
            case "doctor/message": {
                String content = q.p("content");
                if (m == null || content == null || content.trim().isEmpty())
                    return obj("errorCode", "1", "errorMsg", m == null ? "unknown ownerId" : "content is required");
                msgs.add(new Msg(m.id, now(), "0", false, content));
                int n = unread(m.id);
                push(m, 601, obj("userId", m.id, "unRead", str(n)));
                return obj("errorCode", "0", "unRead", str(n));
            }
            default: return wrap(err("unknown path: " + p));
        }
    }

    Object login(String name, String password) {
        Account a = name == null ? null : accounts.get(name);
        if (a == null || !a.password.equals(password))
            return wrap(obj("rtn", "error", "errorCode", "1", "errorMsg", "用户名或密码错误", "users", new ArrayList<Object>()));
        loggedIn.add(a.groupId);
        Map<String, Object> j = obj("groupId", a.groupId, "groupName", a.name);
        List<Object> users = new ArrayList<Object>();
        for (Member x : members.values())
            if (x.groupId.equals(a.groupId))
                users.add(obj("id", x.id, "name", x.name, "photoURL", "http://localhost:" + port + "/img/photo_" + x.id + ".png",
                        "phone", x.phone, "accountNumber", x.accountNumber, "vip", false));
        if (!users.isEmpty()) j.put("users", users);
        return wrap(j);
    }

    Map<String, Object> latestRow(Member m, String kind) {
        if (m == null) return noMember();
        Rec r = latest(m.id, kind);
        return r == null ? obj() : row(r);
    }

    /** Steps of the member's latest day with step records. */
    Map<String, Object> pedometer(Member m) {
        if (m == null) return noMember();
        List<Rec> all = recs(m.id, "step");
        if (all.isEmpty()) return obj();
        Rec last = all.get(all.size() - 1);
        int steps = 0, minutes = 0;
        for (Rec r : all)
            if (r.time.toLocalDate().equals(last.time.toLocalDate())) {
                steps += (int) r.num("steps");
                minutes += (int) r.num("minutes");
            }
        return obj("ownerId", m.id, "pedometer", str(steps), "launchTime", TIME.format(last.time),
                "distance", String.format(Locale.ROOT, "%.1f", steps * 0.7 / 1000), "calorie", str((int) Math.round(steps * 0.04)),
                "duration", str(minutes));
    }

    Map<String, Object> history(String owner, String kind, Req q) {
        List<Rec> l = recs(owner, kind);
        Collections.reverse(l);
        List<Rec> page = page(l, q.p("pageIndex"), q.p("pageCount"), 10);
        return obj("ownerId", owner, "total", str(l.size()), "count", str(page.size()), "data", rows(page, this::row));
    }

    /** Day by day over the last 7 (flag "0") or 30 (flag "1") days up to today: score, morning/afternoon/night means (-1: none). */
    Map<String, Object> trend(String owner, String[] spec, boolean month) {
        LocalDate end = LocalDate.now(), begin = end.minusDays(month ? 29 : 6);
        List<Rec> in = new ArrayList<Rec>();
        for (Rec r : recs(owner, Arrays.copyOfRange(spec, 1, spec.length))) if (!r.time.toLocalDate().isBefore(begin)) in.add(r);
        if (in.isEmpty()) return err("你没有检测趋势数据");
        ToDoubleFunction<Rec> value = r -> spec[0].isEmpty() ? score(r) : r.num(spec[0]);
        Function<List<Rec>, String> mean = l -> l.isEmpty() ? "-1" : fmt(avg(l, value));
        List<Object> data = new ArrayList<Object>();
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) {
            List<Rec> day = new ArrayList<Rec>(), morning = new ArrayList<Rec>(), afternoon = new ArrayList<Rec>(), night = new ArrayList<Rec>();
            for (Rec r : in) {
                if (!r.time.toLocalDate().equals(d)) continue;
                day.add(r);
                int h = r.time.getHour();
                (h < 12 ? morning : h < 18 ? afternoon : night).add(r);
            }
            data.add(obj("date", DAY.format(d), "score", str((int) Math.round(avg(day, StubServer::score))),
                    "morning", mean.apply(morning), "afternoon", mean.apply(afternoon), "night", mean.apply(night)));
        }
        return obj("ownerId", owner, "launchBeginTime", DAY.format(begin), "launchEndTime", DAY.format(end), "data", data);
    }

    /** The measurements of one day (queryDate's, else the latest day measured): averages, maxima and the curves. */
    Map<String, Object> dayReport(String owner, String queryDate, String[] spec) {
        List<Rec> all = recs(owner, spec[0].split(","));
        if (all.isEmpty()) return err("没有测量数据");
        LocalDateTime t = parseTime(queryDate);
        LocalDate day = t != null ? t.toLocalDate() : all.get(all.size() - 1).time.toLocalDate();
        List<Rec> rs = new ArrayList<Rec>();
        for (Rec r : all) if (r.time.toLocalDate().equals(day)) rs.add(r);
        if (rs.isEmpty()) return err("该日没有测量数据");
        Map<String, Object> m = obj("ownerId", owner, "launchDatetime", DAY.format(day), "launchDateTime", DAY.format(day),
                "count", str(rs.size()));
        for (int i = 1; i < spec.length; i++) {
            String field = spec[i].split(":")[0], prefix = spec[i].split(":")[1];
            m.put(prefix + "Avg", fmt(avg(rs, r -> r.num(field))));
            m.put(prefix + "Max", fmt(rs.stream().mapToDouble(r -> r.num(field)).max().getAsDouble()));
            m.put("data" + Character.toUpperCase(prefix.charAt(0)) + prefix.substring(1), rows(rs, r -> obj(field, r.get(field))));
        }
        return m;
    }

    /** Heart figures of the pageIndex-th latest day with heart measurements (no screen uses it). */
    Map<String, Object> testReport(String owner, int index) {
        List<Rec> all = recs(owner, "hr", "ecg");
        List<LocalDate> days = all.stream().map(r -> r.time.toLocalDate()).distinct()
                .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        if (index < 1 || index > days.size()) return err("没有检测报表");
        List<Rec> rs = new ArrayList<Rec>();
        for (Rec r : all) if (r.time.toLocalDate().equals(days.get(index - 1))) rs.add(r);
        double avgHeart = avg(rs, r -> r.num("heartRate"));
        return obj("ownerId", owner, "count", str(days.size()), "launchDateTime", TIME.format(rs.get(rs.size() - 1).time),
                "maxHeart", fmt(rs.stream().mapToDouble(r -> r.num("heartRate")).max().getAsDouble()),
                "minHeart", fmt(rs.stream().mapToDouble(r -> r.num("heartRate")).min().getAsDouble()),
                "avgHeart", fmt(avgHeart), "breathRate", fmt(avg(rs, r -> r.num("breathRate"))),
                "intervalHeart", str((int) Math.round(60000 / avgHeart)), "ecgWaveImgUrl", "img/ecg_" + owner + ".png",
                "data", rows(rs, r -> obj("heartRate", r.get("heartRate"))));
    }

    /** The total score, a description of it, and advice: items for low tiles, then the doctor's latest advice. */
    Map<String, Object> suggest(String owner) {
        Map<String, Object> mon = monitor(owner);
        if (!mon.containsKey("ownerId")) return obj("errorCode", "0", "data", obj());
        int total = Integer.parseInt((String) mon.get("totalScore"));
        List<String> items = new ArrayList<String>();
        String[] tiles = {"heartRateScore", "心率", "breathRateScore", "呼吸", "nibpScore", "血压", "spoScore", "血氧",
                "tempScore", "体温", "ecgScore", "心电", "urineScore", "尿常规"};
        for (int i = 0; i < tiles.length; i += 2) {
            String s = (String) mon.get(tiles[i]);
            if (!"00".equals(s) && !"-1".equals(s) && Integer.parseInt(s) < 80) items.add(tiles[i + 1] + "得分" + s + "，建议复测并咨询医生");
        }
        Entry last = null;
        for (Entry e : advice) if (e.owner.equals(owner) && (last == null || e.time.isAfter(last.time))) last = e;
        if (last != null) items.addAll(Arrays.asList(last.v[2].split(";")));
        String desc = total >= 80 ? "总体良好" : total >= 60 ? "部分指标异常，请留意" : "多项指标异常，请及时就医";
        return obj("errorCode", "0", "data", obj("ownerId", owner, "score", str(total), "resultDesc", desc, "adivce", String.join(";", items)));
    }

    /** The member's entries newest first, TIME_PAGE a page, older than pageLastTime ("-1" = from the newest). */
    Map<String, Object> timePage(List<Entry> all, Member m, String lastTime, Function<Entry, Object> item) {
        if (m == null) return obj("errorCode", "1", "errorMsg", "用户不存在");
        LocalDateTime before = parseTime(lastTime);
        List<Entry> rs = new ArrayList<Entry>();
        for (Entry e : all) if (e.owner.equals(m.id) && (before == null || e.time.isBefore(before))) rs.add(e);
        if (rs.isEmpty() && before == null) return obj("errorCode", "2", "errorMsg", "获取列表为空，暂无数据");
        rs.sort(Comparator.comparing((Entry e) -> e.time).reversed());
        List<Entry> page = rs.subList(0, Math.min(TIME_PAGE, rs.size()));
        return obj("errorCode", "0", "errorMsg", "", "hasNextPage", rs.size() > page.size() ? "1" : "0",
                "pageLastTime", page.isEmpty() ? lastTime : TIME.format(page.get(page.size() - 1).time), "data", rows(page, item));
    }

    static Entry find(List<Entry> l, String id) {
        for (Entry e : l) if (e.id.equals(id)) return e;
        return null;
    }

    /** A doctor report with the values of the member's latest measurement of its kind at or before it. */
    Map<String, Object> singleDetail(Entry e) {
        if (e == null) return obj("errorCode", "1", "errorMsg", "报告不存在");
        int type = toInt(e.v[0], 0);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        Rec at = null;
        if (type >= 1 && type <= 7) for (Rec r : recs(e.owner, REPORT_KIND[type])) if (!r.time.isAfter(e.time)) at = r;
        if (at != null) d.putAll(row(at));
        if (type == 5 && at != null) d.put("tempVal", at.get("tempOne"));
        if (type == 7) for (String u : URINE) d.putIfAbsent(u + "Flag", "0");
        d.putAll(obj("id", e.id, "reportType", e.v[0], "reportName", REPORT_NAME[type >= 1 && type <= 7 ? type : 0], "state", e.v[1],
                "dateTime", TIME.format(e.time), "doctorName", e.v[2], "content", e.v[3]));
        return obj("errorCode", "0", "errorMsg", "", "data", d);
    }

    /** A week report's rows: per kind, the week's count and mean score, then the doctor's text. */
    Map<String, Object> weekDetail(Entry w) {
        if (w == null) return obj("errorCode", "1", "errorMsg", "报告不存在");
        List<String[]> items = weekItems.containsKey(w.id) ? weekItems.get(w.id) : new ArrayList<String[]>();
        if (items.isEmpty()) return obj("errorCode", "2", "errorMsg", "获取列表为空，暂无数据");
        List<Object> data = new ArrayList<Object>();
        for (String[] it : items) {
            List<Rec> rs = new ArrayList<Rec>();
            for (Rec r : recs(w.owner, it[0])) if (r.time.isAfter(w.time.minusDays(7)) && !r.time.isAfter(w.time)) rs.add(r);
            String figures = rs.isEmpty() ? "本周未测量。"
                    : "本周测量" + rs.size() + "次，平均得分" + Math.round(avg(rs, StubServer::score)) + "分。";
            data.add(obj("reportName", KIND_NAME.get(it[0]), "content", figures + it[1], "dateTime", TIME.format(w.time)));
        }
        return obj("errorCode", "0", "errorMsg", "", "id", w.id, "reportName", w.v[0], "data", data);
    }

    /** Newest first (within one second, the last stored first), paged by pageIndex/pageCount; the listed messages turn read (and a changed unread count is pushed). */
    Map<String, Object> messages(String owner, Req q) {
        List<Msg> l = new ArrayList<Msg>();
        for (Msg x : msgs) if (x.owner.equals(owner)) l.add(x);
        l.sort(Comparator.comparing((Msg x) -> x.time));
        Collections.reverse(l);
        List<Msg> page = page(l, q.p("pageIndex"), q.p("pageCount"), 10);
        int before = unread(owner);
        List<Object> rows = new ArrayList<Object>();
        for (Msg x : page) {
            rows.add(obj("content", x.content, "dateTime", TIME.format(x.time), "flag", x.read ? "1" : "0", "who", x.who));
            x.read = true;
        }
        if (unread(owner) != before) push(members.get(owner), 601, obj("userId", owner, "unRead", str(unread(owner))));
        return obj("ownerId", owner, "count", str(rows.size()), "data", rows);
    }

    /** Stores a measurement (values comma-separated in the kind's order) taken now and pushes the new tiles as 602. */
    Map<String, Object> upload(Member m, String kind, String value) {
        String[] fs = kind == null ? null : FIELDS.get(kind);
        String[] v = value == null ? new String[0] : value.split(",");
        if (m == null || fs == null || v.length != fs.length)
            return obj("errorCode", "1", "errorMsg", m == null ? "unknown ownerId" : "kind is one of " + FIELDS.keySet()
                    + "; value holds its values comma-separated: " + (fs == null ? "" : String.join(",", fs)));
        for (int i = 0; i < v.length; i++) {
            String[] p = v[i].trim().split(":");
            try {
                if (!kind.equals("urine")) Double.parseDouble(p[0]);
                else if (p.length != 2) throw new NumberFormatException("urine values are value:flag");
                else Integer.parseInt(p[1]);
            } catch (NumberFormatException e) {
                return obj("errorCode", "1", "errorMsg", "bad value " + v[i] + ": " + e.getMessage());
            }
            v[i] = kind.equals("hr") || kind.equals("ecg") ? str((int) Math.round(Double.parseDouble(p[0]))) : v[i].trim();
        }
        Rec r = new Rec(m.id, kind, now(), v);
        recs.add(r);
        Map<String, Object> tiles = monitor(m.id);
        push(m, 602, tiles);
        return obj("errorCode", "0", "stored", row(r), "pushed", tiles);
    }

    // ================================ push ================================

    /** Queues a segment for the sessions signed in with the member's account (user_id = its groupId). */
    void push(Member m, int t, Object body) {
        String seg = segment(t, body);
        for (Session s : sessions.values())
            if (s.userId.equals(m.groupId)) s.queue.add(seg);
    }

    /** A 6-character base-36 length (zero-padded) and that many chars of JSON. */
    static String segment(int t, Object body) {
        String j = json(obj("t", t, "at", TIME.format(now()), "m", body));
        String len = Integer.toString(j.length(), 36);
        return "000000".substring(len.length()) + len + j;
    }

    void end(Session s) {
        s.ended = true;
        sessions.remove(s.id);
        s.queue.add("");
    }

    /**
     * Holds the request until something is queued for the session or the hold time passes, writes one line of the
     * queued segments, and ends. An unknown or ended session gets a t=10 line (the client then signs in again).
     */
    private void poll(Req q, OutputStream out) throws IOException, InterruptedException {
        Session s = sessions.get(q.p("session_id") == null ? "" : q.p("session_id"));
        out.write("HTTP/1.1 200 OK\r\nContent-Type: text/plain;charset=UTF-8\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        List<String> got = new ArrayList<String>();
        if (s != null && !s.ended) {
            String first = s.queue.poll(pollHoldMillis, TimeUnit.MILLISECONDS);
            if (first != null) {
                got.add(first);
                s.queue.drainTo(got);
            }
        }
        StringBuilder line = new StringBuilder();
        for (String g : got) line.append(g);
        if (line.length() > 0) writeLine(out, line.toString());
        if (s == null || s.ended) writeLine(out, segment(10, "session timeout"));
    }

    static void writeLine(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ================================ helpers ================================

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new HashMap<String, V>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return Collections.unmodifiableMap(m);
    }

    static Map<String, Object> wrap(Map<String, Object> m) { return obj("jsonData", m); }

    static Map<String, Object> err(String msg) { return obj("rtn", "error", "errorMsg", msg); }

    static Map<String, Object> noMember() { return err("用户不存在"); }

    static <T> List<Object> rows(List<T> l, Function<T, Object> f) { return l.stream().map(f).collect(Collectors.toList()); }

    /** Page index (1-based) of size count, both possibly absent or text. */
    static <T> List<T> page(List<T> l, String index, String count, int defCount) {
        int n = Math.max(1, toInt(count, defCount)), from = (Math.max(1, toInt(index, 1)) - 1) * n;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + n)));
    }

    static double avg(List<Rec> l, ToDoubleFunction<Rec> f) { return l.stream().mapToDouble(f).average().orElse(0); }

    static String str(int i) { return String.valueOf(i); }

    /** Whole numbers without decimals, others with one. */
    static String fmt(double d) {
        double r = Math.round(d * 10) / 10.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null otherwise (e.g. "-1"). */
    static LocalDateTime parseTime(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s, TIME);
        } catch (Exception e) {
            return null;
        }
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object x : (Collection<?>) o) {
                b.append(sep);
                write(b, x);
                sep = ",";
            }
            b.append(']');
        } else if (o == null || o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            quote(b, o.toString());
        }
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }

    /** A small JSON reader for the request's jsonData: objects, arrays, strings; other literals as text. */
    static final class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            int st = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String lit = s.substring(st, i);
            return lit.equals("null") ? null : lit;
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++; // '"'
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
            return b.toString();
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    }

    /** A 48x48 PNG: a solid circle on white, its colour picked by the name (member photos, weather icons). */
    static byte[] png(String name) {
        int[] palette = {0x4CAF50, 0x2196F3, 0xFF9800, 0x9C27B0, 0xF44336, 0x009688, 0x795548, 0x3F51B5};
        int rgb = name.contains("sunny") ? 0xFFC107 : name.contains("cloudy") ? 0x9E9E9E : name.contains("rain") ? 0x1E88E5
                : palette[Math.abs(name.hashCode() % palette.length)];
        int n = 48;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < n; y++) {
                    z.write(0);
                    for (int x = 0; x < n; x++) {
                        double dx = x - n / 2 + 0.5, dy = y - n / 2 + 0.5;
                        int c = dx * dx + dy * dy <= (n / 2 - 2) * (n / 2 - 2) ? rgb : 0xFFFFFF;
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(n);
            h.writeInt(n);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
