/*
 * Answers the app's HTTP calls from the in-memory ServerData. start() binds the HttpServer to a
 * free loopback port (port 0), and every path under /zfb/ reaches handle. handle sends GET
 * requests to file and all other requests to call or task. Those two, and the getters that tests
 * read, run while holding the server's monitor, so the shared maps, the call log and lastCid
 * change under one lock. A Fail thrown in call or task becomes a 200 answer with a fail code and
 * the message, any other runtime exception becomes a 500 with its text, and an unknown path
 * becomes a 404.
 */
package com.zenvorix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvorix.server.ServerData.Comment;
import com.zenvorix.server.ServerData.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend (AppUrl.HOST, https://server.example/zfb/), which can't be had:
 * a com.sun.net.httpserver server on 127.0.0.1 that does the work of every call the app makes,
 * from state held in memory and seeded from server-data.json. It serves the form posts to
 * minfo/call.action (opttype + jdata, the BaseRequest JSON), the welfare-task JSON posts
 * (fltask/list, fltask/click, fltaskUrlLog?act=jf|close, pars encoded with the device token) and
 * small static files (img/*.png, art/*.html, quest.html). Encodings match utils.CipherUtils.
 */
public final class BackendServer {
    private static final String LOGIN_KEY = "zxsx-login-key";
    private static final String SHARE_KEY = "zxsx-share-key";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ServerData data = ServerData.load();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, String> lastPars = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;
    private int lastCid;

    /** An answer of ret "fail" (or retCode "fail") with the message as return_msg (or body). */
    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private BackendServer() throws IOException {
        lastCid = data.comments.stream().mapToInt(c -> c.cid).max().orElse(0);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/zfb/", this::handle);
    }

    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/zfb/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    // ---- state read by tests

    public synchronized int collectCount(String openid) {
        return data.collects.getOrDefault(openid, List.of()).size();
    }

    public synchronized String verifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    public synchronized int successnum(String openid, String pid) {
        return data.progress.getOrDefault(openid, Map.of()).getOrDefault(pid, 0);
    }

    public synchronized String phone(String openid) {
        User u = findUser(openid);
        return u == null ? null : u.phone;
    }

    /** Comments and replies on the article. */
    public synchronized int commentCount(String artId) {
        return (int) data.comments.stream().filter(c -> c.art_id.equals(artId)).count();
    }

    /** opttypes of minfo posts and paths (below /zfb/) of the other requests, in arrival order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Last pars JSON per opttype or task path; SHARE_INFO and task posts keep it decoded. */
    public synchronized String lastPars(String key) {
        return lastPars.get(key);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/zfb/".length());
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("GET".equals(ex.getRequestMethod())) {
                file(ex, path);
                return;
            }
            String answer;
            synchronized (this) {
                if (path.equals("minfo/call.action")) {
                    answer = call(form(body));
                } else if (path.equals("fltask/list") || path.equals("fltask/click") || path.equals("fltaskUrlLog")) {
                    answer = task(path.equals("fltaskUrlLog") ? path + "?act=" + query.get("act") : path, query, body);
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String html = null;
        synchronized (this) {
            calls.add(path);
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode() & 0xFFFFFF));
                return;
            }
            ServerData.Item item = path.startsWith("art/") && path.endsWith(".html")
                    ? findItem(path.substring(4, path.length() - 5)) : null;
            if (item != null) {
                html = page(item.art_title, "<p>" + item.art_source + " · " + item.read_cnt + item.read_desc + "</p>");
            } else if (path.equals("quest.html")) {
                html = page(data.questTitle, data.tasks.stream().map(t -> "<p>" + t.name + "</p>").collect(Collectors.joining()));
            }
        }
        if (html == null) {
            send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** A 32x32 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 32;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- minfo/call.action

    private String call(Map<String, String> form) {
        String opttype = form.get("opttype");
        calls.add(String.valueOf(opttype));
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            if (opttype == null || opttype.isEmpty()) {
                throw new Fail("缺少 opttype");
            }
            JsonElement pars = json(form.get("jdata"), "jdata").get("pars");
            if (pars == null || pars.isJsonNull()) {
                throw new Fail("缺少 pars");
            }
            lastPars.put(opttype, pars.toString());
            answer.put("ret", "ok");
            answer.put("return_msg", "");
            if (pars.isJsonPrimitive()) {
                answer.put("datas", userCall(opttype, user(pars.getAsString())));
            } else if (!pars.isJsonObject()) {
                throw new Fail("pars 不是对象");
            } else {
                answer.put("datas", dispatch(opttype, pars.getAsJsonObject(), answer));
            }
        } catch (Fail f) {
            answer.clear();
            answer.put("ret", "fail");
            answer.put("return_msg", f.getMessage());
        }
        return gson.toJson(answer);
    }

    /** Does the call; returns its datas (null for none). */
    private Object dispatch(String opttype, JsonObject p, Map<String, Object> answer) {
        switch (opttype) {
            case "COLLECT_LIST": {
                User u = user(need(p, "openid"));
                List<Object> items = new ArrayList<>();
                for (String id : data.collects.getOrDefault(u.openid, List.of())) {
                    ServerData.Item item = findItem(id);
                    if (item != null) {
                        items.add(itemJson(item));
                    }
                }
                return page(items, num(p, "page", 1), 10);
            }
            case "ART_VIDEO_TYPE":
                return "video".equals(str(p, "type")) ? data.videoTypes : data.articleTypes;
            case "ART_LIST":
            case "VIDEO_LIST": {
                boolean video = opttype.equals("VIDEO_LIST");
                String type = need(p, "art_type");
                if ((video ? data.videoTypes : data.articleTypes).stream().noneMatch(t -> t.art_typeid.equals(type))) {
                    throw new Fail("没有这个分类: " + type);
                }
                List<ServerData.Item> all = (video ? data.videos : data.articles).stream()
                        .filter(i -> i.art_type.equals(type)).collect(Collectors.toList());
                // With the type's last request (last_req) the list goes on after its filter_id; without
                // one, or with an empty filter_id, it pages by page.
                JsonElement last = p.get("last_req");
                String after = last != null && last.isJsonObject() ? str(last.getAsJsonObject(), "filter_id") : null;
                int size = num(p, "pagesize", 10);
                int from = (Math.max(num(p, "page", 1), 1) - 1) * size;
                if (after != null && !after.isEmpty()) {
                    from = all.stream().map(i -> i.art_id).collect(Collectors.toList()).indexOf(after) + 1;
                    if (from == 0) {
                        throw new Fail("filter_id 不在这个分类: " + after);
                    }
                }
                List<ServerData.Item> shown = from >= all.size() ? List.of() : all.subList(from, Math.min(from + size, all.size()));
                answer.put("last_req", Map.of("art_type", type, "req_time", String.valueOf(System.currentTimeMillis()),
                        "filter_id", shown.isEmpty() ? (after == null ? "" : after) : shown.get(shown.size() - 1).art_id));
                return shown.stream().map(this::itemJson).collect(Collectors.toList());
            }
            case "LOGIN_MB": {
                String name = need(p, "username");
                String pwd = decode(LOGIN_KEY, need(p, "password"));
                if (pwd == null) {
                    throw new Fail("密码无法解码");
                }
                User u = data.users.stream().filter(x -> name.equals(x.phone)).findFirst()
                        .orElseThrow(() -> new Fail("手机号未注册: " + name));
                if (!pwd.equals(u.password)) {
                    throw new Fail("密码错误");
                }
                return login(u);
            }
            case "LOGIN_WX": {
                String code = need(p, "wxcode");
                User u = data.users.stream().filter(x -> x.wxcodes.contains(code)).findFirst()
                        .orElseThrow(() -> new Fail("微信授权码无效或已用过"));
                u.wxcodes.remove(code);
                return login(u);
            }
            case "VERIFY_CODE":
                verifyCodes.put(need(p, "mobile"), String.format("%06d", random.nextInt(1000000)));
                answer.put("return_msg", "验证码已发送");
                return null;
            case "BIND_PHONE": {
                User u = user(need(p, "openid"));
                String mobile = need(p, "mobile");
                String pwd = decode(LOGIN_KEY, need(p, "pwd"));
                if (pwd == null) {
                    throw new Fail("密码格式错误");
                }
                if (!need(p, "verifyCode").equals(verifyCodes.get(mobile))) {
                    throw new Fail("验证码错误");
                }
                if (data.users.stream().anyMatch(x -> x != u && mobile.equals(x.phone))) {
                    throw new Fail("该手机号已绑定其他账号");
                }
                verifyCodes.remove(mobile);
                u.phone = mobile;
                u.password = pwd;
                u.gotoBindMobile = 0;
                return null;
            }
            case "BOTTOM_MENU":
            case "MINE_INFO":
            case "EXIT_APP":
                return userCall(opttype, user(need(p, "openid")));
            case "SHARE_INFO":
                return share(p);
            case "OPEN_RED_PACKET": {
                User u = user(need(p, "openid"));
                need(p, "type");
                if (u.guided) {
                    throw new Fail("红包已领取");
                }
                u.guided = true;
                return null;
            }
            case "ADD_COLLECT":
            case "REMOVE_COLLECT": {
                User u = user(need(p, "openid"));
                String id = need(p, "art_id");
                List<String> list = data.collects.computeIfAbsent(u.openid, k -> new ArrayList<>());
                if (opttype.equals("REMOVE_COLLECT")) {
                    if (!list.remove(id)) {
                        throw new Fail("没有收藏过这篇文章");
                    }
                } else if (findItem(id) == null) {
                    throw new Fail("没有这篇文章: " + id);
                } else if (!list.contains(id)) {
                    list.add(0, id);
                }
                return null;
            }
            case "ADD_COMMENT_ONE":
            case "ADD_COMMENT_TWO": {
                User u = user(need(p, "openid"));
                Comment c = new Comment();
                if (opttype.equals("ADD_COMMENT_ONE")) {
                    c.art_id = need(p, "art_id");
                    if (findItem(c.art_id) == null) {
                        throw new Fail("没有这篇文章: " + c.art_id);
                    }
                } else {
                    Comment parent = comment(need(p, "comment_id"));
                    c.art_id = parent.art_id;
                    c.top = parent.top == 0 ? parent.cid : parent.top;
                }
                c.content = need(p, "content");
                c.cid = ++lastCid;
                c.openid = u.openid;
                c.time = "刚刚";
                data.comments.add(c);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("uname", u.nick);
                d.put("upic", baseUrl() + u.head);
                d.put("content", c.content);
                d.put("intime", c.time);
                if (c.top == 0) {
                    d.put("isCommentUp", 0);
                    d.put("allcomment", commentCount(c.art_id));
                    d.put("allup", data.comments.stream().filter(x -> x.art_id.equals(c.art_id)).mapToInt(x -> x.upCount).sum());
                }
                d.put("cid", c.cid);
                return d;
            }
            case "COMMENT_ONE_GET":
            case "COMMENT_TWO_GET": {
                boolean one = opttype.equals("COMMENT_ONE_GET");
                String openid = str(p, "openid");
                int top = one ? 0 : comment(need(p, "top_id")).cid;
                String artId = one ? need(p, "art_id") : null;
                List<Object> all = data.comments.stream()
                        .filter(c -> c.top == top && (!one || c.art_id.equals(artId)))
                        .sorted(Comparator.comparingInt((Comment c) -> c.cid).reversed())
                        .map(c -> commentJson(c, openid, one)).collect(Collectors.toList());
                // COMMENT_ONE_GET pages from 1, COMMENT_TWO_GET from 0; next.page is the page to ask for next.
                int size = num(p, "pagesize", 10);
                int n = one ? Math.max(num(p, "page", 1), 1) : Math.max(num(p, "page", 0), 0);
                List<Object> shown = page(all, one ? n : n + 1, size);
                if ((one ? n : n + 1) * size < all.size()) {
                    answer.put("next", Map.of("page", n + 1));
                }
                return shown;
            }
            case "PRAISE_UP": {
                User u = user(need(p, "openid"));
                Comment c = comment(need(p, "comment_id"));
                if (!c.likedBy.add(u.openid)) {
                    throw new Fail("您已赞过");
                }
                c.upCount++;
                return null;
            }
            default:
                throw new Fail("未知的 opttype: " + opttype);
        }
    }

    private Map<String, Object> login(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("openid", u.openid);
        d.put("usercode", u.usercode);
        d.put("umengShareId", u.umengShareId);
        d.put("gotoBindMobile", u.gotoBindMobile);
        return d;
    }

    /** The calls whose pars is the openid alone (or an object with it). */
    private Object userCall(String opttype, User u) {
        switch (opttype) {
            case "BOTTOM_MENU":
                return bottomMenu(u);
            case "MINE_INFO": {
                // The mine page's menu; the red dot marks unfinished tasks or an unopened red packet.
                Map<String, Integer> progress = data.progress.getOrDefault(u.openid, Map.of());
                boolean tasksLeft = data.tasks.stream().anyMatch(t -> progress.getOrDefault(t.pid, 0) < t.turnindex);
                List<Object> rows = new ArrayList<>();
                for (ServerData.MenuRow m : data.mineMenu) {
                    boolean dot = m.dot.equals("tasks") ? tasksLeft : m.dot.equals("guide") && !u.guided;
                    rows.add(Map.of("picUrl", baseUrl() + m.pic, "title", m.title, "redDotSign", dot ? "1" : "0",
                            "linkUrl", baseUrl() + m.page));
                }
                return Map.of("menu", Map.of("bottom", rows));
            }
            case "EXIT_APP":
                // The three most-read articles the user has not collected.
                return data.articles.stream().filter(i -> !data.collects.getOrDefault(u.openid, List.of()).contains(i.art_id))
                        .sorted(Comparator.comparingInt((ServerData.Item i) -> Integer.parseInt(i.read_cnt)).reversed())
                        .limit(3).map(this::itemJson).collect(Collectors.toList());
            default:
                throw new Fail("pars 不是对象");
        }
    }

    private Map<String, Object> bottomMenu(User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("questUrl", baseUrl() + "quest.html");
        d.put("guide", Map.of("showGuide", u.guided ? 0 : 1, "guideText", data.guideText));
        return d;
    }

    /** SHARE_INFO: pars.data = encode(base64(base64(SharePkgRequest JSON))); datas = encode(SharePkgResponse JSON). */
    private String share(JsonObject p) {
        String layer = decode(SHARE_KEY, need(p, "data"));
        if (layer == null) {
            throw new Fail("分享数据无法解码");
        }
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(Base64.getMimeDecoder().decode(layer)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail("分享数据不是 base64");
        }
        lastPars.put("SHARE_INFO", text);
        JsonObject req = json(text, "分享数据");
        String target = need(req, "shareTarget");
        String src = str(req, "shareSrc");
        String url = str(req, "url");
        String wxurl = str(req, "wxurl");
        boolean wx = target.equals("weixin") || target.equals("weixintmline");
        boolean qq = target.equals("qq") || target.equals("qzone");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("packageName", wx ? "com.tencent.mm" : qq ? "com.tencent.mobileqq" : "");
        d.put("wxAppID", wx ? data.wxAppID : "");
        if (wx || qq) {
            // The share kind the caller gave (shareSrc) and the link to share.
            String link = wx && wxurl != null && !wxurl.isEmpty() ? wxurl : url;
            d.put("shareType", src == null ? "" : src);
            d.put("shareContext", link == null ? "" : link);
        } else {
            // A picture share ("pic") gets the picture's link alone; the others title and link.
            d.put("shareType", target);
            d.put("shareContext", target.equals("pic") ? url : str(req, "shareTitle") + " " + (url == null ? "" : url));
        }
        return encode(SHARE_KEY, gson.toJson(d));
    }

    // ---- welfare tasks (JSON posts; pars and answers encoded with the device token)

    private String task(String label, Map<String, String> query, String body) {
        calls.add(label);
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            JsonObject env = json(body, "请求体");
            String token = md5(str(env, "app_token") + str(env, "userID"));
            String text = decode(token, need(env, "pars"));
            if (text == null) {
                throw new Fail("pars 无法解码");
            }
            lastPars.put(label, text);
            JsonObject req = json(text, "pars");
            User u = user(need(req, "openid"));
            Map<String, Integer> progress = data.progress.computeIfAbsent(u.openid, k -> new HashMap<>());
            Map<String, Object> d = new LinkedHashMap<>();
            if (label.equals("fltask/list")) {
                List<Object> list = new ArrayList<>();
                int coins = 0;
                int done = 0;
                for (ServerData.Task t : data.tasks) {
                    int n = progress.getOrDefault(t.pid, 0);
                    coins += t.rewardtype == 0 ? n * t.reward : 0;
                    done += n >= t.turnindex ? 1 : 0;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("pid", t.pid);
                    row.put("taskurl", baseUrl() + "fltask/click?pid=" + t.pid);
                    row.put("turnindex", t.turnindex);
                    row.put("name", t.name);
                    row.put("reward", t.reward);
                    row.put("rewardtype", t.rewardtype);
                    row.put("successnum", n);
                    list.add(row);
                }
                d.put("top", Map.of("todayAcount", coins, "topDesc", "已完成 " + done + "/" + data.tasks.size() + " 个任务",
                        "listtime", String.valueOf(System.currentTimeMillis())));
                d.put("taskList", list);
            } else {
                boolean click = label.equals("fltask/click");
                ServerData.Task t = findTask(click && query.containsKey("pid") ? query.get("pid") : need(req, "taskid"));
                int n = progress.getOrDefault(t.pid, 0);
                if (label.endsWith("act=close")) {
                    d.put("taskid", t.pid);
                } else if (click) {
                    // A finished task is answered too: the app tells so when successnum equals turnindex.
                    d.put("successnum", n);
                    d.put("clearcookie", t.clearcookie);
                    d.put("listtime", str(req, "listtime"));
                    d.put("taskid", t.pid);
                    d.put("stepurl", baseUrl() + t.stepurl);
                    d.put("waittime", t.waittime);
                } else if (n >= t.turnindex) {
                    throw new Fail("任务已完成");
                } else if (label.endsWith("act=jf")) {
                    progress.put(t.pid, n + 1);
                    d.put("taskid", t.pid);
                    d.put("successnum", n + 1);
                } else {
                    throw new Fail("未知的 act: " + query.get("act"));
                }
            }
            answer.put("retCode", "ok");
            answer.put("body", encode(token, gson.toJson(d)));
        } catch (Fail f) {
            answer.put("retCode", "fail");
            answer.put("body", f.getMessage());
        }
        return gson.toJson(answer);
    }

    // ---- lookups and JSON helpers

    private User findUser(String openid) {
        return data.users.stream().filter(u -> u.openid.equals(openid)).findFirst().orElse(null);
    }

    private User user(String openid) {
        User u = findUser(openid);
        if (u == null) {
            throw new Fail("用户不存在: " + openid);
        }
        return u;
    }

    private ServerData.Item findItem(String id) {
        for (List<ServerData.Item> list : List.of(data.articles, data.videos)) {
            for (ServerData.Item i : list) {
                if (i.art_id.equals(id)) {
                    return i;
                }
            }
        }
        return null;
    }

    private ServerData.Task findTask(String pid) {
        return data.tasks.stream().filter(t -> t.pid.equals(pid)).findFirst().orElseThrow(() -> new Fail("没有这个任务: " + pid));
    }

    private Comment comment(String cid) {
        return data.comments.stream().filter(c -> String.valueOf(c.cid).equals(cid)).findFirst()
                .orElseThrow(() -> new Fail("评论不存在: " + cid));
    }

    private Map<String, Object> itemJson(ServerData.Item i) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("art_id", i.art_id);
        d.put("art_classify", i.art_classify);
        d.put("art_picmode", i.art_picmode);
        d.put("art_title", i.art_title);
        d.put("read_cnt", i.read_cnt);
        d.put("art_typename", typeName(i));
        d.put("read_desc", i.read_desc);
        d.put("read_bold", i.read_bold);
        d.put("art_pic", i.art_pic.stream().map(s -> baseUrl() + s).collect(Collectors.toList()));
        d.put("art_url", baseUrl() + i.art_url + artQuery(i));
        d.put("art_source", i.art_source);
        d.put("isReadOver", false);
        return d;
    }

    /** The query WebDetailActivity reads the item from: id, number of the call that listed it, kind, share texts. */
    private String artQuery(ServerData.Item i) {
        StringBuilder q = new StringBuilder("?articleID=" + i.art_id + "&requestID=r" + calls.size() + "&artClassify=" + i.art_classify);
        data.artShare.forEach((k, v) -> q.append('&').append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
        return q.toString();
    }

    private String typeName(ServerData.Item i) {
        for (List<ServerData.Type> list : List.of(data.articleTypes, data.videoTypes)) {
            for (ServerData.Type t : list) {
                if (t.art_typeid.equals(i.art_type)) {
                    return t.art_typename;
                }
            }
        }
        return "";
    }

    private Map<String, Object> commentJson(Comment c, String openid, boolean withReplies) {
        User author = findUser(c.openid);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pid", c.cid);
        d.put("headImg", author == null ? "" : baseUrl() + author.head);
        d.put("userName", author == null ? "" : author.nick);
        d.put("content", c.content);
        d.put("time", c.time);
        d.put("isZan", c.likedBy.contains(openid) ? 1 : 0);
        d.put("upCount", c.upCount);
        if (withReplies) {
            d.put("commentCount", data.comments.stream().filter(r -> r.top == c.cid).count());
        }
        return d;
    }

    /** Page n (from 1) of the list. */
    private static List<Object> page(List<Object> all, int n, int size) {
        int from = (Math.max(n, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static JsonObject json(String text, String what) {
        if (text == null) {
            throw new Fail("缺少 " + what);
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(what + " 不是 JSON 对象");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) {
            throw new Fail("缺少字段 " + key);
        }
        return s;
    }

    private static int num(JsonObject o, String key, int dflt) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(key + " 不是数字: " + s);
        }
    }

    // ---- the encodings of utils.CipherUtils and ToastUtils.getDeviceToken

    private static Cipher aes(String key, int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(digest, 0, 16, "AES"));
        return c;
    }

    static String encode(String key, String text) {
        try {
            return Base64.getEncoder().encodeToString(aes(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the text is not a value encode made with that key. */
    static String decode(String key, String text) {
        try {
            return new String(aes(key, Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
