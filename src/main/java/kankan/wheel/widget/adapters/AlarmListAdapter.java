/*
 * Lists defence areas, each row showing a name, an enable-state label, and btn_delet, btn_edit and
 * btn_liandong. getView binds a new or recycled row, decodes the name from UTF-8 bytes and picks
 * the label from getbDefenseEnable. Each button gets a touch listener built with the row's
 * position. On finger lift these listeners call showDel, showEdit or showLiandong on the activity
 * with the area at that position. The row itself shares the btn_liandong listener, so tapping it
 * anywhere outside the buttons also reaches showLiandong.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.sylato.base.BaseActivity;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null;
	private List<sDefenceAreaInfoType> list;
	private BaseActivity activtity;

	public AlarmListAdapter(Context ct, BaseActivity activtity,
			List<sDefenceAreaInfoType> sersonList) {
		listContainer = LayoutInflater.from(ct);
		this.list = sersonList;
		this.activtity = activtity;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself rather than the area, so callers must index the list to get the
	 * element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views are looked up once per inflated row and cached in the tag; a recycled row reuses
	 * that holder, so every field below is set again on each bind.
	 */
	public View getView(int position, View view, ViewGroup viewgroup) {
		synchronized (this) {
			MessageListItem messageListItem = null;
			if (view == null) {
				messageListItem = new MessageListItem();
				view = listContainer.inflate(
						R.layout.setting_alarmlist_item, null);
				messageListItem.tv_name = (TextView) view
						.findViewById(R.id.tv_name);
				messageListItem.btn_delet = (Button) view
						.findViewById(R.id.btn_delet);
				messageListItem.btn_edit = (Button) view
						.findViewById(R.id.btn_edit);
				messageListItem.btn_liandong = (Button) view
						.findViewById(R.id.btn_liandong);
				messageListItem.img_iv = (ImageView) view
						.findViewById(R.id.img_iv);
				messageListItem.list_item_ll = (RelativeLayout) view
						.findViewById(R.id.list_item_ll);
				messageListItem.alam_enable_tv = (TextView) view
						.findViewById(R.id.alam_enable_tv);
				view.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) view.getTag();
			}

			// The image is hidden only on the first row. Both branches are needed because a
			// recycled view may carry either state. Example: a view last bound to position 3 and
			// reused for position 0 has the image turned off again.
			if(position==0)
			{
				messageListItem.img_iv.setVisibility(View.GONE);
			}
			else
			{
				messageListItem.img_iv.setVisibility(View.VISIBLE);
			}
			sDefenceAreaInfoType sersonBean = list.get(position);
			// New listeners on each bind replace those of the row's earlier position, so every
			// button acts on the area now shown.
			OnTouchListener Onclick = new OpenOnclick(position);
			messageListItem.btn_delet.setOnTouchListener(Onclick);
			OnTouchListener onclick2 = new EditOnclick(position);
			messageListItem.btn_edit.setOnTouchListener(onclick2);
			OnTouchListener onclick3 = new LiandongOnclick(position);
			messageListItem.btn_liandong.setOnTouchListener(onclick3);
			messageListItem.btn_liandong.setVisibility(View.VISIBLE);
			// Because onTouch returns false, the event is not consumed, and the click listener set
			// below still runs after showLiandong.
			messageListItem.list_item_ll.setOnTouchListener(onclick3);

			messageListItem.list_item_ll
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							LogHelper.v("test", "313333222222222222233333333333");
						}
					});

			// Only the value 1 shows BuFang; 0 or any other value shows CheFang.
			if (sersonBean.getbDefenseEnable() == 1) {
				messageListItem.alam_enable_tv.setText(activtity
						.getText(R.string.BuFang));
			} else {

				messageListItem.alam_enable_tv.setText(activtity
						.getText(R.string.CheFang));

			}
			try {
				// UTF-8 must be supported by every Java platform, so the catch below is not
				// expected to run.
				messageListItem.tv_name.setText(new String(sersonBean.getName(),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	public final class MessageListItem {
		TextView tv_name;
		TextView alam_enable_tv;
		Button btn_delet;
		Button btn_edit;
		Button btn_liandong;
		ImageView img_iv;
		RelativeLayout list_item_ll;

	}

	private class EditOnclick implements OnTouchListener {

		/**
		 * Index fixed when the listener is made; if the list changes before the tap, a different
		 * area is passed.
		 */
		private int position1 = 0;

		public EditOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

				sDefenceAreaInfoType sersonBean = list.get(position1);
				activtity.showEdit(sersonBean);

			}
			// Returning false leaves the event to the button's own touch handling.
			return false;
		}

	}

	private class OpenOnclick implements OnTouchListener {

		private int position1 = 0;

		public OpenOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

				sDefenceAreaInfoType sersonBean = list.get(position1);
				// Deletion is left to the activity; this only passes the area found at the stored
				// index when the finger lifts.
				activtity.showDel(sersonBean);

			}
			return false;
		}

	}

	private class LiandongOnclick implements OnTouchListener {

		private int position1 = 0;

		public LiandongOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				LogHelper.v("test", "31333333333333333");
				sDefenceAreaInfoType sersonBean = list.get(position1);
				// The same lookup serves both btn_liandong and the row surface, since one listener
				// instance is attached to both.
				activtity.showLiandong(sersonBean);

			}
			return false;
		}

	}

}
