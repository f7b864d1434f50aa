/*
 * Mirror of GuardService with the roles swapped. onStartCommand binds GuardService unless mBound
 * shows a live connection, the callbacks keep mBound current, and when GuardService goes away it
 * is started and bound again. START_STICKY has the system recreate this service after its process
 * dies, and onBind hands out an empty Binder since only the connection itself matters.
 */
package com.weltadex;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.sylato.util.LogHelper;

/**
 * One of the two keep-alive services MainActivity starts below Android 8 (MessageService and GuardService).
 * Each binds the other; when the other's process dies the connection reports it, and this one
 * starts and binds it again, so push messages keep arriving while the app is in the background.
 */
public class MessageService extends Service {

	private boolean mBound;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogHelper.d("MessageService", "GuardService stopped, starting it again");
			mBound = false;
			startService(new Intent(MessageService.this, GuardService.class));
			bindPartner();
		}
	};

	private void bindPartner() {
		// BIND_IMPORTANT asks the system to treat GuardService's process as being as important as
		// this one.
		bindService(new Intent(this, GuardService.class), mConnection, BIND_IMPORTANT);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mBound) {
			bindPartner();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
	}
}
