/*
 * Binds AlarmAreaListActivity's zone list to rows of setting_alarmlist_item. getView inflates a
 * row once and caches its views in a MessageListItem tag, so a recycled row only gets new text and
 * new listeners. Each bind gives the three buttons fresh ZoneTouch listeners that hold the row
 * position, and they read the zone from the shared list when the touch ends, not when the row is
 * bound. The adapter never changes the list itself; after the arm action it calls
 * notifyDataSetChanged so the state text is read again.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct;
import com.sylato.AlarmAreaListActivity;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Lists the alarm zones of AlarmAreaListActivity. Each row shows the zone name and its armed
 * state; the delete, edit and arm buttons hand the zone to the activity's showDel, showEdit and
 * showLiandong. The list is kept by reference and redrawn on notifyDataSetChanged.
 */
public class AlarmAreaListAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null;
	private List<SMsgAVIoctrlAlarmZoneInfoStruct> list;
	/**
	 * Used both for getText and for the showDel, showEdit and showLiandong actions.
	 */
	private AlarmAreaListActivity activtity;

	public AlarmAreaListAdapter(Context ct, AlarmAreaListActivity activtity,
			List<SMsgAVIoctrlAlarmZoneInfoStruct> alarmList) {
		listContainer = LayoutInflater.from(ct);
		this.list = alarmList;
		this.activtity = activtity;
	}

	public int getCount() {
		// The list passed in must be non-null; its size is read again on every layout pass.
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		// Row building holds the adapter's monitor, so two getView calls on one adapter never
		// interleave.
		synchronized (this) {
			MessageListItem messageListItem;
			if (view == null) {
				messageListItem = new MessageListItem();
				// Inflated without a parent; the holder is made once per new row and found again
				// through setTag and getTag.
				view = listContainer.inflate(R.layout.setting_alarmlist_item, null);
				messageListItem.tv_name = (TextView) view.findViewById(R.id.tv_name);
				messageListItem.btn_delet = (Button) view.findViewById(R.id.btn_delet);
				messageListItem.btn_edit = (Button) view.findViewById(R.id.btn_edit);
				messageListItem.btn_liandong = (Button) view.findViewById(R.id.btn_liandong);
				messageListItem.img_iv = (ImageView) view.findViewById(R.id.img_iv);
				messageListItem.list_item_ll = (RelativeLayout) view.findViewById(R.id.list_item_ll);
				messageListItem.alam_enable_tv = (TextView) view.findViewById(R.id.alam_enable_tv);
				view.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) view.getTag();
			}
			// The first row has no divider image above it.
			messageListItem.img_iv.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			SMsgAVIoctrlAlarmZoneInfoStruct alarmBean = list.get(position);
			// A new listener on each bind, because a recycled row may now show another position;
			// it replaces the listener of the earlier bind.
			messageListItem.btn_delet.setOnTouchListener(new ZoneTouch(position, ZoneTouch.DEL));
			messageListItem.btn_edit.setOnTouchListener(new ZoneTouch(position, ZoneTouch.EDIT));
			messageListItem.btn_liandong.setOnTouchListener(new ZoneTouch(position, ZoneTouch.ARM));
			messageListItem.btn_liandong.setVisibility(View.VISIBLE);
			// Only the value 1 selects BuFang; 0 or any other value shows CheFang.
			if (alarmBean.getZoneAlarmEnabe() == 1) {
				messageListItem.alam_enable_tv.setText(activtity.getText(R.string.BuFang));
			} else {
				messageListItem.alam_enable_tv.setText(activtity.getText(R.string.CheFang));
			}
			try {
				// trim drops trailing zero bytes and spaces, since String.trim removes every char
				// up to U+0020: a name buffer holding "Zone1" then zero bytes shows "Zone1".
				messageListItem.tv_name.setText(new String(alarmBean.getName(), "UTF-8").trim());
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a standard charset on every Java platform, so this branch is not
				// reached in practice.
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * View holder kept as the row's tag; its fields are filled only when the row is inflated.
	 */
	public final class MessageListItem {
		TextView tv_name;
		TextView alam_enable_tv;
		Button btn_delet;
		Button btn_edit;
		Button btn_liandong;
		ImageView img_iv;
		RelativeLayout list_item_ll;
	}

	/**
	 * Acts on ACTION_UP and returns false, so the button's own press handling goes on. The arm
	 * button flips the zone's state, so the row is redrawn after it.
	 */
	private class ZoneTouch implements OnTouchListener {
		static final int DEL = 0, EDIT = 1, ARM = 2;
		private final int position1;
		private final int action;

		ZoneTouch(int po, int action) {
			position1 = po;
			this.action = action;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The bounds check covers a list that shrank after this row was bound, such as after a
			// delete; a touch outside the current range does nothing.
			if (event.getAction() == MotionEvent.ACTION_UP && position1 < list.size()) {
				SMsgAVIoctrlAlarmZoneInfoStruct alarmBean = list.get(position1);
				if (action == DEL) {
					activtity.showDel(alarmBean);
				} else if (action == EDIT) {
					activtity.showEdit(alarmBean);
				} else {
					activtity.showLiandong(alarmBean);
					notifyDataSetChanged();
				}
			}
			return false;
		}
	}
}
