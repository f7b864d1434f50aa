/*
 * Stand-in for the device message channel of the me.welvelor SDK (not served). Frames go to the
 * stand-in cloud, which answers for the device; the answer reaches the sender and, with the
 * reports it causes, every receiver whose filter takes it. All hosts reach the same cloud.
 */
package me.welvelor.sdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.welvelor.sdk.dispatcher.IMessageFilter;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrClientListener;
import me.welvelor.sdk.inter.HekrMsgCallback;
import me.welvelor.sdk.standin.Cloud;
import me.welvelor.sdk.utils.MessageCounter;

public class HekrClient {
    private final Map<IMessageFilter, HekrMsgCallback> receivers = new LinkedHashMap<>();
    private final List<HekrClientListener> listeners = new ArrayList<>();
    private final Set<String> connected = new HashSet<>();

    /** Opens the channels to these hosts. */
    public void setHosts(Set<String> hosts) {
        for (String host : hosts) connect(host);
    }

    /** A host is online once the cloud answered a heartbeat or a frame through it while the user is signed in. */
    public boolean isOnline(String host) {
        return connected.contains(host) && !TextUtils.isEmpty(Hekr.getHekrUser().getToken());
    }

    /** Opens the channel to host if needed; the listener hears when it is connected. */
    public void addHekrClientListener(HekrClientListener listener, String host) {
        listeners.add(listener);
        if (isOnline(host)) listener.onConnected();
        else connect(host);
    }

    private void connect(final String host) {
        if (TextUtils.isEmpty(Hekr.getHekrUser().getToken())) return;
        JSONObject heartbeat = new JSONObject();
        try {
            heartbeat.put("action", "heartbeat");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendMessage(heartbeat, null, host);
    }

    public void removeHekrClientListener(HekrClientListener listener, String host) {
        listeners.remove(listener);
    }

    public void receiveMessage(IMessageFilter filter, HekrMsgCallback callback) {
        receivers.put(filter, callback);
    }

    /** Stops delivering to the receiver registered with this filter. */
    public void deceiveMessage(IMessageFilter filter) {
        receivers.remove(filter);
    }

    void close() {
        connected.clear();
        for (HekrClientListener l : new ArrayList<>(listeners)) l.onDisconnected();
    }

    public void sendMessage(JSONObject message, final HekrMsgCallback callback, final String host) {
        final int msgId;
        try {
            if (!message.has("msgId")) message.put("msgId", MessageCounter.increaseCount());
            msgId = message.getInt("msgId");
        } catch (JSONException e) {
            if (callback != null) callback.onError(Cloud.NO_ANSWER, e.getMessage());
            return;
        }
        Hekr.getHekrUser().postHekrData("hub", message.toString(), new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                if (connected.add(host)) for (HekrClientListener l : new ArrayList<>(listeners)) l.onConnected();
                try {
                    JSONArray frames = new JSONArray(new String(bytes, "UTF-8"));
                    for (int i = 0; i < frames.length(); i++) {
                        JSONObject frame = frames.getJSONObject(i);
                        String text = frame.toString();
                        if (frame.optInt("msgId", -1) == msgId && callback != null) {
                            if (frame.optInt("code") == 200) callback.onReceived(text);
                            else callback.onError(frame.optInt("code"), frame.optString("desc"));
                        }
                        for (Map.Entry<IMessageFilter, HekrMsgCallback> r : new ArrayList<>(receivers.entrySet())) {
                            if (r.getKey().doFilter(text)) r.getValue().onReceived(text);
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) callback.onError(Cloud.NO_ANSWER, e.getMessage());
                }
            }

            @Override
            public void onError(int code, byte[] bytes) {
                if (callback == null) return;
                if (code == Cloud.TIMEOUT) callback.onTimeout();
                else callback.onError(code, new String(bytes));
            }
        });
    }
}
