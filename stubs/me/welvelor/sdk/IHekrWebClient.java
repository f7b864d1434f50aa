/* Stand-in for the web client interface of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.inter.HekrWebActionListener;
import me.welvelor.sdk.web.HekrWebInterface;
import me.welvelor.sdk.web.WebControlType;

public interface IHekrWebClient {
    void initWithWeb(HekrWebInterface hekrWebInterface, View view, HekrWebBean hekrWebBean);

    void initWithWeb(HekrWebInterface hekrWebInterface, View view, HekrWebBean hekrWebBean, String message);

    void initWithWeb(HekrWebInterface hekrWebInterface, View view, HekrWebBean hekrWebBean, String message, boolean useCache);

    void init(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, HekrWebBean hekrWebBean);

    void init(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, HekrWebBean hekrWebBean, String message);

    void init(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, HekrWebBean hekrWebBean, String message, boolean useCache);

    void setWebActionListener(HekrWebActionListener hekrWebActionListener);

    void load();

    void reload(String message);

    void reload(HekrWebBean hekrWebBean);

    void reload(HekrWebBean hekrWebBean, String message);

    void putExtraMessages(Map<String, Object> messages);

    Map<String, Object> getExtraMessages();

    void useCache(boolean isUse);

    void setControlType(WebControlType controlType);

    HekrWebBean getHekrWebBean();

    boolean hasInitialized();

    void setRunVirtual(boolean runVirtual);

    boolean getRunVirtual();

    void notifyActivityResult(int requestCode, int resultCode, Intent data);

    void notifyFingerPrintResult(boolean flag);

    void notifyBackPressed();

    void notifyPhoto(String key, String base64Str);

    void reset();

    void destroy();
}
