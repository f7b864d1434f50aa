/*
 * Registers the device's push client id and account or tags with the vendor push services, and
 * detects whether the phone runs a Huawei or Xiaomi system. Binding and unbinding go through
 * HekrManager, and pushTagBind first moves the call onto the main thread through a static Handler
 * when needed. The tag and account setters read the current pid or user id from the Hekr SDK and
 * pass it to the Getui, Huawei or Xiaomi client. The vendor checks look for system properties,
 * read by reflection on newer Android or from build.prop on older releases.
 */
package com.melsaro.cywifi.push;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.Logger;
import com.sylato.UbiaApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.HekrSDK;

public class PushUtil {
    /**
     * A device counts as Xiaomi when any one of these three properties is present.
     */
    private final static String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private final static String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private final static String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * A device counts as Huawei when any one of these three properties is present.
     */
    private final static String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private final static String KEY_EMUI_VERSION = "ro.build.version.emui";
    private final static String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    public static final String TYPE_HUAWEI = "HUAWEI";
    public static final String TYPE_XIAOMI = "XIAOMI";
    public static final String TYPE_GETUI = "GETUI";

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * The no-argument Handler takes the looper of whichever thread first loads this class, so the
     * hop in pushTagBind lands on the main thread only if the class is first used there.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // These keys must match the ones pushTagBind puts into the bundle; a missing key
            // yields null here.
            String cid = bundle.getString("cid");
            String pushtype = bundle.getString("pushtype");
            bindPush(cid, pushtype);
        }
    };

    public interface PushTagBindListener {

        void onSuccess();

        void onFail();
    }

    /**
     * Returns without binding when cid is null or empty. Otherwise it binds at once on the main
     * thread, or posts cid and pushtype to the handler from any other thread.
     */
    public static void pushTagBind(String cid, String pushtype) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            bundle.putString("pushtype", pushtype);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            bindPush(cid, pushtype);
        }
    }

    /**
     * Delegates straight to HekrManager; unlike pushTagBind, it neither checks cid nor changes
     * thread.
     */
    public static void bindPush(String cid, String pushtype) {
        HekrManager.getInstance().bindPush(cid, pushtype);
    }

    public static void unBindPushTag(String registerId, String pushtype) {
        HekrManager.getInstance().unBindPushTag(registerId, pushtype);
    }


    public static void setTag() {
        // With an empty pid no tag is sent at all.
        if (!TextUtils.isEmpty(HekrSDK.getPid())) {
            String[] tags = new String[1];
            tags[0] = HekrSDK.getPid();
            Tag[] tagParam = new Tag[tags.length];
            for (int i = 0; i < tags.length; i++) {
                Tag t = new Tag();
                t.setName(tags[i]);
                tagParam[i] = t;
            }
            Logger.d("hekr pushTagBind", "tag: " + (tagParam != null && tagParam.length > 0 ? tagParam[0].getName() : ""));
            PushManager.getInstance().setTag(UbiaApplication.getContext(), tagParam, "100861");
        }
    }

    /**
     * Sends one tag map whose "name" key holds the pid; any exception from the Huawei client is
     * swallowed.
     */
    public static void setHuaweiTag() {
        try {
            if (!TextUtils.isEmpty(HekrSDK.getPid())) {
                String[] tags = new String[1];
                tags[0] = HekrSDK.getPid();
                HashMap<String, String> map = new HashMap<>();
                map.put("name", tags[0]);
                com.huawei.android.pushagent.api.PushManager.setTags(UbiaApplication.getContext(), map);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Removes the "name" key that setHuaweiTag writes; exceptions are swallowed.
     */
    public static void delHuaweiTag() {
        try {
            List<String> list = new ArrayList<>();
            list.add("name");
            com.huawei.android.pushagent.api.PushManager.deleteTags(UbiaApplication.getContext(), list);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void setXiaomiUserAccount() {
        // Only a non-empty user id is registered as the Xiaomi account.
        if (!TextUtils.isEmpty(Hekr.getHekrUser().getUserId())) {
            Logger.d("push", "pushbind xiaomi setuseraccount " + Hekr.getHekrUser().getUserId());
            MiPushClient.setUserAccount(UbiaApplication.getContext(), Hekr.getHekrUser().getUserId(), null);
        }
    }

    /**
     * Unlike the setter, this passes the user id without checking whether it is empty.
     */
    public static void unsetXiaomiUserAccount() {
        MiPushClient.unsetUserAccount(UbiaApplication.getContext(), Hekr.getHekrUser().getUserId(), null);
    }

    public static boolean isHuawei() {
        // On API 26 and above the properties are read by reflection, and an empty value counts as
        // absent. For example, a non-empty ro.build.version.emui returns true.
        if (Build.VERSION.SDK_INT > 25) {
            if (!TextUtils.isEmpty(getSystemProperty(KEY_EMUI_API_LEVEL, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, ""))) {
                return true;
            } else {
                return false;
            }
        } else {
            FileInputStream fis = null;
            try {
                Properties prop = new Properties();
                // Below API 26 the code parses build.prop in the system root directory. A key that
                // is present but empty still counts, and an IOException yields false.
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
                return (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                        || prop.getProperty(KEY_EMUI_VERSION, null) != null
                        || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null);
            } catch (IOException e) {
                return false;
            }
        }
    }

    public static boolean isXiaomi() {
        // Follows the same two paths as isHuawei, checking the MIUI keys instead.
        if (Build.VERSION.SDK_INT > 25) {
            if (!TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, ""))) {
                return true;
            } else {
                return false;
            }
        } else {
            FileInputStream fis = null;
            try {
                Properties prop = new Properties();
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
                return (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null);
            } catch (IOException e) {
                return false;
            }
        }
    }

    // Reads a system property through the hidden android.os.SystemProperties API
    private static String getSystemProperty(String propName, String defaultValue) {
        // Any reflection failure leaves the default in place, so callers that pass "" read a
        // failure as the property being absent. The method is static, so the receiver given to
        // invoke is ignored.
        String line = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            line = (String) get.invoke(clz, propName, defaultValue);
        } catch (Exception ex) {
        }
        return line;
    }

}
