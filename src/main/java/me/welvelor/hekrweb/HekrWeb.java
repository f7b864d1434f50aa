/*
 * Entry point of the web module: each call hands out a new web client or builder, and page caching
 * builds a fresh PageDisk for the given context and passes it the list of web beans.
 */
package me.welvelor.hekrweb;

import android.content.Context;

import java.util.List;

import me.welvelor.sdk.IHekrWeb;
import me.welvelor.sdk.IHekrWebBuilder;
import me.welvelor.sdk.IHekrWebClient;
import me.welvelor.sdk.entity.HekrWebBean;

/** Hekr-web class: responsible for creating web client */
public class HekrWeb implements IHekrWeb {
  @Override
  public IHekrWebClient createWebClient() {
    return new HekrWebClient();
  }

  @Override
  public IHekrWebBuilder getWebBuilder() {
    return new HekrWebBuilder();
  }

  @Override
  public void cachePageBackground(Context context, List<HekrWebBean> webBeans) {
    PageDisk pageDisk = new PageDisk(context);
    pageDisk.cache(webBeans);
  }
}
