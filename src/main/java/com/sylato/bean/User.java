/*
 * Mutable account record in which every string starts empty rather than null. isLogin checks only
 * userToken, so a non-empty token means signed in, and logout, by blanking it, signs the user out.
 * The user name and the two consumer fields survive logout.
 */
package com.sylato.bean;

/**
 * The account signed in to the sharing cloud: name and password, the session token pair the
 * server hands out and the OAuth keys of the reply. Signed in while it holds a token.
 */
public class User {

	private String userName = "";
	private String userPassword = "";
	private String userToken = "";
	private String userTokenSecret = "";
	private String access = "";
	private String access_secret = "";
	private String consumer = "";
	private String consumer_key = "";
	/**
	 * False by default, so logout blanks the password unless setSavepwd(true) was called.
	 */
	private boolean savepwd;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setUserTokenSecret(String userTokenSecret) {
		this.userTokenSecret = userTokenSecret;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public void setAccess_secret(String access_secret) {
		this.access_secret = access_secret;
	}

	public void setConsumer(String consumer) {
		this.consumer = consumer;
	}

	public void setConsumer_key(String consumer_key) {
		this.consumer_key = consumer_key;
	}

	public void setSavepwd(boolean savepwd) {
		this.savepwd = savepwd;
	}

	public boolean isLogin() {
		// The null check is needed because setUserToken accepts null; a null token and an empty
		// one both mean signed out.
		return userToken != null && userToken.length() > 0;
	}

	/** Ends the session: the tokens go, and the password too unless the user chose to keep it. */
	public void logout() {
		userToken = "";
		userTokenSecret = "";
		access = "";
		access_secret = "";
		if (!savepwd) {
			userPassword = "";
		}
	}
}
