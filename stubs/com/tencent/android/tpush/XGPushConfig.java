/* Stand-in for the Tencent XG settings (com.tencent.android.tpush, not served): the device token once registered, else "". */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String getToken(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_standin", Context.MODE_PRIVATE).getString("token", "");
    }
}
