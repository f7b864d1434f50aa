package com.sylato.cloudmediavideo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.sylato.util.LogHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays a video file or URL on a SurfaceView and moves the seek bar with the playback: the bar's
 * progress is the played share, its second progress the buffered share.
 */
public class player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	public MediaPlayer mediaPlayer;
	private final SeekBar skbProgress;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Timer mTimer = new Timer(true);

	public player(Context context, SurfaceView surfaceView, SeekBar skbProgress, String url) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		surfaceView.getHolder().addCallback(this);
		// Once a second; a bar the user holds is left alone.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mediaPlayer.isPlaying() && !player.this.skbProgress.isPressed()) {
							int duration = mediaPlayer.getDuration();
							if (duration > 0) {
								player.this.skbProgress.setProgress(
										(int) ((long) mediaPlayer.getCurrentPosition() * player.this.skbProgress.getMax() / duration));
							}
						}
					}
				});
			}
		}, 0, 1000);
	}

	/** Starts url from its beginning; playback begins when it is prepared. */
	public void playUrl(Context context, String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			LogHelper.e("player", url + ": " + e.getMessage());
		} catch (IllegalStateException e) {
			LogHelper.e("player", url + ": " + e.getMessage());
		}
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		mediaPlayer.stop();
		skbProgress.setProgress(0);
	}

	/** Ends the once-a-second timer and lets the media player go; call when the owner goes away. */
	public void release() {
		mTimer.cancel();
		mHandler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		skbProgress.setSecondaryProgress(percent * skbProgress.getMax() / 100);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		skbProgress.setProgress(skbProgress.getMax());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mediaPlayer.setDisplay(null);
	}
}
