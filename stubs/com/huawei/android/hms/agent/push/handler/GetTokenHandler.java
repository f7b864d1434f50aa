/* Stand-in for the Huawei token callback (com.huawei.android.hms.agent, not served). */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
