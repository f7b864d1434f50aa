/*
 * Every public method builds form parameters with params(), then sends them through post(). post
 * adds the token pair when one is set and puts the server address, read from preferences on each
 * call, in front of the path. The AsyncHttpClient is static, so all instances share it and its
 * settings; only the token pair belongs to an instance. Results and failures arrive only through
 * the handler, since the methods return nothing.
 */
package com.sylato.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylato.util.PreferenceUtil;

/**
 * Client of the camera-sharing cloud: account (temporary token, register, login, renew), the
 * account's cameras and sharing them with friends or the public. Requests are asynchronous form
 * POSTs; the answer goes to the handler on the calling thread. A signed-in client sends its
 * token pair with every request. The server address is the preference CLOUD_SERVER_URL, by
 * default this machine.
 */
public class HttpClient {

	private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/cloud/";
	private static final AsyncHttpClient client = new AsyncHttpClient();

	private String token;
	private String tokenSecret;

	public HttpClient() {
	}

	public HttpClient(String token, String tokenSecret) {
		setToken(token, tokenSecret);
	}

	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	private void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
		// Without a token no token fields are sent; a token whose secret is null sends an empty
		// secret.
		if (token != null) {
			params.put("oauth_token", token);
			params.put("oauth_token_secret", tokenSecret == null ? "" : tokenSecret);
		}
		// Read on every request, so a changed address applies to the next call without a new
		// client. The path is appended directly, so the stored address must end with a slash.
		String server = PreferenceUtil.getInstance().getString("CLOUD_SERVER_URL", DEFAULT_SERVER);
		client.post(server + path, params, handler);
	}

	private static RequestParams params(String... pairs) {
		RequestParams params = new RequestParams();
		// Walks key and value pairs; a trailing key without a value is dropped, and params("a",
		// null) sends a as an empty string.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return params;
	}

	/** Asks for a temporary token and a validation code mailed to email, to register with. */
	public void requestTemporaryToken(String email, AsyncHttpResponseHandler handler) {
		post("user/request_token", params("email", email), handler);
	}

	public void regsiterUser(String email, String password, String validCode, String authId,
			AsyncHttpResponseHandler handler) {
		// validCode is the code mailed after requestTemporaryToken.
		post("user/register", params("email", email, "password", password, "valid_code", validCode,
				"auth_id", authId), handler);
	}

	public void loginUser(String userName, String password, AsyncHttpResponseHandler handler) {
		// On a client without a token, only the account and the password are sent.
		post("user/login", params("account", userName, "password", password), handler);
	}

	public void query_account_cloudinfo(String userName, AsyncHttpResponseHandler handler) {
		post("user/cloudinfo", params("account", userName), handler);
	}

	public void renewToken(String account, AsyncHttpResponseHandler handler) {
		post("user/renew_token", params("account", account), handler);
	}

	public void getMyDeviceList(String account, AsyncHttpResponseHandler handler) {
		post("device/list", params("account", account), handler);
	}

	public void shareToDeviceToFriend(String account, String password, String uid, String shareUser,
			String shareMessage, AsyncHttpResponseHandler handler) {
		// A null message is sent as empty, like every other null value.
		post("device/share", params("account", account, "password", password, "uid", uid,
				"share_user", shareUser, "message", shareMessage), handler);
	}

	public void getShareUserFromDevice(String account, String password, String uid,
			AsyncHttpResponseHandler handler) {
		post("device/share_users", params("account", account, "password", password, "uid", uid), handler);
	}

	public void removeShareDeviceByOwner(String account, String password, String shareUser, String uid,
			AsyncHttpResponseHandler handler) {
		post("device/unshare", params("account", account, "password", password, "share_user", shareUser,
				"uid", uid), handler);
	}

	public void addPublicDevice(String account, String password, String uid, AsyncHttpResponseHandler handler) {
		post("device/public_add", params("account", account, "password", password, "uid", uid), handler);
	}

	public void removePublicDevice(String account, String password, String uid,
			AsyncHttpResponseHandler handler) {
		post("device/public_remove", params("account", account, "password", password, "uid", uid), handler);
	}
}
