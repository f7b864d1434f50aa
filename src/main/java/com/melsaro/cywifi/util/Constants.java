/*
 * Holds string keys, names and numeric settings shared across the app, with no behavior of its
 * own. Because every field is a static final primitive or String constant, Java inlines the values
 * into the classes that use them, so changing one requires recompiling those classes too.
 */
package com.melsaro.cywifi.util;

public class Constants {
    public static final String PREF = "LHONG_PREF";
    public static final String PREF_LAST_NAME = "last_name";
    public static final String PREF_PHONE_NUMBER = "email";
    public static final String PREF_EMAIL = "email";

    public static final String PREF_LOCAL_NET = "local_net";
    public static final String PREF_SSID = "SSID";
    public static final String PREF_DOMIN = "domin";

    public static final String HEKR_USER_NAME = "HEKR_USER_NAME";
    public static final String HEKR_USER_PWD = "HEKR_USER_PWD";
    public static final String HEKR_PID = "HEKR_PID";
    public static final String HEKR_PUSH_CLIENT_ID = "clientid";

    public static final String HEKR_MI_PUSH_CLIENT_ID = "mRegId";
    public static final String HEKR_HUA_WEI_PUSH_CLIENT_ID = "huaWeiToken";
    /**
     * Each of these two holds the same text as its own name.
     */
    public static final String MAN = "MAN";
    public static final String WOMAN = "WOMAN";
    public static final String JWT_TOKEN = "JWT_TOKEN";
    public static final String REFRESH_TOKEN = "refresh_TOKEN";

    /**
     * 开发者在云平台申请产品时分配的产品标识,必填
     */
    public static final String HEKR_PRODUCT_KEY = "YOUR_HEKR_PRODUCT_KEY";
    /**
     * 添加设备的超时时间
     */
    public static final int ADD_DEVICE_TIME = 90;

    /**
     * 查询设备状态的超时时间
     */
    public static final int TIME = 60;

    /**
     * 数据的条目
     */
    public static final int SIZE = 30;

    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_PWDSECURITY = "pwdsecurity";


    /**
     * Compile-time int constant, compared against by callers as a plain number.
     */
    public static final int REGISTERED = 3400008;

    /**
     * 兼容的 wifi 热点名称
     */
    public static final String COMPATIBLE_AP = "smartdevice";

    /**
     * local network
     */
    public static final boolean AUTO_OPEN_LOCAL_NET = false;

    /**
     * app 是否活着
     */
    public static final String PREF_APP_ALIVE = "app_alive";

    /**
     * last login account
     */
    public static final String PREF_LAST_LOGIN_ACCOUNT = "last_login_account";


}
