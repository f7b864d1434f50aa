/*
 * A lazily created singleton loads the comma-joined tag string from preferences into an ordered
 * set. addTag and removeTag change the set, write it back at once, then tell the push services.
 * All public methods are synchronized on the one instance, so the set and the sequence number
 * change together, and each JPush call takes a fresh number from mSequence.
 */
package com.sylato.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sylato.UbiaApplication;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps the push tags of this phone: one tag per device UID whose alarms should arrive as
 * notifications. The set survives restarts in the app's settings, and each change is passed to
 * the push services (the Xiaomi account per device, the JPush tag set).
 */
public class NotificationTagManager {

	private static final String TAG = "NotificationTagManager";
	private static final String KEY_TAGS = "NOTIFICATION_TAGS";
	private static NotificationTagManager manager;
	private final Set<String> mTags = new LinkedHashSet<String>();
	/**
	 * Counts JPush requests from 1 upward; each call takes the next value.
	 */
	private int mSequence = 0;

	public static synchronized NotificationTagManager getInstance() {
		if (manager == null) {
			manager = new NotificationTagManager();
			manager.load();
		}
		return manager;
	}

	private void load() {
		mTags.clear();
		String saved = PreferenceUtil.getInstance().getString(KEY_TAGS, "");
		// Empty pieces are skipped, so a blank setting loads an empty set.
		for (String tag : saved.split(",")) {
			if (!TextUtils.isEmpty(tag)) {
				mTags.add(tag);
			}
		}
	}

	private void save() {
		// Written after every change, so a restart sees the latest set.
		PreferenceUtil.getInstance().putString(KEY_TAGS, TextUtils.join(",", mTags));
	}

	private Context context() {
		return UbiaApplication.getContext();
	}

	/**
	 * Adds the UID as a tag. An empty UID or one already tagged changes nothing.
	 */
	public synchronized void addTag(String uid) {
		// add returns false for a UID already present, so nothing is saved or sent twice.
		if (TextUtils.isEmpty(uid) || !mTags.add(uid)) {
			return;
		}
		save();
		// Adding registers only the Xiaomi account; JPush gets the new tag through addJpushTags.
		MiPushClient.setUserAccount(context(), uid, null);
		LogHelper.d(TAG, "addTag " + uid);
	}

	/**
	 * Removes the UID's tag, so its alarms stop arriving on this phone.
	 */
	public synchronized void removeTag(String uid) {
		if (TextUtils.isEmpty(uid) || !mTags.remove(uid)) {
			return;
		}
		save();
		MiPushClient.unsetUserAccount(context(), uid, null);
		Set<String> set = new LinkedHashSet<String>();
		set.add(uid);
		// Deletes only this UID on JPush, leaving the other tags in place.
		JPushInterface.deleteTags(context(), ++mSequence, set);
		LogHelper.d(TAG, "removeTag " + uid);
	}

	/**
	 * Reloads the tags from the settings and returns them in the order they were added.
	 */
	public synchronized List<String> listTags() {
		// Reloading replaces the set in memory with what was last saved.
		load();
		LogHelper.d(TAG, "listTags " + mTags);
		return new ArrayList<String>(mTags);
	}

	/**
	 * Hands the whole tag set to JPush. Nothing is sent while no device is tagged.
	 */
	public synchronized void addJpushTags() {
		if (mTags.isEmpty()) {
			return;
		}
		// A copy is handed over, so later changes to mTags do not reach this request.
		JPushInterface.addTags(context(), ++mSequence, new LinkedHashSet<String>(mTags));
	}
}
