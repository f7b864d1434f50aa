/*
 * Connects an H5 device-control page shown in a Crosswalk view to the Hekr SDK. Initialization
 * validates the inputs, attaches or creates the view, registers two JavaScript bridge protocols,
 * subscribes to cloud-client, network and LAN listeners and installs a resource client; load()
 * then uses or fetches the cached H5 bundle and opens the page. Page requests pass through bridge
 * handlers and become commands routed to cloud or LAN by the control type. Replies, device events
 * and user, network and LAN changes go back through bridge callbacks. An init call must come
 * before load or reload, and reset() undoes every registration before reuse.
 */
package me.welvelor.hekrweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.welvelor.hekrweb.utils.DownLoadH5;
import me.welvelor.hekrweb.utils.FileUtil;
import me.welvelor.hekrweb.utils.HekrWebBeanUtil;
import me.welvelor.hekrweb.utils.UrlUtil;
import me.welvelor.sdk.CloudHostType;
import me.welvelor.sdk.Constants;
import me.welvelor.sdk.DeviceType;
import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.IHekrDeviceClient;
import me.welvelor.sdk.IHekrWebClient;
import me.welvelor.sdk.dispatcher.IMessageFilter;
import me.welvelor.sdk.dispatcher.MessageFilter;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrClientListener;
import me.welvelor.sdk.inter.HekrLANStatusListener;
import me.welvelor.sdk.inter.HekrMsgCallback;
import me.welvelor.sdk.inter.HekrWebActionListener;
import me.welvelor.sdk.monitor.NetObservable;
import me.welvelor.sdk.monitor.NetType;
import me.welvelor.sdk.monitor.NetworkMonitor;
import me.welvelor.sdk.utils.AndroidErrorMap;
import me.welvelor.sdk.utils.LogUtil;
import me.welvelor.sdk.utils.MessageCounter;
import me.welvelor.sdk.utils.NetworkUtil;
import me.welvelor.sdk.web.HekrWebInterface;
import me.welvelor.sdk.web.WebControlType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

/**
 * The class and its constructor are package-private. One client serves one page at a time, because
 * the view, bean, callbacks and filters are each held in a single field that every init replaces.
 */
class HekrWebClient implements IHekrWebClient {

    private static final String TAG = HekrWebClient.class.getSimpleName();

    /**
     * Passed to openScan by the qrScan handler; notifyActivityResult only acts on results that
     * carry this same code, so the two must stay equal.
     */
    private static final int SCAN_AUTH_REQUEST_CODE = 10001;

    /**
     * These select the reply shape. Version 1 replies are wrapped as {"obj": payload}, while
     * version 2 replies are the payload itself; see sendBackToJs and the three-argument
     * callbackErrorMessage.
     */
    private static final int JS_VERSION_1 = 1;
    private static final int JS_VERSION_2 = 2;

    /**
     * Fetched lazily on the first Vibrate request from the v1 playSound handler and reused
     * afterwards; the v2 vibrate handler looks up its own instance on each call.
     */
    private Vibrator mVibrator;
    /**
     * Set last in initSet and cleared last in reset. While it is false, load() refuses to run and
     * reload() throws.
     */
    private boolean hasInitialized;
    /**
     * Guards the one-time push of the current user to the page on the first finished load after
     * init; reset clears it, so the next init pushes the user again.
     */
    private boolean hasInitHekrUser;
    /**
     * Records who owns the view. It is true when init created the view inside the caller's
     * ViewGroup, so reset detaches and destroys it. It is false for a view handed in through
     * initWithWeb, which reset leaves alone.
     */
    private boolean initByViewGroup;
    /**
     * When false, load skips the download step and the resource client never serves files from
     * disk; reset sets it back to true.
     */
    private boolean mUseCache;
    private boolean mRunVirtual;
    /**
     * Push message handed to the URL builder in loadPage; reload keeps the previous value when it
     * is given null.
     */
    private String mPushJsonMessage;

    /**
     * Filled by putExtraMessages and returned live by getExtraMessages. putAll lets later values
     * overwrite earlier ones under the same key, and reset clears the map.
     */
    private Map<String, Object> mExtraMessages;

    /**
     * Held from the qrScan and touchIDAuth handlers until the host reports a result through
     * notifyActivityResult or notifyFingerPrintResult; only the latest request of each kind is
     * kept.
     */
    private BridgeCallback mScanCallback;
    private BridgeCallback mFingerPrintCallback;

    /**
     * Every filter passed to receiveMessage is added here so reset can detach it from the cloud
     * client with deceiveMessage.
     */
    private ArrayList<IMessageFilter> mFilters;

    private HekrWebBean mWebBean;
    private HekrXWalkView mXWalkView;
    private HekrWebInterface mWebInterface;
    /**
     * The three SDK listener objects are kept so reset can pass the same instances back to the
     * matching remove calls.
     */
    private WebHekrClientListener mHekrClientListener;
    private HekrWebActionListener mHekrWebActionListener;
    private WebNetObservable mWebNetObservable;
    private WebLANListener mWebLANListener;
    /**
     * Decides how sendMessage and sendGroupMessage route commands. It starts as TYPE_CLOUD and
     * reset returns it to TYPE_CLOUD.
     */
    private WebControlType mControlType;

    HekrWebClient() {
        mExtraMessages = new HashMap<>();
        mFilters = new ArrayList<>();
        mControlType = WebControlType.TYPE_CLOUD;
    }

    /**
     * 使用WebView初始化
     * 使用缓存
     * @param hekrWebInterface 与H5交互的适配器
     * @param view 当前HekrXWalkView
     * @param hekrWebBean H5打开时所需的信息
     */
    @Override
    public void initWithWeb(HekrWebInterface hekrWebInterface, View view, HekrWebBean hekrWebBean) {
        // Shorthand that passes no push message and keeps caching on.
        initWithWeb(hekrWebInterface, view, hekrWebBean, null, true);
    }

    @Override
    public void initWithWeb(HekrWebInterface hekrWebInterface, View view, HekrWebBean hekrWebBean, String message) {
        initWithWeb(hekrWebInterface, view, hekrWebBean, message, true);
    }

    /**
     * 使用WebView初始化
     * @param hekrWebInterface 与H5交互的适配器
     * @param view 当前HekrXWalkView
     * @param hekrWebBean H5打开时所需的信息
     * @param message 首次传送的push消息
     * @param useCache 是否使用缓存
     */
    @Override
    public void initWithWeb(HekrWebInterface hekrWebInterface, View view, HekrWebBean hekrWebBean, String message, boolean useCache) {
        // Validation runs before any field is touched, so a bad argument throws without leaving a
        // half-initialized client. A view that is not a HekrXWalkView raises
        // IllegalArgumentException.
        isInitLegal(hekrWebInterface, null, view, hekrWebBean);
        setXWalkView((HekrXWalkView) view);
        // The view is stored before initSet because initSet registers the bridge handlers on it.
        initSet(hekrWebInterface, hekrWebBean, message, useCache);
    }

    /**
     * 完全交给SDK完成初始化及管理
     * 使用缓存
     * @param hekrWebInterface 与H5交互的适配器
     * @param viewGroup 开放给呈现H5页面的容器
     * @param hekrWebBean H5打开时所需的信息
     */
    @Override
    public void init(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, HekrWebBean hekrWebBean) {
        // Same defaults as the short initWithWeb: no push message and caching on.
        init(hekrWebInterface, viewGroup, hekrWebBean, null, true);
    }

    @Override
    public void init(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, HekrWebBean hekrWebBean, String message) {
        init(hekrWebInterface, viewGroup, hekrWebBean, message, true);
    }

    /**
     * 完全交给SDK完成初始化及管理
     * @param hekrWebInterface 与H5交互的适配器
     * @param viewGroup 开放给呈现H5页面的容器
     * @param hekrWebBean H5打开时所需的信息
     * @param message 首次传送的push消息
     * @param useCache 是否使用缓存
     */
    @Override
    public void init(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, HekrWebBean hekrWebBean, String message, boolean useCache) {
        isInitLegal(hekrWebInterface, viewGroup, null, hekrWebBean);
        // The view must exist before initSet: registerHandler1, registerHandler2 and
        // setResourceInfo each return without doing anything while mXWalkView is null.
        createXWalkView(hekrWebInterface.getContext(), viewGroup);
        initSet(hekrWebInterface, hekrWebBean, message, useCache);
    }

    /**
     * Throws NullPointerException for a missing interface, context or bean, or when neither a
     * ViewGroup nor a View is given. Bean field problems are only logged by checkBeanInfo and
     * never thrown.
     */
    private void isInitLegal(HekrWebInterface hekrWebInterface, ViewGroup viewGroup, View view, HekrWebBean hekrWebBean) {
        if (hekrWebInterface == null) {
            throw new NullPointerException("HekrWebInterface is not allowed to be null");
        }
        if (hekrWebInterface.getContext() == null) {
            throw new NullPointerException("Context is not allowed to be null");
        }
        if (hekrWebBean == null) {
            throw new NullPointerException("HekrWebBean is not allowed to be null");
        }
        if (viewGroup == null && view == null) {
            throw new NullPointerException("ViewGroup or View is not allowed to be null");
        }
        if (view != null && !(view instanceof HekrXWalkView)) {
            throw new IllegalArgumentException("WebView is not a instance of HekrXWalkView");
        }
        checkBeanInfo(hekrWebBean);
    }

    /**
     * Creates a view that fills the container and adds it as the container's last child. Marking
     * initByViewGroup lets reset remove and destroy the view later.
     */
    private void createXWalkView(Context context, ViewGroup viewGroup) {
        mXWalkView = new HekrXWalkView(context, this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mXWalkView.setLayoutParams(params);
        viewGroup.addView(mXWalkView);
        initByViewGroup = true;
    }

    /**
     * A caller-supplied view stays owned by the caller; initByViewGroup false keeps reset from
     * detaching or destroying it.
     */
    private void setXWalkView(HekrXWalkView xWalkView) {
        mXWalkView = xWalkView;
        initByViewGroup = false;
    }

    /**
     * Fields are stored first because the steps after them read those fields. handleReceive2, run
     * at the end of registerHandler2, builds its filter from mWebBean, and getHost() uses the
     * bean's host when the client listener is registered. hasInitialized is set only after every
     * step has run.
     */
    private void initSet(HekrWebInterface hekrWebInterface, HekrWebBean hekrWebBean, String message, boolean useCache) {
        mWebInterface = hekrWebInterface;
        mWebBean = hekrWebBean;
        mPushJsonMessage = message;
        mUseCache = useCache;
        LogUtil.d(TAG, "HekrWebBean: " + mWebBean.toString());
        // Both protocol generations are registered on the same view, so a page written against
        // either one finds its handlers.
        registerHandler1();
        registerHandler2();
        mHekrClientListener = new WebHekrClientListener();
        // Registered against getHost(), so reset must remove the listener while mWebBean still
        // yields the same host.
        Hekr.getHekrClient().addHekrClientListener(mHekrClientListener, getHost());
        mWebNetObservable = new WebNetObservable();
        NetworkMonitor.getInstance().add(mWebNetObservable);
        mWebLANListener = new WebLANListener();
        Hekr.getHekrLANControl().addLANStatusChangeListener(mWebLANListener);
        // The resource client needs both the view and the bean's H5 URL; reload replaces it again.
        setResourceInfo();
        hasInitialized = true;
    }

    /**
     * An empty H5 URL, ctrlKey or ppk is only logged, not rejected, so init and reload go ahead
     * with such a bean. Sub-devices go through the same three checks as other device types.
     */
    private void checkBeanInfo(HekrWebBean hekrWebBean) {
        if (hekrWebBean.getType() != DeviceType.DEVICE_SUB) {
            if (TextUtils.isEmpty(hekrWebBean.getH5Url()) || TextUtils.isEmpty(hekrWebBean.getCtrlKey())
                    || TextUtils.isEmpty(hekrWebBean.getPpk())) {
                LogUtil.e(TAG, "H5page、ctrlKey and ppk are not allowed to be null");
            }
        } else {
            if (TextUtils.isEmpty(hekrWebBean.getH5Url()) || TextUtils.isEmpty(hekrWebBean.getCtrlKey())
                    || TextUtils.isEmpty(hekrWebBean.getPpk())) {
                LogUtil.e(TAG, "H5page、ctrlKey and ppk are not allowed to be null");
            }
        }
    }

    /**
     * 设置对于H5页面监听的回调
     *
     * @param hekrWebActionListener H5页面加载各状态的回调
     */
    @Override
    public void setWebActionListener(HekrWebActionListener hekrWebActionListener) {

        // Only one listener is held: a second call replaces the first, and reset sets it to null.
        mHekrWebActionListener = hekrWebActionListener;
    }

    /**
     * 在initWithWeb()中完成初始化的话
     * 可以通过调用这个方法执行加载网页
     */
    @Override
    public void load() {
        // When called too early, load() logs and returns, while reload() throws a
        // NullPointerException.
        if (mWebBean == null || !hasInitialized) {
            LogUtil.e(TAG, "Please init HekrWebClient first");
            return;
        }
        // The MD5 of the full H5 URL names the cache directory. setResourceInfo derives the same
        // key, so the files unpacked here are the ones the resource client later serves.
        String md5 = UrlUtil.getUrlMD5(mWebBean.getH5Url());
        String zip = mWebBean.getH5Zip();
        shouldDownloadH5(zip, md5);
    }

    /**
     * Final step of every load path, reached directly or from the download callbacks. It returns
     * silently if reset has cleared the bean or the view in the meantime.
     */
    private void loadPage() {
        if (mWebBean == null || mXWalkView == null) {
            return;
        }

        // HekrWebBeanUtil turns the bean, the push message and the virtual flag into the page URL;
        // a null result leaves the view untouched.
        String url = HekrWebBeanUtil.convertToUrl(mWebBean, mPushJsonMessage, mRunVirtual);

        //url为空时什么都不做
        //虽然不太可能
        if (url != null) {
            // A fresh 32-character random value is appended on every load, so each load requests a
            // distinct URL. It is joined with an ampersand as one more query parameter.
            String random = UrlUtil.getRandomString(32);
            url = url + "&cache_random=" + random;
            mXWalkView.loadUrl(url);
        }
    }

    /**
     * 以同样的参数重新加载页面
     *
     * @param message 首次传送的push消息
     */
    @Override
    public void reload(String message) {
        // Keeps the current bean and replaces only the push message, when one is given.
        reload(null, message);
    }

    /**
     * 以新的参数重新加载页面
     *
     * @param hekrWebBean H5打开时所需的信息
     */
    @Override
    public void reload(HekrWebBean hekrWebBean) {
        // Keeps the current push message and swaps in the new bean.
        reload(hekrWebBean, null);
    }

    /**
     * 加载页面，重新配置参数
     *
     * @param hekrWebBean H5打开时所需的信息
     * @param message     首次传送的push消息
     */
    @Override
    public void reload(HekrWebBean hekrWebBean, String message) {
        // Unlike load(), reload throws when the client has not been initialized.
        if (!hasInitialized) {
            throw new NullPointerException("Please init HekrWebClient first");
        }
        // Null arguments keep the values from init or from the previous reload. A new bean is
        // checked only by logging.
        if (hekrWebBean != null) {
            checkBeanInfo(hekrWebBean);
            mWebBean = hekrWebBean;
        }
        if (message != null) {
            mPushJsonMessage = message;
        }
        // The resource client is rebuilt because a new bean may point at a different H5 URL and so
        // a different cache directory. The v2 receive filter built at init is not rebuilt here.
        setResourceInfo();
        load();
    }

    /**
     * 设置webview的资源客户端
     */
    private void setResourceInfo() {
        // Returns early until both the view and the bean exist.
        if (mXWalkView == null || mWebBean == null) {
            return;
        }
        // urlWithoutLast is the prefix stripped from request URLs to form cache-relative paths.
        // The directory key is the MD5 of the whole H5 URL, the same key load() uses.
        String urlWithoutLast = UrlUtil.deletingLastPathComponent(mWebBean.getH5Url());
        String urlWithoutLastMD5 = UrlUtil.getUrlMD5(mWebBean.getH5Url());
        mXWalkView.setUserRsourceClient(new HekrResourceClient(mXWalkView, urlWithoutLast, urlWithoutLastMD5));
    }

    /**
     * 设置额外的参数，当使用URL初始化H5页面时，将跟在URL参数后
     *
     * @param messages 额外的参数
     */
    @Override
    public void putExtraMessages(Map<String, Object> messages) {

        mExtraMessages.putAll(messages);
    }

    /**
     * 获取额外的参数
     * @return 额外参数
     */
    @Override
    public Map<String, Object> getExtraMessages() {

        // Returns the live map, so changes the caller makes to it are seen by this client.
        return mExtraMessages;
    }

    /**
     * 设置是否使用缓存
     * @param isUse 是否使用
     */
    @Override
    public void useCache(boolean isUse) {

        // Read by load(), to decide whether to download, and by the resource client on every
        // request. Toggling it after a load therefore changes later interceptions.
        mUseCache = isUse;
    }

    /**
     * 设置控制型号
     *
     * @param controlType TYPE_LAN, TYPE_CLOUD, TYPE_LAN_OTHERWISE_CLOUD, TYPE_CLOUD_OTHERWISE_LAN,
     *                    TYPE_LAN_IF_ONLINE_OTHERWISE_CLOUD之一
     */
    @Override
    public void setControlType(WebControlType controlType) {

        // Read per command rather than at init, so the new type applies from the next send.
        mControlType = controlType;
    }

    /**
     * 获取定义好的H5页面所需信息
     * @return H5页面所需信息
     */
    @Override
    public HekrWebBean getHekrWebBean() {

        return mWebBean;
    }

    @Override
    public boolean hasInitialized() {
        return hasInitialized;
    }

    /**
     * 设置是否运行虚拟设备
     *
     * @param runVirtual 是否运行
     */
    @Override
    public void setRunVirtual(boolean runVirtual) {

        // Only read when loadPage builds the URL, so a change reaches the page only after a load
        // or reload.
        mRunVirtual = runVirtual;
    }

    /**
     * 获取是否是运行虚拟设备
     * @return 是否是运行虚拟设备
     */
    @Override
    public boolean getRunVirtual() {

        return mRunVirtual;
    }

    /**
     * Closing all pages is left entirely to the action listener; with no listener set, the
     * closeAll request only gets its empty reply.
     */
    private void removeAllWebView() {

        if (mHekrWebActionListener != null) {
            mHekrWebActionListener.onAllPageClosed();
        }
    }

    /**
     * Registers the version 1 bridge. Each name is a function the page can call, and any reply
     * goes back through the BridgeCallback the page supplied. Several handlers do nothing when
     * that callback is null.
     */
    private void registerHandler1() {

        if (mXWalkView == null) {
            return;
        }

        mXWalkView.registerHandler1("currentUser", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Replies with {"obj":{"uid":…,"access_token":…}}, the same shape initHekrUser
                // pushes to onUserChange. A JSON failure still replies with whatever was built
                // before it.
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("uid", Hekr.getHekrUser().getUserId());
                        obj.put("access_token", Hekr.getHekrUser().getToken());
                        jsonObject.put("obj", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.callback(jsonObject);
                }
            }
        });

        mXWalkView.registerHandler1("getDevices", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
            }
        });

        mXWalkView.registerHandler1("login", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleLogin(data, callback);
            }
        });

        mXWalkView.registerHandler1("log", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                //log方法为空
            }
        });

        mXWalkView.registerHandler1("logout", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Logs out without a callback of its own and replies with an empty object right
                // after the call.
                if (callback != null) {
                    Hekr.getHekrUser().logout(null);
                    callback.callback(new JSONObject());
                }
            }
        });

        mXWalkView.registerHandler1("close", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Requires a callback from the page even though none is invoked; the host is
                // finished through onFinish.
                if (callback != null) {
                    LogUtil.d(TAG, "Js close WebView");
                    if (mWebInterface != null) {
                        mWebInterface.onFinish();
                    }
                }
            }
        });

        mXWalkView.registerHandler1("closeAll", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // The parameters are only logged; the page then gets an empty object as
                // acknowledgement.
                if (callback != null) {
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        LogUtil.d(TAG, "Close all, params: " + data.toString());
                    }
                    removeAllWebView();
                    LogUtil.d(TAG, "Js close all WebView");
                    callback.callback(new JSONObject());
                }
            }
        });

        mXWalkView.registerHandler1("playSound", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleVibrator(data, callback);
            }
        });

        mXWalkView.registerHandler1("qrScan", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // The callback is stored so notifyActivityResult can answer it when the scan
                // screen returns with SCAN_AUTH_REQUEST_CODE. It is stored even when no action
                // listener is set, and in that case no scan screen is opened.
                if (callback != null && mWebInterface.getContext() != null) {
                    if (mHekrWebActionListener != null) {
                        mHekrWebActionListener.openScan(SCAN_AUTH_REQUEST_CODE);
                    }
                    mScanCallback = callback;
                }
            }
        });

        mXWalkView.registerHandler1("touchIDAuth", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Only stores the callback; the answer arrives when the host calls
                // notifyFingerPrintResult.
                if (callback != null) {
                    mFingerPrintCallback = callback;
                }
            }
        });

        mXWalkView.registerHandler1("msgId", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Replies {"obj": n} with the next value of the shared MessageCounter, so every
                // caller of that counter gets a distinct id.
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("obj", MessageCounter.increaseCount());
                        callback.callback(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mXWalkView.registerHandler1("send", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleSend1(data, callback);
            }
        });

        mXWalkView.registerHandler1("recv", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleReceive1(data, callback);
            }
        });

        mXWalkView.registerHandler1("notify", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Echoes the data back to the page's onNotify handler instead of answering the
                // callback; the page's reply is only logged.
                if (callback != null) {
                    mXWalkView.callHandler1("onNotify", data, new BridgeCallback() {
                        @Override
                        public void callback(Object data) {
                            LogUtil.d(TAG, "Js notify data: " + data.toString());
                        }
                    });
                }
            }
        });

        mXWalkView.registerHandler1("share", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                //share 为空方法
            }
        });

        mXWalkView.registerHandler1("bodyUpdate", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleBodyUpdate(data, callback);
            }
        });

        mXWalkView.registerHandler1("IsLocalControlEnable", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Reports true only when the cloud connection for this host is offline and LAN
                // control is enabled. For example, an online cloud with LAN enabled gives false.
                if (callback != null) {
                    JSONObject obj = new JSONObject();
                    boolean isEnable;
                    if (Hekr.getHekrClient().isOnline(getHost()) || !Hekr.getHekrLANControl().isLANControlEnabled()) {
                        isEnable = false;
                    } else {
                        isEnable = true;
                    }
                    try {
                        obj.put("OnLocalControlFlag", isEnable);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.callback(obj);
                }
            }
        });

        mXWalkView.registerHandler1("open", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleOpenUrl1(data, callback);
            }
        });
    }

    /**
     * Registers the version 2 bridge. These handlers take plain strings or JSON objects and notify
     * the host or the page; only send answers through the reply callback.
     */
    private void registerHandler2() {

        if (mXWalkView == null) {
            return;
        }

        mXWalkView.registerHandler2("send", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                handleSend2(data, callback);
            }
        });

        mXWalkView.registerHandler2("photo", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                // Only a non-empty String key is accepted. The host takes the photo and returns it
                // later through notifyPhoto with the same key.
                if (data == null || TextUtils.isEmpty(data.toString()) || (!(data instanceof String))) {
                    return;
                }

                String key = (String) data;

                if (mHekrWebActionListener != null) {

                    mHekrWebActionListener.takePhoto(key);
                }
            }
        });

        mXWalkView.registerHandler2("close", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                LogUtil.d(TAG, "Js2 close WebView");
                if (mWebInterface != null) {
                    mWebInterface.onFinish();
                }
            }
        });

        mXWalkView.registerHandler2("vibrate", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                LogUtil.d(TAG, "Js2 vibrate");
                if (!(data instanceof String)) {
                    return;
                }
                try {
                    // The string is parsed as milliseconds, so "300" vibrates for 300 ms. A
                    // non-numeric value throws NumberFormatException, which the catch-all
                    // swallows.
                    int time = Integer.parseInt((String) data);
                    Vibrator vibrator = (Vibrator) mWebInterface.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mXWalkView.registerHandler2("color", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                LogUtil.d(TAG, "Js2 color");
                if (!(data instanceof String)) {
                    return;
                }
                // Validated by setBackgroundColor: only # forms of 7 or 9 characters reach the
                // listener.
                String color = (String) data;

                setBackgroundColor(color);
            }
        });

        mXWalkView.registerHandler2("open", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                LogUtil.d(TAG, "Js2 open url");
                // Needs a JSON object with both url and system. A missing key makes getString or
                // getBoolean throw, and the request is dropped.
                if (!(data instanceof JSONObject)) {
                    return;
                }
                JSONObject object = (JSONObject) data;
                try {
                    String url = object.getString("url");
                    boolean isSystem = object.getBoolean("system");
                    handleOpenUrl2(url, isSystem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mXWalkView.registerHandler2("jump", new BridgeHandler() {
            @Override
            public void handle(Object data, BridgeCallback callback) {
                LogUtil.d(TAG, "Js2 jump through url");
                if (!(data instanceof String)) {
                    return;
                }

                // The path string is handed to the host unchanged.
                String path = (String) data;

                if (mHekrWebActionListener != null) {

                    mHekrWebActionListener.onJumpNative(path);
                }
            }
        });

        // The v2 device-event subscription is set up here, once per init, from the bean current at
        // that time.
        handleReceive2();
    }

    private void unregisterHandler1() {

        if (mXWalkView != null) {
            mXWalkView.unregisterHandler1();
        }
    }

    private void unregisterHandler2() {

        if (mXWalkView != null) {
            mXWalkView.unregisterHandler2();
        }
    }

    /**
     * Pushes the user to version 2 pages as JSON text with token, uid and name. putOpt leaves out
     * any key whose value is null.
     */
    private void initHekrUser2() {

        if (mXWalkView == null) {
            return;
        }

        String accessToken = Hekr.getHekrUser().getToken();
        String uid = Hekr.getHekrUser().getUserId();
        String name = "";

        try{
            JSONObject json = new JSONObject();
            json.putOpt("token", accessToken);
            json.putOpt("uid", uid);
            json.putOpt("name", name);
            mXWalkView.callHandler2("notifyUser", json.toString());
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same {"obj":{uid,access_token}} payload that the currentUser handler returns and
     * hands it to userChange.
     */
    private void initHekrUser() {

        JSONObject json = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", Hekr.getHekrUser().getUserId());
            obj.put("access_token", Hekr.getHekrUser().getToken());
            json.put("obj", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userChange(json);
    }

    /**
     * Sends the object to both protocols: to the v1 onUserChange handler, whose reply is ignored,
     * and to the v2 user handler.
     */
    private void userChange(JSONObject jsonObject) {
        if (mXWalkView != null) {
            mXWalkView.callHandler1("onUserChange", jsonObject, new BridgeCallback() {
                @Override
                public void callback(Object data) {
                }
            });
            mXWalkView.callHandler2("user", jsonObject);
        } else {
            LogUtil.d(TAG, "updateUser->onUserChange, bridge is null!");
        }
    }

    /**
     * 当扫码页面返回结果时，通过这个方法传到SDK
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 扫码页面传回的结果信息
     */
    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {

        // Only SCAN_AUTH_REQUEST_CODE is handled. A cancelled result, a missing intent or missing
        // extras send nothing, so the page's scan callback stays unanswered. A successful scan
        // answers it with {"code": result}.
        switch (requestCode) {
            case SCAN_AUTH_REQUEST_CODE:
                if (mXWalkView != null) {
                    if (data == null || resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String result = bundle.getString("result");

                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogUtil.d(TAG, "Scan: " + json.toString());
                    mScanCallback.callback(json);
                }
                break;
        }
    }

    /**
     * 当指纹认证结果返回时，通过这个方法传到SDK
     * @param flag 是否认证成功
     */
    @Override
    public void notifyFingerPrintResult(boolean flag) {

        // Passes the bare boolean, not a JSON object, to the callback stored by touchIDAuth. The
        // callback is kept, so a later result goes to the same callback again.
        if (mFingerPrintCallback != null) {
            mFingerPrintCallback.callback(flag);
        }
    }

    /**
     * 当点击返回时调用，尝试处理H5点击后退逻辑
     * 如果H5页面未处理，则close
     */
    @Override
    public void notifyBackPressed() {

        LogUtil.d(TAG, "--notifyBackPressed--");
        if (mXWalkView == null) {
            return;
        }

        // The script asks the page to handle back through Hekr.back or, failing that, Matrix.back,
        // and evaluates to true when one of them ran. evaluateJavascript returns the result as
        // text; only "true" parses as true, so false, null or any error closes the page through
        // onFinish.
        String jsStr =
                "(function () {\n" +
                        "    if (Hekr && Hekr.back) {\n" +
                        "        console.log('on back');\n" +
                        "        Hekr.back();\n" +
                        "        return true;\n" +
                        "    } else if (Matrix && Matrix.back) {\n" +
                        "        console.log('on back');\n" +
                        "        Matrix.back();\n" +
                        "        return true;\n" +
                        "    }\n" +
                        "    return false;\n" +
                        "})()";
        mXWalkView.evaluateJavascript(jsStr, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                boolean returnValue = Boolean.parseBoolean(value);
                if (!returnValue && mWebInterface != null) {
                    mWebInterface.onFinish();
                }
            }
        });
    }

    /**
     * 将图片base64传到H5
     * @param key 标识
     * @param base64Str 图片的base64字符串
     */
    @Override
    public void notifyPhoto(String key, String base64Str) {

        // The photo goes to the v2 notifyPhoto handler as JSON text with key and image. The key
        // matches the one the photo handler passed to takePhoto.
        if (mXWalkView != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("key", key);
                json.put("image", base64Str);
                LogUtil.d(TAG, "BackPhoto: " + json.toString());
                mXWalkView.callHandler2("notifyPhoto", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除配置
     */
    @Override
    public void reset() {

        // Teardown order: receive filters are detached from the cloud client first, then the
        // bridge handlers are unregistered, then the SDK listeners are removed.
        for (IMessageFilter filter : mFilters) {
            Hekr.getHekrClient().deceiveMessage(filter);
        }

        unregisterHandler1();
        unregisterHandler2();

        // The client listener is removed before mWebBean is cleared. getHost() reads the bean's
        // host, and once the bean is null it falls back to the default host. That host differs
        // from the one used at registration whenever the bean named its own host.
        if (mHekrClientListener != null) {
            Hekr.getHekrClient().removeHekrClientListener(mHekrClientListener, getHost());
        }

        if (mWebNetObservable != null) {
            NetworkMonitor.getInstance().remove(mWebNetObservable);
        }

        if (mWebLANListener != null) {
            Hekr.getHekrLANControl().removeLANStatusChangeListener(mWebLANListener);
        }

        if (mHekrWebActionListener != null) {
            mHekrWebActionListener = null;
        }

        // Settings return to the constructor defaults, with caching on, cloud control and virtual
        // mode off, so the next init starts from default settings.
        mWebInterface = null;
        mWebBean = null;
        mPushJsonMessage = null;
        mUseCache = true;
        mExtraMessages.clear();
        hasInitHekrUser = false;
        mScanCallback = null;
        mFingerPrintCallback = null;
        mControlType = WebControlType.TYPE_CLOUD;
        mRunVirtual = false;

        // Only a view this client created through init is detached and destroyed. A view passed to
        // initWithWeb stays with its owner and is still referenced here.
        if (mXWalkView != null && mXWalkView.getParent() != null && mXWalkView.getParent() instanceof ViewGroup && initByViewGroup) {
            ViewGroup vg = (ViewGroup)mXWalkView.getParent();
            vg.removeView(mXWalkView); //从父布局中移除
        }

        if (mXWalkView != null && initByViewGroup) {
            mXWalkView.removeAllViews();
            mXWalkView.onDestroy();
            mXWalkView = null;
        }

        // Cleared last, so load() refuses to run until the next init.
        hasInitialized = false;
    }

    /**
     * 销毁HekrWebClient
     * 外部类注意不要再使用本对象，当不再有用时可执行该方法
     */
    @Override
    public void destroy() {

        // Performs exactly the teardown of reset.
        LogUtil.d(TAG, "Destroy HekrWebClient");
        reset();
    }

    /**
     * Chooses between loading at once and downloading first. Caching off, an existing cache
     * directory, or a zip value that is empty or does not end in .zip all load immediately.
     * Otherwise the decoded zip is downloaded into the md5 directory, and the page loads after
     * either success or failure.
     */
    private void shouldDownloadH5(String zip, String md5) {

        if (!mUseCache) {
            loadPage();
            return;
        }

        File file = getResourceDirectory(md5);
        if (file.exists() && file.isDirectory()) {
            LogUtil.d(TAG, "Resource direcotory already exists: " + file);
            loadPage();
            return;
        }

        // The check runs on the raw value, so a zip such as "bundle.zip?v=2" does not end in .zip
        // and is treated as having no bundle.
        if(TextUtils.isEmpty(zip) || !zip.endsWith(".zip")) {
            loadPage();
            return;
        }

        LogUtil.d(TAG, "Start downloading H5 zip: " + zip);
        try {
            // Decoding happens after the .zip check. shouldInterceptLoadRequest decodes the same
            // way, so DownLoadH5.isDownloading is asked about the identical string.
            zip = URLDecoder.decode(zip, "utf-8");

            DownLoadH5 down = new DownLoadH5(HekrSDK.getContext());
            down.setDownloadCallback(new DownLoadH5.DownloadCallback() {
                @Override
                public void success() {
                    LogUtil.e(TAG, "Download H5 file success!");
                    loadPage();
                }

                @Override
                public void fail() {
                    LogUtil.e(TAG, "Download H5 file fail!");
                    loadPage();
                }
            });
            down.startDownLoadH5(zip, md5);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The directory is <html source directory>/<md5>. If it is present, it is treated as a
     * complete cache whatever it contains.
     */
    private File getResourceDirectory(String md5) {

        File file = new File(FileUtil.getHtmlSourceDirectory(mWebInterface.getContext()), md5);
        LogUtil.d(TAG, "ResourceDirectory: " + file);
        return file;
    }

    /**
     * Expects JSON text with tid, command and raw. command is read with getString and parsed
     * again, so it may be a nested object or a string of JSON. When raw is false, any msgId inside
     * the command is removed before sending.
     */
    private void handleSend1(Object data, BridgeCallback callback) {

        // callbackErrorMessage returns early on a null callback, so when the callback is missing
        // nothing is sent at all.
        if (callback == null || data == null) {
            LogUtil.d(TAG, "Data is null or bridge is null");
            callbackErrorMessage(callback, "Data is null or bridge is null");
            return;
        }

        LogUtil.d(TAG, "Js1 send message: " + data.toString());

        try {
            final JSONObject jsonObject = new JSONObject(data.toString());

            if (!jsonObject.has("tid") || !jsonObject.has("command") || !jsonObject.has("raw")) {
                LogUtil.d(TAG, "Data from Js does not contains tid or command or raw");
                callbackErrorMessage(callback, "Data from Js does not contains tid or command or raw");
                return;
            }
            String devTid = jsonObject.getString("tid");
            Boolean raw = jsonObject.getBoolean("raw");
            JSONObject commandJson = new JSONObject(jsonObject.getString("command"));
            if (!raw) {
                commandJson.remove("msgId");
            }
            sendMessage(devTid, commandJson, callback, JS_VERSION_1);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackErrorMessage(callback, "Json error");
        }
    }

    /**
     * Expects JSON text with action, params and msgId. The whole request object, not only params,
     * is passed on as the command. appSend needs devTid or subDevTid in params, appGroupSend skips
     * the device checks, and any other action gets no reply.
     */
    private void handleSend2(Object data, BridgeCallback callback) {

        if (callback == null || data == null) {
            LogUtil.d(TAG, "Data is null or bridge is null");
            callbackErrorMessage(callback, "Data is null or bridge is null");
            return;
        }

        LogUtil.d(TAG, "Js2 send message: " + data.toString());

        try {
            final JSONObject jsonObject = new JSONObject(data.toString());

            if (!jsonObject.has("action") || !jsonObject.has("params") || !jsonObject.has("msgId")) {
                LogUtil.d(TAG, "Data from Js does not contains msgId or action or params");
                callbackErrorMessage(callback, "Data from Js does not contains msgId or action or params");
                return;
            }

            String action = jsonObject.getString("action");

            if (TextUtils.equals(action, "appSend")) {

                JSONObject paramsJson = jsonObject.getJSONObject("params");

                if (!paramsJson.has("devTid") && !paramsJson.has("subDevTid")) {
                    LogUtil.d(TAG, "Data from Js does not contains devTid");
                    callbackErrorMessage(callback, "Data from Js does not contains devTid");
                    return;
                }

                String devTid = null;
                String subDevTid = null;
                if (paramsJson.has("devTid")) {
                    devTid = paramsJson.getString("devTid");
                }
                if (paramsJson.has("subDevTid")) {
                    subDevTid = paramsJson.getString("subDevTid");
                }

                if (TextUtils.isEmpty(devTid) && TextUtils.isEmpty(subDevTid)) {
                    LogUtil.d(TAG, "DevTid and SunDevTid is invalid");
                    callbackErrorMessage(callback, "DevTid and SunDevTid is invalid");
                    return;
                }

                // With only a sub-device id, such as params {"subDevTid":"S1"}, devTid becomes
                // "S1". The id only picks the LAN device client; the command sent is the unchanged
                // request.
                if (TextUtils.isEmpty(devTid)) {
                    devTid = subDevTid;
                }

                sendMessage(devTid, jsonObject, callback, JS_VERSION_2);
            } else if (TextUtils.equals(action, "appGroupSend")) {

                sendGroupMessage(jsonObject, callback, JS_VERSION_2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callbackErrorMessage(callback, "Json error");
        }
    }

    /**
     * Routes one command by mControlType, trying channels in the mode's order. CLOUD_OTHERWISE_LAN
     * tries cloud then LAN, and LAN_OTHERWISE_CLOUD the reverse. LAN_IF_ONLINE_OTHERWISE_CLOUD
     * takes LAN only when a device client for devTid exists and reports online. CLOUD and LAN each
     * try their single channel. When no channel is usable, every mode falls through to the shared
     * error at the end.
     */
    private void sendMessage(final String devTid, JSONObject commandJson, final BridgeCallback callback, int version) {

        if (mControlType == WebControlType.TYPE_CLOUD_OTHERWISE_LAN) {

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendToCloud(devTid, commandJson, callback, version);
                return;
            }

            if (Hekr.getHekrLANControl().isLANControlEnabled()) {
                sendToLAN(devTid, commandJson, callback, version);
                return;
            }

        } else if (mControlType == WebControlType.TYPE_LAN_OTHERWISE_CLOUD) {

            if (Hekr.getHekrLANControl().isLANControlEnabled()) {
                sendToLAN(devTid, commandJson, callback, version);
                return;
            }

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendToCloud(devTid, commandJson, callback, version);
                return;
            }

        } else if (mControlType == WebControlType.TYPE_LAN_IF_ONLINE_OTHERWISE_CLOUD) {

            // Example: with LAN enabled, the device client offline and the cloud online, the
            // command goes to the cloud. With the cloud offline too, the page receives the
            // unavailable error below.
            if (Hekr.getHekrLANControl().isLANControlEnabled()
                    && Hekr.getHekrLANControl().getDeviceClient(devTid) != null
                    && Hekr.getHekrLANControl().getDeviceClient(devTid).isOnline()) {

                sendToLAN(devTid, commandJson, callback, version);
                return;
            }

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendToCloud(devTid, commandJson, callback, version);
                return;
            }

        } else if (mControlType == WebControlType.TYPE_CLOUD) {

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendToCloud(devTid, commandJson, callback, version);
                return;
            }

        } else if (mControlType == WebControlType.TYPE_LAN) {

            if (Hekr.getHekrLANControl().isLANControlEnabled()) {
                sendToLAN(devTid, commandJson, callback, version);
                return;
            }
        }

        // Uses the two-argument overload, so v1 pages also get this error without the obj wrapper.
        LogUtil.d(TAG, "Web socket and LAN socket are either not available");
        callbackErrorMessage(callback, "Web socket and LAN socket are either not available");
    }

    /**
     * Group commands only ever go to the cloud. When LAN is chosen and enabled (TYPE_LAN, or
     * CLOUD_OTHERWISE_LAN with the cloud offline), the page receives a not-supported error. The
     * two LAN-first modes only log and still try the cloud. TYPE_LAN with LAN disabled falls
     * through to the generic unavailable error.
     */
    private void sendGroupMessage(JSONObject commandJson, final BridgeCallback callback, int version) {

        if (mControlType == WebControlType.TYPE_CLOUD_OTHERWISE_LAN) {

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendGroupToCloud(commandJson, callback, version);
                return;
            }

            if (Hekr.getHekrLANControl().isLANControlEnabled()) {

                LogUtil.e(TAG, "Group is not supported in LAN Control");
                callbackErrorMessage(callback, "Group is not support in LAN Control");
                return;
            }

        } else if (mControlType == WebControlType.TYPE_LAN_OTHERWISE_CLOUD
                || mControlType == WebControlType.TYPE_LAN_IF_ONLINE_OTHERWISE_CLOUD) {

            if (Hekr.getHekrLANControl().isLANControlEnabled()) {
                LogUtil.e(TAG, "Group is not supported in LAN Control. The message will be send by cloud");
            }

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendGroupToCloud(commandJson, callback, version);
                return;
            }

        } else if (mControlType == WebControlType.TYPE_CLOUD) {

            if (Hekr.getHekrClient().isOnline(getHost())) {
                sendGroupToCloud(commandJson, callback, version);
                return;
            }

        } else if (mControlType == WebControlType.TYPE_LAN) {

            if (Hekr.getHekrLANControl().isLANControlEnabled()) {

                LogUtil.e(TAG, "Group is not support in LAN Control");
                callbackErrorMessage(callback, "Group is not support in LAN Control");
                return;
            }
        }

        LogUtil.d(TAG, "Web socket and LAN socket are either not available");
        callbackErrorMessage(callback, "Web socket and LAN socket are either not available");
    }

    /**
     * Sends through the SDK cloud client for this host. The reply, timeout or error is shaped by
     * version and handed to the page's callback.
     */
    private void sendToCloud(String devTid, JSONObject commandJson, final BridgeCallback callback, final int version) {

        Hekr.getHekrClient().sendMessage(commandJson, new HekrMsgCallback() {
            @Override
            public void onReceived(String msg) {
                LogUtil.d(TAG, "Message send back from Cloud: " + msg);
                sendBackToJs(msg, callback, version);
            }

            @Override
            public void onTimeout() {
                // The timeout reply is {"error":"timeout"} for both protocol versions.
                callbackTimeoutMessage(callback);
            }

            @Override
            public void onError(int errorCode, String message) {
                callbackErrorMessage(callback, message, version);
            }
        }, getHost());
    }

    /**
     * Looks up the LAN device client for devTid. Without one, the page gets a "No LAN device
     * connected!" error; this can happen in modes that only checked that LAN control is enabled.
     */
    private void sendToLAN(String devTid, JSONObject commandJson, final BridgeCallback callback, final int version) {

        IHekrDeviceClient deviceClient = Hekr.getHekrLANControl().getDeviceClient(devTid);
        if (deviceClient != null) {

            deviceClient.sendMessage(commandJson, new HekrMsgCallback() {
                @Override
                public void onReceived(String msg) {
                    LogUtil.d(TAG, "Message send back from LAN: " + msg);
                    sendBackToJs(msg, callback, version);
                }

                @Override
                public void onTimeout() {
                    callbackTimeoutMessage(callback);
                }

                @Override
                public void onError(int errorCode, String message) {
                    callbackErrorMessage(callback, message, version);
                }
            });

        } else {
            LogUtil.e(TAG, "No LAN device connected!");
            callbackErrorMessage(callback, "No LAN device connected!");
        }
    }

    /**
     * Same reply handling as sendToCloud, used for group commands.
     */
    private void sendGroupToCloud(JSONObject commandJson, final BridgeCallback callback, final int version) {

        Hekr.getHekrClient().sendMessage(commandJson, new HekrMsgCallback() {
            @Override
            public void onReceived(String msg) {
                LogUtil.d(TAG, "Message send back from LAN: " + msg);
                sendBackToJs(msg, callback, version);
            }

            @Override
            public void onTimeout() {
                callbackTimeoutMessage(callback);
            }

            @Override
            public void onError(int errorCode, String message) {
                callbackErrorMessage(callback, message, version);
            }
        }, getHost());
    }

    /**
     * Replies are parsed as JSON objects: v1 wraps them as {"obj": reply}, and v2 passes the reply
     * object itself. A reply that is not a JSON object throws JSONException, and the page gets
     * nothing. Nothing is sent once reset has cleared the view.
     */
    private void sendBackToJs(final String msg, final BridgeCallback callback, int version) {

        if (mXWalkView == null) {
            return;
        }

        if (version == JS_VERSION_1) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("obj", new JSONObject(msg));
                if (callback != null) {
                    callback.callback(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (version == JS_VERSION_2) {

            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (callback != null) {
                    callback.callback(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns without a reply once reset has cleared the view.
     */
    private void callbackTimeoutMessage(BridgeCallback callback) {

        if (mXWalkView == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error", "timeout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.callback(jsonObject);
        }
    }

    /**
     * The error text decides the payload: JSON object text is used as is, JSON array text sends
     * nothing, and anything else is wrapped as {"error": text}. A login failure with code 401
     * reads as the number 401, becomes {"error":"401"}, and a v1 page receives
     * {"obj":{"error":"401"}}.
     */
    private void callbackErrorMessage(BridgeCallback callback, String errorMsg, int version) {

        if (mXWalkView == null) {
            return;
        }

        JSONObject result = null;
        try {
            // Plain text such as "Json error" still yields a value from nextValue, because bare
            // words are read as literals, so it lands in the wrapping branch.
            Object json = new JSONTokener(errorMsg).nextValue();
            if (json instanceof JSONObject) {
                result = new JSONObject(errorMsg);
            } else if (json instanceof JSONArray){
                LogUtil.d(TAG, "JsonArray, no callback");
            }else {
                result = new JSONObject();
                result.put("error", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callback == null || result == null) {
            return;
        }

        if (version == JS_VERSION_1) {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("obj", result);
                callback.callback(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (version == JS_VERSION_2) {

            callback.callback(result);
        }
    }

    /**
     * Same conversion without version handling. The result is never wrapped in obj, so validation
     * and routing errors reach v1 pages in the unwrapped shape.
     */
    private void callbackErrorMessage(BridgeCallback callback, String errorMsg) {

        if (mXWalkView == null) {
            return;
        }

        JSONObject result = null;
        try {
            Object json = new JSONTokener(errorMsg).nextValue();
            if (json instanceof JSONObject) {
                result = new JSONObject(errorMsg);
            } else if (json instanceof JSONArray){
                LogUtil.d(TAG, "JsonArray, no callback");
            }else {
                result = new JSONObject();
                result.put("error", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callback == null || result == null) {
            return;
        }

        callback.callback(result);
    }

    /**
     * Expects {"funcId":…,"filter":{…}}; the filter object becomes a MessageFilter registered with
     * the cloud client and remembered in mFilters. Each matching message is delivered twice: to
     * the callback as {"funcId":id,"obj":message}, and to the page's onRecv handler with the same
     * object. The subscription lasts until reset.
     */
    private void handleReceive1(Object data, final BridgeCallback callback) {

        if (mXWalkView == null || callback == null || data == null || TextUtils.isEmpty(data.toString())) {
            return;
        }

        LogUtil.d(TAG, "Js1 wants to receive data: " + data.toString());

        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            final String funcId = jsonObject.getString("funcId");
            JSONObject filterJson = jsonObject.getJSONObject("filter");
            MessageFilter filter = new MessageFilter(filterJson);
            mFilters.add(filter);
            Hekr.getHekrClient().receiveMessage(filter, new HekrMsgCallback() {
                @Override
                public void onReceived(String msg) {

                    JSONObject result = new JSONObject();
                    try {
                        LogUtil.d(TAG, "Device or cloud send data to html: " + msg + " ID:" + funcId);
                        result.put("funcId", funcId);
                        // If the message is not a JSON object, the callback is skipped, but onRecv
                        // still receives the object holding only funcId.
                        result.put("obj", new JSONObject(msg));
                        callback.callback(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mXWalkView != null) {
                        mXWalkView.callHandler1("onRecv", result, new BridgeCallback() {
                            @Override
                            public void callback(Object data) {
                            }
                        });
                    }
                }

                @Override
                public void onTimeout() {
                    //do nothing
                }

                @Override
                public void onError(int errorCode, String message) {
                    LogUtil.d(TAG, "Receive Error: " + message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one subscription from the bean at init. A params entry group equal to the text "true"
     * subscribes to every message. Otherwise the filter matches {"params":{"devTid":…}}, plus
     * subDevTid for sub-devices. Matching messages are forwarded as raw text to the v2
     * notifyDevEvent handler.
     */
    private void handleReceive2() {

        if (mXWalkView == null) {
            return;
        }

        try {

            if (mWebBean != null) {
                IMessageFilter filter;
                // The group value is cast to CharSequence, so it must be text for this comparison.
                if (mWebBean.getParams() != null && mWebBean.getParams().get("group") != null
                        && TextUtils.equals((CharSequence) mWebBean.getParams().get("group"), "true")) {
                    LogUtil.d(TAG, "Js2 wants to receive data: no filter");
                    filter = new IMessageFilter() {
                        @Override
                        public boolean doFilter(String in) {
                            return true;
                        }
                    };
                } else {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject paramsJson = new JSONObject();
                    paramsJson.putOpt("devTid", mWebBean.getDevTid());
                    if (mWebBean.getType() == DeviceType.DEVICE_SUB) {
                        paramsJson.putOpt("subDevTid", mWebBean.getSubDevTid());
                    }
                    jsonObject.put("params", paramsJson);
                    LogUtil.d(TAG, "Js2 wants to receive data: " + jsonObject.toString());
                    filter = new MessageFilter(jsonObject);
                }
                mFilters.add(filter);
                Hekr.getHekrClient().receiveMessage(filter, new HekrMsgCallback() {
                    @Override
                    public void onReceived(String msg) {
                        LogUtil.d(TAG, "Device or cloud send data to html2: " + msg);
                        if (mXWalkView != null) {
                            mXWalkView.callHandler2("notifyDevEvent", msg);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        //do nothing
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        LogUtil.d(TAG, "Receive Error: " + message);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON text with userName and password, and stays silent when either is missing. On
     * success the raw response body is returned as a string under obj, without parsing. On failure
     * only the HTTP code is reported, for example 401 as {"obj":{"error":"401"}}.
     */
    private void handleLogin(Object data, final BridgeCallback callback) {

        if (mXWalkView == null || callback == null || data == null || TextUtils.isEmpty(data.toString())) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            if (!jsonObject.has("userName") || !jsonObject.has("password")) {
                return;
            }
            String user = jsonObject.getString("userName");
            String password = jsonObject.getString("password");
            Hekr.getHekrUser().login(user, password, new HekrRawCallback() {
                @Override
                public void onSuccess(int httpCode, byte[] bytes) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("obj", new String(bytes));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The success reply is dropped if reset cleared the view while the request was
                    // in flight.
                    if (mXWalkView != null) {
                        callback.callback(json);
                    }
                }

                @Override
                public void onError(int httpCode, byte[] bytes) {
                    callbackErrorMessage(callback, String.valueOf(httpCode), JS_VERSION_1);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Input is JSON text with a type field. "Vibrate" vibrates for 1000 ms; any other value is
     * parsed as a URI and played through a new MediaPlayer on each call. The empty reply is sent
     * even after a JSON or IO failure, but not after the early returns.
     */
    private void handleVibrator(Object data, BridgeCallback callback) {

        if (mXWalkView == null || callback == null || data == null || TextUtils.isEmpty(data.toString())) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            if (!jsonObject.has("type") || mWebInterface.getContext() == null) {
                return;
            }

            if (TextUtils.equals("Vibrate", jsonObject.getString("type"))) {
                if (mVibrator == null) {
                    mVibrator = (Vibrator) mWebInterface.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (mVibrator != null) {
                    mVibrator.vibrate(1000);
                }
            } else {
                String wavPath = jsonObject.getString("type");
                // prepare() runs synchronously on the calling thread before playback starts.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mWebInterface.getContext(), Uri.parse(wavPath));
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        callback.callback(new JSONObject());
    }

    /**
     * Reads the page's computed body background and its data-app-color attribute with two
     * asynchronous scripts. The one-element arrays let the anonymous callbacks store results. The
     * second callback reads the value stored by the first, so it depends on the scripts completing
     * in the order they were issued. The page's callback is never answered.
     */
    private void handleBodyUpdate(Object data, BridgeCallback callback) {

        if (callback == null || data == null || TextUtils.isEmpty(data.toString())) {
            return;
        }

        final String[] rgbColor = new String[1];
        final String[] hexColor = new String[1];

        if (mXWalkView != null) {
            mXWalkView.evaluateJavascript("document.body.ownerDocument.defaultView.getComputedStyle(document.body).backgroundColor",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                            LogUtil.d(TAG, "Background RGB Color from JS is:" + value);
                            rgbColor[0] = value;
                        }
                    });

            mXWalkView.evaluateJavascript("document.body.getAttribute('data-app-color')",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtil.d(TAG, "Background HEX Color from JS is:" + value);
                            hexColor[0] = value;
                            notifyBodyColor(rgbColor[0], hexColor[0]);
                        }
                    });
        }
    }

    /**
     * A non-empty hex attribute wins over the computed color. evaluateJavascript results arrive as
     * JSON text with quotes, which are stripped. rgb(255, 128, 64) splits into three parts, each
     * in 0..255, giving "#ff8040". rgba( ) needs four integer parts, which are joined in the order
     * written; a fractional part such as 0.5 fails parseInt and gives no color.
     */
    private void notifyBodyColor(String rgbValue, String hexValue) {

            String resultColor = "";
            String color = "";
            if (!TextUtils.isEmpty(hexValue)) {
                color = hexValue;
            } else {
                color = rgbValue;
            }

            LogUtil.d(TAG, "BackgroundColor is:" + color);

            if (!TextUtils.isEmpty(color)) {
                color = color.replace("\"", "");
                color = color.trim();
                //解析rgba->#
                if (color.startsWith("rgba(") && color.endsWith(")")) {
                    color = color.replace("rgba(", "");
                    color = color.replace(")", "");
                    color = color.trim();
                    String[] rgba = color.split(",");
                    if (rgba.length == 4) {
                        try {
                            int a = Integer.parseInt(rgba[0].trim());
                            int r = Integer.parseInt(rgba[1].trim());
                            int g = Integer.parseInt(rgba[2].trim());
                            int b = Integer.parseInt(rgba[3].trim());
                            if ((a >= 0 && a <= 255) && (r >= 0 && r <= 255) && (g >= 0 && g <= 255) && (b >= 0 && b <= 255)) {
                                resultColor = "#" + Integer.toHexString(a) + Integer.toHexString(r) + Integer.toHexString(g) + Integer.toHexString(b);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (color.startsWith("rgb(") && color.endsWith(")")) {
                    color = color.replace("rgb(", "");
                    color = color.replace(")", "");
                    color = color.trim();
                    String[] rgb = color.split(",");
                    if (rgb.length == 3) {
                        try {
                            int r = Integer.parseInt(rgb[0].trim());
                            int g = Integer.parseInt(rgb[1].trim());
                            int b = Integer.parseInt(rgb[2].trim());
                            if ((r >= 0 && r <= 255) && (g >= 0 && g <= 255) && (b >= 0 && b <= 255)) {
                                resultColor = "#" + Integer.toHexString(r) + Integer.toHexString(g) + Integer.toHexString(b);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (color.startsWith("#") && (color.length() == 7 || color.length() == 9)) {
                    resultColor = color;
                }

                if (!TextUtils.isEmpty(resultColor)) {
                    if (mHekrWebActionListener != null) {
                        LogUtil.d(TAG, "Parsed background color from Js is:" + resultColor);
                        mHekrWebActionListener.onGetBackgroundColor(resultColor);
                    }
                }
            }
    }

    /**
     * Accepts only text that starts with # and is 7 or 9 characters long, such as "#1e90ff" or
     * "#801e90ff"; the digits themselves are not checked.
     */
    private void setBackgroundColor(String colorStr) {

        if (!TextUtils.isEmpty(colorStr) && colorStr.startsWith("#") && (colorStr.length() == 7 || colorStr.length() == 9)) {
            if (mHekrWebActionListener != null) {
                LogUtil.d(TAG, "Background color from Js2 is:" + colorStr);
                mHekrWebActionListener.onGetBackgroundColor(colorStr);
            }
        } else {
            LogUtil.d(TAG, "Wrong background color format: " + colorStr);
        }
    }

    /**
     * Opens the url field with the system viewer. The callback is never answered, and a payload
     * without url is ignored.
     */
    private void handleOpenUrl1(Object data, BridgeCallback callback) {

        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            if (jsonObject.has("url")) {
                openUrlBySystem(jsonObject.getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening inside the app only logs, so only system=true opens anything.
     */
    private void handleOpenUrl2(String url, boolean isSystem) {

        if (isSystem) {
            openUrlBySystem(url);
        } else {
            LogUtil.d(TAG, "Opening url in app is not implemented");
        }
    }

    /**
     * Launches ACTION_VIEW with the page's context. Any failure, such as no app handling the URI,
     * is caught and only printed.
     */
    private void openUrlBySystem(String url) {

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mWebInterface.getContext().startActivity(intent);
        } catch (Exception e) {
            //do not open url which is not available
            e.printStackTrace();
        }
    }

    /**
     * Returns the bean's host when set; otherwise the default cloud host for the test or
     * production site, as reported by Constants.isTestSite(). Every cloud send, online check and
     * client-listener registration uses this value.
     */
    private String getHost() {
        if(mWebBean != null && !TextUtils.isEmpty(mWebBean.getHost())) {
            return mWebBean.getHost();
        }
        return Constants.isTestSite() ? CloudHostType.HOST_TEST_DEFAULT.toString(): CloudHostType.HOST_DEFAULT.toString();
    }

    /**
     * Resource client for one bean. It reports load progress to the action listener, pushes the
     * user once per init, and serves requests from the unpacked H5 bundle when the cache applies.
     */
    private class HekrResourceClient extends ResourceClient {

        /**
         * urlWithoutLast is the prefix stripped from request URLs, and urlWithoutLastMD5 names the
         * bundle directory under the HTML source directory.
         */
        private String urlWithoutLast;
        private String urlWithoutLastMD5;

        HekrResourceClient(XWalkView view, String url, String md5) {
            super(view);
            urlWithoutLast = url;
            urlWithoutLastMD5 = md5;
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {

            // Only loads whose URL contains the bean's H5 URL are reported as page starts; other
            // URLs are only logged.
            if (mWebBean != null && url.contains(mWebBean.getH5Url()) && mHekrWebActionListener != null) {
                mHekrWebActionListener.onPageStarted(url);
            }
            LogUtil.d(TAG, "OnPageStarted, URL: " + url);
            super.onLoadStarted(view, url);
        }

        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {

            LogUtil.d(TAG, "onReceivedLoadError, failing url: " + failingUrl);
            LogUtil.d(TAG, "onReceivedLoadError, code: " + errorCode + ", description: " + description);
            if (mHekrWebActionListener != null) {
                // Always reports the fixed code 30001 with its message from AndroidErrorMap,
                // whatever errorCode the view gave.
                mHekrWebActionListener.onPageError(30001, AndroidErrorMap.errMap.get(30001));
            }
            super.onReceivedLoadError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {

            LogUtil.d(TAG, "OnPageFinished, URL: " + url);
            // The user is pushed to both protocols on the first finished load only; later loads
            // and reloads in the same init do not push it again.
            if (!hasInitHekrUser) {
                hasInitHekrUser = true;
                HekrWebClient.this.initHekrUser();
                HekrWebClient.this.initHekrUser2();
            }
            if (mHekrWebActionListener != null) {
                mHekrWebActionListener.onPageFinished(url);
            }
            super.onLoadFinished(view, url);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {

            if (mHekrWebActionListener != null) {
                mHekrWebActionListener.onProgressChanged(progressInPercent);
            }
            super.onProgressChanged(view, progressInPercent);
        }

        @Override
        public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {

            if (mWebBean != null) {
                try {
                    String download = mWebBean.getH5Zip();
                    if (!TextUtils.isEmpty(download)) {
                        download = URLDecoder.decode(download, "utf-8");
                    }

                    // Serving from the cache needs caching on, a zip configured, and no download
                    // in progress for that zip. While DownLoadH5 reports the zip as downloading,
                    // requests fall through to the default handling.
                    if (mUseCache && !TextUtils.isEmpty(download) && !DownLoadH5.isDownloading(download)) {

                        String urlString = request.getUrl().toString();
                        LogUtil.d(TAG, "ShouldInterceptLoadRequest, url: " + urlString);

                        // The query is dropped before mapping to a file, so ".../js/app.js?v=3"
                        // becomes ".../js/app.js".
                        int location = urlString.lastIndexOf("?");
                        if (location != -1) {
                            urlString = urlString.substring(0, location);
                        }

                        if (hasCachedResource(urlString)) {
                            LogUtil.d(TAG, "Has Cache resource");
                            XWalkWebResourceResponse response = getResourceResponse(urlString);
                            if (response != null) {
                                LogUtil.d(TAG, "Return resource in cache");
                                return response;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptLoadRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            LogUtil.d(TAG, "ShouldOverrideUrlLoading: " + url);
            if (mHekrWebActionListener != null) {
                // The listener can claim a URL; otherwise the base client decides.
                return mHekrWebActionListener.shouldOverrideUrlLoading(url)
                        || super.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * True only for an existing regular file whose canonical path lies inside the bundle
         * directory; directories and missing files fall through to the default handling.
         */
        private boolean hasCachedResource (String url) {

            boolean has = false;
            if (TextUtils.isEmpty(urlWithoutLast) || TextUtils.isEmpty(urlWithoutLastMD5)) {
                return false;
            }

            File resourceFile = getResourceFile(url, urlWithoutLast, urlWithoutLastMD5);
            String resourceStr = resourceFile.toString();
            LogUtil.d(TAG, "Resource file path: " + resourceStr);
            if (resourceFile.exists() && resourceFile.isFile() && isInsideResourceDirectory(resourceFile)) {
                has = true;
            }

            if (!has) {
                LogUtil.d(TAG, "There is no resource in cache or the file type is incompatible");
            } else {
                LogUtil.d(TAG, "There is resource in cache and the file type is compatible");
            }
            return has;
        }

        /**
         * The MIME type comes from the file extension alone, with application/octet-stream for
         * anything not listed, and the charset is always utf-8, even for images. The containment
         * check is repeated here, so this method also refuses paths outside the bundle directory.
         * The open stream is handed to the response.
         */
        private XWalkWebResourceResponse getResourceResponse (String url) {

            File resourceFile = getResourceFile(url, urlWithoutLast, urlWithoutLastMD5);
            XWalkWebResourceResponse response = null;
            if (!isInsideResourceDirectory(resourceFile)) {
                return null;
            }
            String type = "";
            String resourceStr = resourceFile.toString();
            if (resourceStr.endsWith(".js")) {
                type = "application/x-javascript";
            } else if (resourceStr.endsWith(".html")) {
                type = "text/html";
            } else if (resourceStr.endsWith(".css")) {
                type = "text/css";
            } else if (resourceStr.endsWith(".jpeg")) {
                type = "image/jpeg";
            } else if (resourceStr.endsWith(".png")) {
                type = "image/png";
            } else if (resourceStr.endsWith(".ttf")) {
                type = "application/x-font-ttf";
            } else if (resourceStr.endsWith(".svg")) {
                type = "image/svg+xml";
            } else if (resourceStr.endsWith(".jpg")) {
                type = "image/jpeg";
            } else if (resourceStr.endsWith(".woff")) {
                type = "application/x-font-woff";
            } else {
                type = "application/octet-stream";
            }
            try {
                FileInputStream fileInputStream = new FileInputStream(resourceFile);
                response = createXWalkWebResourceResponse(type, "utf-8", fileInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return response;
        }

        private File getResourceFile (String availableUrl, String urlWithoutLast, String urlWithoutLastMD5) {

            File relativePath = new File(urlWithoutLastMD5, availableUrl.replace(urlWithoutLast, ""));

            return new File(FileUtil.getHtmlSourceDirectory(mWebInterface.getContext()), relativePath.toString());
        }

        /**
         * Compares canonical paths, so a relative part whose .. segments resolve outside <html
         * source directory>/<md5> is rejected. The trailing separator keeps a sibling such as
         * <md5>x from matching.
         */
        private boolean isInsideResourceDirectory(File resourceFile) {

            try {
                File base = new File(FileUtil.getHtmlSourceDirectory(mWebInterface.getContext()), urlWithoutLastMD5);
                String basePath = base.getCanonicalPath() + File.separator;
                return resourceFile.getCanonicalPath().startsWith(basePath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Forwards connectivity to the v2 notifyNetwork handler as {"network":…}: WiFi, WWAN for
     * mobile, and NotReachable for other types or when the network goes off.
     */
    private class WebNetObservable implements NetObservable {

        @Override
        public void onNetOn() {
            try {
                if (mXWalkView != null) {
                    NetType type = NetworkUtil.getConnectedType(mXWalkView.getContext());
                    JSONObject json = new JSONObject();
                    if (type == NetType.WIFI) {
                        json.put("network", "WiFi");
                    } else if (type == NetType.MOBILE) {
                        json.put("network", "WWAN");
                    } else {
                        json.put("network", "NotReachable");
                    }
                    mXWalkView.callHandler2("notifyNetwork", json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNetOff() {
            try {
                if (mXWalkView != null) {
                    JSONObject json = new JSONObject();
                    json.put("network", "NotReachable");
                    mXWalkView.callHandler2("notifyNetwork", json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private class WebLANListener implements HekrLANStatusListener {

        /**
         * State codes for the bean's LAN device; state and preState change only when a device
         * client is found.
         */
        private int UNKOWN = 0;
        private int ONLINE = 1;
        private int OFFLINE = 2;

        private int state = UNKOWN;
        private int preState = UNKOWN;

        /**
         * Reports a LAN on/off change to both protocols: v1 onLocalControlFlag with
         * {"lan":enable}, and v2 notifyControl with mode LAN or Cloud. In LAN mode, online starts
         * false and becomes the device client's status when one exists for the bean's devTid; in
         * Cloud mode, online is omitted.
         */
        @Override
        public void onStatusChanged(boolean enable) {

            LogUtil.d(TAG, "On Lan enabled: " + enable);

            if (mXWalkView != null) {

                JSONObject object1 = new JSONObject();
                try {
                    object1.put("lan", enable);
                    mXWalkView.callHandler1("onLocalControlFlag", object1.toString(), new BridgeCallback() {
                        @Override
                        public void callback(Object data) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject object2 = new JSONObject();
                    object2.put("mode", enable ? "LAN" : "Cloud");
                    if (enable) {
                        object2.put("online", false);
                        if (mWebBean != null) {
                            String devTid = mWebBean.getDevTid();
                            IHekrDeviceClient deviceClient = Hekr.getHekrLANControl().getDeviceClient(devTid);
                            if (deviceClient != null) {
                                boolean isOnline = deviceClient.isOnline();
                                object2.put("online", isOnline);
                            }
                        }
                    }
                    mXWalkView.callHandler2("notifyControl", object2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only the bean's own device is reported, and only when its online state differs from the
         * last one seen. A first online report moves state from UNKOWN to ONLINE and sends
         * notifyControl; a second online report finds preState equal to state and is suppressed.
         */
        @Override
        public void onDeviceStatusChanged(String devTid) {

            try {
                if (mWebBean != null && TextUtils.equals(devTid, mWebBean.getDevTid())) {
                    JSONObject obj = new JSONObject();
                    obj.put("mode", "LAN");
                    obj.put("online", false);
                    IHekrDeviceClient deviceClient = Hekr.getHekrLANControl().getDeviceClient(devTid);
                    if (deviceClient != null) {
                        boolean isOnline = deviceClient.isOnline();
                        preState = state;
                        state = isOnline ? ONLINE : OFFLINE;
                        obj.put("online", isOnline);
                    }
                    if (state != preState && mXWalkView != null) {
                        mXWalkView.callHandler2("notifyControl", obj.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDeviceStatusError(String devTid, int errorCode, String errorMessage) {

        }
    }

    /**
     * Only logs websocket connection and disconnection for the host it was registered with.
     */
    private class WebHekrClientListener implements HekrClientListener {

        @Override
        public void onConnected() {

            LogUtil.d(TAG, "On websocket connected");
        }

        @Override
        public void onDisconnected() {

            LogUtil.d(TAG, "On websocket disconnected");
        }
    }
}
