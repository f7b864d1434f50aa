/*
 * One-way bridge whose public methods are exposed to the page as a JavaScript interface.
 * Synchronous getters return JSON strings built from the current user, the device bean, the
 * network state, the control mode and the domain settings. Action methods forward the page's data
 * to Java handlers registered under fixed names. Java-to-page messages are delivered as DOM
 * CustomEvents named after a handler name, with the payload parsed by JSON.parse as the event
 * detail. Instead of a callback-ID table, replies go out as an event whose name is the return name
 * fixed for each action, for example "notifyDevEvent" for send and "notifyPhoto" for takePhoto.
 */
package me.welvelor.hekrweb;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.welvelor.hekrweb.utils.BridgeUtil;
import me.welvelor.sdk.CloudDomainType;
import me.welvelor.sdk.Constants;
import me.welvelor.sdk.DeviceType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.IHekrDeviceClient;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.monitor.NetType;
import me.welvelor.sdk.utils.AppIdUtil;
import me.welvelor.sdk.utils.HekrLanguageUtil;
import me.welvelor.sdk.utils.LogUtil;
import me.welvelor.sdk.utils.MessageCounter;
import me.welvelor.sdk.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xwalk.core.JavascriptInterface;

/** One-way interaction with JavaScript in Android 2 bridge objects */
class HekrWebBridge2 implements Serializable, IHekrWebBridge {
  private static final String TAG = HekrWebBridge2.class.getSimpleName();
  private static final long serialVersionUID = -6104743252737638559L;

  /**
   * Main-looper handler; handler invocations and loadUrl commands are posted through it.
   */
  private Handler mHandler;
  private HekrXWalkView mXWalkView;
  /**
   * Handlers keyed by the fixed action names used below ("send", "open", "close", "photo",
   * "color", "vibrate", "jump").
   */
  private Map<String, BridgeHandler> mMessageHandlers;
  /**
   * Used only for messages with a null handler name, which none of the exposed actions produce.
   */
  private BridgeHandler mMessageHandler;

  HekrWebBridge2(Context context, HekrXWalkView xWalkView, BridgeHandler handler) {
    mHandler = new Handler(context.getMainLooper());
    mXWalkView = xWalkView;
    mMessageHandler = handler;
    mMessageHandlers = new HashMap<>();
  }

  @Override
  public void registerHandler(String handlerName, BridgeHandler handler) {
    mMessageHandlers.put(handlerName, handler);
  }

  /**
   * Null data sends nothing; otherwise the data's toString becomes the event payload.
   */
  private void _callbackJs(String handlerName, Object data) {
    if (data != null) {
      String message = data.toString();
      _dispatchMessage(handlerName, message);
    }
  }

  private void _sendData(String handlerName, Object data) {
    if (data != null) {
      String message = data.toString();
      LogUtil.d(TAG, "Send data to Js2: " + message);
      _dispatchMessage(handlerName, message);
    }
  }

  @Override
  public void callHandler(String handlerName, Object data) {
    callHandler(handlerName, data, null);
  }

  @Override
  public void callHandler(String handlerName, Object data, BridgeCallback responseCallback) {
    _sendData(handlerName, data);
  }

  @Override
  public void removeAllHandlers() {
    mMessageHandlers.clear();
  }

  /**
   * returnName is the event name used when the handler replies through its CallbackJs. Actions
   * that pass "" here reply under an empty event name.
   */
  private void _handleMessageFromJs(String handlerName, String returnName, String data) {
    final BridgeHandler currentHandler;
    if (handlerName != null) {
      currentHandler = mMessageHandlers.get(handlerName);
      if (currentHandler == null) {
        LogUtil.e(TAG, "No handler for " + handlerName);
        return;
      }

    } else {

      currentHandler = mMessageHandler;
    }

    try {
      // A new reply handle is made per message, bound to the return name instead of a callback ID.
      final BridgeCallback responseCallback = new CallbackJs(returnName);
      if (!TextUtils.equals(handlerName, "log"))
        LogUtil.d(
            TAG,
            "Js2 call\nhandle name: "
                + handlerName
                + "\ndata: "
                + data
                + "\ncallback: "
                + responseCallback);
      mHandler.post(
          new Runnable() {
            @Override
            public void run() {
              try {
                // Same delivery rule as the other bridge: an object goes as a JSONObject and an
                // array is dropped. A string, number or literal is passed as raw text, as is
                // unparsable text.
                Object object = new JSONTokener(data).nextValue();
                if (object instanceof JSONObject) {
                  JSONObject jsonObject = new JSONObject(data);
                  currentHandler.handle(jsonObject, responseCallback);
                } else if (object instanceof JSONArray) {
                  LogUtil.d(TAG, "JsonArray, no callback");
                } else {
                  currentHandler.handle(data, responseCallback);
                }
              } catch (JSONException e) {
                currentHandler.handle(data, responseCallback);
                e.printStackTrace();
              }
            }
          });

    } catch (Exception exception) {
      // Only catches failures in logging or posting; exceptions thrown by the handler inside run()
      // are not caught here.
      exception.printStackTrace();
    }
  }

  @JavascriptInterface
  public String getPlatform() {
    // The "{}" fallback applies only if building the fixed {"platform":"Android"} object throws.
    String result;
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("platform", "Android");
      result = jsonObject.toString();

    } catch (JSONException e) {
      e.printStackTrace();
      result = "{}";
    }

    return result;
  }

  /**
   * Rewrites sub-device info into gateway form. For example,
   * {"devType":"SUB","devTid":"s1","parentDevTid":"g1","parentCtrlKey":"k"} becomes subDevTid
   * "s1", devTid "g1" and ctrlKey "k". Other device types are re-serialized unchanged. Unparsable
   * input or a missing parentDevTid raises JSONException before the reassignment, so the original
   * string is returned.
   */
  private String compatDeviceInfo(String deviceInfo) {
    try {
      JSONObject jsonObject = new JSONObject(deviceInfo);

      if (jsonObject.has("devType")) {

        if (TextUtils.equals(jsonObject.getString("devType"), "SUB")) {
          if (jsonObject.has("devTid")) {
            jsonObject.putOpt("subDevTid", jsonObject.getString("devTid"));
          }
          jsonObject.putOpt("devTid", jsonObject.getString("parentDevTid"));
          if (jsonObject.has("parentCtrlKey")) {
            jsonObject.putOpt("ctrlKey", jsonObject.getString("parentCtrlKey"));
          }
        }
      }
      deviceInfo = jsonObject.toString();

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return deviceInfo;
  }

  private class CallbackJs implements BridgeCallback {
    private String handlerName;

    CallbackJs(String handlerName) {
      this.handlerName = handlerName;
    }

    @SuppressWarnings("all")
    @Override
    public void callback(Object data) {
      LogUtil.d(TAG, "Js2 callback\ndata: " + data + "\ncallback: " + this);
      _callbackJs(handlerName, data);
    }
  }

  private void _dispatchMessage(String handlerName, String message) {
    // Empty data becomes "{}" so that JSON.parse in the event script always receives an object.
    message = TextUtils.isEmpty(message) ? "{}" : message;
    message = BridgeUtil.doubleEscapeString(message);

    // The escaped payload sits inside JSON.parse('...'), while the handler name is inserted as
    // given into the CustomEvent constructor and into initCustomEvent.
    final String javascriptCommand =
        String.format(
            "javascript:"
                + "var event = new CustomEvent('%s');"
                + "event.initCustomEvent('%s', false, false, JSON.parse('%s'));"
                + "document.dispatchEvent(event);",
            handlerName, handlerName, message);

    // Run the command on the main thread
    mHandler.post(
        new Runnable() {
          @Override
          public void run() {
            try {
              if (mXWalkView != null && !TextUtils.isEmpty(javascriptCommand)) {
                LogUtil.d(TAG, "Js command: " + javascriptCommand);
                mXWalkView.loadUrl(javascriptCommand);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  @JavascriptInterface
  public String getUser() {
    String result;
    // The name is always an empty string, and putOpt omits any key whose value is null, such as a
    // missing token or uid.
    String token = Hekr.getHekrUser().getToken();
    String uid = Hekr.getHekrUser().getUserId();
    String name = "";
    String lang = HekrLanguageUtil.getLanguageTag(mXWalkView.getContext());

    String appTid = AppIdUtil.getAppId(HekrSDK.getContext()) + "web"; // tid加上标识区分是否为web接入
    // Keeps only the last 64 characters so the "web" suffix survives. For example, a 70-character
    // app ID plus "web" is 73 characters, and substring(9, 73) drops the first 9.
    int resultLen = appTid.length();
    if (resultLen > 64) {
      appTid = appTid.substring(resultLen - 64, resultLen);
    }

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.putOpt("token", token);
      jsonObject.putOpt("uid", uid);
      jsonObject.putOpt("name", name);
      jsonObject.putOpt("lang", lang);
      jsonObject.putOpt("appTid", appTid);
      result = jsonObject.toString();

    } catch (JSONException e) {
      e.printStackTrace();
      result = "{}";
    }

    return result;
  }

  @JavascriptInterface
  public String getDevice(String devTid, String subDevTid) {
    LogUtil.d(TAG, "Js get device: devTid: " + devTid + ", subDevTid: " + subDevTid);
    HekrWebBean hekrWebBean = mXWalkView.getHekrWebClient().getHekrWebBean();
    if (hekrWebBean != null) {

      if (hekrWebBean.getType() == DeviceType.DEVICE_GATE) {
        if (!TextUtils.isEmpty(devTid) && !TextUtils.isEmpty(subDevTid)) {
          Map<String, Map<String, String>> extras = hekrWebBean.getExtras();
          if (extras != null) {
            Map<String, String> subDevices = extras.get("subDevices");
            if (subDevices != null && subDevices.containsKey(subDevTid)) {
              return compatDeviceInfo(subDevices.get(subDevTid));
            }
          }
        }
      }

      String result = hekrWebBean.getDeviceInfo();
      if (!TextUtils.isEmpty(result)) {
        return compatDeviceInfo(result);
      }
    }

    return "{}";
  }

  @JavascriptInterface
  public void send(String data) {
    // Routed to the "send" handler; its replies reach the page as "notifyDevEvent" events.
    _handleMessageFromJs("send", "notifyDevEvent", data);
  }

  @JavascriptInterface
  public String getProtocol(String tid) {
    LogUtil.d(TAG, "Js get protocol: tid: " + tid);
    HekrWebBean hekrWebBean = mXWalkView.getHekrWebClient().getHekrWebBean();
    if (hekrWebBean != null) {
      String result;
      if (hekrWebBean.getType() == DeviceType.DEVICE_GATE) {
        if (!TextUtils.equals(tid, hekrWebBean.getDevTid())) {
          Map<String, Map<String, String>> extras = hekrWebBean.getExtras();
          if (extras != null) {
            Map<String, String> subProtocols = extras.get("subProtocols");
            if (subProtocols != null && subProtocols.containsKey(tid)) {
              result = subProtocols.get(tid);
              return result;
            }
          }
        }
      }

      result = hekrWebBean.getProtocol();
      if (!TextUtils.isEmpty(result)) {
        return result;
      }
    }

    return "{}";
  }

  @JavascriptInterface
  public String getNetwork() {
    String result;
    // WIFI maps to "WiFi" and MOBILE to "WWAN"; every other type, including null, maps to
    // "NotReachable".
    NetType netType = NetworkUtil.getConnectedType(mXWalkView.getContext());
    try {
      JSONObject jsonObject = new JSONObject();
      if (netType == NetType.WIFI) {
        jsonObject.put("network", "WiFi");
      } else if (netType == NetType.MOBILE) {
        jsonObject.put("network", "WWAN");
      } else {
        jsonObject.put("network", "NotReachable");
      }
      result = jsonObject.toString();

    } catch (JSONException e) {
      e.printStackTrace();
      result = "{}";
    }

    return result;
  }

  @JavascriptInterface
  public String getControl() {
    String result;
    try {
      JSONObject jsonObject = new JSONObject();
      if (Hekr.getHekrLANControl().isLANControlEnabled()) {
        jsonObject.put("mode", "LAN");
        jsonObject.put("online", false);

        HekrWebBean bean = mXWalkView.getHekrWebClient().getHekrWebBean();
        if (bean != null) {
          String devTid = bean.getDevTid();
          IHekrDeviceClient deviceClient =
              Hekr.getHekrLANControl().getDeviceClient(devTid);
          if (deviceClient != null) {
            boolean isOnline = deviceClient.isOnline();
            jsonObject.put("online", isOnline);
          }
        }

      } else {
        jsonObject.put("mode", "Cloud");
      }
      result = jsonObject.toString();

    } catch (JSONException e) {
      e.printStackTrace();
      result = "{}";
    }

    return result;
  }

  @JavascriptInterface
  public void open(String url, boolean isNeedPreFLogin) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("url", url);
      jsonObject.put("system", isNeedPreFLogin);
      _handleMessageFromJs("open", "", jsonObject.toString());

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @JavascriptInterface
  public void close() {
    // The empty data makes JSONTokener throw, so the handler receives the raw empty string through
    // the catch path.
    _handleMessageFromJs("close", "", "");
  }

  @JavascriptInterface
  public void takePhoto(String data) {
    _handleMessageFromJs("photo", "notifyPhoto", data);
  }

  @JavascriptInterface
  public void log(String data) {
    // Only written to the debug log; nothing is routed to a handler.
    LogUtil.d(TAG, data);
  }

  @JavascriptInterface
  public void setStateBarColor(String data) {
    _handleMessageFromJs("color", "", data);
  }

  @JavascriptInterface
  public int getMsgId() {
    return MessageCounter.increaseCount();
  }

  @JavascriptInterface
  public void vibrate(int count) {
    // The count travels as decimal text, e.g. 3 becomes "3". That parses as a number, not an
    // object, so the handler receives the string "3".
    _handleMessageFromJs("vibrate", "", String.valueOf(count));
  }

  @JavascriptInterface
  public void jump(String data) {
    _handleMessageFromJs("jump", "", data);
  }

  @JavascriptInterface
  public String getDomain() {
    // Because the catch covers any Exception, a failure midway returns whichever keys were already
    // added.
    JSONObject jsonObject = new JSONObject();
    try {
      HekrWebBean bean = mXWalkView.getHekrWebClient().getHekrWebBean();
      if (bean != null && !TextUtils.isEmpty(bean.getDomain())) {
        jsonObject.put("domain", bean.getDomain());
      } else {
        jsonObject.put("domain", CloudDomainType.DOMAIN_DEFAULT.toString());
      }
      jsonObject.put("test", HekrSDK.isTestSite());
      jsonObject.put("user", Constants.UrlUtil.BASE_USER_URL);
      jsonObject.put("uaa", Constants.UrlUtil.BASE_UAA_URL);
      jsonObject.put("console", Constants.UrlUtil.BASE_CONSOLE_URL);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }
}
