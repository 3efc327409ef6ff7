/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps accounts, codes, feedback and match entries in memory and reads its matches, config
 * values and current version from one data file (stubs/server/backend-data.json).
 * Start it alone with: mvn -B test-compile exec:java -Dexec.args=8080
 */
package com.ixsalia.cc_drawproject.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStandIn {

    /** One account; the password is kept as the app sends it (already encoded). */
    static class User {
        String id;
        String phone;
        String password;
        String token;
        int score;
    }

    /** One entry of a match. */
    static class Entry {
        String id;
        String uid;
        String author;
        String code;
        String line;
        String date;
        int score;
    }

    private final JsonObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, List<Entry>> entries = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextEntryId = 1;
    private HttpServer server;

    public BackendStandIn(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and returns the base url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to a phone: what the SMS would carry. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The current version, as a new release would set it. */
    public synchronized void setVersion(String version) {
        data.addProperty("version", version);
    }

    /** A config value, as the operator would change it. */
    public synchronized void setConfig(String key, String value) {
        data.getAsJsonObject("config").addProperty(key, value);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/download/")) {
            body = data.get("download").getAsString().getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else {
            Object answer = answer(path, form, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Map<String, Object> state(int state, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("message", message);
        return answer;
    }

    private Object answer(String path, Map<String, String> form, String base) {
        switch (path) {
            case "/update": {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("version", data.get("version").getAsString());
                answer.put("url", base + "/download/cc_drawproject.apk");
                return answer;
            }
            case "/config": {
                JsonElement value = data.getAsJsonObject("config").get(String.valueOf(form.get("key")));
                if (value == null) return state(404, "没有这个配置");
                Map<String, Object> answer = state(200, "");
                answer.put("value", value.getAsString());
                return answer;
            }
            case "/getcode": {
                String phone = form.get("key");
                if (phone == null || !phone.matches("\\d{11}")) return state(400, "请输入11位手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": 验证码 " + code);
                return state(200, "验证码已发送");
            }
            case "/regist": {
                String phone = form.get("account");
                String code = codes.get(phone);
                if (code == null || !code.equals(form.get("code"))) return state(401, "验证码错误");
                codes.remove(phone);
                User user = users.get(phone);
                if (user == null) {
                    user = new User();
                    user.id = String.valueOf(users.size() + 1);
                    user.phone = phone;
                    user.score = data.get("newUserScore").getAsInt();
                    users.put(phone, user);
                }
                user.password = form.get("password");
                return login(user);
            }
            case "/login": {
                User user = users.get(form.get("account"));
                if (user == null || !user.password.equals(form.get("password"))) return state(402, "账号或密码错误");
                return login(user);
            }
            case "/score": {
                User user = userWithToken(form);
                if (user == null) return state(110, "登录已失效");
                Map<String, Object> answer = state(200, "");
                answer.put("score", user.score);
                return answer;
            }
            case "/feedback": {
                String item = form.get("phone") + ": " + form.get("content");
                feedback.add(item);
                System.out.println("Feedback from " + item);
                return state(200, "感谢您的反馈");
            }
            case "/matchlist": {
                List<JsonObject> page = new ArrayList<>();
                for (JsonElement match : page(data.getAsJsonArray("matches"), form.get("index"))) {
                    JsonObject copy = match.getAsJsonObject().deepCopy();
                    copy.addProperty("persion", String.valueOf(entriesOf(copy.get("id").getAsString()).size()));
                    page.add(copy);
                }
                Map<String, Object> answer = state(200, "");
                answer.put("list", page);
                return answer;
            }
            case "/matchranklist": {
                if (match(form.get("mid")) == null) return state(404, "比赛不存在");
                List<Entry> ranked = new ArrayList<>(entriesOf(form.get("mid")));
                ranked.sort((a, b) -> b.score - a.score);
                int rank = ranked.size() + 1;
                for (int i = ranked.size() - 1; i >= 0; i--) {
                    if (ranked.get(i).uid.equals(form.get("uid"))) rank = i + 1;
                }
                Map<String, Object> answer = state(200, "");
                answer.put("persion", String.valueOf(ranked.size()));
                answer.put("rank", String.valueOf(rank));
                answer.put("list", page(ranked, form.get("index")));
                return answer;
            }
            case "/matchjoin": {
                User user = userWithToken(form);
                if (user == null) return state(110, "登录已失效");
                JsonObject match = match(form.get("mid"));
                if (match == null) return state(404, "比赛不存在");
                int limit = match.get("limit").getAsInt();
                if (user.score < limit) return state(206, "积分不足");
                user.score -= limit;
                Entry entry = new Entry();
                entry.id = String.valueOf(nextEntryId++);
                entry.uid = user.id;
                entry.author = form.get("author");
                entry.code = form.get("code");
                entry.line = form.get("line");
                entry.date = String.valueOf(System.currentTimeMillis());
                entriesOf(form.get("mid")).add(entry);
                return state(200, "提交成功");
            }
            case "/matchsupport": {
                for (List<Entry> list : entries.values()) {
                    for (Entry entry : list) {
                        if (entry.id.equals(form.get("id"))) {
                            entry.score++;
                            return state(200, "点赞成功");
                        }
                    }
                }
                return state(404, "作品不存在");
            }
            default:
                return state(404, "没有这个接口");
        }
    }

    private Map<String, Object> login(User user) {
        user.token = UUID.randomUUID().toString();
        Map<String, Object> answer = state(200, "登录成功");
        answer.put("id", user.id);
        answer.put("phone", user.phone);
        answer.put("score", user.score);
        answer.put("token", user.token);
        return answer;
    }

    /** The user named by "id" or "uid" whose token is the current one, else null. */
    private User userWithToken(Map<String, String> form) {
        String id = form.containsKey("uid") ? form.get("uid") : form.get("id");
        for (User user : users.values()) {
            if (user.id.equals(id) && user.token != null && user.token.equals(form.get("token"))) return user;
        }
        return null;
    }

    private JsonObject match(String id) {
        for (JsonElement match : data.getAsJsonArray("matches")) {
            if (match.getAsJsonObject().get("id").getAsString().equals(id)) return match.getAsJsonObject();
        }
        return null;
    }

    private List<Entry> entriesOf(String mid) {
        return entries.computeIfAbsent(mid, k -> new ArrayList<>());
    }

    /** Page "index" (from 0) of ten. */
    private static <T> List<T> page(Iterable<T> all, String index) {
        List<T> list = new ArrayList<>();
        all.forEach(list::add);
        int from = Math.min(list.size(), 10 * Integer.parseInt(index == null ? "0" : index));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn("stubs/server/backend-data.json");
        String base = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + base);
    }
}
