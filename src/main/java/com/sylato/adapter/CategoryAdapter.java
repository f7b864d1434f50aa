/*
 * Lists music categories, and each row either expands an album list in place or opens a separate
 * playlist screen, depending on the flag set through isKeerPerLive. setData fills the rows, and
 * getView binds each row and attaches a click listener. When a tapped category has no albums yet,
 * the listener starts a fetch from the device channel or from the CommonRequest network API and
 * shows a progress bar that mHandler closes after three seconds. In inline mode the context must
 * be a MusicLibraryActivity, because its play state, channel manager and handler are read by
 * casting mContext.
 */
package com.sylato.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.XiMaLaYaCategory;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.ScrollViewOfListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.velbevo.AlbumPlaylistActivity;
import com.velbevo.MusicLibraryActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CategoryAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Holds the adapter's own rows; setData replaces the contents of this list but never the list
	 * object itself.
	 */
	List<XiMaLaYaCategory> mCategoryList = new ArrayList<XiMaLaYaCategory>();
	DeviceInfo mDevice;

	public CategoryAdapter(Context context,DeviceInfo device) {
		mContext = context;
		mDevice = device;
	}

	/**
	 * False selects inline album expansion; true makes every row open AlbumPlaylistActivity
	 * instead. Changing it does not refresh rows that are already bound.
	 */
	private boolean misKeerPerLive;

	public void isKeerPerLive(boolean isKeerPerLive) {
		this.misKeerPerLive = isKeerPerLive;
	}

	/**
	 * Copies the element references, so later changes to the caller's list do not alter the rows;
	 * a null list throws from addAll.
	 */
	public void setData(List<XiMaLaYaCategory> list) {
		mCategoryList.clear();
		mCategoryList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public XiMaLaYaCategory mCurXiMaLaYaCategory;	

	/**
	 * One field is shared by all rows, so the check before a fetch sees whichever bar was shown
	 * last.
	 */
	public MyProgressBar mProgressBar;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_category, null);
			mViewHolder.cateGoryName = (TextView) convertView.findViewById(R.id.category_name_tv);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			mViewHolder.albums_listview = (ScrollViewOfListView) convertView.findViewById(R.id.albums_listview);
			mViewHolder.albums_ll = (LinearLayout) convertView.findViewById(R.id.albums_ll);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		final XiMaLaYaCategory mXiMaLaYaCategory = mCategoryList.get(position);

		// A new AlbumsAdapter is built on every bind, so each row picks up the activity's current
		// track and play state at that moment.
		if (!misKeerPerLive) {
			final AlbumsAdapter mAlbumsAdapter = new AlbumsAdapter(mContext,mDevice,((MusicLibraryActivity)mContext).mCurPlayMusicInfo,((MusicLibraryActivity)mContext).playState);
			mViewHolder.albums_listview.setAdapter(mAlbumsAdapter);
			if (mXiMaLaYaCategory.mXiMaLaYaAlbumList != null) {				
				mAlbumsAdapter.setData(mXiMaLaYaCategory.mXiMaLaYaAlbumList);
			}
			// Visibility is set in both branches because the row view may be recycled from an
			// expanded category.
			if(mXiMaLaYaCategory.isOpen){
				mViewHolder.albums_listview.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.albums_listview.setVisibility(View.GONE);
			}
		}else{
			mViewHolder.img.setImageResource(R.drawable.control_icon_edit_arrow_right);
		}
		mViewHolder.cateGoryName.setText(mXiMaLaYaCategory.getCategory_name());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!misKeerPerLive) {
					// The flag flips before the loading check, so tapping twice while albums are
					// still loading leaves isOpen back at false.
					mXiMaLaYaCategory.isOpen = !mXiMaLaYaCategory.isOpen;
					if (mXiMaLaYaCategory.mXiMaLaYaAlbumList == null || mXiMaLaYaCategory.mXiMaLaYaAlbumList.size() == 0) {
						
						// While the bar is still showing, a tap only toggles isOpen and sends no
						// second request.
						if (mProgressBar == null || !mProgressBar.isShowing()) 
						{
							mProgressBar = new MyProgressBar(mContext);
							mProgressBar.show();
							// The bar closes after 3000 ms whether the request has returned,
							// failed or is still pending.
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									mProgressBar.dismiss();
								}
							}, 3000);
							if (!UbiaApplication.ISXMLYFROMNET) {

								if (mDevice != null) 
								{
									Random rand = new Random();
									// nextInt(10) gives a page from 0 to 9, so repeated taps may
									// ask for a different page of albums.
									int page = rand.nextInt(10);
									((MusicLibraryActivity) mContext).mChannelManagement.getMusicAlbumList(mDevice.UID, mXiMaLaYaCategory.getCat_id(), "", 3, page, 5);
								}

							} else {

								Map<String, String> map = new HashMap<String, String>();
								map.put("category_id", mXiMaLaYaCategory.getCat_id() + "");
								map.put("calc_dimension", "1"); 

								// The result is not stored in the category here; the album list is
								// posted to the activity's handler as a message with what set to
								// 4446.
								CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>(){

									@Override
									public void onSuccess(AlbumList object) {
										Message msg=((MusicLibraryActivity)mContext).mXiMaLaYaHandler.obtainMessage(4446);
										msg.obj=object.getAlbums();
										((MusicLibraryActivity)mContext).mXiMaLaYaHandler.sendMessage(msg);
									}

									@Override
									public void onError(int code, String message) {

										// Errors are only printed, so the category keeps no albums
										// and a later tap requests them again.
										System.out.println("code = ["+code+"], message = ["+message+"]");

									}});
							}
						} 

					}else{
						// Albums are already present, so a redraw is enough to apply the toggled
						// visibility.
						notifyDataSetChanged();
					}			
				}  else {
					// In the alternate mode the device and the category travel as serializable
					// extras to the playlist screen.
					Intent mIntent = new Intent(mContext, AlbumPlaylistActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("deviceInfo", mDevice);
					mBundle.putSerializable("XiMaLaYaCategory", mXiMaLaYaCategory);
					mBundle.putString("tagName", mContext.getString(R.string.YinLeKu));
					mIntent.putExtras(mBundle);
					mContext.startActivity(mIntent);							
				}

			}
		});
		return convertView;
	}

	/**
	 * Built with the no-argument constructor, so the dismiss runnable runs on the looper of the
	 * thread that created the adapter.
	 */
	Handler mHandler=new Handler();

	final private int ACTEGORY_GETSIZE=5;

	class ViewHolder {
		TextView cateGoryName;
		ImageView img;
		ListView albums_listview;
		LinearLayout albums_ll;
	}

}
