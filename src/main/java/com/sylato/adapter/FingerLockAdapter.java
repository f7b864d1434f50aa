/*
 * Shows finger-lock entries by FingerLockBean name, plus one trailing row that displays the add
 * layout instead of an entry. setData copies the beans in, and getCount adds one for the add row.
 * getView picks which of the two row layouts to show by comparing the position with the list size.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.FingerLockBean;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class FingerLockAdapter extends BaseAdapter{

	private Context mContext;
	private List<FingerLockBean> mFingerLockList=new ArrayList<FingerLockBean>();
	
	
	public FingerLockAdapter(Context context){
		mContext=context;
	}
	
	public void setData(List<FingerLockBean> mList){
		mFingerLockList.clear();
		mFingerLockList.addAll(mList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// One more than the number of entries: with two beans the count is 3, and position 2 is
		// the add row.
		return mFingerLockList.size()+1;
	}

	@Override
	public Object getItem(int i) {
		// The trailing add row has no bean, so its position is returned as an Integer instead.
		return i<mFingerLockList.size()?mFingerLockList.get(i):i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder mViewHolder=null;
		if(view==null){
			mViewHolder=new ViewHolder();
			view=View.inflate(mContext, R.layout.item_finger_lock, null);
			mViewHolder.finger_lock_name_tv=(TextView) view.findViewById(R.id.finger_lock_name_tv);
			mViewHolder.fing_lock_rel=(RelativeLayout) view.findViewById(R.id.fing_lock_rel);
			mViewHolder.lock_root_ll=(LinearLayout) view.findViewById(R.id.lock_root_ll);
			mViewHolder.add_finger_lock_rel=(RelativeLayout) view.findViewById(R.id.add_finger_lock_rel);
			view.setTag(mViewHolder);		
		}else{
			mViewHolder=(ViewHolder) view.getTag();
		}	
		// Both layouts are toggled on every bind, because a recycled view may have shown the other
		// kind of row.
		if(i==mFingerLockList.size()){
			mViewHolder.add_finger_lock_rel.setVisibility(View.VISIBLE);
			mViewHolder.fing_lock_rel.setVisibility(View.GONE);
		}else{
			FingerLockBean mFingerLockBean=mFingerLockList.get(i);
			mViewHolder.finger_lock_name_tv.setText(mFingerLockBean.getName());
			mViewHolder.add_finger_lock_rel.setVisibility(View.GONE);
			mViewHolder.fing_lock_rel.setVisibility(View.VISIBLE);
		}
		return view;
	}


	class ViewHolder{	
		LinearLayout lock_root_ll;
		RelativeLayout add_finger_lock_rel;
		RelativeLayout fing_lock_rel;
		TextView finger_lock_name_tv;
	}
}
