/*
 * Stub server: a small working replacement for the app's backend (every http://<host>/wuhhmk/json/...
 * URL in the code), which can't be had here. It keeps its data in memory, seeded at start from
 * seed.json beside this file, changes it on the calls below and computes every answer from it.
 * It answers by path whatever the host, so clients reach it as an HTTP proxy (http.proxyHost and
 * http.proxyPort). Payment is a billing service: its stand-in answers unpaid, always.
 * Run on its own: java -cp <classes and gson> stubserver.StubServer <port>
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String[] CATEGORIES = {"景区", "餐馆", "旅游", "娱乐", "购物", "酒店"};
    private static final String[] VISIT_KEYS = {"listScenic", "listRestaurant", "listTravel", "listEntertainment", "listShopping", "listHotel"};
    private static final int PAGE = 10;
    private static volatile StubServer current;

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    public StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("logo.png")) {
            files.put("/upload/logo.png", in.readAllBytes());
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("stub server on port " + args[0]);
    }

    /**
     * Starts the server on the given port, once in this JVM; each call seeds the data anew. The
     * running server is found through the system properties, which test class loaders share.
     */
    public static synchronized void start(int port) throws IOException {
        Object reseed = System.getProperties().get(StubServer.class.getName());
        if (reseed == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> current.handle(exchange));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            reseed = (Runnable) () -> {
                try {
                    current = new StubServer();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            };
            System.getProperties().put(StubServer.class.getName(), reseed);
        }
        ((Runnable) reseed).run();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/wuhhmk/")) {
                path = path.substring("/wuhhmk".length());
            }
            Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            JsonObject answer;
            synchronized (this) {
                if (path.startsWith("/json/")) {
                    if (body.length > 0) {
                        q.putAll(multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
                    }
                    answer = answer(path.substring("/json/".length()), q);
                } else {
                    answer = null;
                }
            }
            byte[] out;
            int status = 200;
            if (answer != null) {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            } else if (files.containsKey(path)) {
                out = files.get(path);
            } else {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                status = 404;
            }
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Reads a multipart/form-data body: text fields as they are, a file part stored and its url under the field's name. */
    private Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String filename = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String stored = "/upload/" + (nextId++) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "");
                files.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                fields.put(name, stored);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JsonObject answer(String path, Map<String, String> q) {
        JsonObject a = new JsonObject();
        JsonObject member = find("members", "memberId", q.getOrDefault("memberId", q.get("userId")));
        switch (path) {
            case "SixElements/visit":
                for (int i = 0; i < CATEGORIES.length; i++) {
                    JsonArray list = new JsonArray();
                    for (JsonObject e : where("elements", "type", CATEGORIES[i])) {
                        list.add(pick(e, "Logo", "Address", "typeId", "nameCn"));
                    }
                    a.add(VISIT_KEYS[i], list);
                }
                return a;
            case "SixElements/searchByKeyword.action":
                return list(a, "list", elements(e -> e.get("nameCn").getAsString().contains(q.getOrDefault("keyword", ""))), q.get("currentPage"));
            case "SixElements/list.action":
                return list(a, "list", elements(e -> e.get("type").getAsString().equals(q.get("type"))), q.get("currentPage"));
            case "SixElements/myCollect.action":
                return list(a, "list", elements(e -> favourite(member, "element", key(e)) != null), null);
            case "SixElements/detail.action": {
                JsonObject e = element(q.get("type"), q.get("typeId"));
                if (e == null) {
                    return error(a, "没有这个地方");
                }
                JsonObject detail = pick(e, "nameCn", "Address", "Logo", "phone", "content");
                collected(detail, favourite(member, "element", key(e)));
                a.add("detail", detail);
                return a;
            }
            case "SixElements/collect.action": {
                JsonObject e = element(q.get("type"), q.get("typeId"));
                return member == null || e == null ? error(a, "收藏失败") : collect(a, member, "element", key(e));
            }
            case "SixElements/cancelCollect.action":
            case "member/cancelAct.action":
                return ok(a, remove("favourites", "favoriteId", q.get("favoriteId")));
            case "unit/searchUnit.action": {
                List<JsonObject> units = new ArrayList<>();
                for (JsonObject u : where("units", null, null)) {
                    if (u.get("unitName").getAsString().contains(q.getOrDefault("unitName", ""))) {
                        units.add(pick(u, "unitId", "unitName", "address", "discount", "logo"));
                    }
                }
                return list(a, "listUnit", units, q.get("currentPage"));
            }
            case "unit/detailUnit.action": {
                JsonObject u = find("units", "unitId", q.get("unitId"));
                if (u == null) {
                    return error(a, "没有这个单位");
                }
                a.add("unit", u.deepCopy());
                return a;
            }
            case "act/listAcivity.action": {
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject act : where("activities", null, null)) {
                    JsonObject f = favourite(member, "activity", act.get("activityId").getAsString());
                    if (!q.containsKey("memberId") || f != null) {
                        JsonObject row = pick(act, "activityId", "activityName", "address", "avtivityTime", "imagePath");
                        row.addProperty("collect", f != null ? "1" : "2");
                        acts.add(row);
                    }
                }
                return list(a, "listActivity", acts, q.get("currentPage"));
            }
            case "act/detailAcivity.action": {
                JsonObject act = find("activities", "activityId", q.get("activityId"));
                if (act == null) {
                    return error(a, "没有这个活动");
                }
                JsonObject detail = act.deepCopy();
                detail.addProperty("collectCount", String.valueOf(where("favourites", "ref", "activity:" + q.get("activityId")).size()));
                collected(detail, favourite(member, "activity", q.get("activityId")));
                a.add("activity", detail);
                return a;
            }
            case "member/collectAct.action":
                return member == null || find("activities", "activityId", q.get("activityId")) == null
                        ? error(a, "关注失败") : collect(a, member, "activity", q.get("activityId"));
            case "member/login.action": {
                JsonObject m = find("members", "phone", q.get("phone"));
                if (m == null) {
                    return error(a, "用户不存在");
                }
                if (!m.get("paswd").getAsString().equals(q.get("paswd"))) {
                    return error(a, "密码错误");
                }
                a.addProperty("isok", "1");
                a.addProperty("memberId", m.get("memberId").getAsString());
                return a;
            }
            case "member/detail.action":
                if (member == null) {
                    return error(a, "用户不存在");
                }
                a.addProperty("isok", member.get("isok").getAsString());
                a.add("detail", pick(member, "nickName", "phone", "realName", "sex", "idcard", "passportNo",
                        "validEnd", "codePath", "headIcon", "ExistStatus", "memberType"));
                return a;
            case "member/update.action":
                if (member == null) {
                    return error(a, "用户不存在");
                }
                for (String field : new String[]{"nickName", "paswd", "sex", "realName", "idcard"}) {
                    if (q.containsKey(field)) {
                        member.addProperty(field, q.get(field));
                    }
                }
                if (q.containsKey("realName") && q.containsKey("idcard")) {
                    member.addProperty("ExistStatus", "审核中");
                }
                return ok(a, true);
            case "member/uploadImg.action":
            case "member/uploadIdcardZH.action":
            case "member/uploadIdcardFAN.action":
            case "member/license.action":
                if (member == null || !q.containsKey("picFile")) {
                    return error(a, "上传失败");
                }
                if (path.equals("member/uploadImg.action")) {
                    member.addProperty("headIcon", q.get("picFile"));
                } else {
                    member.addProperty(path.substring(7, path.indexOf('.')), q.get("picFile"));
                }
                a.addProperty("url", q.get("picFile"));
                return a;
            case "member/statistics.action": {
                List<JsonObject> rows = new ArrayList<>();
                if (member != null && member.get("memberType").getAsString().equals("1")) {
                    for (JsonObject use : where("cardUses", "merchantId", member.get("memberId").getAsString())) {
                        JsonObject holder = find("members", "memberId", use.get("memberId").getAsString());
                        JsonObject row = new JsonObject();
                        row.addProperty("name", holder.get("realName").getAsString());
                        row.addProperty("date", use.get("date").getAsString());
                        row.addProperty("kahao", holder.get("passportNo").getAsString());
                        row.addProperty("phone", holder.get("phone").getAsString());
                        row.addProperty("headIcon", holder.get("headIcon").getAsString());
                        rows.add(row);
                    }
                }
                return list(a, "list", rows, null);
            }
            case "member/reportList":
                return list(a, "list", where("complaints", "merchantId", q.get("merchantId")), null);
            case "member/blackList": {
                Map<String, List<JsonObject>> byMerchant = new LinkedHashMap<>();
                for (JsonObject c : where("complaints", null, null)) {
                    byMerchant.computeIfAbsent(c.get("merchantId").getAsString(), k -> new ArrayList<>()).add(c);
                }
                List<JsonObject> rows = new ArrayList<>();
                for (Map.Entry<String, List<JsonObject>> entry : byMerchant.entrySet()) {
                    JsonObject latest = null;
                    int sum = 0;
                    for (JsonObject c : entry.getValue()) {
                        sum += c.get("level").getAsInt();
                        if (latest == null || c.get("time").getAsString().compareTo(latest.get("time").getAsString()) > 0) {
                            latest = c;
                        }
                    }
                    JsonObject row = latest.deepCopy();
                    JsonObject merchant = find("merchants", "merchantId", entry.getKey());
                    row.add("nameCn", merchant.get("nameCn"));
                    row.add("logo", merchant.get("logo"));
                    row.addProperty("count", String.valueOf(entry.getValue().size()));
                    row.addProperty("aveMark", String.valueOf(Math.round((double) sum / entry.getValue().size())));
                    rows.add(row);
                }
                return list(a, "list", rows, null);
            }
            case "strategy/list.action":
                return list(a, "list", where("strategies", null, null), null);
            case "payment/myOrder.action": {
                List<JsonObject> orders = new ArrayList<>();
                for (JsonObject o : where("orders", "memberId", q.get("memberId"))) {
                    orders.add(pick(o, "total_amount", "gmt_create", "pay_type", "product_name", "out_trade_no", "orderId", "tradeStatus"));
                }
                return list(a, "detail", orders, null);
            }
            case "payment/pay.action": {
                if (member == null) {
                    return error(a, "用户不存在");
                }
                JsonObject order = new JsonObject();
                String id = String.valueOf(nextId++);
                order.addProperty("memberId", member.get("memberId").getAsString());
                order.addProperty("orderId", id);
                order.addProperty("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
                order.addProperty("total_amount", "30.00");
                order.addProperty("gmt_create", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                order.addProperty("pay_type", "在线支付");
                order.addProperty("product_name", "惠民卡");
                order.addProperty("tradeStatus", "WAIT_BUYER_PAY");
                data.getAsJsonArray("orders").add(order);
                if (member.get("isok").getAsString().equals("0")) {
                    member.addProperty("isok", "2");
                }
                error(a, "支付未完成，订单等待付款");
                a.add("out_trade_no", order.get("out_trade_no"));
                return a;
            }
            case "payment/relation.action": {
                JsonObject card = find("cards", "passportNo", q.get("passportNum"));
                if (member == null) {
                    a.addProperty("errmesg", "用户不存在");
                } else if (card == null || !card.get("idcard").getAsString().equals(q.get("idCard"))) {
                    a.addProperty("errmesg", "惠民卡号或身份证号不正确");
                } else if (find("members", "passportNo", q.get("passportNum")) != null) {
                    a.addProperty("errmesg", "该惠民卡已被绑定");
                } else {
                    member.addProperty("isok", "1");
                    member.add("passportNo", card.get("passportNo"));
                    member.add("validEnd", card.get("validEnd"));
                    a.addProperty("errmesg", "绑定成功");
                }
                return a;
            }
            default:
                return null;
        }
    }

    private static String key(JsonObject element) {
        return element.get("type").getAsString() + ":" + element.get("typeId").getAsString();
    }

    private List<JsonObject> elements(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : where("elements", null, null)) {
            if (test.test(e)) {
                JsonObject row = pick(e, "type", "typeId", "nameCn", "Logo", "Address");
                row.add("unitType", e.get("type"));
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject element(String type, String typeId) {
        for (JsonObject e : where("elements", "type", type)) {
            if (e.get("typeId").getAsString().equals(typeId)) {
                return e;
            }
        }
        return null;
    }

    private JsonObject favourite(JsonObject member, String kind, String id) {
        if (member == null) {
            return null;
        }
        for (JsonObject f : where("favourites", "memberId", member.get("memberId").getAsString())) {
            if (f.get("ref").getAsString().equals(kind + ":" + id)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject collect(JsonObject a, JsonObject member, String kind, String id) {
        if (favourite(member, kind, id) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("favoriteId", String.valueOf(nextId++));
            f.addProperty("memberId", member.get("memberId").getAsString());
            f.addProperty("ref", kind + ":" + id);
            data.getAsJsonArray("favourites").add(f);
        }
        return ok(a, true);
    }

    private static void collected(JsonObject detail, JsonObject favourite) {
        detail.addProperty("collect", favourite != null ? "1" : "2");
        detail.addProperty("favoriteId", favourite != null ? favourite.get("favoriteId").getAsString() : "");
    }

    /** The objects of one seeded table whose field equals value (all of them when field is null). */
    private List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (field == null || (o.has(field) && o.get(field).getAsString().equals(value))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject find(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean remove(String table, String field, String value) {
        JsonObject o = find(table, field, value);
        return o != null && data.getAsJsonArray(table).remove(o);
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            out.add(field, from.get(field));
        }
        return out;
    }

    /** Puts the rows under key, only page currentPage (10 a page, 1-based) when it is given. */
    private static JsonObject list(JsonObject a, String key, List<JsonObject> rows, String currentPage) {
        if (currentPage != null) {
            int from = Math.max(0, (Integer.parseInt(currentPage) - 1) * PAGE);
            rows = rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
        }
        a.add(key, new Gson().toJsonTree(rows));
        return a;
    }

    private static JsonObject ok(JsonObject a, boolean ok) {
        a.addProperty("isok", ok ? "1" : "0");
        return a;
    }

    private static JsonObject error(JsonObject a, String message) {
        a.addProperty("isok", "0");
        a.addProperty("errmesg", message);
        return a;
    }
}
