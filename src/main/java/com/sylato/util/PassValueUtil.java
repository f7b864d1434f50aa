/*
 * Keeps objects in one static map shared by the whole process, so a value put under a string key
 * can be read from anywhere later.
 */
package com.sylato.util;

import java.util.HashMap;

public final class PassValueUtil {
	private static HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * 设置参数
	 */
	public static void putValue(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * 取参数(不清空)
	 */
	public static Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * 清空参数
	 */
	public static void clearValue(String key) {
		// Stores null rather than removing the key; getValue then returns null, the same as for a
		// key never set.
		values.put(key, null);
	}

	
	/**
	 * 取参数并清空
	 */
	public static Object getValue(String key, boolean isClear) {
		Object object = values.get(key);
		if (isClear) {
			values.put(key, null);
		}
		return object;
	}
}
