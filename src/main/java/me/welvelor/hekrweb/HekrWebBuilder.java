/*
 * Builder that collects web-client settings through chained setters and creates the client in
 * build. build requires a web interface, a container or a view, and a web bean, and throws
 * NullPointerException for whichever is missing. The action listener and extras are applied to the
 * client before it is initialised. A container takes priority over a view when both are set. The
 * push message and the cache flag are passed through as stored, so either may be null if its
 * setter was never called.
 */
package me.welvelor.hekrweb;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.welvelor.sdk.IHekrWebBuilder;
import me.welvelor.sdk.IHekrWebClient;
import me.welvelor.sdk.entity.HekrWebBean;
import me.welvelor.sdk.inter.HekrWebActionListener;
import me.welvelor.sdk.web.HekrWebInterface;

/** hekr web object builder */
class HekrWebBuilder implements IHekrWebBuilder {
  private HekrWebInterface mWebInterface;
  private ViewGroup mContainer;
  private View mView;
  private HekrWebBean mHekrWebBean;
  private Map<String, Object> mExtras;
  private String mPushJsonMessage;
  /**
   * Boxed Boolean: stays null unless setCache is called, and null is passed on to the client as
   * is.
   */
  private Boolean mEnable;
  private HekrWebActionListener mHekrWebActionListener;

  @Override
  public IHekrWebBuilder setWebInterface(HekrWebInterface webInterface) {
    this.mWebInterface = webInterface;
    return this;
  }

  @Override
  public IHekrWebBuilder setViewGroup(ViewGroup container) {
    this.mContainer = container;
    return this;
  }

  @Override
  public IHekrWebBuilder setWebView(View view) {
    this.mView = view;
    return this;
  }

  @Override
  public IHekrWebBuilder setHekrWebBean(HekrWebBean hekrWebBean) {
    this.mHekrWebBean = hekrWebBean;
    return this;
  }

  @Override
  public IHekrWebBuilder setPushJsonMessage(String pushJsonMessage) {
    mPushJsonMessage = pushJsonMessage;
    return this;
  }

  @Override
  public IHekrWebBuilder setCache(Boolean bool) {
    mEnable = bool;
    return this;
  }

  @Override
  public IHekrWebBuilder setHekrWebActionListener(HekrWebActionListener hekrWebActionListener) {
    mHekrWebActionListener = hekrWebActionListener;
    return this;
  }

  @Override
  public IHekrWebBuilder putExtraMessages(Map<String, Object> messages) {
    mExtras = messages;
    return this;
  }

  @Override
  public IHekrWebClient build() {
    // The client is created before validation, so a failed check discards it.
    HekrWebClient webClient = new HekrWebClient();
    if (mWebInterface == null) {
      throw new NullPointerException("HekrWebInterface can not be null");
    }
    // Only one of the two is needed; a view alone is accepted.
    if (mContainer == null && mView == null) {
      throw new NullPointerException("Container or View can not be null");
    }
    if (mHekrWebBean == null) {
      throw new NullPointerException("HekrWebBean can not be null");
    }
    if (mHekrWebActionListener != null) {
      webClient.setWebActionListener(mHekrWebActionListener);
    }
    if (mExtras != null) {
      webClient.putExtraMessages(mExtras);
    }
    // init receives the container, and initWithWeb is reached only when no container was set.
    if (mContainer != null) {
      webClient.init(mWebInterface, mContainer, mHekrWebBean, mPushJsonMessage, mEnable);
    } else if (mView != null) {
      webClient.initWithWeb(mWebInterface, mView, mHekrWebBean, mPushJsonMessage, mEnable);
    }
    return webClient;
  }
}
