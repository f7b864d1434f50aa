/*
 * Runs a cloud device's H5 control page through the Hekr SDK against CloudServer. A user registers
 * and signs in, a pin code is fetched and a device is configured onto Wi-Fi, and the device JSON
 * fills a HekrWebBean. The web client then loads the page into a FrameLayout. The test calls the
 * page's _Matrix bridge as the script would and waits for the device's answer to reach the
 * WebView. Every asynchronous step is awaited with until while the main looper runs.
 */
package me.welvelor.hekrweb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import me.welvelor.sdk.ConfigType;
import me.welvelor.sdk.DeviceType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.IHekrWebClient;
import me.welvelor.sdk.config.ConfigDevice;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrConfigCallback;
import me.welvelor.sdk.standin.CloudServer;
import me.welvelor.sdk.web.HekrWebInterface;

/** The control page of a cloud device: loading it and a command from the page reaching the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HekrWebClientTest {

    /**
     * At most 1000 rounds of idle plus a 10 ms sleep, then asserts the condition, so a timeout
     * fails with the message timed out.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Sends through HekrUser: GET goes to getHekrData, any other method to postHekrData with json.
     * An error becomes an object whose error field holds the code, so the answer always parses as
     * a JSONObject and the wait always ends on a reply.
     */
    private static JSONObject call(String method, String path, String json) throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        HekrRawCallback callback = new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                answer.set(new String(bytes));
            }

            @Override
            public void onError(int code, byte[] bytes) {
                answer.set("{\"error\":" + code + "}");
            }
        };
        if (method.equals("GET")) Hekr.getHekrUser().getHekrData(path, callback);
        else Hekr.getHekrUser().postHekrData(path, json, callback);
        until(() -> answer.get() != null);
        return new JSONObject(answer.get());
    }

    /** A signed-in user with one device configured onto the Wi-Fi; answers the device. */
    private static JSONObject userWithDevice(Context context) throws Exception {
        // The register answer is not checked, so a failure there does not stop the test; login
        // only has to finish, whether it succeeds or not.
        call("POST", "auth/register", "{\"account\":\"web@mail.test\",\"password\":\"secret12\"}");
        final AtomicReference<Boolean> signedIn = new AtomicReference<>();
        Hekr.getHekrUser().login("web@mail.test", "secret12", new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                signedIn.set(true);
            }

            @Override
            public void onError(int code, byte[] bytes) {
                signedIn.set(false);
            }
        });
        until(() -> signedIn.get() != null);
        // The pin code for the home SSID goes into the Wi-Fi map that startConfig is given.
        String pin = call("GET", "user/pinCode?ssid=home", null).getString("PinCode");
        Map<String, String> wifi = new HashMap<>();
        wifi.put("ssid", "home");
        wifi.put("password", "wifipass");
        wifi.put("pinCode", pin);
        final AtomicReference<String> device = new AtomicReference<>();
        Hekr.getHekrConfig().getNewConfig(ConfigType.COMMON_DEV).startConfig(context, wifi, new HekrConfigCallback() {
            public void onStart() {}
            public void onAdd(ConfigDevice d) { device.set(d.info); }
            public void onUpdate(ConfigDevice d) {}
            public void onResult(java.util.List<ConfigDevice> result) {}
            public void onStop() {}
            // An error gives {} so the wait ends; the caller's getString calls then throw
            // JSONException.
            public void onError() { device.set("{}"); }
        });
        until(() -> device.get() != null);
        return new JSONObject(device.get());
    }

    @Test
    public void pageCommandReachesTheDevice() throws Exception {
        CloudServer.start(0);
        final Context context = RuntimeEnvironment.getApplication();
        JSONObject device = userWithDevice(context);

        HekrWebBean bean = new HekrWebBean();
        bean.setH5Url(device.getString("androidH5Page"));
        bean.setCtrlKey(device.getString("ctrlKey"));
        bean.setPpk(device.getString("productPublicKey"));
        bean.setDevTid(device.getString("devTid"));
        bean.setType(DeviceType.DEVICE_INDEPENDENT);
        // The host is dcInfo.connectHost, the same value that isOnline is polled with below.
        bean.setHost(device.getJSONObject("dcInfo").getString("connectHost"));
        FrameLayout frame = new FrameLayout(context);
        IHekrWebClient client = Hekr.getHekrWeb().createWebClient();
        client.init(new HekrWebInterface() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onFinish() {
            }
        }, frame, bean, "", false);
        client.load();
        // The client places its WebView as the first child of its own first child in the frame.
        final WebView web = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(bean.getH5Url() + "?devTid=" + bean.getDevTid()));

        // What the page's script does: _Matrix.send(...) with a switch command.
        Object bridge = shadowOf(web).getJavascriptInterface("_Matrix");
        assertNotNull(bridge);
        JSONObject command = new JSONObject().put("msgId", 7).put("action", "appSend").put("params",
                new JSONObject().put("devTid", bean.getDevTid()).put("ctrlKey", bean.getCtrlKey())
                        .put("data", new JSONObject().put("power", 1)));
        // The command is sent only once the client reports the connect host online.
        until(() -> Hekr.getHekrClient().isOnline(bean.getHost()));
        // The bridge's class is not known here, so send(String) is called by reflection with the
        // command's JSON text.
        bridge.getClass().getMethod("send", String.class).invoke(bridge, command.toString());

        // The device's answer comes back to the page as a loaded URL naming notifyDevEvent, which
        // must carry appSendResp and the power field.
        until(() -> shadowOf(web).getLastLoadedUrl().contains("notifyDevEvent"));
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.contains("appSendResp") && js.contains("power"));
        client.destroy();
    }
}
