/*
 * Shared setup for the cloud tests. until pumps the main looper while polling a condition.
 * signedInUser registers and logs in a unique mail account, and newDevice gets a pin, configures a
 * device on the "home" network and fetches it back. Every cloud call answers asynchronously, so
 * each step parks its listener's answer in an AtomicReference and waits for it to become non-null
 * before the next call. That keeps the order register before login, and pin before configuration
 * before lookup.
 */
package com.melsaro.cywifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.GetDevicesListener;
import com.melsaro.cywifi.bean.GetPinCodeListener;
import com.melsaro.cywifi.bean.RegisterListener;
import com.melsaro.cywifi.conn.manager.HekrManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import me.welvelor.sdk.ConfigType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.config.ConfigDevice;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrConfigCallback;
import me.welvelor.sdk.standin.CloudServer;

/** Steps the cloud tests share: the stand-in cloud, a signed-in user, a device of his. */
public class CloudSupport {
    /**
     * Counts the accounts made in this run; together with System.nanoTime it keeps the generated
     * addresses distinct.
     */
    private static int users;

    /** Runs the main looper until done holds (at most thirty seconds). */
    public static void until(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // Each round checks done first, then idles the main looper for 10 ms and sleeps 10 ms of
        // real time so background threads can answer; 3000 rounds give the thirty-second bound,
        // and an exception thrown by done ends the wait.
        for (int i = 0; i < 3000 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    /** Registers a new mail account and signs it in through HekrManager; answers the address. */
    public static String signedInUser(String pwd) throws Exception {
        // Runs before the first request of every sign-in.
        CloudServer.start(0);
        String email = "user" + (++users) + "-" + System.nanoTime() + "@mail.test";
        final AtomicReference<Boolean> done = new AtomicReference<>();
        HekrManager.getInstance().registerByEmail(email, pwd, new RegisterListener() {
            public void registerSuccess(String uid) { done.set(true); }
            public void registerFail(int errCode) { done.set(false); }
        });
        until(() -> done.get() != null);
        // Cleared so the login wait does not see the registration answer; a failed registration is
        // not asserted, so it surfaces as a failed login.
        done.set(null);
        HekrManager.getInstance().login(email, pwd, new HekrRawCallback() {
            public void onSuccess(int httpCode, byte[] bytes) { done.set(true); }
            public void onError(int code, byte[] bytes) { done.set(false); }
        });
        until(() -> done.get() != null);
        assertTrue(done.get());
        return email;
    }

    /** Puts a new device of the signed-in user on the Wi-Fi "home"; answers it as the cloud lists it. */
    public static DeviceBean newDevice() throws Exception {
        final AtomicReference<String> pin = new AtomicReference<>();
        HekrManager.getInstance().getPinCode("home", new GetPinCodeListener() {
            public void getSuccess(String pinCode) { pin.set(pinCode); }
            // Both failure callbacks store a non-null value so the wait ends instead of timing
            // out.
            public void getFail(int err) { pin.set(""); }
            public void getFailInSuccess() { pin.set(""); }
        });
        until(() -> pin.get() != null);
        Map<String, String> wifi = new HashMap<>();
        wifi.put("ssid", "home");
        wifi.put("password", "wifipass");
        wifi.put("pinCode", pin.get());
        final AtomicReference<String> devTid = new AtomicReference<>();
        Hekr.getHekrConfig().getNewConfig(ConfigType.COMMON_DEV).startConfig(null, wifi, new HekrConfigCallback() {
            public void onStart() {}
            // The devTid comes from the JSON info of the device reported as added; onError also
            // ends the wait.
            public void onAdd(ConfigDevice d) { devTid.set(com.alibaba.fastjson.JSON.parseObject(d.info).getString("devTid")); }
            public void onUpdate(ConfigDevice d) {}
            public void onResult(List<ConfigDevice> result) {}
            public void onStop() {}
            public void onError() { devTid.set(""); }
        });
        until(() -> devTid.get() != null);
        final AtomicReference<DeviceBean> device = new AtomicReference<>();
        HekrManager.getInstance().getDevices(devTid.get(), new GetDevicesListener() {
            // Only the first device of the returned list is kept; a failure leaves the reference
            // null, so the wait times out.
            public void getDevicesSuccess(List<DeviceBean> list) { device.set(list.get(0)); }
            public void getDevicesFail(int errCode) {}
        });
        until(() -> device.get() != null);
        return device.get();
    }

    /** The texts of the shown TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown also checks ancestors, so text under a hidden parent is skipped; a parent's text
        // comes before its children's, giving depth-first order.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
