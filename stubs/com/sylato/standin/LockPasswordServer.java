/*
 * Stand-in for the lock password service (not here) that com.sylato.util.FingerLockUtils posts to on
 * port 8070: /v2/exlock_otp gives a one-time password, /v2/exlock_rstpwd a time-limited one with a
 * reset token. A small HTTP server on loopback. The password is six digits cut from an HMAC-SHA1 of the
 * request's Timestamp keyed with its Secret (the truncation of RFC 4226); ExpiredAt is the request's
 * Datetime plus Expired: minutes for the one-time password (the screen passes 120), hours for the
 * time-limited one (the screen passes the hours of the chosen window). A request without those fields: 400.
 */
package com.sylato.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LockPasswordServer {
    public static final int PORT = 8070;
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static HttpServer running;

    /**
     * Starts the server once on this machine's loopback, port 8070. While another process (a run beside
     * this one) holds the port, it waits for the port, at most a minute.
     */
    public static synchronized void start() throws IOException {
        for (long end = System.currentTimeMillis() + 60000; running == null;) {
            try {
                running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (BindException taken) {
                if (System.currentTimeMillis() > end) {
                    throw taken;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                continue;
            }
            running.createContext("/v2/", LockPasswordServer::serve);
            running.start();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            boolean timed = path.equals("/v2/exlock_rstpwd");
            if (!timed && !path.equals("/v2/exlock_otp")) {
                throw new IllegalArgumentException(path);
            }
            JSONObject request = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LocalDateTime from = LocalDateTime.parse(request.getString("Datetime"), DATETIME);
            int expired = request.getInt("Expired");
            JSONObject data = new JSONObject()
                    .put("Password", password(request.getString("Secret"), request.getLong("Timestamp")))
                    .put("ExpiredAt", (timed ? from.plusHours(expired) : from.plusMinutes(expired)).format(DATETIME));
            if (timed) {
                data.put("RstToken", UUID.randomUUID().toString().replace("-", ""));
            }
            out = new JSONObject().put("Data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(out.length == 0 ? 400 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Six digits by dynamic truncation of HMAC-SHA1(secret, timestamp). */
    private static String password(String secret, long timestamp) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(timestamp).array());
        int o = h[h.length - 1] & 0x0f;
        int code = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        return String.format(Locale.ROOT, "%06d", code % 1_000_000);
    }
}
