/*
 * Every request goes through post, which builds a form body beginning with the client code and
 * login token, posts it, and parses the JSON answer; the public calls then test that answer with
 * ok. getCode must succeed first to fill mClientCode, and login to fill mLoginToken, because later
 * requests send both and they stay empty until then. All state is static and shared by every
 * thread.
 */
package com.sylato.util;

import com.sylato.bean.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the account server of the smart-lock builds: account (code, register, login, new
 * password) and the account's devices. Every call blocks, so callers run it in a MyHttpThread.
 * Each request is a form POST answered by JSON {"code": 0 on success or one of the ERROR_ codes,
 * ...}; a failed call leaves its code (ERROR_NETWORK when no answer came) in errorCode for
 * UbiaApplication.errorMsg, and a call that succeeds leaves it as it is, so a request of another
 * thread can't clear the code before the failed call's screen reads it.
 * The server address is the preference ACCOUNT_SERVER_URL, by default this machine.
 */
public class EyedotRegisteredUtil {

	public static final int ERROR_NETWORK = -1;
	public static final int ERROR_NO_ACCOUNT = 1;
	public static final int ERROR_PASSWORD = 2;
	public static final int ERROR_ACCOUNT_EXISTS = 3;
	public static final int ERROR_DEVICE_EXISTS = 4;
	public static final int ERROR_VFCODE = 5;
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/account/";
	private static final int TIMEOUT_MS = 10000;

	public static int errorCode = 0;
	/**
	 * Empty until login succeeds; each successful login replaces it.
	 */
	public static String mLoginToken = "";
	/** Client code the server hands out first; sent with every later request. */
	private static String mClientCode = "";

	private static String server() {
		// Read on every request, so a changed preference takes effect on the next call.
		return PreferenceUtil.getInstance().getString("ACCOUNT_SERVER_URL", DEFAULT_SERVER);
	}

	/** Posts the name/value pairs to path; the answer, or null when the call failed. */
	static JSONObject post(String path, String... pairs) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			body.append("client=").append(URLEncoder.encode(mClientCode, "UTF-8"));
			body.append("&token=").append(URLEncoder.encode(mLoginToken, "UTF-8"));
			// Pairs are read two at a time as name then value: an odd last name is dropped, a null
			// value is sent empty, and names are not URL-encoded.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				body.append('&').append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(server() + path).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as a network failure, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				errorCode = ERROR_NETWORK;
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(buf.toString("UTF-8"));
			if (!ok(json)) {
				// A non-zero code is recorded, but the answer is still returned, so callers must
				// test it with ok rather than check for null.
				errorCode = json.optInt("code", ERROR_NETWORK);
			}
			return json;
		} catch (IOException e) {
			// Failures are logged and fall through to record ERROR_NETWORK.
			LogHelper.e("EyedotRegisteredUtil", path + ": " + e);
		} catch (JSONException e) {
			LogHelper.e("EyedotRegisteredUtil", path + ": " + e);
		} finally {
			if (conn != null) {
				// Runs on every path, including the early returns.
				conn.disconnect();
			}
		}
		errorCode = ERROR_NETWORK;
		return null;
	}

	private static boolean ok(JSONObject json) {
		// An answer with no "code" counts as failed, because it reads as ERROR_NETWORK.
		return json != null && json.optInt("code", ERROR_NETWORK) == 0;
	}

	public static boolean getCode() {
		// Sent with an empty client code, because this call is what obtains it.
		JSONObject json = post("code");
		if (ok(json)) {
			// A missing "client" leaves an empty code, yet the call still returns true.
			mClientCode = json.optString("client", "");
			return true;
		}
		return false;
	}

	/** Asks the server to send a verification code to the mobile number. */
	public static boolean getVfCode(String mobile) {
		return ok(post("vfcode", "mobile", mobile));
	}

	public static boolean registered(String account, String nickName, String email, String pwd, String vfCode) {
		return ok(post("register", "account", account, "nickname", nickName, "email", email,
				"password", pwd, "vfcode", vfCode));
	}

	public static boolean login(String account, String pwd) {
		JSONObject json = post("login", "account", account, "password", pwd);
		if (ok(json)) {
			// Every later request carries this token.
			mLoginToken = json.optString("token", "");
			return true;
		}
		return false;
	}

	public static boolean changePassword(String account, String vfCode, String newPwd) {
		return ok(post("password", "account", account, "vfcode", vfCode, "password", newPwd));
	}

	public static boolean addDevice(String uid, String pwd, String name) {
		return ok(post("device/add", "uid", uid, "password", pwd, "name", name));
	}

	public static boolean changeDevicePwd(String uid, String pwd) {
		return ok(post("device/password", "uid", uid, "password", pwd));
	}

	public static boolean delDevice(String uid) {
		return ok(post("device/delete", "uid", uid));
	}

	/** Sets one property (such as "cname", the name shown) of the account's device. */
	public static boolean editDeviceProperties(String uid, String key, String value) {
		return ok(post("device/edit", "uid", uid, "key", key, "value", value));
	}

	/** The account's devices, marked as known to the server; empty when the call failed. */
	public static List<DeviceInfo> getUserAllDevices() {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		JSONObject json = post("device/list");
		if (!ok(json)) {
			return list;
		}
		JSONArray devices = json.optJSONArray("devices");
		for (int i = 0; devices != null && i < devices.length(); i++) {
			JSONObject d = devices.optJSONObject(i);
			// Entries that are not objects, or that have no uid, are skipped without failing the
			// call.
			if (d == null || d.optString("uid", "").length() == 0) {
				continue;
			}
			DeviceInfo dev = new DeviceInfo();
			dev.UID = d.optString("uid");
			// UUID mirrors UID, and the name falls back to the uid when "name" is absent.
			dev.UUID = dev.UID;
			dev.nickName = d.optString("name", dev.UID);
			// The view account is always "admin"; the password comes from the server and is empty
			// when absent.
			dev.viewAccount = "admin";
			dev.viewPassword = d.optString("password", "");
			dev.isHttpLogin = true;
			list.add(dev);
		}
		return list;
	}

	/** Whether the account follows the maker's WeChat service account. */
	public static boolean attentionVelbevoWechat() {
		JSONObject json = post("wechat");
		// Also false when the call fails or "subscribed" is missing.
		return ok(json) && json.optBoolean("subscribed", false);
	}
}
