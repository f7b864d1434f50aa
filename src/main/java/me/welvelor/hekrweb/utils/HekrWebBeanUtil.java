/*
 * Builds the URL that opens a device's H5 control page from a HekrWebBean, the app's language tag
 * and the app id. Query parameters are appended in a fixed order, followed by optional notify data
 * and a virtual-run flag.
 */
package me.welvelor.hekrweb.utils;

import android.text.TextUtils;

import java.util.Map;

import me.welvelor.sdk.DeviceType;
import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.utils.AppIdUtil;
import me.welvelor.sdk.utils.HekrLanguageUtil;

public class HekrWebBeanUtil {
    public static String convertToUrl(HekrWebBean bean, String notifyData, boolean isRunVirtual) {
        String url = "";
        // A null bean yields an empty string, not null.
        if (bean == null) {
            return url;
        }
        String systemLanguage = HekrLanguageUtil.getLanguageTag(HekrSDK.getContext());
        String appId = AppIdUtil.getAppId(HekrSDK.getContext());

        StringBuilder paramsBuilder = new StringBuilder();
        Map<String, String> params = bean.getParams();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with an empty key or value are dropped. The rest are added as
                // "&key=value" right after the lang value: {room: "1"} gives
                // "&lang=<tag>&room=1&appId=...".
                if (!TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    paramsBuilder.append("&").append(param.getKey()).append("=").append(param.getValue());
                }
            }
        }

        // Only sub-devices carry subDevTid; the gateway branch and the default branch build
        // identical strings.
        if (bean.getType() == DeviceType.DEVICE_SUB) {
            url = TextUtils.concat(bean.getH5Url(),
                    "?devTid=", bean.getDevTid(),
                    "&subDevTid=", bean.getSubDevTid(),
                    "&ctrlKey=", bean.getCtrlKey(),
                    "&ppk=", bean.getPpk(),
                    "&lang=", systemLanguage, paramsBuilder.toString(),
                    "&appId=", appId,
                    "web").toString();
        } else if (bean.getType() == DeviceType.DEVICE_GATE) {
            url = TextUtils.concat(bean.getH5Url(),
                    "?devTid=", bean.getDevTid(),
                    "&ctrlKey=", bean.getCtrlKey(),
                    "&ppk=", bean.getPpk(),
                    "&lang=", systemLanguage, paramsBuilder.toString(),
                    "&appId=", appId,
                    "web").toString();
        } else {
            url = TextUtils.concat(bean.getH5Url(),
                    "?devTid=", bean.getDevTid(),
                    "&ctrlKey=", bean.getCtrlKey(),
                    "&ppk=", bean.getPpk(),
                    "&lang=", systemLanguage, paramsBuilder.toString(),
                    "&appId=", appId,
                    "web").toString();
        }

        // notifydata is appended exactly as passed, and only when it is non-empty.
        if (!TextUtils.isEmpty(notifyData)) {
            url = TextUtils.concat(url, "&notifydata=", notifyData).toString();
        }

        if (isRunVirtual) {
            // runVirtual=1 always comes last, after notifydata when both are present.
            url = TextUtils.concat(url, "&runVirtual=", "1").toString();
        }

        return url;
    }
}
