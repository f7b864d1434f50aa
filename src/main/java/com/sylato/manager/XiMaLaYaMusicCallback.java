/*
 * Relays music-related device responses to the single registered XiMaLaYaMusicInterface listener
 * through a lazily created singleton that implements the same interface. Producers call the
 * methods on getInstance(); each method reads the listener into a local variable, returns quietly
 * when it is null, and otherwise forwards every argument unchanged. Responses come as paged lists
 * with a result flag, an end flag and a raw byte[] body, as DeviceMusicInfo or Bluetooth info
 * beans, or as plain success flags for control requests. Nothing is inspected, copied or decoded
 * here, so arrays and beans reach the listener as the same references.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;

public class XiMaLaYaMusicCallback implements XiMaLaYaMusicInterface {
	/**
	 * Single listener slot; setCallback overwrites it, so registering a second listener drops the
	 * first, and null disables delivery.
	 */
	private XiMaLaYaMusicInterface mXiMaLaYaMusicInterface;
	private static XiMaLaYaMusicCallback mXiMaLaYaMusicCallback = null;

	private XiMaLaYaMusicCallback() {

	}

	/**
	 * Creation happens under the class lock, so callers on different threads get the same object
	 * even on a simultaneous first call.
	 */
	public static XiMaLaYaMusicCallback getInstance() {
		synchronized (XiMaLaYaMusicCallback.class) {
			if (mXiMaLaYaMusicCallback == null) {
				mXiMaLaYaMusicCallback = new XiMaLaYaMusicCallback();
			}
			return mXiMaLaYaMusicCallback;
		}
	}

	public void setCallback(XiMaLaYaMusicInterface mXiMaLaYaMusicInterface) {
		this.mXiMaLaYaMusicInterface = mXiMaLaYaMusicInterface;
	}

	/**
	 * Both branches yield the field, so callers still get null before registration and must check
	 * for it.
	 */
	public XiMaLaYaMusicInterface getCallback() {
		return (mXiMaLaYaMusicInterface != null) ? mXiMaLaYaMusicInterface
				: null;
	}

	@Override
	public void getMusicCategoryListCallback(boolean result, boolean end,
			byte[] msgBody) {
		// The local shadows the field and is read once, so the null check and the call use the
		// same listener even if setCallback runs on another thread meanwhile.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getMusicCategoryListCallback(result, end,
					msgBody);
		}

	}

	@Override
	public void getMusicTagCallback(boolean result, boolean end, byte[] msgBody) {
		// Same paged form as the category list: result and end pass through and msgBody reaches
		// the listener undecoded.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getMusicTagCallback(result, end, msgBody);
		}

	}

	@Override
	public void getMusicAlbumListCallback(boolean result, boolean end,
			byte[] msgBody) {
		// This relay buffers nothing, so a listener that assembles album or voice-file pages must
		// combine them itself, using the end flag it receives with each call.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getMusicAlbumListCallback(result, end,
					msgBody);
		}
	}

	@Override
	public void getAlbumVoiceFileListCallback(boolean result, boolean end,
			byte[] msgBody) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getAlbumVoiceFileListCallback(result, end,
					msgBody);
		}
	}

	@Override
	public void getMusicListCallback(boolean result, boolean end, byte[] msgBody) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getMusicListCallback(result, end, msgBody);
		}
	}

	@Override
	public void getSongListCallback(boolean result, boolean end, byte[] msgBody) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getSongListCallback(result, end, msgBody);
		}

	}

	@Override
	public void getCurrentMusicPlayStatusCallback(int playstatus) {
		// Overload taking a numeric status; the overload below takes a DeviceMusicInfo bean, and
		// Java picks between them by argument type at the call site.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface
					.getCurrentMusicPlayStatusCallback(playstatus);
		}
	}

	@Override
	public void controlMusicPlayStatusCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.controlMusicPlayStatusCallback(result);
		}

	}

	@Override
	public void controlMusicPlayStatusWithTimeCallback(boolean result) {
		// The with-time variant reports only a success flag, just like the plain control callback
		// above.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.controlMusicPlayStatusWithTimeCallback(result);
		}
	}
	
	@Override
	public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo Info) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface
					.getCurrentMusicPlayStatusCallback(Info);
		}
	}

	@Override
	public void addFavoriteTrackCallback(boolean result) {
		// Favourite add and delete results are bare flags; nothing here records which track they
		// refer to.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.addFavoriteTrackCallback(result);
		}
	}

	@Override
	public void delFavoriteTrackCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.delFavoriteTrackCallback(result);
		}
	}

	@Override
	public void getHistoryPlayListCallback(boolean result, DeviceMusicInfo Info,boolean MusicEnd) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getHistoryPlayListCallback(result, Info,MusicEnd);
		}
	}

	@Override
	public void delHistoryMusicCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.delHistoryMusicCallback(result);
		}
	}

	@Override
	public void setMusicPlayModeCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.setMusicPlayModeCallback(result);
		}
	}
	@Override
	public void getCategoryRecommendCallback(boolean result, boolean end,
			byte[] msgBody){
		// Recommendation results use the raw byte form, so the listener is responsible for parsing
		// msgBody.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getCategoryRecommendCallback(result, end, msgBody);
		}
	}
	@Override
	public void getCollectionMusicCallback(boolean result, boolean end,
			DeviceMusicInfo playinfo) {
		// Collection and last-played results carry one DeviceMusicInfo bean per call together with
		// result and end.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getCollectionMusicCallback(result, end, playinfo);
		}
	}
	@Override
	public void getLastTimePlayListCallback(boolean result, boolean end,
			DeviceMusicInfo playinfo) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getLastTimePlayListCallback(result, end, playinfo);
		}
	}
	@Override
	public void searchMusicCallback(boolean result, boolean end,
			byte[] msgBody) {
		// Search results reach the listener as raw bytes with the same result and end flags as the
		// other list callbacks.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.searchMusicCallback(result, end, msgBody);
		}
	}

	@Override
	public void delLastTimePlayListCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.delLastTimePlayListCallback(result);
		}
	}

	@Override
	public void playHistoryMusicCallback(boolean result) {
		// History playback and download requests report a single flag, so false is the only
		// failure signal the listener sees.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.playHistoryMusicCallback(result);
		}
	}

	@Override
	public void downLoadXMLYMusicCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.downLoadXMLYMusicCallback(result);
		}
	}

	@Override
	public void getDownLoadMusicListCallback(boolean result, boolean end,
			byte[] msgBody) {
		// The download list and download status both pass raw bytes; decoding is left entirely to
		// the listener.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getDownLoadMusicListCallback(result, end, msgBody);
		}
	}

	@Override
	public void delDownLoadMusicCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.delDownLoadMusicCallback(result);
		}
	}

	@Override
	public void getDownLoadMusicStatusCallback(boolean result, boolean end,
			byte[] msgBody) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getDownLoadMusicStatusCallback(result, end, msgBody);
		}
	}

	@Override
	public void getBlueToothMusicListCallback(boolean result, boolean end,
			byte[] msgBody) {
		// Bluetooth results begin here; the list form still uses raw bytes, while the status
		// callbacks below use dedicated info beans.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getBlueToothMusicListCallback(result, end, msgBody);
		}
	}

	@Override
	public void getCurBtPlayMusicStatusCallback(boolean result,
			DeviceBlueToothMusicInfo Info) {
		// The info bean is passed by reference alongside the result flag, so a listener that keeps
		// it shares it with the sender.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getCurBtPlayMusicStatusCallback(result,Info);
		}
	}

	@Override
	public void getBtPlaySystemStatusCallback(boolean result,
			DeviceBlueToothSystemInfo Info) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.getBtPlaySystemStatusCallback(result,Info);
		}
	}

	@Override
	public void setBtPlayVoiceCallback(boolean result) {
		// Each Bluetooth setter result, for voice, play mode, input mode, control, file selection
		// and progress, is a bare success flag with no echo of the requested value.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.setBtPlayVoiceCallback(result);
		}
	}

	@Override
	public void setBtPlayModeCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.setBtPlayModeCallback(result);
		}
	}

	@Override
	public void setBtPlayInputModeCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.setBtPlayInputModeCallback(result);
		}
	}

	@Override
	public void controlBtPlayModeCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.controlBtPlayModeCallback(result);
		}
	}

	@Override
	public void selectBtPlayFileCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.selectBtPlayFileCallback(result);
		}
	}

	@Override
	public void setBtPlayProgressCallback(boolean result) {
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.setBtPlayProgressCallback(result);
		}
	}

	@Override
	public void playXMLYAlbumCallback(boolean result) {
		// A new abstract method on XiMaLaYaMusicInterface needs a matching forwarder in this
		// class, or the class no longer compiles.
		XiMaLaYaMusicInterface mXiMaLaYaMusicInterface = getCallback();
		if (mXiMaLaYaMusicInterface != null) {
			mXiMaLaYaMusicInterface.playXMLYAlbumCallback(result);
		}
	}

	

}
