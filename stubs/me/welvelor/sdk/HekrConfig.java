/*
 * Stand-in for the Wi-Fi configuration of the me.welvelor SDK (not served). The stand-in cloud
 * plays the device: it hears the network name, password and pin code, joins and binds itself to
 * the user who asked for the pin code; the run then reads the bound device back.
 */
package me.welvelor.sdk;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.welvelor.sdk.config.ConfigDevice;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrConfigCallback;
import me.welvelor.sdk.standin.Cloud;

public class HekrConfig {
    public INewConfig getNewConfig(ConfigType type) {
        return new Run();
    }

    private static class Run implements INewConfig {
        private boolean running;

        @Override
        public void startConfig(Context context, Map<String, String> configuration, HekrConfigCallback callback) {
            start(configuration, callback);
        }

        @Override
        public void startSoftAPConfig(Context context, Map<String, String> configuration, HekrConfigCallback callback) {
            start(configuration, callback);
        }

        @Override
        public void stopConfig() {
            running = false;
        }

        private void start(Map<String, String> configuration, final HekrConfigCallback callback) {
            running = true;
            callback.onStart();
            final String pinCode = configuration.get("pinCode");
            Cloud.call("POST", "config/broadcast", new JSONObject(configuration).toString().getBytes(), new HekrRawCallback() {
                @Override
                public void onSuccess(int httpCode, byte[] bytes) {
                    if (!running) return;
                    Cloud.call("GET", "config/result?pinCode=" + pinCode, null, new HekrRawCallback() {
                        @Override
                        public void onSuccess(int httpCode, byte[] bytes) {
                            if (!running) return;
                            List<ConfigDevice> found = new ArrayList<>();
                            try {
                                JSONArray list = new JSONArray(new String(bytes, "UTF-8"));
                                for (int i = 0; i < list.length(); i++) {
                                    ConfigDevice device = new ConfigDevice(list.getJSONObject(i).toString());
                                    found.add(device);
                                    callback.onAdd(device);
                                }
                            } catch (JSONException | java.io.UnsupportedEncodingException e) {
                                found.clear();
                            }
                            running = false;
                            if (found.isEmpty()) {
                                callback.onError();
                            } else {
                                callback.onResult(found);
                                callback.onStop();
                            }
                        }

                        @Override
                        public void onError(int code, byte[] bytes) {
                            fail(callback);
                        }
                    });
                }

                @Override
                public void onError(int code, byte[] bytes) {
                    fail(callback);
                }
            });
        }

        private void fail(HekrConfigCallback callback) {
            if (running) {
                running = false;
                callback.onError();
            }
        }
    }
}
