/*
 * Lists sensor data entries, each row showing a name, an edit image, a delete image and
 * btn_liandong. getView binds a new or recycled row and sets the name through
 * StringUtils.getStringFromByte. It attaches touch listeners built with the row's position, and on
 * finger lift these call showEdit, showDel or showLiandong on the SensorListActivity. The delete
 * image and btn_liandong are set GONE on every bind. The btn_liandong listener is also set on the
 * row itself, so the row surface still leads to showLiandong.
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

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct;
import com.sylato.SensorListActivity;
import com.sylato.util.StringUtils;
import com.zhishi.NVRIPC.R;

import java.util.List;

public class AlarmSersonListAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null;
	private List<SMsgAVIoctrlSensorDataInfoStruct> list;
	private SensorListActivity activtity;

	public AlarmSersonListAdapter(Context ct, SensorListActivity activtity,
			List<SMsgAVIoctrlSensorDataInfoStruct> listserson) {
		listContainer = LayoutInflater.from(ct);
		this.list = listserson;
		this.activtity = activtity;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the entry, so callers must index the list to get the
	 * element.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null view means a row is inflated and its children are cached in a MessageListItem tag;
	 * otherwise the cached holder is reused and every listener is replaced for the new position.
	 */
	public View getView(int position, View view, ViewGroup viewgroup) {
		synchronized (this) {
			MessageListItem messageListItem = null;
			if (view == null) {
				messageListItem = new MessageListItem();
				view = listContainer.inflate(R.layout.setting_sersonlist_item,
						null);
				messageListItem.tv_name = (TextView) view
						.findViewById(R.id.tv_name);
				messageListItem.btn_delet = (ImageView) view
						.findViewById(R.id.btn_delet);
				messageListItem.btn_edit = (ImageView) view
						.findViewById(R.id.btn_edit);
				messageListItem.btn_liandong = (Button) view
						.findViewById(R.id.btn_liandong);
				messageListItem.list_item_ll = (RelativeLayout) view
						.findViewById(R.id.list_item_ll);
				view.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) view.getTag();
			}
			SMsgAVIoctrlSensorDataInfoStruct sersonBean = list.get(position);
			OnTouchListener Onclick = new OpenOnclick(position);
			messageListItem.btn_delet.setOnTouchListener(Onclick);
			// A GONE view receives no touches, so the delete listener set just above cannot fire
			// while the image stays hidden.
			messageListItem.btn_delet.setVisibility(View.GONE);
			OnTouchListener onclick2 = new EditOnclick(position);
			messageListItem.btn_edit.setOnTouchListener(onclick2);
			OnTouchListener onclick3 = new LiandongOnclick(position);
			messageListItem.btn_liandong.setOnTouchListener(onclick3);
			// The button is hidden, but the same listener instance is attached to the row below,
			// so touches there still call showLiandong.
			messageListItem.btn_liandong.setVisibility(View.GONE);
			messageListItem.list_item_ll.setOnTouchListener(onclick3);

			messageListItem.tv_name.setText(StringUtils
					.getStringFromByte(sersonBean.getName()));

			return view;
		}
	}

	public final class MessageListItem {
		TextView tv_name;
		ImageView btn_delet;
		ImageView btn_edit;
		Button btn_liandong;
		RelativeLayout list_item_ll;

	}

	private class EditOnclick implements OnTouchListener {

		/**
		 * Index captured at bind time; the entry is looked up only when the finger lifts.
		 */
		private int position1 = 0;

		public EditOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

				SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
						.get(position1);
				// Only ACTION_UP reaches this call, so showEdit runs once per tap.
				activtity.showEdit(sersonBean);

			}
			// Returning false leaves the touch unconsumed for the view's own handling.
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

				SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
						.get(position1);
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

				SMsgAVIoctrlSensorDataInfoStruct sersonBean = list
						.get(position1);
				activtity.showLiandong(sersonBean);

			}
			return false;
		}

	}

}
