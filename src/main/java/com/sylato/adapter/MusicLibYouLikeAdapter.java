/*
 * Binds XiMaLaYaAlbum entries to rows of the item_category_like layout, showing each album's name.
 * setData replaces the adapter's own list and refreshes. Rows are reused through the holder kept
 * in the view tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sylato.bean.XiMaLaYaAlbum;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class MusicLibYouLikeAdapter extends BaseAdapter{

	List<XiMaLaYaAlbum> mXiMaLaYaCategoryList = new ArrayList<XiMaLaYaAlbum>();
	Context mContext;
	DisplayImageOptions mDisplayImageOptions;
	  private int page;  
	    private int viewHeight; 
	public  MusicLibYouLikeAdapter(Context context) {
		mContext = context;
		// Universal Image Loader options: one drawable for loading, empty URI and failure, plus
		// disk caching, EXIF orientation, stretching to the exact target size and RGB_565 bitmaps,
		// which take 2 bytes per pixel instead of 4.
		mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tran).showImageForEmptyUri(R.drawable.tran).showImageOnFail(R.drawable.tran).cacheOnDisc(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
	 public MusicLibYouLikeAdapter(Context context,int page,int viewHeight) {  
		 
	    }  
	public void setData(List<XiMaLaYaAlbum> mList) {
		mXiMaLaYaCategoryList.clear();
		mXiMaLaYaCategoryList.addAll(mList);

		// Makes the attached list call getCount and getView again, so rows show the new albums.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mXiMaLaYaCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mXiMaLaYaCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;

		if (convertView == null) {
			mViewHolder = new ViewHolder();

				convertView = View.inflate(mContext, R.layout.item_category_like, null);

			mViewHolder.cateGoryName = (TextView) convertView.findViewById(R.id.category_name_tv);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.category_img);
			convertView.setTag(mViewHolder);
		} else
			mViewHolder = (ViewHolder) convertView.getTag();

		// Positions passed in stay below getCount, so the lookup stays in range as long as the
		// list matches the last setData.
		XiMaLaYaAlbum mXiMaLaYaAlbum = (XiMaLaYaAlbum) mXiMaLaYaCategoryList.get(position);
		mViewHolder.cateGoryName.setText(mXiMaLaYaAlbum.getAlbumName());

		return convertView;
	}

	 class ViewHolder {  
		 
			ImageView img;
			TextView cateGoryName;
	 }  
	  

}
