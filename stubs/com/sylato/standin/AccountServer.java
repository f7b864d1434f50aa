/*
 * Stand-in for the account servers of the camera side (not here): the account server that
 * com.sylato.util.EyedotRegisteredUtil posts to (path /account/) and the camera-sharing cloud that
 * com.sylato.http.HttpClient posts to (path /cloud/). A small HTTP server on loopback that keeps
 * accounts, verification codes, sessions and each account's cameras (with their shares) in memory.
 * Codes are "sent" by keeping them; codeSentTo tells what the phone or mailbox received.
 * startForApp binds it to a free port and points the preferences ACCOUNT_SERVER_URL and
 * CLOUD_SERVER_URL at it.
 */
package com.sylato.standin;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylato.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountServer {
    /** Codes of the account server, as EyedotRegisteredUtil's ERROR_ codes name them. */
    static final int OK = 0, NO_ACCOUNT = 1, PASSWORD = 2, ACCOUNT_EXISTS = 3, DEVICE_EXISTS = 4, VFCODE = 5;
    /** A camera the account does not have (the app shows its plain "operation failed"). */
    static final int NO_DEVICE = 6;
    /** Reasons of the cloud: 107 no such user, 112 registered, 303 the session ended elsewhere. */
    static final int R_NO_USER = 107, R_PASSWORD = 108, R_EXISTS = 110, R_CODE = 111, R_REGISTERED = 112, R_SESSION = 303;

    private static AccountServer running;

    static class Device {
        String uid, name, password;
        boolean isPublic;
        final Map<String, String> properties = new HashMap<>();
        final Set<String> sharedWith = new LinkedHashSet<>();
    }

    static class Account {
        String name, password, nickname = "", email = "";
        final Map<String, Device> devices = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    /** Session token (and its secret) to the account signed in with it. */
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> secrets = new HashMap<>();
    /** Temporary tokens of the cloud, handed out to register one email. */
    private final Map<String, String> temporary = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> clients = new LinkedHashSet<>();
    private final Set<String> wechatFollowers = new LinkedHashSet<>();

    private AccountServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts the server once and points both clients of the app at it. */
    public static synchronized AccountServer startForApp(Context context) throws IOException {
        if (running == null) {
            running = new AccountServer();
        }
        PreferenceUtil.getInstance().init(context);
        PreferenceUtil.getInstance().putString("ACCOUNT_SERVER_URL", running.baseUrl + "account/");
        PreferenceUtil.getInstance().putString("CLOUD_SERVER_URL", running.baseUrl + "cloud/");
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The code last sent to a phone number or mailbox and not used yet, or null. */
    public synchronized String codeSentTo(String account) {
        return codes.get(account);
    }

    /** How many app starts greeted the account server for a client code. */
    public synchronized int clientsGreeted() {
        return clients.size();
    }

    /** The account's user following the maker's WeChat service account (done on the phone's WeChat). */
    public synchronized void followWechat(String account) {
        wechatFollowers.add(account);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> form = form(readAll(ex.getRequestBody()));
            JSONObject reply;
            synchronized (this) {
                reply = path.startsWith("account/") ? account(path.substring(8), form) : cloud(path.substring(path.indexOf('/') + 1), form);
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(out.length == 0 ? 400 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The account server: every answer carries "code", 0 or one of the error codes. */
    private JSONObject account(String path, Map<String, String> f) throws JSONException {
        JSONObject r = new JSONObject().put("code", OK);
        switch (path) {
            case "code": {
                String client = token();
                clients.add(client);
                return r.put("client", client);
            }
            case "vfcode":
                codes.put(need(f, "mobile"), String.valueOf(100000 + random.nextInt(900000)));
                return r;
            case "register": {
                String name = need(f, "account");
                if (accounts.containsKey(name)) return r.put("code", ACCOUNT_EXISTS);
                if (!useCode(name, f.get("vfcode"))) return r.put("code", VFCODE);
                Account a = new Account();
                a.name = name;
                a.password = need(f, "password");
                a.nickname = f.get("nickname");
                a.email = f.get("email");
                accounts.put(name, a);
                return r;
            }
            case "login": {
                Account a = accounts.get(f.get("account"));
                if (a == null) return r.put("code", NO_ACCOUNT);
                if (!a.password.equals(f.get("password"))) return r.put("code", PASSWORD);
                return r.put("token", signIn(a));
            }
            case "password": {
                Account a = accounts.get(f.get("account"));
                if (a == null) return r.put("code", NO_ACCOUNT);
                if (!useCode(a.name, f.get("vfcode"))) return r.put("code", VFCODE);
                a.password = need(f, "password");
                sessions.values().removeIf(s -> s == a);
                return r;
            }
        }
        Account u = sessions.get(f.get("token"));
        if (u == null) return r.put("code", NO_ACCOUNT);
        String uid = f.get("uid");
        Device d = uid == null ? null : u.devices.get(uid);
        switch (path) {
            case "device/add":
                if (d != null) return r.put("code", DEVICE_EXISTS);
                d = new Device();
                d.uid = need(f, "uid");
                d.password = f.get("password");
                d.name = f.get("name");
                u.devices.put(d.uid, d);
                return r;
            case "device/list": {
                JSONArray list = new JSONArray();
                for (Device each : u.devices.values()) {
                    list.put(new JSONObject().put("uid", each.uid).put("name", each.name).put("password", each.password));
                }
                return r.put("devices", list);
            }
            case "wechat":
                return r.put("subscribed", wechatFollowers.contains(u.name));
        }
        if (d == null) return r.put("code", NO_DEVICE);
        switch (path) {
            case "device/password":
                d.password = f.get("password");
                return r;
            case "device/delete":
                u.devices.remove(uid);
                return r;
            case "device/edit":
                if ("cname".equals(f.get("key"))) d.name = f.get("value");
                else d.properties.put(need(f, "key"), f.get("value"));
                return r;
        }
        throw new IllegalArgumentException(path);
    }

    /** The camera-sharing cloud: answers carry "state" and, when refused, a "reason". */
    private JSONObject cloud(String path, Map<String, String> f) throws JSONException {
        JSONObject r = new JSONObject().put("state", true);
        switch (path) {
            case "user/request_token": {
                String email = need(f, "email");
                if (!codes.containsKey(email)) codes.put(email, String.valueOf(1000 + random.nextInt(9000)));
                String token = token(), secret = token();
                temporary.put(token + "/" + secret, email);
                return r.put("Token", token).put("Token_secret", secret);
            }
            case "user/register": {
                String email = need(f, "email");
                if (!email.equals(temporary.get(f.get("oauth_token") + "/" + f.get("oauth_token_secret")))) return refuse(r, R_SESSION);
                if (accounts.containsKey(email)) return refuse(r, R_EXISTS);
                if (!useCode(email, f.get("valid_code"))) return refuse(r, R_CODE);
                temporary.values().removeIf(email::equals);
                Account a = new Account();
                a.name = a.email = email;
                a.password = need(f, "password");
                accounts.put(email, a);
                return r.put("reason", R_REGISTERED);
            }
            case "user/login": {
                Account a = accounts.get(f.get("account"));
                if (a == null) return refuse(r, R_NO_USER);
                if (!a.password.equals(f.get("password"))) return refuse(r, R_PASSWORD);
                String token = signIn(a);
                return r.put("Token", token).put("Token_secret", secrets.get(token));
            }
        }
        Account u = sessions.get(f.get("oauth_token"));
        if (u == null || !secrets.get(f.get("oauth_token")).equals(f.get("oauth_token_secret")) || !u.name.equals(f.get("account"))) {
            return refuse(r, R_SESSION);
        }
        switch (path) {
            case "user/cloudinfo":
                return r.put("Access", u.name).put("Access_secret", token()).put("Consumer", "camera")
                        .put("Consumer_key", token());
            case "user/renew_token": {
                sessions.remove(f.get("oauth_token"));
                String token = signIn(u);
                return r.put("Token", token).put("Token_secret", secrets.get(token));
            }
            case "device/list": {
                JSONArray list = new JSONArray();
                for (Account owner : accounts.values()) {
                    for (Device d : owner.devices.values()) {
                        if (owner == u || d.sharedWith.contains(u.name)) {
                            list.put(new JSONObject().put("UID", d.uid).put("Name", d.name).put("LoginID", "admin")
                                    .put("Password", d.password).put("Location", "").put("public", d.isPublic)
                                    .put("private", owner == u).put("share", !d.sharedWith.isEmpty()).put("online", false));
                        }
                    }
                }
                return r.put("UID_list", list);
            }
        }
        // Changes of a camera's sharing ask for the owner's password once more.
        Device d = u.devices.get(f.get("uid"));
        if (!u.password.equals(f.get("password"))) return refuse(r, R_PASSWORD);
        if (d == null) return refuse(r, R_NO_USER);
        switch (path) {
            case "device/share":
                if (!accounts.containsKey(f.get("share_user"))) return refuse(r, R_NO_USER);
                d.sharedWith.add(f.get("share_user"));
                return r.put("result", "share successful");
            case "device/share_users": {
                JSONArray list = new JSONArray();
                for (String name : d.sharedWith) list.put(new JSONObject().put("webaccount", name));
                return r.put("shareCount", list.length()).put("shareaccount_list", list);
            }
            case "device/unshare":
                d.sharedWith.remove(f.get("share_user"));
                return r.put("result", "unshare successful");
            case "device/public_add":
            case "device/public_remove":
                d.isPublic = path.endsWith("add");
                return r.put("result", "public change successful");
        }
        throw new IllegalArgumentException(path);
    }

    private static JSONObject refuse(JSONObject r, int reason) throws JSONException {
        return r.put("state", false).put("reason", reason);
    }

    private boolean useCode(String account, String code) {
        if (code == null || !code.equals(codes.get(account))) return false;
        codes.remove(account);
        return true;
    }

    private String signIn(Account a) {
        String token = token();
        sessions.put(token, a);
        secrets.put(token, token());
        return token;
    }

    private static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException(key);
        return v;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> f = new HashMap<>();
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
