/*
 * Points EyedotRegisteredUtil at a local HTTP server on a free port by storing its URL in
 * PreferenceUtil, then checks what login leaves in the class's static fields. The server answers
 * code 0 with a token only when the posted body carries the accepted password, and code 2
 * otherwise. A stopped server must give the network error instead.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EyedotRegisteredUtilTest {

    /** An account server on this machine that accepts one password. */
    private HttpServer server() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress before the
        // URL is stored.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/account/login", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = body.contains("password=secret") ? "{\"code\":0,\"token\":\"t-42\"}" : "{\"code\":2}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte length goes out as the fixed Content-Length, so the client reads the
            // whole JSON reply and then sees the stream end.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        PreferenceUtil.getInstance().putString("ACCOUNT_SERVER_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/account/");
        return server;
    }

    @Test
    public void loginKeepsTheTokenOrTheServersCode() throws Exception {
        HttpServer server = server();
        try {
            assertFalse(EyedotRegisteredUtil.login("ann", "wrong"));
            assertEquals(EyedotRegisteredUtil.ERROR_PASSWORD, EyedotRegisteredUtil.errorCode);
            assertTrue(EyedotRegisteredUtil.login("ann", "secret"));
            assertEquals("t-42", EyedotRegisteredUtil.mLoginToken);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noAnswerIsANetworkError() throws Exception {
        HttpServer server = server();
        // Stopping the server before login leaves the stored URL pointing at a closed port, so the
        // connection fails instead of getting a reply.
        server.stop(0);
        assertFalse(EyedotRegisteredUtil.login("ann", "secret"));
        assertEquals(EyedotRegisteredUtil.ERROR_NETWORK, EyedotRegisteredUtil.errorCode);
    }
}
