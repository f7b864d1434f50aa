/*
 * Downloads a file named by the launching intent to external storage on a background thread, and
 * plays that saved local path on a surface view. onCreate wires the seek bar and the three
 * buttons, starts the DownloadThread, builds the player and shows a progress dialog. Each onResume
 * posts a task that runs 5000 ms later, dismisses the dialog and starts playback of the saved
 * path. The seek listener scales bar positions to the player's duration and seeks when the touch
 * ends. onDestroy drops pending handler tasks, releases the player and interrupts the download.
 */
package com.sylato.cloudmediavideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

public class Ubia_CloudmediavideoActivity extends Activity {
	private Button buttonstart;// 播放网络视频
	private Button butonstop;// 停止播放
	private Button btnPause;
	private SurfaceView surfaceview;
	private SeekBar skbProgress;
	private player mplayer;
	private DownloadThread mDownloadThread;
	private String url;
	private MyProgressBar mProgressBar;
	/**
	 * Created while the activity is constructed on the main thread, so the delayed playback task
	 * runs on the UI thread; onDestroy clears its queue.
	 */
	private final Handler mHandler = new Handler();
	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_mediaplay);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		surfaceview = (SurfaceView) this.findViewById(R.id.tzt_surfceview);
		
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		btnPause = (Button) this.findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new ClickEvent());

		buttonstart = (Button) this.findViewById(R.id.btnPlayUrl);
		buttonstart.setOnClickListener(new ClickEvent());

		butonstop = (Button) this.findViewById(R.id.btnStop);
		butonstop.setOnClickListener(new ClickEvent());
	
		// The caller must supply "downloadURL" and "filename" extras; without any extras,
		// getExtras returns null and the next line throws.
		Bundle data = getIntent().getExtras();
		final String downloadURL=data.getString("downloadURL");
		String filename=data.getString("filename");
		// The path is the external storage root, then "/", then the filename; url holds it as both
		// the download target and the playback source.
		String savefile=Environment.getExternalStorageDirectory() +"/"+filename;;
        this.url=savefile;
        mDownloadThread=new DownloadThread(downloadURL, savefile);
        mDownloadThread.start();
        
        String httpserver="http://192.168.31.212:7766";
        Log.i("cloud", "httpserver+url:::::"+httpserver+url);
        mplayer = new player(this, surfaceview, skbProgress,url);
        mProgressBar=new MyProgressBar(this);
        mProgressBar.show();
	}

	@Override
	protected void onResume() { 
	    super.onResume();
	    // This is posted on every resume, not only the first, so each return to the foreground
	    // queues another dismiss and playUrl of the local path.
	    mHandler.postDelayed(new Runnable(){    

	        @Override    
	        public void run() {  
	            //execute the task 
	            mProgressBar.dismiss();
	            mplayer.playUrl(Ubia_CloudmediavideoActivity.this,url);
	        }    
	    }, 5000); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		mplayer.release();
		if (mDownloadThread!=null) {
			mDownloadThread.interrupt();
			
		}
	
	}
	
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Multiplying before dividing keeps integer precision: with max 100, progress 50 and
			// duration 60000, this gives 50 * 60000 / 100 = 30000, which is stored until the touch
			// ends.
			this.progress = progress * mplayer.mediaPlayer.getDuration()
					/ seekBar.getMax();

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the finger lifts, using the last value computed in
			// onProgressChanged.
			mplayer.mediaPlayer.seekTo(progress);

		}

	}

	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Each button gets its own ClickEvent, but all share this method, which picks the
			// action by comparing the clicked view with the stored button references.
			if (arg0 == btnPause) {
				mplayer.pause();
			} else if (arg0 == buttonstart) {
				Log.i("playvideo","....................");
				String URL="http://203.0.113.10/client/test.mp4";
				mplayer.playUrl(Ubia_CloudmediavideoActivity.this,URL);
			} else if (arg0 == butonstop) {
				mplayer.stop();
			}
		}

	}
}
