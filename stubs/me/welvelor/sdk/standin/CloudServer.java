/*
 * Stand-in for the cloud service behind the me.welvelor SDK (not served): a small HTTP server on
 * loopback that keeps accounts, tokens, profiles, devices, shares, messages and feedback in memory.
 * start(port) binds it and stores its base URL in the setting that the SDK stand-in reads.
 */
package me.welvelor.sdk.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class CloudServer {
    /** System property that holds the base URL; the SDK stand-in reads it for every request. */
    public static final String URL_PROPERTY = "welvelor.cloud.url";

    public static final int ERR_PARAM = 3400001;
    public static final int ERR_CODE = 3400002;
    public static final int ERR_CAPTCHA = 3400003;
    public static final int ERR_REGISTERED = 3400008;
    public static final int ERR_PASSWORD = 3400010;
    public static final int ERR_NO_ACCOUNT = 3400011;
    public static final int ERR_SECURITY = 3400012;
    public static final int ERR_TOKEN = 3400013;
    public static final int ERR_NO_DEVICE = 3400014;
    public static final int ERR_FORBIDDEN = 3400015;
    public static final int ERR_SHARE = 3400016;

    private static HttpServer server;
    private static String baseUrl;
    private static String lastCaptcha;
    private static final SecureRandom random = new SecureRandom();

    static class Account {
        String uid, name, password;
        JSONObject profile = new JSONObject();
        String[] security;
    }

    static class Device {
        String owner, pinCode;
        JSONObject info = new JSONObject();
        JSONObject state = new JSONObject();
        Map<String, JSONObject> grants = new LinkedHashMap<>();
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, String> outbox = new HashMap<>();
    private static final Map<String, String> captchas = new HashMap<>();
    private static final Map<String, String> captchaTokens = new HashMap<>();
    private static final Map<String, String> codeTokens = new HashMap<>();
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<String, Account> pinCodes = new HashMap<>();
    private static final Map<String, JSONObject> shareCodes = new HashMap<>();
    private static final Map<String, JSONObject> shareRequests = new LinkedHashMap<>();
    private static final Map<String, String[]> firmware = new HashMap<>();
    private static final Map<String, JSONArray> news = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, List<String>> pushes = new HashMap<>();
    private static final Map<String, String> pushBindings = new HashMap<>();
    private static final List<JSONObject> feedback = new ArrayList<>();

    /** Binds the server to loopback (port 0 picks a free one), sets the setting and returns the URL. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
            server.createContext("/", CloudServer::serve);
            server.start();
            baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        }
        System.setProperty(URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(URL_PROPERTY);
    }

    /** The last code or message sent to a phone number or mailbox (stands in for SMS and mail). */
    public static synchronized String lastMessage(String account) {
        return outbox.get(account);
    }

    /** The code drawn in the last picture fetched (what the user reads off the screen). */
    public static synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** Whether the cloud pushes to this push client id (a signed-in user bound it). */
    public static synchronized boolean isBound(String clientId) {
        return pushBindings.containsKey(clientId);
    }

    /** The push payloads the cloud sent to one push client id, oldest first. */
    public static synchronized List<String> pushesTo(String clientId) {
        List<String> list = pushes.get(clientId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public static synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The product console: publishes a message to the users of one product. */
    public static synchronized void publishNews(String pid, String title, String content) {
        JSONObject item = new JSONObject();
        item.put("title", title);
        item.put("infoContent", content);
        item.put("updateTime", System.currentTimeMillis());
        JSONArray list = news.get(pid);
        if (list == null) news.put(pid, list = new JSONArray());
        list.add(0, item);
    }

    /** The product console: releases a firmware version for a product and bin type. */
    public static synchronized void publishFirmware(String productPublicKey, String binType, String version, String url) {
        firmware.put(productPublicKey + "/" + binType, new String[]{version, url});
    }

    /** Another user's phone scanning a share code: files a request and pushes it to the owner. */
    public static synchronized String requestShare(String granteeAccount, String authId) {
        Account grantee = accounts.get(granteeAccount);
        JSONObject code = shareCodes.get(authId);
        if (grantee == null || code == null || code.getLongValue("expireAt") < System.currentTimeMillis()) return null;
        Device d = devices.get(code.getString("devTid"));
        String registerId = token();
        JSONObject req = new JSONObject();
        req.put("registerId", registerId);
        req.put("devTid", d.info.getString("devTid"));
        req.put("ctrlKey", d.info.getString("ctrlKey"));
        req.put("grantor", d.owner);
        req.put("grantee", grantee.uid);
        req.put("granteeName", grantee.profile.getString("lastName"));
        req.put("granteeAvater", grantee.profile.getJSONObject("avatarUrl"));
        req.put("expire", code.getLongValue("expire"));
        req.put("deviceName", d.info.getString("deviceName"));
        shareRequests.put(registerId, req);
        JSONObject push = new JSONObject();
        push.put("pushType", "REVERSE_AUTHORIZATION");
        push.put("devTid", req.getString("devTid"));
        push.put("registerId", registerId);
        push.put("title", req.getString("deviceName"));
        push.put("message", grantee.name);
        pushTo(d.owner, push);
        return registerId;
    }

    private static void pushTo(String uid, JSONObject payload) {
        for (Map.Entry<String, String> e : pushBindings.entrySet()) {
            if (e.getValue().equals(uid)) {
                List<String> list = pushes.get(e.getKey());
                if (list == null) pushes.put(e.getKey(), list = new ArrayList<>());
                list.add(payload.toJSONString());
            }
        }
    }

    static class Failure extends Exception {
        final int status, code;

        Failure(int status, int code, String desc) {
            super(desc);
            this.status = status;
            this.code = code;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json;charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            Object res;
            synchronized (CloudServer.class) {
                res = route(ex.getRequestMethod(), path, q, body, ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = path.startsWith("auth/captcha") ? "image/png" : path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
            } else {
                out = (res == null ? "{}" : JSON.toJSONString(res)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            JSONObject err = new JSONObject();
            err.put("code", f.code);
            err.put("desc", f.getMessage());
            out = err.toJSONString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = ("{\"code\":" + ERR_PARAM + ",\"desc\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(String method, String path, Map<String, String> q, byte[] raw, String auth) throws Failure {
        JSONObject b = raw.length > 0 && (raw[0] == '{') ? JSON.parseObject(new String(raw, StandardCharsets.UTF_8)) : new JSONObject();
        switch (path) {
            case "auth/login": {
                Account a = accounts.get(b.getString("username"));
                if (a == null || !a.password.equals(b.getString("password"))) {
                    throw new Failure(400, ERR_PASSWORD, "wrong account or password");
                }
                String token = token();
                tokens.put(token, a);
                JSONObject r = new JSONObject();
                r.put("access_token", token);
                r.put("refresh_token", token());
                r.put("uid", a.uid);
                return r;
            }
            case "auth/register": {
                String name = need(b, "account");
                if (accounts.containsKey(name)) throw new Failure(400, ERR_REGISTERED, "account already registered");
                if (!name.contains("@") && !name.equals(codeTokens.get(b.getString("token")))) {
                    throw new Failure(400, ERR_CODE, "verify code wrong or expired");
                }
                Account a = new Account();
                a.uid = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                a.name = name;
                a.password = need(b, "password");
                a.profile.put("uid", a.uid);
                a.profile.put(name.contains("@") ? "email" : "phoneNumber", name);
                a.profile.put("lastName", "");
                accounts.put(name, a);
                JSONObject r = new JSONObject();
                r.put("uid", a.uid);
                return r;
            }
            case "auth/captcha": {
                String code = String.valueOf(1000 + random.nextInt(9000));
                captchas.put(q.get("rid"), code);
                lastCaptcha = code;
                return captchaImage(code);
            }
            case "auth/captcha/check": {
                String code = captchas.remove(b.getString("rid"));
                if (code == null || !code.equals(b.getString("code"))) throw new Failure(400, ERR_CAPTCHA, "captcha wrong");
                String token = token();
                captchaTokens.put(token, b.getString("rid"));
                JSONObject r = new JSONObject();
                r.put("captchaToken", token);
                return r;
            }
            case "auth/code/send": {
                String name = need(b, "account");
                if (captchaTokens.remove(b.getString("captchaToken")) == null) throw new Failure(400, ERR_CAPTCHA, "captcha wrong");
                int kind = b.getIntValue("type");
                if (kind == 1 && accounts.containsKey(name)) throw new Failure(400, ERR_REGISTERED, "account already registered");
                if (kind == 2 && !accounts.containsKey(name)) throw new Failure(400, ERR_NO_ACCOUNT, "account not found");
                outbox.put(name, String.valueOf(100000 + random.nextInt(900000)));
                return null;
            }
            case "auth/code/check": {
                String name = need(b, "account");
                if (!need(b, "code").equals(outbox.get(name))) throw new Failure(400, ERR_CODE, "verify code wrong or expired");
                String token = token();
                codeTokens.put(token, name);
                JSONObject r = new JSONObject();
                r.put("token", token);
                r.put("expireTime", System.currentTimeMillis() + 600000);
                return r;
            }
            case "auth/password/reset": {
                String name = need(b, "account");
                Account a = accounts.get(name);
                if (a == null) throw new Failure(400, ERR_NO_ACCOUNT, "account not found");
                boolean byCode = b.getString("code") != null && b.getString("code").equals(outbox.get(name));
                if (!byCode && !name.equals(codeTokens.get(b.getString("token")))) {
                    throw new Failure(400, ERR_CODE, "verify code wrong or expired");
                }
                outbox.remove(name);
                a.password = need(b, "password");
                return null;
            }
            case "auth/password/email": {
                String name = need(b, "email");
                if (!accounts.containsKey(name)) throw new Failure(400, ERR_NO_ACCOUNT, "account not found");
                outbox.put(name, String.valueOf(100000 + random.nextInt(900000)));
                return null;
            }
            case "user/security": {
                if ("GET".equals(method)) {
                    Account a = accounts.get(q.get("account"));
                    if (a == null) throw new Failure(400, ERR_NO_ACCOUNT, "account not found");
                    JSONObject r = new JSONObject();
                    r.put("security", a.security != null);
                    return r;
                }
                user(auth).security = new String[]{need(b, "realName"), need(b, "birthday"), need(b, "idLastSix")};
                return null;
            }
            case "user/security/check": {
                Account a = accounts.get(need(b, "account"));
                if (a == null || a.security == null || !a.security[0].equals(b.getString("realName"))
                        || !a.security[1].equals(b.getString("birthday")) || !a.security[2].equals(b.getString("idLastSix"))) {
                    throw new Failure(400, ERR_SECURITY, "security answers wrong");
                }
                String token = token();
                codeTokens.put(token, a.name);
                JSONObject r = new JSONObject();
                r.put("token", token);
                return r;
            }
            case "news": {
                JSONArray list = news.get(String.valueOf(q.get("pid")));
                return page(list == null ? new JSONArray() : list, q);
            }
        }
        if (path.startsWith("files/")) {
            byte[] f = files.get(path.substring(6));
            if (f == null) throw new Failure(404, ERR_PARAM, "no such file");
            return f;
        }
        if (path.startsWith("h5/")) return controlPage().getBytes(StandardCharsets.UTF_8);
        if (path.equals("config/broadcast")) return deviceJoins(b);
        if (path.equals("config/result")) {
            JSONArray r = new JSONArray();
            for (Device d : devices.values()) if (q.get("pinCode") != null && q.get("pinCode").equals(d.pinCode)) r.add(d.info);
            return r;
        }
        Account u = user(auth);
        switch (path) {
            case "auth/password/change":
                if (!u.password.equals(b.getString("oldPassword"))) throw new Failure(400, ERR_PASSWORD, "wrong account or password");
                u.password = need(b, "newPassword");
                return null;
            case "auth/phone/change": {
                String phone = need(b, "phoneNumber");
                if (!u.name.equals(codeTokens.get(b.getString("token"))) || !need(b, "code").equals(outbox.get(phone))) {
                    throw new Failure(400, ERR_CODE, "verify code wrong or expired");
                }
                if (accounts.containsKey(phone)) throw new Failure(400, ERR_REGISTERED, "account already registered");
                accounts.remove(u.name);
                u.name = phone;
                u.profile.put("phoneNumber", phone);
                accounts.put(phone, u);
                return null;
            }
            case "auth/email/change":
                outbox.put(u.name, "change email of " + u.name);
                return null;
            case "user/profile":
                if ("PUT".equals(method)) {
                    for (Map.Entry<String, Object> e : b.entrySet()) {
                        if (e.getValue() instanceof JSONObject && u.profile.get(e.getKey()) instanceof JSONObject) {
                            u.profile.getJSONObject(e.getKey()).putAll((JSONObject) e.getValue());
                        } else if (!"uid".equals(e.getKey())) {
                            u.profile.put(e.getKey(), e.getValue());
                        }
                    }
                    return null;
                }
                return u.profile;
            case "user/file": {
                String key = md5(raw);
                files.put(key, raw);
                JSONObject r = new JSONObject();
                r.put("md5", key);
                r.put("key", key);
                r.put("bytes", String.valueOf(raw.length));
                r.put("filename", q.get("filename"));
                r.put("url", baseUrl + "files/" + key);
                return r;
            }
            case "user/devices": {
                JSONArray r = new JSONArray();
                for (Device d : devices.values()) {
                    if (q.get("devTid") != null && !q.get("devTid").equals(d.info.getString("devTid"))) continue;
                    if (u.uid.equals(d.owner)) {
                        r.add(d.info);
                    } else if (d.grants.containsKey(u.uid)) {
                        JSONObject shared = (JSONObject) d.info.clone();
                        shared.remove("bindKey");
                        r.add(shared);
                    }
                }
                return page(r, q);
            }
            case "user/firmware": {
                String[] latest = firmware.get(q.get("ppk") + "/" + q.get("binType"));
                JSONObject r = new JSONObject();
                r.put("update", latest != null && !latest[0].equals(q.get("binVersion")));
                if (latest != null) {
                    r.put("devTid", q.get("devTid"));
                    r.put("latestBinVer", latest[0]);
                    r.put("latestBinType", q.get("binType"));
                    r.put("binUrl", latest[1]);
                }
                return r;
            }
            case "user/pinCode": {
                String pin = token().substring(0, 12);
                pinCodes.put(pin, u);
                JSONObject r = new JSONObject();
                r.put("PinCode", pin);
                return r;
            }
            case "user/feedback":
                b.put("uid", u.uid);
                feedback.add(b);
                return null;
            case "user/pushTagBind":
                pushBindings.put(need(b, "clientId"), u.uid);
                return null;
            case "user/unbindPushAlias":
                pushBindings.remove(need(b, "clientId"));
                return null;
            case "oauth/code": {
                Device d = owned(u, b.getString("devTid"), b.getString("ctrlKey"));
                String code = token().substring(0, 16);
                JSONObject c = (JSONObject) b.clone();
                c.put("devTid", d.info.getString("devTid"));
                c.put("expireAt", System.currentTimeMillis() + 1000L * b.getLongValue("expire"));
                shareCodes.put(code, c);
                JSONObject r = new JSONObject();
                r.put("url", baseUrl + "oauth/scan?code=" + code);
                return r;
            }
            case "oauth/requests": {
                JSONArray r = new JSONArray();
                for (JSONObject req : shareRequests.values()) {
                    if ((u.uid.equals(req.getString("grantor")) || u.uid.equals(req.getString("grantee"))) && (q.get("devTid") == null || q.get("devTid").equals(req.getString("devTid")))
                            && (q.get("registerId") == null || q.get("registerId").equals(req.getString("registerId")))) {
                        r.add(req);
                    }
                }
                return page(r, q);
            }
            case "oauth/agree":
            case "oauth/refuse": {
                JSONObject req = shareRequests.get(b.getString("registerId"));
                if (req == null || !u.uid.equals(req.getString("grantor")) || req.containsKey("result")) {
                    throw new Failure(400, ERR_SHARE, "no such share request");
                }
                Device d = owned(u, req.getString("devTid"), b.getString("ctrlKey"));
                boolean agree = path.equals("oauth/agree");
                req.put("result", agree ? "ACCEPT" : "REJECT");
                if (agree) {
                    JSONObject g = new JSONObject();
                    g.put("grantAt", String.valueOf(System.currentTimeMillis()));
                    g.put("expireAt", String.valueOf(System.currentTimeMillis() + 1000L * req.getLongValue("expire")));
                    d.grants.put(req.getString("grantee"), g);
                }
                JSONObject push = new JSONObject();
                push.put("pushType", "REVERSE_AUTHORIZATION_RESULT");
                push.put("devTid", req.getString("devTid"));
                push.put("registerId", req.getString("registerId"));
                push.put("result", req.getString("result"));
                pushTo(req.getString("grantee"), push);
                return null;
            }
            case "oauth/users": {
                Device d = null;
                for (Device x : devices.values()) if (x.info.getString("ctrlKey").equals(q.get("ctrlKey"))) d = x;
                if (d == null) throw new Failure(404, ERR_NO_DEVICE, "device not found");
                if ("DELETE".equals(method)) {
                    String grantee = q.get("grantee");
                    if (!u.uid.equals(d.owner) && !u.uid.equals(grantee)) throw new Failure(403, ERR_FORBIDDEN, "not allowed");
                    if (d.grants.remove(grantee) == null) throw new Failure(404, ERR_SHARE, "no such share");
                    return null;
                }
                if (!u.uid.equals(d.owner)) throw new Failure(403, ERR_FORBIDDEN, "not allowed");
                JSONObject r = new JSONObject();
                JSONObject owner = new JSONObject();
                owner.put("uid", u.uid);
                owner.put("name", u.profile.getString("lastName"));
                r.put("owner", owner);
                JSONArray users = new JSONArray();
                for (Map.Entry<String, JSONObject> g : d.grants.entrySet()) {
                    JSONObject user = (JSONObject) g.getValue().clone();
                    user.put("uid", g.getKey());
                    for (Account a : accounts.values()) if (a.uid.equals(g.getKey())) user.put("name", a.profile.getString("lastName"));
                    users.add(user);
                }
                r.put("authUsers", users);
                return r;
            }
            case "hub":
                return hub(u, b);
        }
        if (path.startsWith("user/devices/")) {
            String devTid = path.substring(13);
            Device d = devices.get(devTid);
            if (d == null) throw new Failure(404, ERR_NO_DEVICE, "device not found");
            if ("DELETE".equals(method)) {
                if (!u.uid.equals(d.owner) || !d.info.getString("bindKey").equals(q.get("bindKey"))) {
                    throw new Failure(403, ERR_FORBIDDEN, "not allowed");
                }
                devices.remove(devTid);
                return null;
            }
            owned(u, devTid, b.getString("ctrlKey"));
            d.info.put("deviceName", need(b, "deviceName"));
            if (b.containsKey("desc")) d.info.put("desc", b.getString("desc"));
            return null;
        }
        throw new Failure(404, ERR_PARAM, "no such path");
    }

    /** The Wi-Fi device hears the configuration broadcast, joins and binds itself with the pin code. */
    private static Object deviceJoins(JSONObject b) throws Failure {
        Account owner = pinCodes.remove(need(b, "pinCode"));
        need(b, "ssid");
        if (owner == null) throw new Failure(400, ERR_PARAM, "pin code not issued");
        Device d = new Device();
        d.owner = owner.uid;
        d.pinCode = b.getString("pinCode");
        String devTid = "ST" + token().substring(0, 14).toUpperCase();
        d.info.put("devTid", devTid);
        d.info.put("ownerUid", owner.uid);
        d.info.put("ctrlKey", token());
        d.info.put("bindKey", token());
        d.info.put("deviceName", "Smart device " + devTid.substring(2, 6));
        d.info.put("desc", "");
        d.info.put("productPublicKey", "PPK_STANDIN");
        d.info.put("productName", "Smart socket");
        d.info.put("categoryName", "Socket");
        d.info.put("mac", String.format("02:00:%02x:%02x:%02x:%02x", random.nextInt(256), random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        d.info.put("binType", "A");
        d.info.put("binVersion", "1.0.0");
        d.info.put("online", true);
        d.info.put("ssid", b.getString("ssid"));
        JSONObject dc = new JSONObject();
        dc.put("connectHost", "hub.standin");
        d.info.put("dcInfo", dc);
        d.info.put("androidH5Page", baseUrl + "h5/PPK_STANDIN/index.html");
        d.info.put("androidPageZipURL", "");
        devices.put(devTid, d);
        return d.info;
    }

    /** The device side of the message channel: answers an app frame and adds the reports it causes. */
    private static Object hub(Account u, JSONObject frame) throws Failure {
        JSONObject params = frame.getJSONObject("params");
        String action = frame.getString("action");
        JSONArray out = new JSONArray();
        JSONObject resp = new JSONObject();
        resp.put("msgId", frame.get("msgId"));
        resp.put("action", action + "Resp");
        if ("heartbeat".equals(action)) {
            resp.put("code", 200);
            out.add(resp);
            return out;
        }
        Device d = params == null ? null : devices.get(params.getString("devTid"));
        if (d == null || !d.info.getString("ctrlKey").equals(params.getString("ctrlKey"))
                || !(u.uid.equals(d.owner) || d.grants.containsKey(u.uid))) {
            resp.put("code", ERR_FORBIDDEN);
            resp.put("desc", "device not found or not allowed");
            out.add(resp);
            return out;
        }
        JSONObject rp = new JSONObject();
        rp.put("devTid", d.info.getString("devTid"));
        rp.put("ctrlKey", d.info.getString("ctrlKey"));
        resp.put("code", 200);
        resp.put("params", rp);
        out.add(resp);
        if ("appSend".equals(action) && params.getJSONObject("data") != null) {
            d.state.putAll(params.getJSONObject("data"));
            rp.put("data", d.state);
        } else if ("devUpgrade".equals(action)) {
            String[] latest = firmware.get(d.info.getString("productPublicKey") + "/" + d.info.getString("binType"));
            JSONObject report = new JSONObject();
            report.put("action", "devSend");
            JSONObject p = (JSONObject) rp.clone();
            JSONObject data = new JSONObject();
            data.put("upgradeState", latest == null ? 2 : 0);
            if (latest != null) d.info.put("binVersion", latest[0]);
            p.put("data", data);
            report.put("params", p);
            out.add(report);
        }
        return out;
    }

    private static Account user(String auth) throws Failure {
        Account a = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (a == null) throw new Failure(401, ERR_TOKEN, "not signed in");
        return a;
    }

    private static Device owned(Account u, String devTid, String ctrlKey) throws Failure {
        Device d = devTid == null ? null : devices.get(devTid);
        if (d == null) throw new Failure(404, ERR_NO_DEVICE, "device not found");
        if (!u.uid.equals(d.owner) || !d.info.getString("ctrlKey").equals(ctrlKey)) throw new Failure(403, ERR_FORBIDDEN, "not allowed");
        return d;
    }

    private static JSONObject page(JSONArray all, Map<String, String> q) {
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : 30;
        JSONObject r = new JSONObject();
        r.put("result", new JSONArray(all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size))));
        r.put("totalResults", all.size());
        return r;
    }

    private static String need(JSONObject b, String key) throws Failure {
        String v = b.getString(key);
        if (v == null || v.isEmpty()) throw new Failure(400, ERR_PARAM, "missing " + key);
        return v;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the digits in a 3x5 dot font, 6 pixels a dot, and encodes the picture as PNG. */
    private static byte[] captchaImage(String code) {
        String[] font = {"75557", "26227", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};
        BufferedImage img = new BufferedImage(code.length() * 24 + 6, 42, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xffffff);
        for (int i = 0; i < code.length(); i++) {
            String glyph = font[code.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                int bits = glyph.charAt(row) - '0';
                for (int col = 0; col < 3; col++) {
                    if ((bits & (4 >> col)) == 0) continue;
                    for (int dx = 0; dx < 6; dx++) for (int dy = 0; dy < 6; dy++) img.setRGB(6 + i * 24 + col * 6 + dx, 6 + row * 6 + dy, 0x203080);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The device's control page: shows the state and sends a power switch through the bridge. */
    private static String controlPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Device</title></head><body>"
                + "<p id=\"state\"></p><button onclick=\"send(1)\">On</button><button onclick=\"send(0)\">Off</button><script>"
                + "function send(v){window._Matrix&&_Matrix.send(JSON.stringify({devTid:JSON.parse(_Matrix.getDevice('','')).devTid,"
                + "data:{power:v}}));}document.addEventListener('notifyDevEvent',function(e){"
                + "document.getElementById('state').textContent=JSON.stringify(e.detail);});</script></body></html>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
