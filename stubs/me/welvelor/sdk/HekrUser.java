/* Stand-in for the user of the me.welvelor SDK (not served): signs in at the stand-in cloud and keeps the token in SpCache. */
package me.welvelor.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrCallback;
import me.welvelor.sdk.standin.Cloud;
import me.welvelor.sdk.utils.SpCache;

class HekrUser implements IHekrUser {
    private static final String TOKEN = "hekr_sdk_token";
    private static final String UID = "hekr_sdk_uid";

    @Override
    public String getToken() {
        return SpCache.getString(TOKEN, "");
    }

    @Override
    public String getUserId() {
        return SpCache.getString(UID, "");
    }

    @Override
    public void login(String userName, String password, final HekrRawCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", userName);
            body.put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Cloud.call("POST", "auth/login", body.toString().getBytes(), new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                try {
                    JSONObject r = new JSONObject(new String(bytes, "UTF-8"));
                    SpCache.putString(TOKEN, r.getString("access_token"));
                    SpCache.putString(UID, r.getString("uid"));
                } catch (Exception e) {
                    callback.onError(Cloud.NO_ANSWER, bytes);
                    return;
                }
                callback.onSuccess(httpCode, bytes);
            }

            @Override
            public void onError(int code, byte[] bytes) {
                callback.onError(code, bytes);
            }
        });
    }

    @Override
    public void logout(HekrCallback callback) {
        SpCache.putString(TOKEN, "");
        SpCache.putString(UID, "");
        Hekr.getHekrClient().close();
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void getHekrData(String path, HekrRawCallback callback) {
        Cloud.call("GET", path, null, callback);
    }

    @Override
    public void postHekrData(String path, String json, HekrRawCallback callback) {
        Cloud.call("POST", path, json == null ? null : json.getBytes(), callback);
    }

    @Override
    public void putHekrData(String path, String json, HekrRawCallback callback) {
        Cloud.call("PUT", path, json == null ? null : json.getBytes(), callback);
    }

    @Override
    public void deleteHekrData(String path, HekrRawCallback callback) {
        Cloud.call("DELETE", path, null, callback);
    }

    @Override
    public void uploadFile(String filePath, HekrRawCallback callback) {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            for (int off = 0, n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; off += n) ;
            Cloud.call("POST", "user/file?filename=" + URLEncoder.encode(file.getName(), "UTF-8"), data, callback);
        } catch (IOException e) {
            callback.onError(Cloud.NO_ANSWER, new byte[0]);
        }
    }
}
