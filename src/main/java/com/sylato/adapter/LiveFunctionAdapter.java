/*
 * Binds LiveFunction items to rows, each with an icon, a name and a text color taken from the
 * item. An item whose duijiangFunction and isOpenDuiJiang are both true swaps its static icon for
 * anim_function_img and starts that view's frame animation. Any other item shows the static icon.
 * setData replaces the items and refreshes, and rows are reused through the holder kept in the
 * view tag.
 */
package com.sylato.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.LiveFunction;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class LiveFunctionAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private List<LiveFunction> mLiveFunctionList = new ArrayList<LiveFunction>();

	public LiveFunctionAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<LiveFunction> mList) {
		mLiveFunctionList.clear();
		mLiveFunctionList.addAll(mList);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLiveFunctionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mLiveFunctionList.get(position);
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
     
			convertView = View.inflate(mContext, R.layout.item_live_function, null);       
			mViewHolder.function_img = (ImageView) convertView.findViewById(R.id.function_img);
			mViewHolder.function_name = (TextView) convertView.findViewById(R.id.function_name);
			mViewHolder.anim_function_img = (ImageView) convertView.findViewById(R.id.anim_function_img);

			convertView.setTag(mViewHolder);
		} else
			mViewHolder = (ViewHolder) convertView.getTag();

      final LiveFunction mLiveFunction = mLiveFunctionList.get(position);
		
		mViewHolder.function_img.setImageResource(mLiveFunction.imageRes);
		mViewHolder.function_name.setText(mLiveFunction.functionName);
		// getTextColor is used as a color resource id and resolved here to a color value. An id
		// that isn't a color resource makes getColor throw.
		mViewHolder.function_name.setTextColor(mContext.getResources().getColor(mLiveFunction.getTextColor()));
		
		// Both branches set both visibilities, so a recycled row never keeps the icon state of the
		// item it showed before.
		if(mLiveFunction.duijiangFunction&&mLiveFunction.isOpenDuiJiang){
			mViewHolder.anim_function_img.setVisibility(View.VISIBLE);
			mViewHolder.function_img.setVisibility(View.GONE);

			// 获取语音监听图片动画资源
			final AnimationDrawable anim = (AnimationDrawable) mViewHolder.anim_function_img.getDrawable();
			// Runs on the drawable held by anim_function_img, which must be an AnimationDrawable
			// or the cast above throws. start is called again on every bind while the item stays
			// open.
			anim.start();

		}else{
			mViewHolder.function_img.setVisibility(View.VISIBLE);
			mViewHolder.anim_function_img.setVisibility(View.GONE);
		}

		return convertView;
	}


	class ViewHolder {
			ImageView anim_function_img,function_img;
		TextView function_name;
	
	}
}
