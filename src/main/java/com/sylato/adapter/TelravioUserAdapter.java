/*
 * Lists users plus one trailing add row, so getCount is the user count plus one and an empty list
 * still shows the add row. User rows show the name with delete and QR-code icons whose clicks go
 * to the UserItemInterface given to setUserItemInterface. The add row hides the user layout and
 * both separators.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.bean.TelravioUserBean;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class TelravioUserAdapter extends BaseAdapter {
	private List<TelravioUserBean> mUserList = new ArrayList<TelravioUserBean>();
	private Context mContext;
	private UserItemInterface muserItemInterface;

	public TelravioUserAdapter(Context context) {
		mContext = context;
	}

	public void setUserItemInterface(UserItemInterface userItemInterface) {
		muserItemInterface = userItemInterface;
	}

	public void setData(List<TelravioUserBean> mUserList) {
		this.mUserList.clear();
		this.mUserList.addAll(mUserList);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// The extra position equals mUserList.size() and is treated as the add row by getItem and
		// getView.
		return mUserList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add row has no bean, so its position is returned boxed as an Integer; callers must
		// check the type before casting to TelravioUserBean.
		return position == mUserList.size() ? (Object) position : (Object) mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = convertView.inflate(mContext, R.layout.item_user, null);
			mViewHolder.userTypeIcon = (ImageView) convertView.findViewById(R.id.user_icon);
			mViewHolder.separator_iv = (ImageView) convertView.findViewById(R.id.separator_iv);
			mViewHolder.separator_iv2 = (ImageView) convertView.findViewById(R.id.separator_iv2);
			mViewHolder.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
			mViewHolder.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
			mViewHolder.new_user_ll = (LinearLayout) convertView.findViewById(R.id.new_user_ll);
			mViewHolder.item_user_ll = (RelativeLayout) convertView.findViewById(R.id.item_user_ll);
			mViewHolder.del_img = (ImageView) convertView.findViewById(R.id.del_img);
			mViewHolder.see_qrcode_img = (ImageView) convertView.findViewById(R.id.see_qrcode_img);

			// The action icons are made visible once, at inflation; later binds leave their
			// visibility alone.
			mViewHolder.del_img.setVisibility(View.VISIBLE);
			mViewHolder.see_qrcode_img.setVisibility(View.VISIBLE);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only user rows bind a name and listeners; each listener captures this row's bean, and
		// clicks made before an interface is set do nothing.
		if(position < mUserList.size()) {
			final TelravioUserBean user = mUserList.get(position);
			mViewHolder.user_name_tv.setText(user.name);
			
			mViewHolder.del_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(muserItemInterface != null) {
						muserItemInterface.delTelravioUser(user.id);
					}
				}
			});
			
			mViewHolder.see_qrcode_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(muserItemInterface != null) {
						muserItemInterface.seeQRCode(user);
					}
				}
			});
			
			
		}
		
		// The last user row uses separator_iv2 and the others separator_iv; for the add row this
		// picks separator_iv, which the next block hides. With two users, position 0 gets
		// separator_iv, 1 gets separator_iv2, and 2, the add row, gets neither.
		if (position + 1 == mUserList.size()) {
			mViewHolder.separator_iv2.setVisibility(View.VISIBLE);
			mViewHolder.separator_iv.setVisibility(View.GONE);
		} else {
			mViewHolder.separator_iv.setVisibility(View.VISIBLE);
			mViewHolder.separator_iv2.setVisibility(View.GONE);
		}

		if (position == mUserList.size()) {
			mViewHolder.new_user_ll.setVisibility(View.VISIBLE);
			mViewHolder.item_user_ll.setVisibility(View.GONE);
			mViewHolder.separator_iv2.setVisibility(View.GONE);
			mViewHolder.separator_iv.setVisibility(View.GONE);
		} else {
			mViewHolder.new_user_ll.setVisibility(View.GONE);
			mViewHolder.item_user_ll.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView userTypeIcon, separator_iv2, separator_iv, del_img, see_qrcode_img;
		TextView user_name_tv;
		LinearLayout new_user_ll;
		RelativeLayout item_user_ll;
	}
	
	/**
	 * Row-action callbacks: deletion receives only the user's id, while the QR-code action
	 * receives the whole bean.
	 */
	public interface UserItemInterface{
		void delTelravioUser(int id);
		
		void seeQRCode(TelravioUserBean user);
	}

}
