/*
 * Stands in for the app's backend, which cannot be had here. Own code, written from the calls the
 * app makes (http/service/OrderService.java, the device check and the file downloads they lead to).
 * It serves them on 127.0.0.1 with the JDK's HttpServer and works on a live Jackson tree loaded
 * from stubserver/data.json: users, areas, members, products, orders, version, plus what it keeps
 * (tokens, sessions, smsCodes, deviceChecks, uploads).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderBackend implements HttpHandler {
    private static final String BASE = "/order-ecom/agent/";
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    private static final String LOGIN_PAGE = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"UTF-8\"><title>登录</title></head>\n"
            + "<body>\n<form id=\"loginForm\" action=\"" + BASE + "login.jhtml\" method=\"post\">\n"
            + "<input type=\"text\" name=\"username\" placeholder=\"用户名\"/>\n"
            + "<input type=\"password\" name=\"password\" placeholder=\"密码\"/>\n"
            + "<button type=\"submit\">登录</button>\n</form>\n</body>\n</html>\n";
    private static final String LICENCE_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ObjectNode data;

    /** One answer: status, content type, body and an optional Set-Cookie. */
    private static class Reply {
        int status;
        String type;
        byte[] body;
        String cookie;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private OrderBackend(ObjectNode data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Loads a fresh copy of data.json from the class path and starts serving on a free port. */
    public static OrderBackend start() {
        try (InputStream in = OrderBackend.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("stubserver/data.json is not on the class path");
            return new OrderBackend((ObjectNode) MAPPER.readTree(in));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public ObjectNode data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Reply r;
            try {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                synchronized (this) {
                    r = route(ex, body);
                }
            } catch (Exception e) {
                r = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", r.cookie);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String body) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/apk/")) return apk(path.substring(5));
        if (path.startsWith("/upload/")) return uploaded(path.substring(8));
        if (path.equals(BASE + "login.jhtml")) return loginPage();
        String call;
        if (path.equals("/gps.png")) {
            call = "gps";
        } else if (path.startsWith(BASE + "app/") && path.endsWith(".jhtml")) {
            call = path.substring(BASE.length() + 4, path.length() - 6);
        } else {
            return notFound();
        }
        ObjectNode req;
        try {
            JsonNode parsed = body.trim().isEmpty() ? null : MAPPER.readTree(body);
            req = parsed instanceof ObjectNode ? (ObjectNode) parsed : MAPPER.createObjectNode();
        } catch (IOException notJson) {
            req = MAPPER.createObjectNode(); // plain-text bodies
        }
        if (call.equals("login/createToken")) return createToken();
        if (call.equals("login/checkVersion")) return checkVersion(req);
        if (call.equals("login/userLogin")) return userLogin(req);

        String sid = sessionId(ex);
        ObjectNode session = sid == null ? null : (ObjectNode) sessions().get(sid);
        ObjectNode user = session == null ? null : find(list("users"), "id", session.path("userId").asText());
        if (user == null) return loginPage();
        String token = ex.getRequestHeaders().getFirst("token");

        switch (call) {
            case "gps": return deviceCheck(query, token, user);
            case "login/isTokenExpired": return issued(token) ? ok(null, null) : fail("token已过期");
            case "login/userLoginOut": sessions().remove(sid); return ok("退出成功", null);
            case "login/update": return update(user, req);
            case "login/modifyPassword": return modifyPassword(user, plain(body));
            case "register/checkMobile": return checkMobile(plain(body));
            case "register/sendMessage": return sendMessage(plain(body));
            case "register/checkArea": return checkArea(req);
            case "register/upload": return upload(plain(body), user);
            case "register/submit": return submit(req, user);
            case "register/findAreas": return findAreas(body, req);
            case "member/findMember": return findMember(req);
            case "member/exchangeMember": return exchangeMember(session, query.get("memberId"));
            case "order/cancel": return cancel(plain(body));
            case "fast_order/verify_barcode": return verifyBarcode(req);
            default: return notFound();
        }
    }

    private Reply createToken() {
        String token = randomHex(16);
        list("tokens").add(token);
        return ok(null, TextNode.valueOf(token));
    }

    private Reply checkVersion(ObjectNode req) {
        JsonNode version = data.path("version");
        String latest = version.path("latest").asText();
        String fileName = version.path("fileName").asText();
        ObjectNode o = MAPPER.createObjectNode();
        o.put("newVersion", latest);
        o.put("fileName", fileName);
        o.put("size", apkBytes().length);
        o.put("url", host() + "apk/" + fileName);
        return ok("有新版本", o);
    }

    private Reply userLogin(ObjectNode req) {
        String password = text(req, "password");
        ObjectNode user = find(list("users"), "username", text(req, "username").trim());
        if (user == null || password.isEmpty() || !password.equals(user.path("password").asText())) {
            return fail("用户名或密码错误");
        }
        user.put("loginCount", user.path("loginCount").asInt() + 1);
        String sid = randomHex(16).toUpperCase(Locale.ROOT);
        ObjectNode session = sessions().putObject(sid);
        session.put("userId", user.path("id").asLong());
        session.putNull("memberId");
        ObjectNode out = user.deepCopy();
        out.remove("password");
        Reply r = ok("登录成功", out);
        r.cookie = "JSESSIONID=" + sid + "; Path=/";
        return r;
    }

    private Reply update(ObjectNode user, ObjectNode req) {
        String old = text(req, "oldPassword");
        String fresh = text(req, "newPassword");
        if (!old.equals(user.path("password").asText())) return fail("原密码不正确");
        if (fresh.trim().isEmpty()) return fail("新密码不能为空");
        if (fresh.equals(old)) return fail("新密码跟重置密码不能一致");
        user.put("password", fresh);
        return ok("修改成功", null);
    }

    private Reply modifyPassword(ObjectNode user, String password) {
        if (password.trim().isEmpty()) return fail("新密码不能为空");
        user.put("password", password);
        user.put("firstLogin", false);
        return ok("修改成功", null);
    }

    private Reply deviceCheck(Map<String, String> query, String token, ObjectNode user) {
        ObjectNode rec = list("deviceChecks").addObject();
        String[] keys = {"gps", "uid", "imei", "ma", "mo"};
        for (String k : keys) rec.put(k, query.get(k));
        rec.put("token", token);
        rec.put("userId", user.path("id").asLong());
        return ok(null, null);
    }

    private Reply checkMobile(String phone) {
        if (phone.trim().isEmpty()) return fail("请输入手机号码");
        if (find(list("members"), "phone", phone.trim()) != null) return fail("该手机号已注册");
        return ok("该手机号可用", null);
    }

    private Reply sendMessage(String phone) {
        if (phone.trim().isEmpty()) return fail("请输入手机号码");
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        map("smsCodes").put(phone.trim(), code);
        return ok("验证码已发送", TextNode.valueOf(code));
    }

    private Reply checkArea(ObjectNode req) {
        ObjectNode area = findArea(list("areas"), req.path("areaId").asLong(-1), null);
        if (area == null || findStreet(area, req.path("streetId").asLong(-1)) == null) {
            return fail("所选街道不在该区域内");
        }
        return ok(null, null);
    }

    private Reply upload(String base64, ObjectNode user) {
        String clean = base64.replaceAll("\\s", "");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            return fail("图片数据有误");
        }
        if (bytes.length == 0) return fail("图片数据为空");
        ArrayNode uploads = list("uploads");
        int n = uploads.size() + 1;
        String url = host() + "upload/" + n + ".jpg";
        ObjectNode rec = uploads.addObject();
        rec.put("id", n);
        rec.put("url", url);
        rec.put("size", bytes.length);
        rec.put("userId", user.path("id").asLong());
        rec.put("base64", clean);
        return ok("上传成功", TextNode.valueOf(url));
    }

    private Reply submit(ObjectNode req, ObjectNode user) {
        String[][] required = {{"phone", "请填写手机号码"}, {"shopName", "请填写店铺名称"}, {"name", "请填写店主姓名"},
                {"areaId", "请选择所在区域"}, {"streetId", "请选择所在街道"}, {"address", "请填写详细地址"},
                {"url", "请上传营业执照"}};
        for (String[] r : required) {
            if (text(req, r[0]).trim().isEmpty()) return fail(r[1]);
        }
        String phone = text(req, "phone").trim();
        if (find(list("members"), "phone", phone) != null) return fail("该手机号已注册");
        List<ObjectNode> trail = new ArrayList<ObjectNode>();
        ObjectNode area = findArea(list("areas"), req.path("areaId").asLong(-1), trail);
        JsonNode street = area == null ? null : findStreet(area, req.path("streetId").asLong(-1));
        if (street == null) return fail("所选街道不在该区域内");
        StringBuilder address = new StringBuilder();
        for (ObjectNode node : trail) address.append(node.path("name").asText());
        address.append(street.path("name").asText()).append(text(req, "address").trim());

        ArrayNode members = list("members");
        long id = 0;
        for (JsonNode m : members) id = Math.max(id, m.path("id").asLong());
        StringBuilder licence = new StringBuilder("91").append((area.path("id").asText() + "000000").substring(0, 6));
        while (licence.length() < 18) licence.append(LICENCE_CHARS.charAt(RANDOM.nextInt(LICENCE_CHARS.length())));

        ObjectNode m = members.addObject();
        m.put("id", id + 1);
        m.put("username", text(req, "name").trim());
        m.put("shopName", text(req, "shopName").trim());
        m.put("phone", phone);
        m.put("address", address.toString());
        m.put("licence", licence.toString());
        m.put("areaId", area.path("id").asLong());
        m.put("streetId", street.path("id").asLong());
        for (String f : new String[]{"url", "idCardUrl", "agentName", "gps"}) m.put(f, text(req, f));
        m.put("agentId", user.path("id").asLong());
        return ok("注册成功", null);
    }

    /** No body: the whole tree (districts' children are their streets). FindAreaBean: one level. */
    private Reply findAreas(String body, ObjectNode req) {
        ArrayNode out = MAPPER.createArrayNode();
        if (body.trim().isEmpty()) {
            for (JsonNode p : list("areas")) out.add(areaItem(p, 1, true));
            return ok(null, out);
        }
        JsonNode id = req.get("id");
        JsonNode level;
        if (id == null || id.isNull()) {
            level = list("areas");
        } else {
            ObjectNode node = findArea(list("areas"), id.asLong(), null);
            if (node == null) return reply(0, "该区域不存在", out);
            level = "1".equals(text(req, "isStreet")) ? node.path("streets") : node.path("children");
        }
        for (JsonNode n : level) out.add(areaItem(n, 0, false));
        return ok(null, out);
    }

    private ObjectNode areaItem(JsonNode node, int depth, boolean whole) {
        ObjectNode o = MAPPER.createObjectNode();
        o.put("id", node.path("id").asLong());
        o.put("name", node.path("name").asText());
        JsonNode streets = node.path("streets");
        if (streets.size() > 0) o.set("streets", streets.deepCopy());
        if (whole) {
            ArrayNode children = o.putArray("children");
            JsonNode subs = node.path("children");
            if (subs.size() > 0) {
                for (JsonNode s : subs) children.add(areaItem(s, depth + 1, true));
            } else if (depth == 3) {
                for (JsonNode s : streets) children.add(s.deepCopy());
            }
        }
        return o;
    }

    /** Finds an area node by id anywhere in the tree; trail gets the path from the province down. */
    private ObjectNode findArea(JsonNode nodes, long id, List<ObjectNode> trail) {
        for (JsonNode n : nodes) {
            if (trail != null) trail.add((ObjectNode) n);
            if (n.path("id").asLong() == id) return (ObjectNode) n;
            ObjectNode found = findArea(n.path("children"), id, trail);
            if (found != null) return found;
            if (trail != null) trail.remove(trail.size() - 1);
        }
        return null;
    }

    private static JsonNode findStreet(JsonNode area, long streetId) {
        for (JsonNode s : area.path("streets")) {
            if (s.path("id").asLong() == streetId) return s;
        }
        return null;
    }

    private Reply findMember(ObjectNode req) {
        int limit = req.path("limit").asInt(0);
        if (limit <= 0) limit = 20;
        String keywords = text(req, "keywords").trim().toLowerCase(Locale.ROOT);
        String[] words = keywords.isEmpty() ? new String[0] : keywords.split("\\s+");
        String[] fields = {"shopName", "username", "phone", "address", "licence"};
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode m : list("members")) {
            if (out.size() >= limit) break;
            boolean match = words.length == 0;
            for (int i = 0; !match && i < fields.length; i++) {
                String value = m.path(fields[i]).asText().toLowerCase(Locale.ROOT);
                for (String w : words) match |= value.contains(w);
            }
            if (!match) continue;
            ObjectNode o = out.addObject();
            o.put("id", m.path("id").asLong());
            for (String f : new String[]{"username", "address", "licence", "phone", "shopName"}) {
                o.put(f, m.path(f).asText(null));
            }
        }
        return ok(null, out);
    }

    private Reply exchangeMember(ObjectNode session, String memberId) {
        ObjectNode member = memberId == null ? null : find(list("members"), "id", memberId.trim());
        if (member == null) return fail("该客户不存在");
        session.put("memberId", member.path("id").asLong());
        return ok(null, null);
    }

    private Reply cancel(String sn) {
        ObjectNode order = find(list("orders"), "sn", sn.trim());
        if (order == null) return fail("订单不存在");
        if (!order.path("cancelEnable").asBoolean(true) || "cancelled".equals(order.path("status").asText())) {
            return fail("该订单不能取消");
        }
        order.put("status", "cancelled");
        order.put("cancelEnable", false);
        return ok("订单取消成功", null);
    }

    private Reply verifyBarcode(ObjectNode req) {
        ObjectNode product = find(list("products"), "barcode", text(req, "barcode").trim());
        if (product == null || text(req, "barcode").trim().isEmpty()) return fail("未找到该商品");
        boolean allowed = !req.path("specialGift").asBoolean(false) || product.path("gift").asBoolean(false);
        return ok(null, TextNode.valueOf(String.valueOf(allowed)));
    }

    private byte[] apkBytes() {
        return data.path("version").path("apk").asText("").getBytes(StandardCharsets.UTF_8);
    }

    private Reply apk(String fileName) {
        if (!fileName.equals(data.path("version").path("fileName").asText())) return notFound();
        return new Reply(200, "application/vnd.android.package-archive", apkBytes());
    }

    private Reply uploaded(String name) {
        if (name.endsWith(".jpg")) {
            ObjectNode rec = find(list("uploads"), "id", name.substring(0, name.length() - 4));
            if (rec != null) return new Reply(200, "image/jpeg", Base64.getDecoder().decode(rec.path("base64").asText()));
        }
        return notFound();
    }

    private static Reply loginPage() {
        return new Reply(200, "text/html;charset=UTF-8", LOGIN_PAGE.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Reply reply(int code, String msg, JsonNode object) {
        ObjectNode o = MAPPER.createObjectNode();
        o.put("code", code);
        o.put("msg", msg);
        o.set("object", object == null ? NullNode.getInstance() : object);
        return new Reply(200, JSON_TYPE, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(String msg, JsonNode object) {
        return reply(1, msg == null ? "操作成功" : msg, object);
    }

    private static Reply fail(String msg) {
        return reply(0, msg, null);
    }

    private ArrayNode list(String name) {
        JsonNode n = data.get(name);
        return n instanceof ArrayNode ? (ArrayNode) n : data.putArray(name);
    }

    private ObjectNode map(String name) {
        JsonNode n = data.get(name);
        return n instanceof ObjectNode ? (ObjectNode) n : data.putObject(name);
    }

    private ObjectNode sessions() {
        return map("sessions");
    }

    private static ObjectNode find(ArrayNode items, String field, String value) {
        for (JsonNode n : items) {
            if (n.hasNonNull(field) && n.get(field).asText().equals(value)) return (ObjectNode) n;
        }
        return null;
    }

    private static String text(JsonNode n, String field) {
        return n.hasNonNull(field) ? n.get(field).asText() : "";
    }

    /** A plain-text body; a JSON string literal (a converter that quotes strings) is unquoted. */
    private static String plain(String body) throws IOException {
        String t = body.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) return MAPPER.readTree(t).asText();
        return t;
    }

    private boolean issued(String token) {
        for (JsonNode t : list("tokens")) {
            if (t.asText().equals(token)) return true;
        }
        return false;
    }

    /** The first JSESSIONID cookie that names a live session. */
    private String sessionId(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? new ArrayList<String>() : cookies) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith("JSESSIONID=") && sessions().has(p.substring(11))) return p.substring(11);
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static String randomHex(int bytes) {
        return String.format(Locale.ROOT, "%0" + (bytes * 2) + "x", new BigInteger(bytes * 8, RANDOM));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
