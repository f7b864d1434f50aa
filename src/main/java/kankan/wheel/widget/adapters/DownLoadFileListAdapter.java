/*
 * Lists SFileInfo entries by name, gives each row its own buttons, and hands button taps to
 * DownLoadFileListActivity. The Download string acts as a mode set through setDownload: "Download"
 * shows only the start button and "LocalFile" shows only the delete button. Each bind attaches
 * fresh touch listeners that remember the row position. On finger release they look up the file in
 * the shared list and call showStartDown, showDel or showstopClick on the activity.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs.SFileInfo;
import com.sylato.DownLoadFileListActivity;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DownLoadFileListAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null;
	/**
	 * Holds the caller's list itself, not a copy; changes to it appear once the list is refreshed,
	 * and the listeners read it at tap time.
	 */
	private List<SFileInfo> list;
	private DownLoadFileListActivity activtity;

	/**
	 * Row mode; only "Download" and "LocalFile" change button visibility.
	 */
	private String Download = "Download";

	public DownLoadFileListAdapter(Context ct,
			DownLoadFileListActivity activtity, List<SFileInfo> sersonList) {
		listContainer = LayoutInflater.from(ct);
		list = sersonList;
		this.activtity = activtity;
	}

	public final class MessageListItem {
		TextView tv_name;
		Button btn_start;
		Button btn_delet;
		Button btn_stop;
	}

	public String getDownload() {
		return Download;
	}

	public void setDownload(String download) {
		Download = download;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SFileInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		synchronized (this) {
			MessageListItem messageListItem = null;

			if (convertView == null) {
				messageListItem = new MessageListItem();
				convertView = listContainer
						.inflate(R.layout.downfile_item, null);
				messageListItem.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				messageListItem.btn_delet = (Button) convertView
						.findViewById(R.id.btn_delet);
				messageListItem.btn_start = (Button) convertView
						.findViewById(R.id.btn_download);
				messageListItem.btn_stop = (Button) convertView
						.findViewById(R.id.btn_stop);

				convertView.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) convertView.getTag();
			}

			SFileInfo mSFileInfo = list.get(position);

			// New listeners are created on every bind so that a recycled row acts on its current
			// position rather than the one it first showed.
			DelOnclick delOnclick = new DelOnclick(position);
			messageListItem.btn_delet.setOnTouchListener(delOnclick);
			startDownOnclick startOnclick = new startDownOnclick(position);
			messageListItem.btn_start.setOnTouchListener(startOnclick);
			StopOnclick stopOnclick = new StopOnclick(position);
			messageListItem.btn_stop.setOnTouchListener(stopOnclick);

			// Any other mode leaves the buttons as the recycled row had them; the stop button is
			// hidden in both known modes.
			if ("Download".equals(Download)) {
				messageListItem.btn_start.setVisibility(View.VISIBLE);
				messageListItem.btn_stop.setVisibility(View.GONE);
				messageListItem.btn_delet.setVisibility(View.GONE);
			} else if ("LocalFile".equals(Download)) {
				messageListItem.btn_start.setVisibility(View.GONE);
				messageListItem.btn_stop.setVisibility(View.GONE);
				messageListItem.btn_delet.setVisibility(View.VISIBLE);
			}

			try {
				// Filename bytes are decoded as UTF-8; the String constructor declares the checked
				// exception, which is why the catch is there.
				messageListItem.tv_name.setText(new String(mSFileInfo
						.getFilename(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

	/**
	 * Requests deletion of the row's file through the activity's showDel.
	 */
	private class DelOnclick implements View.OnTouchListener {
		private int position1 = 0;

		public DelOnclick(int po) {
			position1 = po;
		}

		/**
		 * Acts only on ACTION_UP; returning false leaves the event unconsumed, so the button's own
		 * press handling still runs.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP: {
				SFileInfo obj = list.get(position1);
				activtity.showDel(obj);
			}
				break;
			}
			return false;

		}
	}

	/**
	 * Requests a download of the row's file through showStartDown, with the same release-only,
	 * non-consuming handling as the delete listener.
	 */
	private class startDownOnclick implements View.OnTouchListener {
		private int position1 = 0;

		public startDownOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:{
				SFileInfo obj = list.get(position1);
				activtity.showStartDown(obj);
			};
				break;
			}
			return false;

		}
	}

	/**
	 * Requests stopping for the row's file through showstopClick, handled on release like the
	 * other listeners.
	 */
	private class StopOnclick implements View.OnTouchListener {
		private int position1 = 0;

		public StopOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				SFileInfo obj = list.get(position1);
				activtity.showstopClick(obj);
				break;
			}
			return false;
		}
	}
}
