/*
 * Keeps the process-wide state the screens share in static fields. onCreate sets it up in order:
 * the instance and application context, the version name, the preferences, the update addresses,
 * the database, the app language, Fresco and the bridge service. Most fields are plain mutable
 * statics that the screens read and write directly. All update addresses derive from one base
 * address kept in the preferences. The language helpers read the locale of the application context
 * once onCreate has set it.
 */
package com.sylato;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import com.facebook.drawee.backends.pipeline.Fresco;

import com.sylato.bean.DeviceInfo;
import com.sylato.db.DataBaseHelper;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: holds the app-wide flags and addresses the screens read, and sets up the
 * image loader and the preferences when the process starts.
 */
public class UbiaApplication extends Application {

	/** Company code of this build; the screens branch on it (see UIFuntionUtil). */
	public static String versionNameSub = "14";
	/**
	 * Empty until onCreate reads the installed version name, and stays empty if that lookup fails.
	 */
	public static String versionName = "";

	/** Update server: the preference UPDATE_SERVER_URL (see setUpdateServer), by default this machine. */
	private static final String UPDATE_SERVER = "http://127.0.0.1:8080/android/";
	/**
	 * These addresses and LAUNCH_AND_PRODUCT_INFO_TXT_URL stay null until setUpdateServer runs in
	 * onCreate.
	 */
	public static String UPDATE_APPLICATION_SERVER_TXT_URL;
	public static String UPDATE_APPLICATION_SERVER_TXT_URL_OUT;
	public static String UPDATE_APPLICATION_SERVER_APK_URL;
	public static String UPDATE_APPLICATION_SERVER_APK_URL_OUT;
	public static final String UPDATE_APPLICATION_SERVER_APK_NAME = "NVRIPC_";
	public static String LAUNCH_AND_PRODUCT_INFO_TXT_URL;

	/**
	 * Everything the app stores lives under a hidden dot-folder of the external storage; the path
	 * is fixed when the class loads.
	 */
	private static final String SAVE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ubia/";
	public static final String PHOTO_SAVE_URL = SAVE_ROOT + "home/photo/";
	/**
	 * Pictures meant for the gallery go to the shared DCIM camera folder, outside SAVE_ROOT.
	 */
	public static final String PHOTO_SAVE_DCIM_URL = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
	public static final String UPDATE_KEEPER_SAVE_URL = SAVE_ROOT + "cache/";
	public static final String DATA_COLLECTION_ALBUM_URL = SAVE_ROOT + "home/collection/";
	public static final String DATA_DOOR_BELL_IMAGE_URL = SAVE_ROOT + "home/doorbell/";

	/** Alert type of a device push when the user has chosen none: 2, the system sound. */
	public static int DefaultReceiverType = 2;
	public static int APP_ICON;

	public static boolean isHttpLogin = false;
	public static boolean add_mycamera = false;
	public static boolean ISMATCHCODING = false;
	public static boolean ISXMLYFROMNET = true;
	public static boolean ISSHOW_P2PMODE = false;
	public static boolean ISMULTICHANNELMODEOPEN = false;
	public static boolean isMultiChannelDecoding = false;
	public static boolean isHD = true;
	public static boolean DEBUGFullVIEW = false;
	/** Set where the camera library has no build for the processor; the library here runs everywhere. */
	public static boolean isx86_64 = false;
	public static boolean isFirstCheckUpdate = true;
	public static boolean registerPushScuess = false;
	public static boolean googleserviceFlag = false;
	public static boolean fromReceiver = false;

	public static String messageUID = "";
	public static String currentDeviceLive = "";
	public static String mXMPushRegid;
	public static String mHWPushToken;
	public static String mGeTuiCid;
	public static String mRegisterId;
	public static String mRegisterDevtid;
	public static String mPushDevtid;
	/**
	 * A plain ArrayList shared by every screen that reaches it through this field.
	 */
	public static List<DeviceInfo> myDeviceList = new ArrayList<DeviceInfo>();

	/**
	 * Application context, set in onCreate. It is null before that, which currentLocale covers by
	 * falling back to the default locale.
	 */
	public static Context context;
	public static Context mCurrentContext;

	private static UbiaApplication instance;
	private static String currentAccount;
	private static boolean isPhone;
	private static String city;

	public static UbiaApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and context are set first, so the rest of onCreate, and anything it starts, can
		// already reach them.
		instance = this;
		context = getApplicationContext();
		APP_ICON = getApplicationInfo().icon;
		try {
			// A failed lookup only leaves versionName empty; the exception is printed and startup
			// continues.
			String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (name != null) {
				versionName = name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Smart-lock builds sign in to the account server first (SplashActivity)
		isHttpLogin = UIFuntionUtil.isSmartLock();
		// Preferences are set up before setUpdateServer and changeAppLanguage, which both read or
		// write them.
		PreferenceUtil.getInstance().init(this);
		// A saved base address wins. On first start the default is read, and setUpdateServer saves
		// it straight back.
		setUpdateServer(PreferenceUtil.getInstance().getString("UPDATE_SERVER_URL", UPDATE_SERVER));
		// The shared alarm-log and group database keeps the context of its first caller
		DataBaseHelper.getInstance(this);
		changeAppLanguage(this);
		// Fresco must be initialised before any of its image views are inflated, so it runs at
		// process start.
		Fresco.initialize(this);
		// Device replies reach the screens through the bridge while it runs
		startService(new Intent(this, BridgeService.class));
	}

	/**
	 * Shows why a call to the account server failed, from EyedotRegisteredUtil.errorCode (its
	 * ERROR_ codes: -1 no answer, 1 no such account, 2 wrong password, 3 account exists, 4 device
	 * exists, 5 wrong verification code).
	 */
	public void errorMsg(int errorCode) {
		int msg;
		// Any code not listed, 0 for example, shows the generic failure message.
		switch (errorCode) {
		case EyedotRegisteredUtil.ERROR_NETWORK:
			msg = R.string.QingJianChaWangLuoZhuangT;
			break;
		case EyedotRegisteredUtil.ERROR_NO_ACCOUNT:
			msg = R.string.DengLuYongHuBuCunZ;
			break;
		case EyedotRegisteredUtil.ERROR_PASSWORD:
			msg = R.string.DengLuMiMaCuoWu;
			break;
		case EyedotRegisteredUtil.ERROR_ACCOUNT_EXISTS:
			msg = R.string.YongHuYiCunZai;
			break;
		case EyedotRegisteredUtil.ERROR_DEVICE_EXISTS:
			msg = R.string.SheBeiYiCunZai;
			break;
		case EyedotRegisteredUtil.ERROR_VFCODE:
			msg = R.string.cywifi_input_verifycode_error;
			break;
		default:
			msg = R.string.CaoZuoShiBai;
			break;
		}
		ToastUtils.showShort(this, msg);
	}

	/** Saves server (a base address ending in '/') as the update server and points the update addresses at it. */
	public static void setUpdateServer(String server) {
		// Saving first means the next start reads the same base back.
		PreferenceUtil.getInstance().putString("UPDATE_SERVER_URL", server);
		// Given a base ending in '/', the cn/ addresses sit one folder below the plain ones: base
		// + cn/update.txt against base + update.txt. A base without the '/' would join these names
		// onto its last segment.
		UPDATE_APPLICATION_SERVER_TXT_URL = server + "cn/update.txt";
		UPDATE_APPLICATION_SERVER_TXT_URL_OUT = server + "update.txt";
		UPDATE_APPLICATION_SERVER_APK_URL = server + "cn/";
		UPDATE_APPLICATION_SERVER_APK_URL_OUT = server;
		LAUNCH_AND_PRODUCT_INFO_TXT_URL = server + "launch_product.txt";
	}

	public String getVersionNameSub() {
		return versionNameSub;
	}

	public static boolean isVersionNameSub(String code) {
		// Exact string comparison: isVersionNameSub("14") is true for this build's default code.
		return versionNameSub.equals(code);
	}

	private static Locale currentLocale() {
		// Before onCreate sets context, the JVM default locale is used instead.
		if (context != null) {
			return context.getResources().getConfiguration().locale;
		}
		return Locale.getDefault();
	}

	public static boolean isChinaSetting() {
		return "zh".equals(currentLocale().getLanguage());
	}

	public static boolean isEnglishSetting() {
		return "en".equals(currentLocale().getLanguage());
	}

	/**
	 * The language in use: "zh-CN"/"zh-TW" and "pt-BR"/"pt-PT" with their region, other
	 * languages by their code ("vi", "de", "es", "ru", ...).
	 */
	public static String getLanguageEnv() {
		Locale l = currentLocale();
		String language = l.getLanguage();
		String country = l.getCountry().toUpperCase(Locale.ROOT);
		// Examples: zh_CN gives zh-CN, while zh_HK or zh with no country gives zh-TW. pt with no
		// country gives pt-PT, and de_AT gives just de.
		if ("zh".equals(language)) {
			return "CN".equals(country) ? "zh-CN" : "zh-TW";
		}
		if ("pt".equals(language)) {
			return "BR".equals(country) ? "pt-BR" : "pt-PT";
		}
		return language;
	}

	/**
	 * Applies the language chosen in the settings ("Language" preference: a language code, or
	 * "auto"/unset for the system's) to the resources of ctx.
	 */
	public void changeAppLanguage(Context ctx) {
		String language = PreferenceUtil.getInstance().getString("Language", "auto");
		Locale locale;
		// null, empty and auto all follow the system locale. It is taken from Resources.getSystem,
		// so an earlier override of the app resources does not count.
		if (language == null || language.length() == 0 || "auto".equals(language)) {
			locale = Resources.getSystem().getConfiguration().locale;
		} else {
			// A bare language code with no region: "zh" becomes a locale that getLanguageEnv
			// reports as zh-TW.
			locale = new Locale(language);
		}
		Resources res = ctx.getResources();
		Configuration config = res.getConfiguration();
		// Returns early when the locale is already in force, so repeated calls, such as
		// HomeActivity's on every create, change nothing.
		if (locale.equals(config.locale)) {
			return;
		}
		// The JVM default locale changes too, so code that formats with Locale.getDefault follows
		// the chosen language.
		Locale.setDefault(locale);
		config.locale = locale;
		// Only the resources of ctx are updated; each screen that wants the language calls this
		// with itself.
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	public static String getCurrentAccount() {
		return currentAccount;
	}

	public static void setCurrentAccount(String account) {
		currentAccount = account;
	}

	public static boolean isPhone() {
		return isPhone;
	}

	public static void setIsPhone(boolean phone) {
		isPhone = phone;
	}

	public static String getCity() {
		return city;
	}

	public static void setCity(String cityName) {
		city = cityName;
	}
}
