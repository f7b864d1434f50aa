/* Stand-in for the web page host interface of the me.welvelor SDK (not served). */
package me.welvelor.sdk.web;

import android.content.Context;

public interface HekrWebInterface {
    Context getContext();

    void onFinish();
}
