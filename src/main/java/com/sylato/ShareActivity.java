/*
 * Turns an album file path into an ACTION_SEND chooser, then closes.
 */
package com.sylato;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;

/**
 * Shares a picture or recording of the album with another app. The file comes in the "filePath"
 * extra; a recording goes out as video, anything else as a picture. The screen closes once the
 * chooser is open, or at once when the file is gone.
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String filePath = getIntent().getStringExtra("filePath");
		File file = filePath == null ? null : new File(filePath.startsWith("file://") ? filePath.substring(7) : filePath);
		if (file == null || !file.isFile()) {
			showToast(R.string.live_share_no_file);
			finish();
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType(file.getName().toUpperCase().endsWith(".MP4") ? "video/mp4" : "image/*");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(send, getString(R.string.live_share)));
		// The chooser is a separate activity, so finishing here right after starting it leaves the
		// chooser open.
		finish();
	}
}
