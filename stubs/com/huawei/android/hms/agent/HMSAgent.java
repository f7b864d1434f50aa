/* Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent, not served): asking for a token hands one out. */
package com.huawei.android.hms.agent;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    public static class Push {
        /** Result code 0 means the token was issued. */
        public static void getToken(final GetTokenHandler handler) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Unlike HMS, no receiver is then sent the token.
                    handler.onResult(com.huawei.android.pushagent.api.PushManager.issueToken() != null ? 0 : 1);
                }
            });
        }
    }
}
