/*
 * Shows a device's pictures and recordings as one row per day, each row holding a date header and
 * a grid backed by a DataImageGridAdapter. The day-to-items map arrives through addAllImg, which
 * swaps it in and refreshes. Rows are addressed by position among the map's keys in key order.
 * Today's date, computed once in the constructor, decides whether a header reads today, yesterday
 * or a weekday name. The handler and DeviceInfo pass unchanged to every row's grid adapter.
 */
package kankan.wheel.widget.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.util.TimeLineUtil;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

public class DataImageListAdapter extends BaseAdapter {
	/**
	 * Keys are day strings that start with a four-digit year, and they must match dateNowStr's
	 * form for the today check to work; this initial map sorts them in String order.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>();
	private Context mContext;
	private DeviceInfo mDeviceInfo;
	private Handler mHandler;
	/**
	 * Indexed by TimeLineUtil.getWeek minus one, so getWeek must return 1 through 7, with 1
	 * meaning the first entry.
	 */
	private String[] week = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六","星期日"};
	private String[] week2 = { "Monday", "Tuesday", "Wednesday", 
            "Thursday", "Friday", "Saturday","Sunday"};
	/**
	 * Indexed directly by TimeLineUtil.getMonth's result, with the same rule for Month2.
	 */
	private String[] Month ={
			"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月" };
	private String[] Month2 ={
			"Jan. ","Feb.","Mar.","Apr.","May.","Jun.","Jul.","Aug.","Sep.","Oct.","Nov.","Dec." };
	/**
	 * Set once at construction and not recomputed on later binds.
	 */
	private String dateNowStr;
	private int today_year;
	private int today_month;
	private int today_day;
	
	@SuppressLint("SimpleDateFormat")
	public DataImageListAdapter(Context context, Handler handler,DeviceInfo deviceInfo) {
		mContext = context;
		mHandler = handler;
		this.mDeviceInfo = deviceInfo;
		Date d=new Date();
		Calendar cal =Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		dateNowStr=sdf.format(d); 
		today_month = TimeLineUtil.getMonth(dateNowStr);
		today_day = TimeLineUtil.getDay(dateNowStr);
		// The year is taken from the first four characters, the same way row keys are parsed.
		today_year = Integer.parseInt(dateNowStr.substring(0,4));
	}

	/**
	 * A null map is ignored and the current rows stay; otherwise the adapter keeps the caller's
	 * map object itself, including its key ordering.
	 */
	public void addAllImg(TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap) {
		if (mGroupImageMap != null) {
			this.mGroupImageMap.clear();
			this.mGroupImageMap = mGroupImageMap;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mGroupImageMap == null ? 0 : mGroupImageMap.size();
	}

	/**
	 * Copies the key set into a list on each call, so the cost grows with the number of days.
	 */
	@Override
	public Object getItem(int position) {
		// the map is keyed by date strings, so look up the key at this position
		return mGroupImageMap == null ? null : mGroupImageMap.get(new ArrayList<String>(mGroupImageMap.keySet()).get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataimg_list, null, false);

			holder.ll_imgdata_layout = (LinearLayout) convertView.findViewById(R.id.ll_imgdata_layout);
			holder.tv_img_year = (TextView) convertView.findViewById(R.id.tv_img_year);
			holder.tv_img_weekday = (TextView) convertView.findViewById(R.id.tv_img_weekday);
			holder.grid_deviceimg_list = (GridView) convertView.findViewById(R.id.grid_deviceimg_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mGroupImageMap!=null){
			ArrayList<String> keyList=new ArrayList<String>();
			keyList.addAll(mGroupImageMap.keySet());
			if (holder.grid_deviceimg_list != null) {
				String dataTitle = keyList.get(position);
				int year = Integer.parseInt(dataTitle.substring(0,4));
				int month = TimeLineUtil.getMonth(dataTitle);
				int day = TimeLineUtil.getDay(dataTitle);
				if(dataTitle.equals(dateNowStr))
				{
					holder.tv_img_weekday.setText(mContext.getString(R.string.JinTian));
				}
				else {
					// Yesterday needs the same year and month and a one-day gap: with today the
					// 15th, a key on the 14th reads yesterday, but on the 1st the previous day
					// falls in the prior month and shows its weekday name instead.
					if(year == today_year && month == today_month  && ((today_day -day) == 1) )
					{
						holder.tv_img_weekday.setText(mContext.getString(R.string.ZuoTian));
					}
					else {
						int weekval = TimeLineUtil.getWeek(dataTitle);
						if(UbiaApplication.isChinaSetting())
						{
							holder.tv_img_weekday.setText(week[weekval-1]);
						}else {
							holder.tv_img_weekday.setText(week2[weekval-1]);
						}
						
					}
				}
				// With the Chinese setting the date line joins the month label, the day number and
				// the Ri string; otherwise it is the English month abbreviation followed by the
				// day.
				if(UbiaApplication.isChinaSetting())
				{
					holder.tv_img_year.setText(Month[month]+day + mContext.getString(R.string.Ri));
				}else {
					holder.tv_img_year.setText(Month2[month]+day);
				}
				
				ArrayList<ImageInfo> arrayListForEveryGridView = mGroupImageMap.get(keyList.get(position));
				// An empty day hides its header and grid, but the row itself still counts in
				// getCount.
				if (arrayListForEveryGridView.size() > 0) {
					holder.ll_imgdata_layout.setVisibility(View.VISIBLE);
					holder.grid_deviceimg_list.setVisibility(View.VISIBLE);
				} else {
					holder.ll_imgdata_layout.setVisibility(View.GONE);
					holder.grid_deviceimg_list.setVisibility(View.GONE);
				}

				// A new grid adapter is built on each bind, and its constructor sorts that day's
				// list in place inside the map.
				DataImageGridAdapter gridViewAdapter = new DataImageGridAdapter(mContext, arrayListForEveryGridView,
						mHandler,mDeviceInfo);
				holder.grid_deviceimg_list.setAdapter(gridViewAdapter);
			}
		}
		
		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_imgdata_layout;
		TextView tv_img_year;
		TextView tv_img_weekday;
		GridView grid_deviceimg_list;
	}
}
