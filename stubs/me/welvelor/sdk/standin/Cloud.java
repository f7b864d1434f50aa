/*
 * Stand-in for the HTTP layer of the me.welvelor SDK (not served): sends requests to the stand-in
 * cloud whose base URL is the setting CloudServer.URL_PROPERTY and answers on the main thread.
 */
package me.welvelor.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.http.HekrRawCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Cloud {
    /** Error code of a request that never got an answer (no setting, no network, timeout). */
    public static final int NO_ANSWER = -1;
    public static final int TIMEOUT = -2;

    private static final OkHttpClient client = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static String baseUrl() {
        return System.getProperty(CloudServer.URL_PROPERTY);
    }

    /** method is GET, POST, PUT or DELETE; a JSON body starts with '{'. */
    public static void call(String method, String path, byte[] body, final HekrRawCallback callback) {
        String base = baseUrl();
        if (base == null) {
            deliver(callback, false, NO_ANSWER, new byte[0]);
            return;
        }
        RequestBody rb = body == null ? (method.equals("GET") || method.equals("DELETE") ? null : RequestBody.create(null, new byte[0]))
                : RequestBody.create(MediaType.parse(body.length > 0 && body[0] == '{' ? "application/json" : "application/octet-stream"), body);
        Request.Builder rq = new Request.Builder().url(base + path).method(method, rb);
        String token = Hekr.getHekrUser().getToken();
        if (token != null && !token.isEmpty()) rq.header("Authorization", "Bearer " + token);
        client.newCall(rq.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, e instanceof SocketTimeoutException ? TIMEOUT : NO_ANSWER, new byte[0]);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] data = response.body().bytes();
                int code = response.code();
                if (!response.isSuccessful()) {
                    try {
                        code = new org.json.JSONObject(new String(data, "UTF-8")).optInt("code", code);
                    } catch (org.json.JSONException ignored) {
                    }
                }
                deliver(callback, response.isSuccessful(), code, data);
            }
        });
    }

    private static void deliver(final HekrRawCallback callback, final boolean ok, final int code, final byte[] data) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(code, data);
                else callback.onError(code, data);
            }
        });
    }
}
