/*
 * Binds sensor data structures to rows with a UTF-8 name, delete and edit icons and a linkage
 * button, and routes each control to SensorListActivity through position-holding touch listeners.
 * When the finger lifts, the delete icon calls showDel, the edit icon showEdit and the linkage
 * button showLiandong. Each passes the list entry at the position the row had when bound, and
 * every listener returns false, so the event is not consumed. Views are recycled through a holder
 * in the view's tag. When ActivityType is "Alarm" the icons are hidden and the linkage button
 * shows the TianJia string.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.sylato.SensorListActivity;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SettingSersonListAdapter extends BaseAdapter {

	/**
	 * Held by reference; listeners read entries from it only when a touch ends.
	 */
	private List<AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct> list;

	private SensorListActivity activtity;
	private LayoutInflater listContainer = null;


	/**
	 * Compared with "Alarm" on each bind; the empty default keeps the delete and edit icons as
	 * inflated.
	 */
	private String ActivityType = "";


	public SettingSersonListAdapter(Context ct, SensorListActivity activtity,
			List<AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct> listserson) {
		listContainer = LayoutInflater.from(ct);

		this.list = listserson;
		this.activtity = activtity;
	}

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the position as an Integer, not the sensor structure.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		synchronized (this) {
			MessageListItem messageListItem = null;
			// A new row is inflated without a parent and its child views are found once and cached
			// in a holder set as the tag; recycled rows take the holder back.
			if (convertView == null) {
				messageListItem = new MessageListItem();
				convertView = listContainer.inflate(
						R.layout.setting_sersonlist_item, null);
				messageListItem.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				messageListItem.btn_delet = (ImageView) convertView
						.findViewById(R.id.btn_delet);
				messageListItem.btn_edit = (ImageView) convertView
						.findViewById(R.id.btn_edit);
				messageListItem.btn_liandong = (Button) convertView
						.findViewById(R.id.btn_liandong);

				convertView.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) convertView.getTag();
			}
			// 设置名称

			final AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
					.get(position);
			// Fresh listeners on every bind overwrite those left on a recycled view, so each one
			// holds the position of the row now shown.
			OpenOnclick openOnclick = new OpenOnclick(position);
			messageListItem.btn_delet.setOnTouchListener(openOnclick);
			EditOnclick editOnclick = new EditOnclick(position);
			messageListItem.btn_edit.setOnTouchListener(editOnclick);


			LiandongOnclick liandongOnclick = new LiandongOnclick(position);
			messageListItem.btn_liandong.setOnTouchListener(liandongOnclick);
			// Only "Alarm" mode changes visibility; other values leave the controls as they are.
			if (ActivityType.equals("Alarm")) {
				messageListItem.btn_delet.setVisibility(View.GONE);
				messageListItem.btn_liandong.setVisibility(View.VISIBLE);
				messageListItem.btn_edit.setVisibility(View.GONE);
				messageListItem.btn_liandong.setText(activtity
						.getText(R.string.TianJia));
			}
			// Every Java platform must support UTF-8, so the catch is not reached in practice; it
			// only satisfies the checked exception.
			try {
				messageListItem.tv_name
						.setText(new String(sersonBean.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		return convertView;
	}


	public final class MessageListItem {
		TextView tv_name;// 姓名
		ImageView btn_delet;
		ImageView btn_edit;
		Button btn_liandong;
	}

	/**
	 * Calls showLiandong with the entry at the captured position when the finger lifts.
	 */
	private class LiandongOnclick implements View.OnTouchListener {
		private int position1 = 0;

		public LiandongOnclick(int po) {
			position1 = po;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
						.get(position1);
				activtity.showLiandong(sersonBean);
				break;

			default:
				break;
			}
			// Returning false means the touch is not consumed, so the view's normal press and
			// click handling still runs after the callback.
			return false;
		}

	}

	/**
	 * Calls showEdit with the entry at the captured position when the finger lifts; a list
	 * shortened since the bind would make the lookup throw IndexOutOfBoundsException.
	 */
	private class EditOnclick implements View.OnTouchListener {
		private int position1 = 0;

		public EditOnclick(int po) {
			position1 = po;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
						.get(position1);
				activtity.showEdit(sersonBean);
				break;

			default:
				break;
			}
			return false;
		}

	}

	/**
	 * Attached to the delete icon in getView; on finger lift it hands the entry at its position to
	 * showDel.
	 */
	private class OpenOnclick implements View.OnTouchListener {

		private int position1 = 0;

		public OpenOnclick(int po) {
			position1 = po;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
						.get(position1);
				activtity.showDel(sersonBean);
				break;

			default:
				break;
			}
			return false;
		}

	}
}
