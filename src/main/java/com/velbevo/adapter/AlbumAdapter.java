/*
 * Backs a music album list with one of two data sources, switched by whichever setData overload
 * ran last: a list of tag names with a tag-to-Album map, or a list of CustomAlbum entries.
 * getCount, getItem and getView all read the isNewMethod flag, so only one source is shown at a
 * time. Rows are recycled through a ViewHolder. Tapping a row sends a play command for the device
 * UID through CPPPPIPCChannelManagement, chosen by the device's P2P version and the album's
 * fields, or hands off to the MusicClickListener. The dialog and handler setters are optional and
 * are used only on CustomAlbum row taps.
 */
package com.velbevo.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.CustomAlbum;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ImageLoaderHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.LoadingDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AlbumAdapter extends BaseAdapter {
	private List<String> tagNameList = new ArrayList<String>();
	private Map<String, Album> musicTagsMap = new HashMap<String, Album>();
	private Context mContext;
	private DeviceInfo mDevice;
	/**
	 * True once setData(List<CustomAlbum>) has run and false after the two-argument overload; it
	 * picks which list getCount, getItem and getView read.
	 */
	private boolean isNewMethod = false;
	private List<CustomAlbum> mCustomAlbumList = new ArrayList<CustomAlbum>();

	public AlbumAdapter(Context mContext, DeviceInfo mDevice) {
		super();
		this.mContext = mContext;
		this.mDevice = mDevice;
	}

	private MusicClickListener mMusicClickListener;

	public void setClickListener(MusicClickListener mMusicClickListener) {
		this.mMusicClickListener = mMusicClickListener;
	}

	/**
	 * Callbacks for the host screen: goXmlaMorePage receives a CustomAlbum's type tag for image
	 * types 7 to 9, and goXmlaAlbumPage receives the album whose more-info icon was tapped.
	 */
	public interface MusicClickListener {
		public void goXmlaMorePage(int type);

		public void goXmlaAlbumPage(CustomAlbum album);
	}

	// 设置数据
	public void setData(List<String> tagNameList, Map<String, Album> musicInfos) {

		// Copies the inputs into the adapter's own collections, so later changes to the caller's
		// list or map are not seen; a tag with no map entry still gets a row.
		this.tagNameList.clear();
		this.musicTagsMap.clear();
		this.tagNameList.addAll(tagNameList);
		this.musicTagsMap.putAll(musicInfos);
		isNewMethod = false;
		notifyDataSetChanged();
	}

	public void setData(List<CustomAlbum> customAlbumList) {

		this.mCustomAlbumList.clear();
		this.mCustomAlbumList.addAll(customAlbumList);
		isNewMethod = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return isNewMethod ? mCustomAlbumList.size() : tagNameList.size();
	}

	@Override
	public Object getItem(int position) {

		return isNewMethod ? mCustomAlbumList.get(position) : tagNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_music_scratchable_latex, null);
			mViewHolder.album_name_tv = (TextView) convertView.findViewById(R.id.album_name_tv);
			mViewHolder.album_bgImg = (ImageView) convertView.findViewById(R.id.album_bgImg);
			mViewHolder.bottom_menu_rlayout = (RelativeLayout) convertView.findViewById(R.id.bottom_menu_rlayout);
			mViewHolder.album_more_info_img = (ImageView) convertView.findViewById(R.id.album_more_info_img);
			mViewHolder.keeperplus_music_rel = (RelativeLayout) convertView.findViewById(R.id.keeperplus_music_rel);
			mViewHolder.old_rel = (RelativeLayout) convertView.findViewById(R.id.old_rel);
			mViewHolder.keeperplus_name = (TextView) convertView.findViewById(R.id.keeperplus_name);
			mViewHolder.music_line = (View) convertView.findViewById(R.id.music_line);

			// The Keeperplus layout swap happens only when a view is first inflated; a recycled
			// view keeps the visibility it was given then.
			if (UIFuntionUtil.isKeeperplus()) {
				mViewHolder.old_rel.setVisibility(View.GONE);
				mViewHolder.keeperplus_music_rel.setVisibility(View.VISIBLE);
			}
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (isNewMethod) {

			final CustomAlbum mCustomAlbum = mCustomAlbumList.get(position);
			mViewHolder.album_name_tv.setText(mCustomAlbum.getAlbumTitle());
			mViewHolder.keeperplus_name.setText(mCustomAlbum.getAlbumTitle());
			mViewHolder.album_bgImg.setImageDrawable(mContext.getResources().getDrawable(mCustomAlbum.getImageSource()));

			// Selected albums get an underline as wide as the title's measured text, e.g. a title
			// that measures 120 px with this paint gives a 120 px line.
			if (mCustomAlbum.isSelected) {

				mViewHolder.music_line.setVisibility(View.VISIBLE);
				mViewHolder.keeperplus_name.setTextColor(mContext.getResources().getColor(R.color.black));
				TextPaint paint2 = mViewHolder.keeperplus_name.getPaint();
				int width2 = (int) Layout.getDesiredWidth(mViewHolder.keeperplus_name.getText().toString(), 0, mViewHolder.keeperplus_name.getText().length(),
						paint2);
				mViewHolder.music_line.getLayoutParams().width = width2;
			} else {

				mViewHolder.music_line.setVisibility(View.GONE);
				mViewHolder.keeperplus_name.setTextColor(mContext.getResources().getColor(R.color.keeperplus_music_tv));
			}

			if (mCustomAlbum.isShowMenu()) {

				mViewHolder.bottom_menu_rlayout.setVisibility(View.VISIBLE);
			} else {

				mViewHolder.bottom_menu_rlayout.setVisibility(View.GONE);
			}

			// A new listener is set on every bind so the tap uses the CustomAlbum at the current
			// position, not the one the recycled view held before.
			mViewHolder.album_more_info_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mMusicClickListener != null)
						mMusicClickListener.goXmlaAlbumPage(mCustomAlbum);
				}
			});

			// In Keeperplus builds this branch sets no row click listener.
			if (!UIFuntionUtil.isKeeperplus()) {
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The loading dialog is shown for 1300 ms; it is dismissed only if a
						// handler was supplied through setHander.
						if (dialog != null) {
							dialog.show();
							if (hander != null) {
								hander.postDelayed(new Runnable() {

									@Override
									public void run() {
										if (dialog != null) {

											dialog.dismiss();
										}
									}
								}, 1300);
							}
						}
						// Devices below P2P version 12 play a CustomAlbum by id with playXMLYAlbum
						// when it has baiduType 0, shows its menu and is not image type 6; e.g.
						// version 11, baiduType 0, menu shown, type 4 takes this path.
						if (mDevice.getP2pVersion() < 12 && mCustomAlbum.getBaiduType() == 0 && mCustomAlbum.isShowMenu()
								&& 6 != mCustomAlbum.getImgType()) {
							CPPPPIPCChannelManagement.getInstance().playXMLYAlbum(mDevice.UID, (int) mCustomAlbum.getId());
						} else {

							// Otherwise, albums with baiduType 0 or less on devices up to version
							// 17 dispatch on image type, and a type outside 1 to 9 does nothing. A
							// positive baiduType, or a device above version 17, sends baiduType
							// itself to playBAIDUAlbum.
							if (mCustomAlbum.getBaiduType() <= 0 && mDevice.getP2pVersion() <= 17) {

								switch (mCustomAlbum.getImgType()) {
								// Image types 1, 2 and 3 map to playBAIDUAlbum codes 1, 22 and 21.
								case 1:
									CPPPPIPCChannelManagement.getInstance().playBAIDUAlbum(mDevice.UID, 1);
									break;
								case 2:
									CPPPPIPCChannelManagement.getInstance().playBAIDUAlbum(mDevice.UID, 22);
									break;
								case 3:
									CPPPPIPCChannelManagement.getInstance().playBAIDUAlbum(mDevice.UID, 21);
									break;
								case 4:
								case 5:
									// Above version 12 the play call carries an extra type
									// argument of 0.
									if (mDevice.getP2pVersion() > 12) {
										CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(mDevice.UID, (int) mCustomAlbum.getId(), 0);
									} else {

										CPPPPIPCChannelManagement.getInstance().playXMLYAlbum(mDevice.UID, (int) mCustomAlbum.getId());
									}
									break;
								case 6:
									// 综合排行的特殊处理
									// 先随机取出一个专辑
									Map<String, String> map2 = new HashMap<String, String>();
									// Requests the album list for category 6 and, on success,
									// plays one album picked at random from the returned page; a
									// null or empty result plays nothing and errors are only
									// printed.
									map2.put("category_id", "6");
									map2.put("calc_dimension", "1");
									CommonRequest.getAlbumList(map2, new IDataCallBack<AlbumList>() {

										@Override
										public void onSuccess(AlbumList object) {
											if (null != object && null != object.getAlbums() && object.getAlbums().size() > 0) {
												Random mRandom = new Random();
												int page = mRandom.nextInt(object.getAlbums().size());
												final long id = object.getAlbums().get(page).getId();

												if (mDevice.getP2pVersion() > 12) {
													CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(mDevice.UID, (int) id, 0);
												} else {

													CPPPPIPCChannelManagement.getInstance().playXMLYAlbum(mDevice.UID, (int) id);
												}
											}
										}

										@Override
										public void onError(int code, String message) {
											System.out.println("code = [" + code + "], message = [" + message + "]");
										}
									});

									break;
								case 7:
								case 8:
								case 9:
									// Types 7 to 9 open a list page for the album's type tag
									// instead of playing anything.
									if (mMusicClickListener != null)
										mMusicClickListener.goXmlaMorePage(mCustomAlbum.getTypeTag());
									break;
								}
							} else {

								CPPPPIPCChannelManagement.getInstance().playBAIDUAlbum(mDevice.UID, mCustomAlbum.getBaiduType());
							}
						}
					}
				});
			}

		} else {

			final String tagName = tagNameList.get(position);
			mViewHolder.album_name_tv.setText(tagName);
			mViewHolder.keeperplus_name.setText(tagName);
			// Looks up the cover Album by tag name; a missing entry leaves the cover image as it
			// was and makes a row tap show an error toast.
			final Album albumInfo = musicTagsMap.get(tagName);
			// Legacy rows bind the cover and click handling only outside Keeperplus builds;
			// Keeperplus rows show just the name.
			if (!UIFuntionUtil.isKeeperplus()) {
				if (albumInfo != null) {
					ImageLoaderHelper.getInstance().displayImage(albumInfo.getCoverUrlLarge(), mViewHolder.album_bgImg, mContext.getResources().getDrawable(R.drawable.home_bg_06));
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							LogHelper.tipOutPut("AlbumAdapter", "play id = " + albumInfo.getId());
							if (mDevice.getP2pVersion() > 12) {
								CPPPPIPCChannelManagement.getInstance().playXMLYAlbumWithDifType(mDevice.UID, (int) albumInfo.getId(), 0);
							} else {

								CPPPPIPCChannelManagement.getInstance().playXMLYAlbum(mDevice.UID, (int) albumInfo.getId());
							}
						}
					});
				} else {
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtils.showShort(mContext, R.string.ShuJuYiChang);
						}
					});
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView album_name_tv;
		ImageView album_bgImg;
		RelativeLayout bottom_menu_rlayout;
		ImageView album_more_info_img;
		RelativeLayout keeperplus_music_rel;
		RelativeLayout old_rel;
		TextView keeperplus_name;
		View music_line;
	}

	/**
	 * Optional loading dialog shown briefly when a CustomAlbum row is tapped; left null, nothing
	 * is shown.
	 */
	private LoadingDialog dialog = null;

	public void setDialog(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Runs the delayed dismissal of dialog; without it the dialog stays open after a tap.
	 */
	private Handler hander;

	public void setHander(Handler hander) {
		this.hander = hander;
	}
}
