/*
 * Backs a list of sensors where each row shows the sensor's name and a check mark, so the user can
 * tick several sensors. getView binds a new or recycled row and shows the mark when the sensor is
 * in checkedSensors. It attaches a click listener that toggles that membership and the mark
 * together. A touch listener on the same row calls showEdit on the activity when the finger lifts.
 * Because that listener returns false, the click listener still runs, so one tap both toggles the
 * check and calls showEdit.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmAreaSersonListAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null;
	private List<sSensorInfoType> list;
	private BaseActivity activtity;
	/**
	 * Read and written only through its getter and setter; row binding does not depend on it.
	 */
	private String ActivityType = "";
	/**
	 * Being a HashSet, membership is decided by sSensorInfoType's equals and hashCode, so
	 * rebinding the same sensor never adds a second entry.
	 */
	private final Set<sSensorInfoType> checkedSensors = new HashSet<sSensorInfoType>();

	public AlarmAreaSersonListAdapter(Context ct, BaseActivity activtity,
			List<sSensorInfoType> listserson) {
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

	/**
	 * Returns the position itself, not the sensor, so callers must index the list to get the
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
	 * otherwise the cached holder is reused. Each bind resets the check mark and replaces both
	 * listeners, so a recycled row never keeps the state or position of the sensor it showed
	 * before.
	 */
	public View getView(int position, View view, ViewGroup viewgroup) {
		synchronized (this) {
			MessageListItem messageListItem = null;
			if (view == null) {
				messageListItem = new MessageListItem();
				view = listContainer.inflate(
						R.layout.item_sensorlist_check, null);
				messageListItem.tv_name = (TextView) view
						.findViewById(R.id.tv_sensor_name);
				messageListItem.item_rl = (RelativeLayout) view
						.findViewById(R.id.item_rl);
				messageListItem.check_state = (ImageView) view
				.findViewById(R.id.check_state);
				view.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) view.getTag();
			}
			// Final so the click listener can capture it; the set then toggles this object, not
			// whatever sits at the position later.
			final sSensorInfoType sersonBean = list.get(position);
			messageListItem.check_state.setVisibility(checkedSensors
					.contains(sersonBean) ? View.VISIBLE : View.GONE);
			OnTouchListener Onclick = new EditOnclick(position);
			messageListItem.item_rl.setOnTouchListener(Onclick);
			final MessageListItem item=messageListItem;
			messageListItem.item_rl
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Checked state is kept in the adapter, not in the
							// sensor data.
							if(checkedSensors.remove(sersonBean))
								item.check_state.setVisibility(View.GONE);
							else {
								checkedSensors.add(sersonBean);
								item.check_state.setVisibility(View.VISIBLE);
							}

						}
					});

			try {
				// Name bytes are decoded as UTF-8, a charset every Java platform must support, so
				// the catch below is not expected to run.
				messageListItem.tv_name.setText(new String(sersonBean
						.getName(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return view;
		}
	}

	public final class MessageListItem {
		TextView tv_name;
		ImageView check_state;
		RelativeLayout item_rl;

	}

	private class EditOnclick implements OnTouchListener {

		/**
		 * Index captured at bind time; the lookup runs on finger lift against the list as it is
		 * then.
		 */
		private int position1 = 0;

		public EditOnclick(int po) {
			position1 = po;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP acts, so showEdit runs once per tap rather than on every down and
			// move event.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

				sSensorInfoType sersonBean = list.get(position1);
				activtity.showEdit(sersonBean);

			}
			// Leaving the event unconsumed lets the row's click listener still toggle the check
			// mark.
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

				sSensorInfoType sersonBean = list.get(position1);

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

				sSensorInfoType sersonBean = list.get(position1);

			}
			return false;
		}

	}

}
