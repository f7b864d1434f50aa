/*
 * Stand-in for the app's update server (not here): a small HTTP server on loopback that answers
 * update.txt (and cn/update.txt) with the newest published release as the app reads it
 * (versionName, versionCode, versionIntroduce; GB2312 text) and serves the package of each
 * published release as NVRIPC_<versionName>.apk (also under cn/). Nothing published: 404.
 * launch_product.txt names the launch and product pictures' versions published per company
 * (VersionLaunch and VersionProduct: lists of name and version, empty until one is published).
 * startForApp binds it to a free port and makes it the app's update server.
 */
package com.sylato.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sylato.UbiaApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {
    private static UpdateServer running;

    private final HttpServer server;
    private final String baseUrl;
    private JSONObject latest;
    private final Map<String, byte[]> packages = new HashMap<>();
    private final JSONObject pictures = new JSONObject();

    private UpdateServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/android/", this::serve);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/android/";
    }

    /** Starts the server once and sets it as the app's update server. */
    public static synchronized UpdateServer startForApp() throws IOException {
        if (running == null) {
            running = new UpdateServer();
        }
        UbiaApplication.setUpdateServer(running.baseUrl);
        return running;
    }

    /** Publishes a release: it becomes the one update.txt names when its code is the highest. */
    public synchronized void publish(int versionCode, String versionName, String introduce, byte[] apk) throws JSONException {
        if (latest == null || latest.getInt("versionCode") < versionCode) {
            latest = new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                    .put("versionIntroduce", introduce);
        }
        packages.put(UbiaApplication.UPDATE_APPLICATION_SERVER_APK_NAME + versionName + ".apk", apk);
    }

    /** Publishes a picture version of a company in "VersionLaunch" or "VersionProduct", replacing its older one. */
    public synchronized void publishPicture(String list, String company, int version) throws JSONException {
        JSONArray versions = new JSONArray();
        JSONArray old = pictures.optJSONArray(list);
        for (int i = 0; old != null && i < old.length(); i++) {
            if (!old.getJSONObject(i).getString("name").equals(company)) {
                versions.put(old.getJSONObject(i));
            }
        }
        pictures.put(list, versions.put(new JSONObject().put("name", company).put("version", version)));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/android/".length());
        if (path.startsWith("cn/")) {
            path = path.substring(3);
        }
        byte[] body;
        synchronized (this) {
            if (path.equals("update.txt")) {
                body = latest == null ? null : latest.toString().getBytes(Charset.forName("GB2312"));
            } else if (path.equals("launch_product.txt")) {
                JSONObject info = new JSONObject();
                try {
                    for (String list : new String[] {"VersionLaunch", "VersionProduct"}) {
                        info.put(list, pictures.has(list) ? pictures.getJSONArray(list) : new JSONArray());
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                body = info.toString().getBytes(Charset.forName("GB2312"));
            } else {
                body = packages.get(path);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
