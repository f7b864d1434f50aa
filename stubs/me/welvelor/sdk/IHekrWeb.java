/* Stand-in for the web module interface of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

import android.content.Context;

import java.util.List;

import me.welvelor.sdk.entity.HekrWebBean;

public interface IHekrWeb {
    IHekrWebClient createWebClient();

    IHekrWebBuilder getWebBuilder();

    void cachePageBackground(Context context, List<HekrWebBean> webBeans);
}
