/*
 * Binds sSensorInfoType rows into R.layout.item_sensorlist_check, with a view holder kept in each
 * row's tag, showing the sensor name and its isSelect mark. The list is held by reference and
 * changed in place: a tap edits the sensor object itself, so the activity's own list sees the new
 * state, and notifyDataSetChanged redraws every row.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.sylato.EditAlarmAreaIpcActivity;
import com.sylato.EditAlarmAreaNvrActivity;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Sensors of a defence area or preset being edited. The check mark shows isSelect, which the
 * activity sets from the sensor's area or preset index. A tap flips it and hands the sensor with
 * its new state to the edit screen's showEdit, which adds it to or removes it from the area.
 */
public class AlarmAreaEditSersonListAdapter extends BaseAdapter {
	private LayoutInflater listContainer = null;
	private List<sSensorInfoType> list;
	private BaseActivity activtity;
	private boolean isEditable;
	private boolean isNvr;

	/**
	 * isNvr tells which edit screen activtity is: EditAlarmAreaNvrActivity when true,
	 * EditAlarmAreaIpcActivity otherwise. With isEditable false the rows only show their state.
	 */
	public AlarmAreaEditSersonListAdapter(Context ct, BaseActivity activtity,
			List<sSensorInfoType> listserson, boolean isEditable, boolean isNvr) {
		listContainer = LayoutInflater.from(ct);
		this.list = listserson;
		this.activtity = activtity;
		this.isEditable = isEditable;
		this.isNvr = isNvr;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		synchronized (this) {
			MessageListItem messageListItem;
			if (view == null) {
				messageListItem = new MessageListItem();
				view = listContainer.inflate(R.layout.item_sensorlist_check, null);
				messageListItem.tv_name = (TextView) view.findViewById(R.id.tv_sensor_name);
				messageListItem.item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);
				messageListItem.check_state = (ImageView) view.findViewById(R.id.check_state);
				view.setTag(messageListItem);
			} else {
				messageListItem = (MessageListItem) view.getTag();
			}
			// final so that the click listener below captures this row's sensor.
			final sSensorInfoType sersonBean = list.get(position);
			messageListItem.check_state.setVisibility(sersonBean.isSelect ? View.VISIBLE : View.GONE);
			if (isEditable) {
				// A fresh listener on every bind means a recycled row always acts on the sensor it
				// now shows.
				messageListItem.item_rl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Flipped first, so that the redraw and showEdit both see the new state.
						sersonBean.isSelect = !sersonBean.isSelect;
						notifyDataSetChanged();
						// isNvr has to match the activity's actual class, or the cast throws
						// ClassCastException.
						if (isNvr) {
							((EditAlarmAreaNvrActivity) activtity).showEdit(sersonBean, sersonBean.isSelect);
						} else {
							((EditAlarmAreaIpcActivity) activtity).showEdit(sersonBean, sersonBean.isSelect);
						}
					}
				});
			} else {
				messageListItem.item_rl.setOnClickListener(null);
			}
			try {
				// Name bytes are decoded as UTF-8. trim removes every character up to U+0020 at
				// both ends, which includes NUL padding.
				messageListItem.tv_name.setText(new String(sersonBean.getName(), "UTF-8").trim());
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// reached.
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
}
