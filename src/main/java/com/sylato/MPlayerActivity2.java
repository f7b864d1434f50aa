/*
 * Plays a video file, given as a path in the "filePath" extra, in a VideoView with standard media
 * controls. The window flags follow orientation: the screen stays on in both, landscape goes
 * fullscreen and portrait does not. They are applied in onCreate and again when the configuration
 * changes. Playback pauses in onPause and restarts in onResume.
 */
package com.sylato;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class MPlayerActivity2 extends BaseActivity {
	private String filepath;

	private static final int MENU_SHARE = 0;

	private VideoView mVideoPreview;
	boolean pausing = false;

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_player);

		Configuration localConfiguration = getResources().getConfiguration();

		if (localConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setupViewInLandscapeLayout();
		} else {
			setupViewInPortraitLayout();
		}

		setTitle(R.string.LuXiangBoFang);
		// The extra must be a String, or the cast throws.
		filepath = (String) getIntent().getSerializableExtra("filePath");
		mVideoPreview = (VideoView) findViewById(R.id.videoView);
		mVideoPreview.setVideoPath(filepath);
		mVideoPreview.setMediaController(new MediaController(this));
		// Playback starts as soon as the path is set, and onResume calls start again as well.
		mVideoPreview.start();
		mVideoPreview.requestFocus();
	}

	private void setupViewInLandscapeLayout() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// FLAG_FORCE_NOT_FULLSCREEN is cleared as well, since it would otherwise keep the status
		// bar visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	private void setupViewInPortraitLayout() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * The flags are recomputed from the current resources, so rotating while the video plays
	 * toggles fullscreen without recreating the player.
	 */
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		Configuration localConfiguration = getResources().getConfiguration();
		if (localConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setupViewInLandscapeLayout();
		} else {
			setupViewInPortraitLayout();
		}
	}

	protected void onPause() {
		super.onPause();
		mVideoPreview.pause();
	}

	protected void onResume() {
		super.onResume();
		mVideoPreview.start();
	}

	private void doShare() {
		// The same file path is passed on under the same "filePath" key.
		Intent localIntent = new Intent(this, ShareActivity.class);
		localIntent.putExtra("filePath", filepath);
		startActivity(localIntent);
	}

	protected void onDestroy() {
		super.onDestroy();

	}
}
