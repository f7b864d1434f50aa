/*
 * Lists login records as rows, each with a device name, an identifier line and an enable switch.
 * Switch taps go to a ChangePro listener, along with the uid given at construction. setData
 * replaces the whole list and refreshes it; getView recycles rows through a ViewHolder stored in
 * each row's tag.
 */
package com.alnolia.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.LoginBean;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class UserKeyInfoAdapter  extends BaseAdapter{

	private List<LoginBean> mNoteList;
	private Context mContext;
	/**
	 * Must be set through setChangePro before a switch is tapped, since the click calls it without
	 * a null check.
	 */
	private ChangePro mChangePro;
	private String muid;
	public UserKeyInfoAdapter(Context activity,String uid) {
		mNoteList = new ArrayList<LoginBean>();
		mContext = activity;
		muid = uid;
	}
	public void setChangePro(ChangePro changPro){
		mChangePro = changPro;
	}
	
	
	/**
	 * Copies the caller's items into the adapter's own list and redraws.
	 */
	public void setData(List<LoginBean> NoteList)
	{
		 mNoteList.clear();
		 mNoteList.addAll(NoteList);
		 notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		return mNoteList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder ;
		
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_userkey, null);
			mViewHolder = new ViewHolder();
			mViewHolder.note_name = (TextView)convertView.findViewById(R.id.note_name);
			mViewHolder.note_name2 = (TextView)convertView.findViewById(R.id.note_name2);
			mViewHolder.switch_img = (ImageView)convertView.findViewById(R.id.switch_img);
			mViewHolder.fg_iv = convertView.findViewById(R.id.fg_iv);
			convertView.setTag(mViewHolder);		
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final LoginBean mLoginBean = mNoteList.get(position);
		mViewHolder.note_name.setText(mLoginBean.getLogDeviceName());
		// The name is upper-cased before the test, so case does not matter. A name such as "Pixel
		// android" gets the line "MAC:  " plus the upper-cased value. Any other name gets "UUID:
		// " plus the value unchanged.
		if (mLoginBean.getLogDeviceName().toUpperCase().contains("ANDROID")) {
			mViewHolder.note_name2.setText("MAC:  " + mLoginBean.getLogMac().toUpperCase());
		} else {
			mViewHolder.note_name2.setText("UUID:  " + mLoginBean.getLogMac());
		}
		
		
		
		// A positive getbEnable draws the switch on; zero or below draws it off.
		if(mLoginBean.getbEnable() > 0){
			mViewHolder.switch_img.setImageResource(R.drawable.setting_switch_on);
		}else{
			mViewHolder.switch_img.setImageResource(R.drawable.setting_switch_off);
		}
		
		// Set again on each bind, so a recycled row reports the record it holds now.
		mViewHolder.switch_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChangePro.changeOnePro(muid, mLoginBean);
			}
		});
			
		// Hides the divider only under the last row.
		if(position == mNoteList.size() - 1){
			mViewHolder.fg_iv.setVisibility(View.GONE);
		}else{
			mViewHolder.fg_iv.setVisibility(View.VISIBLE);
		}
	
		return convertView;
	}

	class ViewHolder {
		TextView note_name,note_name2;
		View fg_iv;
		ImageView switch_img;
	}
	
	public interface ChangePro{
		public void changeOnePro(String uid,LoginBean mlogin);
	}
	
}
