/* Stand-in for the JSON message filter of the me.welvelor SDK (not served): a frame passes when it holds every key and value of the filter. */
package me.welvelor.sdk.dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import me.welvelor.sdk.utils.ProtocolFilterUtil;

public class MessageFilter implements IMessageFilter {
    private final JSONObject filter;

    public MessageFilter(JSONObject filter) {
        this.filter = filter;
    }

    @Override
    public boolean doFilter(String in) {
        try {
            return ProtocolFilterUtil.dictMatch(filter, new JSONObject(in));
        } catch (JSONException e) {
            return false;
        }
    }
}
