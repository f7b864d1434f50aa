/*
 * Shows one SSID per row from a SoftApInfo list; getItem hands back the SoftApInfo itself and
 * getItemId is the position. getView reuses the recycled row and looks up tvSSID on each bind,
 * with no holder.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylato.bean.SoftApInfo;
import com.zhishi.NVRIPC.R;

import java.util.List;

/**
 * The camera access points found by a Wi-Fi scan, one SSID per row. The list is kept by
 * reference, so a row's position is also its index in the caller's list.
 */
public class ApListAdapter extends BaseAdapter {
	private Context context;
	private List<SoftApInfo> mApList;

	public ApListAdapter(Context context, List<SoftApInfo> list) {
		this.context = context;
		mApList = list;
	}

	public int getCount() {
		return mApList.size();
	}

	public Object getItem(int position) {
		return mApList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when there is no recycled row to reuse.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.ap_list_item, null);
		TextView tvSSID = (TextView) convertView.findViewById(R.id.tvSSID);
		// A null ssid leaves the row's text empty, as TextView.setText does with null.
		tvSSID.setText(mApList.get(position).ssid);
		return convertView;
	}
}
