/*
 * Builds, but doesn't start, a VIEW intent for the file, typed by its extension.
 */
package com.sylato.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a local file in an app of the phone that shows its type.
 */
public class AndroidFileUtil {

	public static Intent openFile(String path) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the text after the last dot counts, lower-cased so "JPG" looks up as "jpg";
		// "a.tar.gz" gives "gz", and no dot gives an empty extension.
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity Context start the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}
}
