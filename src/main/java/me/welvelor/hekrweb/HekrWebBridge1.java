/*
 * Two-way message bridge between Java and a page-side WebViewJavascriptBridge object. Java sends
 * JSON messages by loading a javascript: URL that calls _handleMessageFromJava. The page calls
 * _handleMessageFromJs either to answer an earlier Java call or to make a new request. Java calls
 * that expect an answer register a callback under a generated "java_cb_N" ID, and the matching
 * response is delivered to it and then removed. Incoming requests are routed to a named or default
 * handler on the main looper, together with a CallbackJs that returns the handler's result as
 * responseId/responseData.
 */
package me.welvelor.hekrweb;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.welvelor.hekrweb.utils.BridgeUtil;
import me.welvelor.sdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xwalk.core.JavascriptInterface;

/** One to interact with JavaScript in Android 1 bridge objects */
class HekrWebBridge1 implements Serializable, IHekrWebBridge {
  /**
   * Bound to the context's main looper. Handler invocations and loadUrl commands are posted
   * through it, so they run on the main thread whatever thread the script call arrives on.
   */
  private Handler mHandler;
  private HekrXWalkView mXWalkView;
  /**
   * Named handlers for requests from JavaScript; registering the same name again replaces the
   * earlier handler.
   */
  private Map<String, BridgeHandler> mMessageHandlers;
  /**
   * Pending Java-initiated calls keyed by callback ID. An entry leaves only when JavaScript
   * answers with that ID as responseId; calls that are never answered stay in the map.
   */
  private Map<String, BridgeCallback> mResponseCallbacks;
  /**
   * Fallback handler for requests from JavaScript that carry no handlerName.
   */
  private BridgeHandler mMessageHandler;

  /**
   * Pre-incremented before use, so the first callback ID is "java_cb_1", then "java_cb_2", and so
   * on; it is never reset for the life of the bridge.
   */
  private long mUniqueId;

  private static final String TAG = HekrWebBridge1.class.getSimpleName();
  private static final long serialVersionUID = -6104743252737638559L;

  HekrWebBridge1(Context context, HekrXWalkView xWalkView, BridgeHandler handler) {
    mHandler = new Handler(context.getMainLooper());
    mXWalkView = xWalkView;
    mMessageHandler = handler;
    mMessageHandlers = new HashMap<>();
    mResponseCallbacks = new HashMap<>();
    mUniqueId = 0;
  }

  @Override
  public void registerHandler(String handlerName, BridgeHandler handler) {
    mMessageHandlers.put(handlerName, handler);
  }

  /**
   * Reply handle given to a handler for a JavaScript request; invoking it sends the data back
   * tagged with the callback ID that JavaScript supplied.
   */
  private class CallbackJs implements BridgeCallback {
    private final String callbackIdJs;

    CallbackJs(String callbackIdJs) {
      this.callbackIdJs = callbackIdJs;
    }

    @SuppressWarnings("all")
    @Override
    public void callback(Object data) {
      LogUtil.d(TAG, "Js1 callback\ndata: " + data + "\ncallback: " + this);
      _callbackJs(callbackIdJs, data);
    }
  }

  /**
   * A response carries no data key; JavaScript matches it by responseId alone.
   */
  private void _callbackJs(String callbackIdJs, Object data) {
    Map<String, Object> message = new HashMap<>();
    message.put("responseId", callbackIdJs);
    message.put("responseData", data);
    _dispatchMessage(message);
  }

  private void send(Object data) {
    send(data, null);
  }

  private void send(Object data, BridgeCallback responseCallback) {
    _sendData(data, responseCallback, null);
  }

  /**
   * Sends data to Js. If a response callback is given, it is registered under a new callback ID
   * that is sent along with the data; the handler name is added when not null.
   */
  private void _sendData(Object data, BridgeCallback responseCallback, String handlerName) {
    Log.i(TAG, "Send data to Js1: " + data.toString());

    Map<String, Object> message = new HashMap<>();
    message.put("data", data);

    if (responseCallback != null) {
      // The ID is stored before dispatch so an answer can find the callback; e.g. the third call
      // with a callback gets "java_cb_3".
      String callbackIdJs = "java_cb_" + (++mUniqueId);
      mResponseCallbacks.put(callbackIdJs, responseCallback);
      message.put("callbackId", callbackIdJs);
    }
    if (handlerName != null) {
      message.put("handlerName", handlerName);
    }

    _dispatchMessage(message);
  }

  @Override
  public void callHandler(String handlerName, Object data) {
    callHandler(handlerName, data, null);
  }

  @Override
  public void callHandler(String handlerName, Object data, BridgeCallback responseCallback) {
    _sendData(data, responseCallback, handlerName);
  }

  @Override
  public void removeAllHandlers() {
    mMessageHandlers.clear();
  }

  /** Received the data from the Js returned */
  @JavascriptInterface
  public void _handleMessageFromJs(
      final String data,
      String responseId,
      String responseData,
      String callbackJs,
      String handlerName) {

    // Return
    if (responseId != null) {
      // A responseData that parses as a JSON object is delivered as a JSONObject. The literal
      // "undefined" delivers nothing. Any other non-empty text fails the parse and is delivered as
      // the raw string from the catch block.
      BridgeCallback responseCallback = mResponseCallbacks.get(responseId);
      try {
        if (responseCallback != null && !TextUtils.equals("undefined", responseData))
          responseCallback.callback(new JSONObject(responseData));
      } catch (JSONException e) {
        if (responseCallback != null && !TextUtils.isEmpty(responseData))
          responseCallback.callback(responseData);
        e.printStackTrace();
      }

      // Removed whether or not a callback was found or invoked, so each response ID is consumed
      // once.
      mResponseCallbacks.remove(responseId);

    } else { // callback
      final BridgeCallback responseCallback;
      if (callbackJs != null) {
        responseCallback = new CallbackJs(callbackJs);

      } else {
        responseCallback = null;
      }

      final BridgeHandler currentHandler;
      if (handlerName != null) {
        currentHandler = mMessageHandlers.get(handlerName);
        // An unknown handler name drops the request, and the JavaScript callback is never
        // answered.
        if (currentHandler == null) {
          LogUtil.e(TAG, "No handler for " + handlerName);
          return;
        }

      } else {

        currentHandler = mMessageHandler;
      }

      try {
        // Messages for the "log" handler are left out of the debug log.
        if (!TextUtils.equals(handlerName, "log"))
          LogUtil.d(
              TAG,
              "Js1 call\nhandle name: "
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
                  // nextValue picks the delivery form. An object goes to the handler as a
                  // JSONObject, and an array is dropped without calling the handler. A string,
                  // number or literal is passed as the raw text, as is unparsable text such as ""
                  // (via JSONException).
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
        // Only covers building the log line and posting; exceptions thrown by the handler occur
        // later inside run() on the main thread and are not caught here.
        Log.e(TAG, "WebViewJavascriptBridge: WARNING: java handler threw. " + exception.getMessage());
        exception.printStackTrace();
      }
    }
  }

  /**
   * A map entry that JSONObject.put rejects (for example a NaN double) is skipped, and the rest of
   * the message is still sent.
   */
  private void _dispatchMessage(Map<String, Object> message) {
    JSONObject jsonObject = new JSONObject();
    for (Map.Entry<String, Object> entry : message.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      try {
        jsonObject.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    String messageJSON = jsonObject.toString();

    // The JSON text goes through BridgeUtil.doubleEscapeString before being placed inside the
    // single-quoted argument of the script call.
    final String javascriptCommand =
        String.format(
            "javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');",
            BridgeUtil.doubleEscapeString(messageJSON));

    // Run the command on the main thread
    mHandler.post(
        new Runnable() {
          @Override
          public void run() {
            try {
              // A null view means the command is silently dropped.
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
}
