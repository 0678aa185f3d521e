// Stand-in for the app's back end (a server that commands the app's data and is not rebuilt here), and for the ID-card
// OCR service: answers every endpoint the app calls from the records of backend.json and from what the app posts, on
// loopback only.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackEnd {
    /** The data files (backend*.json: tables of records and the "routes" table) and the TLS key store. */
    public static final String DATA_DIR = System.getProperty("standin.dir", "stubs/standin");
    public static final String TLS_STORE = DATA_DIR + "/standin.jks";
    private static final String JSON_PREFIX = "json:";
    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static BackEnd running;

    private JsonObject data;
    private JsonArray routes;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer http;
    private HttpsServer https;
    private int nextId = 1000;

    private BackEnd(JsonObject data) {
        this.data = data;
        this.routes = data.getAsJsonArray("routes");
    }

    /** Key of the JVM-wide record of which stand-in serves: each Robolectric sandbox loads its own copy of this class. */
    private static final String SERVING = "standin.backend.serving";
    private Runnable stop;

    /** Starts the stand-in with a fresh copy of the data files, and points the JVM's plain-http proxy at it. A test
     * class in another sandbox (other @Config) has its own copy: the one asked last takes the addresses over. */
    public static synchronized BackEnd start() throws Exception {
        if (running == null) {
            running = new BackEnd(load());
        }
        if (running.stop == null || System.getProperties().get(SERVING) != running.stop) {
            Object other = System.getProperties().get(SERVING);
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            running.serve();
            System.getProperties().put(SERVING, running.stop);
        }
        return running;
    }

    private void serve() throws Exception {
        InetAddress loopback = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")); // the hosts file's address
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", this::handle);
            https.start();
        } catch (IOException e) {
            https = null;
            System.err.println("stand-in back end: no https on " + loopback.getHostAddress() + ":443 (" + e + ")");
        }
        final HttpServer plain = http;
        final HttpsServer secure = https;
        stop = () -> {
            plain.stop(0);
            if (secure != null) {
                secure.stop(0);
            }
        };
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("hw.ocr.endpoint", "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort()); // the OCR service's routes are here too
        System.setProperty("hw.ocr.project.id", "standin");
    }

    /** The records of every backend*.json file, their arrays merged by name. */
    private static JsonObject load() throws IOException {
        JsonObject all = new JsonObject();
        File[] parts = new File(DATA_DIR).listFiles((dir, name) -> name.startsWith("backend") && name.endsWith(".json"));
        java.util.Arrays.sort(parts);
        for (File part : parts) {
            try (InputStream in = new FileInputStream(part)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    if (!all.has(e.getKey())) {
                        all.add(e.getKey(), new JsonArray());
                    }
                    all.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
        }
        return all;
    }

    /** Back to the records of the data files: what was posted, sent or uploaded since is gone. */
    public synchronized void reload() throws IOException {
        data = load();
        routes = data.getAsJsonArray("routes");
        smsCodes.clear();
        files.clear();
        calls.clear();
        nextId = 1000;
    }

    private static SSLContext tls() throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(TLS_STORE))) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The records of one table, live: what the app posts shows up here. */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The last SMS code sent to a phone (what the user would read on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The paths called so far, oldest first, as "METHOD host/path". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, params);
            } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), flat(e.getValue()));
                        params.put(JSON_PREFIX + e.getKey(), e.getValue().toString());
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = uri.getPath();
            java.time.LocalDateTime now = java.time.LocalDateTime.now(); // "the time now" as a value the routes can store or match
            params.put("@now", now.format(TIME));
            params.put("@today", now.toLocalDate().toString());
            params.put("@month", now.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM")));
            String bearer = exchange.getRequestHeaders().getFirst("token");
            if (bearer != null && !params.containsKey("token")) {
                params.put("token", bearer);
            }
            synchronized (this) {
                calls.add(exchange.getRequestMethod() + " " + host + path);
            }
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                reply(exchange, 200, file, "application/octet-stream");
                return;
            }
            JsonObject route = route(host, path);
            if (route != null && route.has("picture")) { // a posted picture (base64) is known by its size, "WxH", as "<name>Size"
                String name = route.get("picture").getAsString();
                java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(params.getOrDefault(name, ""))));
                params.put(name + "Size", picture == null ? "-" : picture.getWidth() + "x" + picture.getHeight());
            }
            if (route != null && str(route, "op", "").equals("raw")) {
                byte[] raw = route.has("base64") ? java.util.Base64.getDecoder().decode(str(route, "base64", "")) : str(route, "body", "").getBytes(StandardCharsets.UTF_8); // "base64": a binary body, e.g. a picture
                reply(exchange, 200, raw, str(route, "type", "text/plain"));
                return;
            }
            String answer = route == null ? envelope(null, 404, "no such endpoint: " + path, null)
                    : answer(route, host, params).toString();
            reply(exchange, route == null ? 404 : 200, answer.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonObject route(String host, String path) {
        JsonObject best = null;
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            String p = r.get("path").getAsString();
            boolean hostOk = !r.has("host") || r.get("host").getAsString().equals(host);
            if (hostOk && path.endsWith(p) && (best == null || p.length() > best.get("path").getAsString().length())) {
                best = r;
            }
        }
        return best;
    }

    private synchronized JsonElement answer(JsonObject route, String host, Map<String, String> params) {
        String op = str(route, "op", "list");
        JsonObject user = null;
        if (!op.equals("login") && !op.equals("sms") && !op.equals("smsLogin") && !str(route, "auth", "token").equals("none")) {
            user = find(table("users"), "token", params.get("token"));
            if (user == null) {
                return json(route, 509, "登录已过期，请重新登录", null);
            }
        }
        for (Map.Entry<String, JsonElement> e : user != null ? user.entrySet() : new JsonObject().entrySet()) { // values a route may store: the signed-in user's fields
            params.put("@user." + e.getKey(), str(user, e.getKey(), ""));
        }
        for (Map.Entry<String, JsonElement> r : route.has("resolve") ? route.getAsJsonObject("resolve").entrySet() : new JsonObject().entrySet()) {
            JsonObject how = r.getValue().getAsJsonObject(); // a parameter naming a record of another table stands for a field of it (a QR code for its VIN)
            JsonObject named = find(table(how.get("table").getAsString()), how.get("field").getAsString(), params.get(r.getKey()));
            if (named != null) {
                params.put(r.getKey(), str(named, how.get("to").getAsString(), ""));
            }
        }
        JsonElement passed = null;
        for (JsonElement e : route.has("refuse") ? route.getAsJsonArray("refuse") : new JsonArray()) { // refused while a matching record stands
            JsonObject rule = e.getAsJsonObject(); // "every": refused unless each value of that parameter has a record (a VIN among the cars)
            JsonObject from = rule.has("from") ? rule.getAsJsonObject("from") : null; // "from" (as a step's): only while a record of it matches (the step the car goes to)
            if (from != null && records(from, params, user).size() == 0) {
                continue;
            }
            JsonArray standing = records(rule, params, user);
            if (rule.has("every") ? standing.size() < params.getOrDefault(rule.get("every").getAsString(), "").split(",").length : standing.size() > 0) { // "msgField": the message is a field of that record
                if (rule.has("codes")) { // "codes" (as a route's): the record's state answers with its code and message and the record; a state in "pass" lets the request go on with that answer
                    JsonObject record = standing.get(0).getAsJsonObject();
                    String status = str(record, rule.get("codeField").getAsString(), "");
                    JsonArray state = rule.getAsJsonObject("codes").getAsJsonArray(status);
                    passed = json(route, state.get(0).getAsInt(), state.get(1).getAsString(), record);
                    if (Arrays.asList(str(rule, "pass", "").split(",")).contains(status)) {
                        continue;
                    }
                    return passed;
                }
                return json(route, rule.get("code").getAsInt(), rule.has("msgField") ? str(standing.get(0).getAsJsonObject(), rule.get("msgField").getAsString(), "")
                        : str(rule, "msg", "操作失败"), null);
            }
        }
        JsonArray rows = route.has("table") ? table(route.get("table").getAsString()) : new JsonArray();
        if (!op.equals("add")) {
            also(route, params, user);
        }
        switch (op) {
            case "login": {
                JsonObject u = find(table("users"), "userName", params.get(str(route, "nameParam", "userName")));
                if (u == null || !str(u, "password", "").equals(params.get(str(route, "passwordParam", "password")))) {
                    return json(route, 1001, "用户名或密码错误", null);
                }
                int code = u.has("loginCode") ? u.get("loginCode").getAsInt() : 200;
                if (code == 540) {
                    String sms = params.get("smsCode");
                    if (sms == null || sms.isEmpty()) {
                        return json(route, 540, "请输入短信验证码", null);
                    }
                    if (!sms.equals(smsCodes.get(str(u, "phone", "")))) {
                        return json(route, 1012, "验证码错误", null);
                    }
                    code = 200;
                }
                return json(route, code, code == 541 ? "初始密码，请修改密码" : code == 2011 ? "请绑定手机号" : "成功", publicUser(u));
            }
            case "sms": {
                String phone = params.get(str(route, "phoneParam", "phone"));
                if (phone == null || phone.isEmpty()) {
                    JsonObject u = find(table("users"), "userName", params.get("userName"));
                    phone = u == null ? null : str(u, "phone", null);
                }
                if (phone == null || phone.isEmpty()) {
                    return json(route, 1002, "手机号不存在", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                return json(route, 200, "验证码已发送", null);
            }
            case "smsLogin": {
                String phone = params.get(str(route, "phoneParam", "phone"));
                String sms = params.get(str(route, "codeParam", "smsCode"));
                if (sms == null || !sms.equals(smsCodes.get(phone))) {
                    return json(route, 1012, "验证码错误", null);
                }
                String signedIn = params.get("token"); // binding a phone: the signed-in account, else the phone's owner
                JsonObject u = signedIn != null && !signedIn.isEmpty() ? find(table("users"), "token", signedIn) : find(table("users"), "phone", phone);
                if (u == null) {
                    return json(route, 1002, "手机号未注册", null);
                }
                if (route.has("set")) {
                    set(u, route.getAsJsonObject("set"), params);
                }
                return json(route, 200, str(route, "okMsg", "成功"), publicUser(u));
            }
            case "user":
                if (route.has("set")) {
                    Map<String, String> sent = new HashMap<>(params);
                    sent.values().removeIf(String::isEmpty); // a profile field sent empty is one the screen left alone
                    set(user, route.getAsJsonObject("set"), sent);
                }
                return json(route, 200, str(route, "okMsg", "成功"), publicUser(user));
            case "one": {
                JsonArray found = filter(rows, route, params, user);
                if (found.size() == 0) {
                    return json(route, route.has("missCode") ? route.get("missCode").getAsInt() : 1003, str(route, "missMsg", "没有查到数据"), null);
                }
                JsonObject row = found.get(0).getAsJsonObject();
                for (JsonElement e : route.has("latest") ? found : new JsonArray()) { // "latest": the record whose field (a time) is greatest
                    String field = route.get("latest").getAsString();
                    row = str(e.getAsJsonObject(), field, "").compareTo(str(row, field, "")) > 0 ? e.getAsJsonObject() : row;
                }
                if (route.has("reply")) { // fields of the answer filled like "set" (from the signed-in user), the record left as it is
                    row = row.deepCopy();
                    set(row, route.getAsJsonObject("reply"), params);
                }
                row = filled(row, route, params);
                JsonElement state = route.has("codes") ? route.getAsJsonObject("codes").get(str(row, route.get("codeField").getAsString(), "")) : null;
                if (state != null) { // "codes": the record's state answers with its own code and message
                    return json(route, state.getAsJsonArray().get(0).getAsInt(), state.getAsJsonArray().get(1).getAsString(), row);
                }
                return json(route, 200, str(route, "okMsg", "成功"), row);
            }
            case "count": {
                int count = filter(rows, route, params, user).size();
                if (route.has("bare")) {
                    return json(route, 200, str(route, "okMsg", "成功"), new com.google.gson.JsonPrimitive(count));
                }
                JsonObject out = new JsonObject();
                out.addProperty(str(route, "countKey", "cnt"), String.valueOf(count));
                return json(route, 200, str(route, "okMsg", "成功"), out);
            }
            case "add": {
                JsonArray added = rows(route, params, user);
                rows.addAll(added);
                JsonObject row = added.get(0).getAsJsonObject();
                Map<String, String> stored = new HashMap<>(params); // the other tables move by what was stored
                for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                    stored.put(e.getKey(), flat(e.getValue()));
                    stored.put(JSON_PREFIX + e.getKey(), e.getValue().toString());
                }
                also(route, stored, user);
                return passed != null ? passed : json(route, 200, str(route, "okMsg", "成功"), route.has("dataField") ? number(row.get(route.get("dataField").getAsString())) : row);
            }
            case "update": {
                JsonArray found = filter(rows, route, params, user);
                if (found.size() == 0) {
                    return json(route, 1003, str(route, "missMsg", "没有查到数据"), null);
                }
                for (JsonElement e : found) {
                    set(e.getAsJsonObject(), route.getAsJsonObject("set"), params);
                }
                JsonObject row = found.get(0).getAsJsonObject();
                return json(route, 200, str(route, "okMsg", "成功"), route.has("dataField") ? number(row.get(route.get("dataField").getAsString())) : row);
            }
            case "upload": {
                String name = "/files/" + (nextId++) + "-" + params.getOrDefault("fileName", "upload");
                files.put(name, params.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1));
                JsonObject out = new JsonObject();
                String url = "http://" + host + name;
                for (String key : str(route, "urlKeys", "fullPath,url").split(",")) {
                    out.addProperty(key, url);
                }
                out.addProperty("fileName", params.getOrDefault("fileName", ""));
                return json(route, 200, str(route, "okMsg", "成功"), out);
            }
            default: { // "list" and "array"
                JsonArray found = filter(rows, route, params, user);
                if (route.has("with")) { // only rows a record of another table names ("on": row key -> field) and the request matches (the cars a user handled that day)
                    JsonArray named = new JsonArray();
                    for (JsonElement e : found) {
                        if (filter(related(route.getAsJsonObject("with"), e.getAsJsonObject(), params), route.getAsJsonObject("with"), params, user).size() > 0) {
                            named.add(e);
                        }
                    }
                    found = named;
                }
                if (route.has("join") || route.has("nest")) {
                    JsonArray copies = new JsonArray();
                    for (JsonElement e : found) {
                        copies.add(filled(e.getAsJsonObject(), route, params));
                    }
                    found = copies;
                }
                int total = found.size();
                String[] pageParams = str(route, "page", "page_number,page_size").split(",");
                int page = parseInt(params.get(pageParams[0]), 0);
                int size = parseInt(params.get(pageParams[1]), 0);
                JsonArray list = found;
                if (page > 0 && size > 0) {
                    list = new JsonArray();
                    for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
                        list.add(found.get(i));
                    }
                }
                if (route.has("countFrom")) { // each row counts the records of another table whose field equals its key (cars per process code)
                    JsonObject c = route.getAsJsonObject("countFrom");
                    JsonArray counted = new JsonArray();
                    for (JsonElement e : list) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        int n = 0;
                        for (JsonElement o : table(c.get("table").getAsString())) {
                            n += str(o.getAsJsonObject(), c.get("field").getAsString(), "").equals(str(row, c.get("key").getAsString(), "")) ? 1 : 0;
                        }
                        row.addProperty(c.get("as").getAsString(), n);
                        counted.add(row);
                    }
                    list = counted;
                }
                if (op.equals("array")) {
                    return json(route, 200, str(route, "okMsg", "成功"), list);
                }
                JsonObject out = new JsonObject();
                out.add(str(route, "listKey", "list"), list);
                out.addProperty("total", total);
                for (String key : str(route, "totalKeys", "").split(",")) {
                    if (!key.isEmpty()) {
                        out.addProperty(key, total);
                    }
                }
                out.addProperty("page_total", size > 0 ? (total + size - 1) / size : 1);
                if (route.has("countKeys")) { // counts of the found rows: all ("") or those whose field has a value ("field=value")
                    for (Map.Entry<String, JsonElement> c : route.getAsJsonObject("countKeys").entrySet()) {
                        String[] fv = c.getValue().getAsString().split("=", 2);
                        int n = 0;
                        for (JsonElement e : found) {
                            n += fv.length < 2 || str(e.getAsJsonObject(), fv[0], "").equals(fv[1]) ? 1 : 0;
                        }
                        out.addProperty(c.getKey(), String.valueOf(n));
                    }
                }
                if (route.has("sumKeys")) { // sums of a field over the found rows
                    for (Map.Entry<String, JsonElement> c : route.getAsJsonObject("sumKeys").entrySet()) {
                        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                        for (JsonElement e : found) {
                            sum = sum.add(new java.math.BigDecimal(str(e.getAsJsonObject(), c.getValue().getAsString(), "0")));
                        }
                        out.addProperty(c.getKey(), sum.stripTrailingZeros().toPlainString().contains(".") ? (Number) sum : (Number) sum.longValue());
                    }
                }
                if (route.has("head")) { // the head of the list from the records the request names
                    join(out, route.getAsJsonArray("head"), params);
                }
                return json(route, 200, str(route, "okMsg", "成功"), out);
            }
        }
    }

    /** The records the request adds: one, or with "each" one per element of a posted JSON array (an object's fields,
     * or a plain value as that parameter). Each holds what was posted, "set" (parameter -> field, "=value" -> field),
     * the fields "join" fills from the records it names, and the signed-in user's id. With "keep" (fields), a record
     * that stands already with the same values is not added again. */
    private JsonArray rows(JsonObject route, Map<String, String> params, JsonObject user) {
        JsonArray each = new JsonArray();
        String eachParam = str(route, "each", null);
        if (eachParam != null && params.containsKey(JSON_PREFIX + eachParam)) {
            each = JsonParser.parseString(params.get(JSON_PREFIX + eachParam)).getAsJsonArray();
        } else {
            each.add(JsonNull.INSTANCE);
        }
        JsonArray out = new JsonArray();
        for (JsonElement element : each) {
            Map<String, String> one = new HashMap<>(params);
            if (eachParam != null) {
                one.put("@" + eachParam, one.remove(eachParam)); // "@<each>": all the values, e.g. the entry's VINs
                one.remove(JSON_PREFIX + eachParam);
            }
            if (element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                    one.put(e.getKey(), flat(e.getValue()));
                    one.put(JSON_PREFIX + e.getKey(), e.getValue().toString());
                }
            } else if (!element.isJsonNull()) {
                one.put(eachParam, element.getAsString());
            }
            JsonObject row = new JsonObject();
            for (Map.Entry<String, String> e : one.entrySet()) {
                if (!e.getKey().equals("token") && !e.getKey().startsWith(JSON_PREFIX) && !e.getKey().startsWith("@") && !e.getKey().equals(eachParam)) {
                    String json = one.get(JSON_PREFIX + e.getKey());
                    row.add(e.getKey(), json != null ? JsonParser.parseString(json) : new com.google.gson.JsonPrimitive(e.getValue()));
                }
            }
            String given = route.has("keepId") ? one.get(str(route, "idKey", "id")) : null; // "keepId": a given id names the record again
            row.addProperty(str(route, "idKey", "id"), given != null && !given.isEmpty() ? given : String.valueOf(nextId++));
            if (user != null) {
                row.addProperty("userId", str(user, "userId", ""));
            }
            if (route.has("fixed")) {
                for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("fixed").entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
            }
            if (route.has("set")) {
                set(row, route.getAsJsonObject("set"), one);
            }
            if (route.has("join")) {
                join(row, route.getAsJsonArray("join"), one);
            }
            if (!route.has("keep") || !stands(route, row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** A record with the same values in the "keep" fields stands already in the route's table. */
    private boolean stands(JsonObject route, JsonObject row) {
        for (JsonElement e : table(route.get("table").getAsString())) {
            boolean same = true;
            for (JsonElement field : route.getAsJsonArray("keep")) {
                same &= str(e.getAsJsonObject(), field.getAsString(), "").equals(str(row, field.getAsString(), null));
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /** "also": the same request changes other tables, e.g. an operation moves the car on. Each step's rows (found as a
     * route finds them) get its "set", its "append" and its "inc" (parameter, "-parameter" or "=number" -> field: the number is added;
     * a name the request lacks is read from the row itself); a step with "op": "add" adds records as a route does.
     * "alsoOf": after its own steps, those of another route's path (a car received is an operation); with "alsoFrom"
     * (a table, "match" and "where" as "from"), only while a record of it matches (a store position being assigned). */
    private void also(JsonObject route, Map<String, String> params, JsonObject user) {
        JsonArray steps = route.has("also") ? route.getAsJsonArray("also").deepCopy() : new JsonArray();
        JsonObject when = route.has("alsoFrom") ? route.getAsJsonObject("alsoFrom") : null;
        if (route.has("alsoOf") && (when == null || records(when, params, user).size() > 0)) {
            steps.addAll(route(null, route.get("alsoOf").getAsString()).getAsJsonArray("also"));
        }
        for (JsonElement also : steps) {
            JsonObject step = also.getAsJsonObject();
            JsonArray rows = table(step.get("table").getAsString());
            if (str(step, "op", "").equals("add")) {
                rows.addAll(rows(step, params, user));
                continue;
            }
            Map<String, String> values = new HashMap<>(params);
            if (step.has("from")) { // the step runs only while a record of another table matches; its fields are "@from.<field>"
                JsonObject from = step.getAsJsonObject("from");
                JsonArray named = records(from, params, user);
                if (named.size() == 0) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> f : named.get(0).getAsJsonObject().entrySet()) {
                    values.put(JSON_PREFIX + "@from." + f.getKey(), f.getValue().toString());
                    values.put("@from." + f.getKey(), str(named.get(0).getAsJsonObject(), f.getKey(), "")); // as text in a "{...}" literal
                }
            }
            boolean since = step.toString().contains("@since.");
            for (JsonElement e : filter(rows, step, values, user)) {
                JsonObject row = e.getAsJsonObject();
                Map<String, String> own = new HashMap<>(values);
                for (Map.Entry<String, JsonElement> f : since ? row.entrySet() : new JsonObject().entrySet()) { // "@since.<field>": whole hours from the row's time, as it stood, to now
                    try {
                        own.put("@since." + f.getKey(), String.valueOf(java.time.Duration.between(java.time.LocalDateTime.parse(str(row, f.getKey(), ""), TIME), java.time.LocalDateTime.now()).toHours()));
                    } catch (RuntimeException notATime) {
                        // a field that holds no time
                    }
                }
                if (step.has("set")) {
                    set(row, step.getAsJsonObject("set"), own);
                }
                for (Map.Entry<String, JsonElement> a : step.has("append") ? step.getAsJsonObject("append").entrySet() : new JsonObject().entrySet()) {
                    JsonObject added = new JsonObject(); // "append": a row built like "set" added to an array field (a log entry)
                    set(added, a.getValue().getAsJsonObject(), own);
                    row.getAsJsonArray(a.getKey()).add(added);
                }
                for (Map.Entry<String, JsonElement> m : step.has("inc") ? step.getAsJsonObject("inc").entrySet() : new JsonObject().entrySet()) {
                    String key = m.getKey().replaceFirst("^[-=]", "");
                    String by = m.getKey().startsWith("=") ? key : own.getOrDefault(key, str(row, key, "0"));
                    java.math.BigDecimal now = new java.math.BigDecimal(str(row, m.getValue().getAsString(), "0"));
                    java.math.BigDecimal change = new java.math.BigDecimal(by);
                    row.addProperty(m.getValue().getAsString(), (m.getKey().startsWith("-") ? now.subtract(change) : now.add(change)).toPlainString());
                }
            }
        }
    }

    /** A copy of the record as the route answers it: with the fields "join" fills and the lists "nest" holds. */
    private JsonObject filled(JsonObject record, JsonObject route, Map<String, String> params) {
        if (!route.has("join") && !route.has("nest")) {
            return record;
        }
        JsonObject out = record.deepCopy();
        if (route.has("join")) {
            join(out, route.getAsJsonArray("join"), params);
        }
        for (Map.Entry<String, JsonElement> n : route.has("nest") ? route.getAsJsonObject("nest").entrySet() : new JsonObject().entrySet()) {
            out.add(n.getKey(), related(n.getValue().getAsJsonObject(), out, params));
        }
        return out;
    }

    /** "join": each entry {"table", "on": {key: field}, "copy": {field: rowField}} copies fields of the first record of
     * the table whose fields equal the row's keys (a key the row lacks is the request's parameter, "=value" a value);
     * "a,b" copies to each, "name[]" holds the values of all of them in a list. */
    private void join(JsonObject row, JsonArray entries, Map<String, String> params) {
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonArray found = related(entry, row, params);
            if (found.size() > 0) {
                for (Map.Entry<String, JsonElement> c : entry.getAsJsonObject("copy").entrySet()) {
                    JsonElement value = found.get(0).getAsJsonObject().get(c.getKey());
                    JsonArray list = new JsonArray();
                    found.forEach(f -> list.add(str(f.getAsJsonObject(), c.getKey(), "")));
                    for (String field : value == null ? new String[0] : c.getValue().getAsString().split(",")) {
                        row.add(field.replace("[]", ""), field.endsWith("[]") ? list.deepCopy() : value.deepCopy()); // "name[]": the values in a list
                    }
                }
            }
        }
    }

    /** The records of the entry's table whose fields match the row's keys ("on") and the fixed values ("where"). */
    private JsonArray related(JsonObject entry, JsonObject row, Map<String, String> params) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(entry.get("table").getAsString())) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> on : entry.getAsJsonObject("on").entrySet()) {
                String key = on.getKey();
                String want = key.startsWith("=") ? key.substring(1) : str(row, key, params.get(key));
                ok &= want != null && matches(e.getAsJsonObject(), on.getValue().getAsString(), want);
            }
            for (Map.Entry<String, JsonElement> w : entry.has("where") ? entry.getAsJsonObject("where").entrySet() : new JsonObject().entrySet()) {
                ok &= str(e.getAsJsonObject(), w.getKey(), "").equals(w.getValue().getAsString());
            }
            if (ok) {
                out.add(e);
            }
        }
        return out;
    }

    /** The records of the table it names ("table") that a rule, a step's "from" or an "alsoFrom" finds, as "filter" finds them. */
    private JsonArray records(JsonObject of, Map<String, String> params, JsonObject user) {
        return filter(table(of.get("table").getAsString()), of, params, user);
    }

    /** Rows whose fields equal the request's given parameters ("match": param -> field; "blank": a value that counts as
     * not given, e.g. the id 0 of a record not saved yet), the route's fixed values ("where": "a,b" any of them), the distance
     * ("within"; "near": the "lat", "lon" of a record related to the row, "of", within the kilometres of the parameter
     * "radius", as "5公里", of a record related to it, "to", at its fields "lat", "lon") and, with "mine", the signed-in user's own field. */
    private JsonArray filter(JsonArray rows, JsonObject route, Map<String, String> params, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            boolean ok = true;
            if (route.has("match")) {
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("match").entrySet()) {
                    String want = params.get(m.getKey());
                    String field = m.getValue().getAsString();
                    if (field.startsWith("!") ? want == null || want.isEmpty() || matches(row, field.substring(1), want) // "!field": given and other than the field
                            : want != null && !want.isEmpty() && !want.equals(str(route, "blank", null)) && !matches(row, field, want)) {
                        ok = false;
                    }
                }
            }
            if (route.has("where")) {
                for (Map.Entry<String, JsonElement> m : route.getAsJsonObject("where").entrySet()) {
                    ok &= matches(row, m.getKey(), m.getValue().getAsString());
                }
            }
            if (route.has("within")) { // rows whose "lon", "lat" lie within that many metres of the posted "lon", "lat"
                ok &= metres(params.getOrDefault("lat", "0"), params.getOrDefault("lon", "0"), str(row, "lat", "0"), str(row, "lon", "0")) <= route.get("within").getAsDouble();
            }
            JsonObject near = route.has("near") ? route.getAsJsonObject("near") : null;
            String km = near == null ? "" : params.getOrDefault(near.get("radius").getAsString(), "").replaceAll("[^0-9.].*", "");
            if (!km.isEmpty()) {
                JsonObject to = near.getAsJsonObject("to");
                JsonArray at = related(near.getAsJsonObject("of"), row, params), place = related(to, row, params);
                ok &= at.size() > 0 && place.size() > 0 && metres(str(place.get(0).getAsJsonObject(), to.get("lat").getAsString(), "0"), str(place.get(0).getAsJsonObject(), to.get("lon").getAsString(), "0"),
                        str(at.get(0).getAsJsonObject(), "lat", "0"), str(at.get(0).getAsJsonObject(), "lon", "0")) <= Double.parseDouble(km) * 1000;
            }
            if (route.has("mine") && user != null) {
                String field = route.get("mine").getAsString();
                ok &= str(row, field, "").equals(str(user, field, ""));
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    /** The distance in metres from the first position to the second, taken flat: near enough over tens of kilometres. */
    private static double metres(String lat, String lon, String toLat, String toLon) {
        double la = Double.parseDouble(lat);
        return Math.hypot((Double.parseDouble(toLon) - Double.parseDouble(lon)) * Math.cos(Math.toRadians(la)), Double.parseDouble(toLat) - la) * 111195;
    }

    /** The field equals the wanted value, or one of its comma-separated values; a field name ending in "*" means contains,
     * one starting with "*" means the wanted value ends with the field (a VIN or a chassis number for the chassis number). */
    private static boolean matches(JsonObject row, String field, String want) {
        if (field.endsWith("*")) { // a day given as 2026/12/17 is 2026-12-17
            return str(row, field.substring(0, field.length() - 1), "").contains(want.replace('/', '-'));
        }
        if (field.startsWith("*")) {
            String value = str(row, field.substring(1), "");
            return !value.isEmpty() && want.endsWith(value);
        }
        if (field.endsWith(">") || field.endsWith("<")) { // at least / at most, compared over the wanted value's length (a date covers its day)
            String have = str(row, field.substring(0, field.length() - 1), "");
            int order = have.substring(0, Math.min(have.length(), want.length())).compareTo(want);
            return field.endsWith(">") ? order >= 0 : order <= 0;
        }
        for (String one : want.split(",")) {
            if (str(row, field, "").equals(one.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Each field ("a,b": each of them) from its parameter, a record's value ("@from.<field>") as it stands, or a literal
     * ("=text") whose "{param}" are filled in. */
    private static void set(JsonObject row, JsonObject mapping, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> m : mapping.entrySet()) {
            String value = params.get(m.getKey());
            String json = params.get(JSON_PREFIX + m.getKey());
            for (String field : m.getValue().getAsString().split(",")) {
                if (json != null && m.getKey().startsWith("@")) {
                    row.add(field, JsonParser.parseString(json));
                } else if (value != null) {
                    row.addProperty(field, value);
                } else if (m.getKey().startsWith("=")) {
                    java.util.regex.Matcher param = java.util.regex.Pattern.compile("\\{([^{}]+)}").matcher(m.getKey().substring(1));
                    StringBuilder text = new StringBuilder();
                    while (param.find()) {
                        param.appendReplacement(text, java.util.regex.Matcher.quoteReplacement(params.getOrDefault(param.group(1), "")));
                    }
                    row.addProperty(field, param.appendTail(text).toString());
                }
            }
        }
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("loginCode");
        out.remove("password");
        return out;
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field, null))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement json(JsonObject route, int code, String message, JsonElement body) {
        if (str(route, "env", "").equals("none")) {
            return body == null ? JsonParser.parseString(envelope(null, code, message, null)) : body;
        }
        return JsonParser.parseString(envelope(route, code, message, body));
    }

    /** The envelope the caller parses: {"resultCode"|"code"|"status": n, "message": .., "data": ..}. */
    private static String envelope(JsonObject route, int code, String message, JsonElement body) {
        JsonObject out = new JsonObject();
        String key = route == null ? "resultCode" : str(route, "env", "resultCode");
        if (route != null && route.has("okCode") && code == 200) {
            out.add(key, route.get("okCode"));
        } else {
            out.addProperty(key, code);
        }
        out.addProperty("message", message);
        if (body != null) {
            out.add("data", route != null && str(route, "dataAs", "").equals("string") ? new Gson().toJsonTree(body.toString()) : body);
        }
        return out.toString();
    }

    private static JsonElement number(JsonElement value) {
        try {
            return new com.google.gson.JsonPrimitive(Long.parseLong(value.getAsString()));
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** A JSON value as a parameter: an array of plain values becomes "a,b,c" (matched as any of them). */
    private static String flat(JsonElement value) {
        if (value.isJsonArray()) {
            StringBuilder out = new StringBuilder();
            for (JsonElement e : value.getAsJsonArray()) {
                out.append(out.length() > 0 ? "," : "").append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
            return out.toString();
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? "" : value.toString();
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Multipart form: text parts become parameters; a file part is kept as "file" (bytes) with its "fileName". */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                params.put("file", value);
                params.put("fileName", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (name.find()) {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
