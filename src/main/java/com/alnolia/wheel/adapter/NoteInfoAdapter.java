/*
 * Feeds a list view with one row per NoteInfoData. Each row shows the sensor name and an on/off
 * switch image. Switch taps go to a registered ChangePro, along with the uid given at
 * construction. setData replaces the whole list and refreshes it, and getView recycles rows
 * through a ViewHolder kept in each row's tag.
 */
package com.alnolia.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.bean.NoteInfoData;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class NoteInfoAdapter  extends BaseAdapter{

	private List<NoteInfoData> mNoteList;
	private Context mContext;
	/**
	 * Receives switch taps. Set it through setChangePro before any row can be tapped, because the
	 * click handler calls it without checking for null.
	 */
	private ChangePro mChangePro;
	private String muid;
	public NoteInfoAdapter(Context activity,String uid) {
		mNoteList = new ArrayList<NoteInfoData>();
		mContext = activity;
		muid = uid;
	}
	public void setChangePro(ChangePro changPro){
		mChangePro = changPro;
	}
	
	
	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list do
	 * not show until setData is called again.
	 */
	public void setData(List<NoteInfoData> NoteList)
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
		
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_push_note, null);
			mViewHolder = new ViewHolder();
			mViewHolder.note_name = (TextView)convertView.findViewById(R.id.note_name);
			mViewHolder.switch_img = (ImageView)convertView.findViewById(R.id.switch_img);
			mViewHolder.fg_iv = convertView.findViewById(R.id.fg_iv);
			convertView.setTag(mViewHolder);		
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final NoteInfoData noteInfoData = mNoteList.get(position);
		LogHelper.d(" mNoteInfoData.cSensorName:" + noteInfoData.cSensorName);
		mViewHolder.note_name.setText(noteInfoData.cSensorName);
		
		// Any positive fgDisplayPush draws the switch as on; zero or a negative value draws it
		// off.
		if(noteInfoData.fgDisplayPush > 0){
			mViewHolder.switch_img.setImageResource(R.drawable.setting_switch_on);
		}else{
			mViewHolder.switch_img.setImageResource(R.drawable.setting_switch_off);
		}
		
		// A new listener is set on every bind, so a recycled row reports the item it shows now,
		// not the one it showed before.
		mViewHolder.switch_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mChangePro.changeOnePro(muid, noteInfoData);
			}
		});
			
		// The divider is hidden only under the last row: with three items, position 2 hides it and
		// positions 0 and 1 show it.
		if(position == mNoteList.size() - 1){
			mViewHolder.fg_iv.setVisibility(View.GONE);
		}else{
			mViewHolder.fg_iv.setVisibility(View.VISIBLE);
		}
	
		return convertView;
	}

	class ViewHolder {
		TextView note_name;
		View fg_iv;
		ImageView switch_img;
	}
	
	public interface ChangePro{
		public void changeOnePro(String uid,NoteInfoData noteInfo);
	}
	
}
