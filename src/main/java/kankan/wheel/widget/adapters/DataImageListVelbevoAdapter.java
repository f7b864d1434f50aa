/*
 * Shows one list row per date group of captured images: a day label, a month-and-day label, the
 * group's image count and a thumbnail of its last image. addAllImg copies the caller's TreeMap of
 * groups and refreshes the list. getCount, getItem and getView then turn a row position into a key
 * by copying the map's keys in ascending order and indexing into that copy. Today's date is
 * captured once in the constructor and drives the today and yesterday labels. Recorded-video
 * entries get their thumbnail from LoadImageAsyncTask, other entries go through the shared
 * ImageLoader, and each row's ViewHolder keeps its pending task so a recycled row can cancel it.
 */
package kankan.wheel.widget.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.UbiaApplication;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.PhotoGridFragment;
import com.sylato.util.LogHelper;
import com.sylato.util.TimeLineUtil;
import com.zhishi.NVRIPC.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

public class DataImageListVelbevoAdapter extends BaseAdapter {
	/**
	 * Group key to images; keys are read as dates with a four-digit year in the first four
	 * characters, and row order follows the keys' ascending string order.
	 */
	private TreeMap<String, ArrayList<ImageInfo>> mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>();
	private Context mContext;
	/**
	 * Both weekday arrays are indexed by the getWeek result minus one, so a result of 1 picks the
	 * first entry.
	 */
	private String[] week = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
			"星期日" };
	private String[] week2 = { "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday", "Sunday" };

	/**
	 * Both month arrays are indexed directly by the value TimeLineUtil.getMonth returns, with no
	 * offset, unlike the weekday arrays.
	 */
	private String[] Month = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	private String[] Month2 = { "Jan. ", "Feb.", "Mar.", "Apr.", "May.",
			"Jun.", "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec." };

	/**
	 * Today in yyyy-MM-dd form, set once when the adapter is built; rows keep comparing against
	 * this date even if the adapter outlives the day.
	 */
	private String dateNowStr;
	private int today_month;
	private int today_day;
	private int today_year;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@SuppressLint("SimpleDateFormat")
	public DataImageListVelbevoAdapter(Context context) {
		mContext = context;
		Date d = new Date();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateNowStr = sdf.format(d);
		today_month = TimeLineUtil.getMonth(dateNowStr);
		today_day = TimeLineUtil.getDay(dateNowStr);
		today_year = Integer.parseInt(dateNowStr.substring(0, 4));

		// The same placeholder covers loading, an empty URI and a failed load, and decoded images
		// are kept in the memory cache.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.home_pics_defualt)
				.showImageForEmptyUri(R.drawable.home_pics_defualt)
				.showImageOnFail(R.drawable.home_pics_defualt).cacheInMemory()
				.build();
	}

	/**
	 * A null map is ignored and the rows stay as they were. Otherwise the map is copied into a new
	 * TreeMap, so keys added or removed later in the caller's map do not change the rows, though
	 * the image lists themselves are shared.
	 */
	public void addAllImg(TreeMap<String, ArrayList<ImageInfo>> imageMap) {
		if (imageMap != null) {
			mGroupImageMap.clear();
			mGroupImageMap = new TreeMap<String, ArrayList<ImageInfo>>(imageMap);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mGroupImageMap == null ? 0 : mGroupImageMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Rebuilds the key list on every call and returns the list for the position-th key, so
		// position 0 gives the smallest key's images.
		return mGroupImageMap == null ? null : mGroupImageMap.get(
				new ArrayList<String>(mGroupImageMap.keySet()).get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_dataimg_live, null, false);
			holder.image_live_iv = (ImageView) convertView
					.findViewById(R.id.image_live_iv);
			holder.tv_img_year = (TextView) convertView
					.findViewById(R.id.tv_img_year);
			holder.tv_img_weekday = (TextView) convertView
					.findViewById(R.id.tv_img_weekday);
			holder.photo_num_tv = (TextView) convertView
					.findViewById(R.id.photo_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mGroupImageMap != null) {
			ArrayList<String> keyList = new ArrayList<String>();
			keyList.addAll(mGroupImageMap.keySet());
			// Same ascending key order as getItem, so a row and its item refer to the same group.
			String dataTitle = keyList.get(position);
			int year = Integer.parseInt(dataTitle.substring(0, 4));
			int month = TimeLineUtil.getMonth(dataTitle);
			int day = TimeLineUtil.getDay(dataTitle);

			// An exact match with today's string gives the today label. The yesterday label needs
			// the same year, the same month and a day exactly one lower, so on the 1st of a month
			// the previous month's last day differs in month and gets a weekday name.
			if (dataTitle.equals(dateNowStr)) {
				holder.tv_img_weekday.setText(mContext.getString(R.string.JinTian));
			} else if ((year == today_year) && (month == today_month)
					&& ((today_day - day) == 1)) {
				holder.tv_img_weekday.setText(mContext.getString(R.string.ZuoTian));
			} else {
				int dayOfWeek = TimeLineUtil.getWeek(dataTitle);
				if (UbiaApplication.isChinaSetting()) {
					holder.tv_img_weekday.setText(week[dayOfWeek - 1]);
				} else {
					holder.tv_img_weekday.setText(week2[dayOfWeek - 1]);
				}
			}
			// The China setting picks the Chinese month name followed by the day and the
			// R.string.Ri suffix; otherwise the English abbreviation is followed by the day
			// number.
			if (UbiaApplication.isChinaSetting()) {
				holder.tv_img_year.setText(Month[month] + day + mContext.getString(R.string.Ri));
			} else {
				holder.tv_img_year.setText(Month2[month] + day);
			}
			ArrayList<ImageInfo> arrayListForEveryGridView = mGroupImageMap
					.get(keyList.get(position));
			// Only a non-empty group updates the thumbnail and count, and the last image in its
			// list is the one shown.
			if(arrayListForEveryGridView.size()>0){
				ImageInfo imageInfo = arrayListForEveryGridView
						.get(arrayListForEveryGridView.size() - 1);
				// A recycled row may still hold the thumbnail task of its previous item; once that
				// task is cancelled, AsyncTask does not call its onPostExecute, so its bitmap
				// cannot land on this row.
				if (holder.thumbTask != null) {
					holder.thumbTask.cancel(false);
					holder.thumbTask = null;
				}
				if (imageInfo.isRecodeImage == true) {
					// Stops any ImageLoader request still bound to this ImageView so that it
					// cannot overwrite the video thumbnail.
					imageLoader.cancelDisplayTask(holder.image_live_iv);
					LoadImageAsyncTask task = new LoadImageAsyncTask();
					task.setImageView(holder.image_live_iv);
					holder.thumbTask = task;
					// The count is set right away, while the thumbnail arrives later on the UI
					// thread.
					task.execute(imageInfo.path);
					holder.photo_num_tv.setText(""
							+ arrayListForEveryGridView.size());
				} else {
					LogHelper.d("imageInfo.uri:"+imageInfo.uri);
					// Non-video entries load by URI through ImageLoader with the placeholder
					// options built in the constructor.
					imageLoader.displayImage(imageInfo.uri,holder.image_live_iv, options);
					holder.photo_num_tv.setText("" + arrayListForEveryGridView.size());
				}
			}
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView image_live_iv;
		TextView tv_img_year;
		TextView tv_img_weekday;
		TextView photo_num_tv;
		LoadImageAsyncTask thumbTask;
	}

	/**
	 * Decodes a video thumbnail off the UI thread and puts it into the ImageView given by
	 * setImageView, which has to be called before execute.
	 */
	public class LoadImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		private ImageView imageView;

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (imageView != null) {
				System.out.println("设置图片");
				// A null bitmap is passed through as well, which clears the image.
				imageView.setImageBitmap(bitmap);
			}
		}

		public void setImageView(ImageView image) {
			this.imageView = image;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// params[0] is the video path; the thumbnail is requested at 320 by 180 with the mini
			// thumbnail kind.
			Bitmap bitmap = PhotoGridFragment.getVideoThumbnail(params[0], 320,
					180, MediaStore.Video.Thumbnails.MINI_KIND);
			return bitmap;
		}
	}
}
