/*
 * Fills one grid of a device's pictures and recordings, and turns taps on its cells into either
 * opening the item or toggling it for deletion. getView binds each cell: a recording gets a
 * thumbnail from a background LoadImageAsyncTask plus a play overlay, while a picture goes through
 * the shared ImageLoader and fades in the first time it is shown. The delete marker mirrors
 * whether the item is in a static delete list. The device's isNvrHost flag and whether the context
 * is a PhotoForSingleDeviceActivity decide which activity's static editing flag and delete list
 * apply, so those statics hold the selection state shared with the hosting screens. Every tap ends
 * with a message to the handler.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylato.PhotoViewActivity;
import com.sylato.ShowIPCPhotoActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.ImageInfo;
import com.sylato.fragment.PhotoGridFragment;
import com.sylato.util.AndroidFileUtil;
import com.sylato.util.LogHelper;
import com.velbevo.Mp4PlayActivity;
import com.velbevo.PhotoForSingleDeviceActivity;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DataImageGridAdapter extends BaseAdapter {
	private ArrayList<ImageInfo> mList;
	private Context mContext;
	/**
	 * Process-wide loader; with cacheInMemory in the options, recycled cells can reuse decoded
	 * bitmaps.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Each adapter has its own listener instance, but the URIs it remembers are static, so a URI
	 * fades in once across all adapters.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Handler mHandler;
	private DeviceInfo mDeviceInfo;
	/**
	 * Sent to the handler after every tap on a cell; this class gives the value no meaning beyond
	 * sending it.
	 */
	private final int CHANGE_SELECT_ALL_SITUATION = 11119;
	
	public DataImageGridAdapter(Context context,ArrayList<ImageInfo> List,Handler handler,DeviceInfo deviceInfo) {
		mContext = context;
		this.mList = List;
		// Sorts the caller's list in place by ImageInfo's natural order, so the caller sees the
		// new order and cell positions match indexes in the uri list handed to the viewer.
		Collections.sort(mList);
		this.mDeviceInfo = deviceInfo;
		// One default drawable covers three cases: while loading, for an empty uri and on failure.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.timeline_searchresults_video_default)
		.showImageForEmptyUri(R.drawable.timeline_searchresults_video_default)
		.showImageOnFail(R.drawable.timeline_searchresults_video_default)
		.cacheInMemory().build();
		this.mHandler = handler;
	}
	
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList==null?null:mList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dataimg_grid, null,false);
			holder.iv_imglist_item = (ImageView) convertView.findViewById(R.id.iv_imglist_item);
			holder.iv_imglist_del =(ImageView)convertView.findViewById(R.id.iv_imglist_del);
			holder.iv_imglist_item_play = (ImageView) convertView.findViewById(R.id.iv_imglist_item_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ImageInfo imageInfo = mList.get(position);
		// A recycled cell may still run a thumbnail task for its previous item; a cancelled
		// AsyncTask skips onPostExecute, so that stale bitmap never lands on this cell.
		if (holder.thumbTask != null) {
			holder.thumbTask.cancel(false);
			holder.thumbTask = null;
		}
		// Recorded videos get a thumbnail built off the main thread on every bind, plus the play
		// overlay; pictures load through the image loader.
		if(imageInfo.isRecodeImage)
		{
			LoadImageAsyncTask task = new LoadImageAsyncTask();
			task.setImageView(holder.iv_imglist_item);
			holder.thumbTask = task;
			task.execute(imageInfo.path);
			
			holder.iv_imglist_item_play.setVisibility(View.VISIBLE);
		}else {
			// Hidden explicitly because a recycled cell may have shown the play overlay for a
			// recording.
			holder.iv_imglist_item_play.setVisibility(View.GONE);
			imageLoader.displayImage(imageInfo.uri, holder.iv_imglist_item, options, animateFirstListener);
		}
		
		//判断图片列表是否为多选模式
		if(mDeviceInfo.isNvrHost&&!(this.mContext instanceof PhotoForSingleDeviceActivity))
		{
			// The marker is set both ways on every bind because a recycled cell keeps its previous
			// item's visibility; contains depends on ImageInfo equality.
			if(ShowIPCPhotoActivity.delImgList !=null && ShowIPCPhotoActivity.delImgList.contains(imageInfo))
			{
				holder.iv_imglist_del.setVisibility(View.VISIBLE);
			}else {
				holder.iv_imglist_del.setVisibility(View.GONE);
			}
		}else {
			if(PhotoForSingleDeviceActivity.delImgList!=null && PhotoForSingleDeviceActivity.delImgList.contains(imageInfo))
			{
				holder.iv_imglist_del.setVisibility(View.VISIBLE);
			}else {
				holder.iv_imglist_del.setVisibility(View.GONE);
			}
		}
		if(mList != null && convertView != null)
		{
			// A fresh listener on each bind captures this item and position and replaces the one
			// left from the view's previous item.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same choice of static state as when binding: an NVR host outside the
					// single-device screen uses ShowIPCPhotoActivity, every other case uses
					// PhotoForSingleDeviceActivity.
					if(mDeviceInfo.isNvrHost&&!(DataImageGridAdapter.this.mContext instanceof PhotoForSingleDeviceActivity))
					{
						
						if(!ShowIPCPhotoActivity.isEditing ){
							
							if(!imageInfo.isRecodeImage)
							{
								// The viewer gets every uri in this grid and the tapped position
								// as an index into them, so it can page through the whole grid
								// starting at the tapped item.
								ArrayList<String> imgList = new ArrayList<String>();
								for(int i=0;i<mList.size();i++)
								{
									
									imgList.add(mList.get(i).uri);
								}
								ImageInfo info = (ImageInfo) mList.get(position);
								Intent intent = new Intent(DataImageGridAdapter.this.mContext,PhotoViewActivity.class);
								intent.putExtra("uri", info.uri);
								LogHelper.v("click","PhotoGridFragment.isEditing ="+info.getPath());
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putString("deviceName", mDeviceInfo.nickName);
								bundle.putSerializable("deviceInfo", mDeviceInfo);
								bundle.putParcelableArrayList("list", (ArrayList) imgList);
								intent.putExtras(bundle);
								DataImageGridAdapter.this.mContext.startActivity(intent);
							}
							else { 
								// On API 23 and up, a path containing H265 goes to Mp4PlayActivity
								// with the device UID and the file's last-modified time as a Date;
								// any other recording opens through the intent built by
								// AndroidFileUtil.openFile.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
									//判断是不是h265的
									if(imageInfo.getPath().contains("H265")){ 
										Intent mp4PlayIntent = new Intent(DataImageGridAdapter.this.mContext,Mp4PlayActivity.class); 
										mp4PlayIntent.putExtra("dev_uid", mDeviceInfo.UID);
										mp4PlayIntent.putExtra("path", imageInfo.getPath());
										Date dd = new Date(imageInfo.getLastModifed());
										mp4PlayIntent.putExtra("fileDate", dd);
										DataImageGridAdapter.this.mContext.startActivity(mp4PlayIntent); 
									}else{ 
										DataImageGridAdapter.this.mContext.startActivity(AndroidFileUtil.openFile(imageInfo.getPath())); 
									} 
								} else { 
									DataImageGridAdapter.this.mContext.startActivity(AndroidFileUtil.openFile(imageInfo.getPath())); 
								}
								LogHelper.v("click","PhotoGridFragment.isEditing ="+imageInfo.getPath());
							}
						}
						else {
								
							// In editing mode a tap toggles membership: an absent item is added
							// and its marker shown, a present one is removed and its marker
							// hidden, so a second tap undoes the first.
							if(!ShowIPCPhotoActivity.delImgList.contains(imageInfo))
							{
								ShowIPCPhotoActivity.delImgList.add(imageInfo);
								ImageView del = (ImageView) v.findViewById(R.id.iv_imglist_del);
								del.setVisibility(View.VISIBLE);
							}else {
								Log.i("dd", "hasclick not contained");
								ShowIPCPhotoActivity.delImgList.remove(imageInfo);
								ImageView del = (ImageView) v.findViewById(R.id.iv_imglist_del);
								del.setVisibility(View.GONE);
							}
							
						}
					}else {
						// Mirrors the branch above, using PhotoForSingleDeviceActivity's static
						// editing flag and delete list.
						if(!PhotoForSingleDeviceActivity.isEditing ){
							
							if(!imageInfo.isRecodeImage)
							{
								ArrayList<String> imgList = new ArrayList<String>();
								for(int i=0;i<mList.size();i++)
								{
									
									imgList.add(mList.get(i).uri);
								}
								ImageInfo info = (ImageInfo) mList.get(position);
								Intent intent = new Intent(DataImageGridAdapter.this.mContext,PhotoViewActivity.class);
								intent.putExtra("uri", info.uri);
								LogHelper.v("click","PhotoGridFragment.isEditing ="+info.getPath());
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putString("deviceName", mDeviceInfo.nickName);
								bundle.putSerializable("deviceInfo", mDeviceInfo);
								bundle.putParcelableArrayList("list", (ArrayList) imgList);
								intent.putExtras(bundle);
								DataImageGridAdapter.this.mContext.startActivity(intent);
							}
							else {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
									//判断是不是h265的
									if(imageInfo.getPath().contains("H265")){ 
										Intent mp4PlayIntent = new Intent(DataImageGridAdapter.this.mContext,Mp4PlayActivity.class); 
										mp4PlayIntent.putExtra("dev_uid", mDeviceInfo.UID);
										mp4PlayIntent.putExtra("path", imageInfo.getPath());
										Date dd = new Date(imageInfo.getLastModifed());
										mp4PlayIntent.putExtra("fileDate", dd);
										DataImageGridAdapter.this.mContext.startActivity(mp4PlayIntent); 
									}else{ 
										DataImageGridAdapter.this.mContext.startActivity(AndroidFileUtil.openFile(imageInfo.getPath())); 
									} 
								} else { 
									DataImageGridAdapter.this.mContext.startActivity(AndroidFileUtil.openFile(imageInfo.getPath())); 
								}  
								LogHelper.v("click","PhotoGridFragment.isEditing ="+imageInfo.getPath());
							}
						}
						else {
								
							if(!PhotoForSingleDeviceActivity.delImgList.contains(imageInfo))
							{
								PhotoForSingleDeviceActivity.delImgList.add(imageInfo);
								ImageView del = (ImageView) v.findViewById(R.id.iv_imglist_del);
								del.setVisibility(View.VISIBLE);
							}else {
								Log.i("dd", "hasclick not contained");
								PhotoForSingleDeviceActivity.delImgList.remove(imageInfo);
								ImageView del = (ImageView) v.findViewById(R.id.iv_imglist_del);
								del.setVisibility(View.GONE);
								Log.i("gh", PhotoForSingleDeviceActivity.delImgList.size()+"===");
							}
						}
					}
					
					// Sent in both viewing and editing mode.
					mHandler.sendEmptyMessage(CHANGE_SELECT_ALL_SITUATION);
				}
			});
		}
		
		
		return convertView;
	}
	
	/**
	 * thumbTask holds the cell's running thumbnail task so the next bind can cancel it.
	 */
	private class ViewHolder
	{
		ImageView iv_imglist_item;
		ImageView iv_imglist_del;
		ImageView iv_imglist_item_play;
		LoadImageAsyncTask thumbTask;
	}
	/**
	 * Builds a 320 by 180 MINI_KIND video thumbnail off the UI thread. setImageView must be called
	 * before execute. A null bitmap is still set, which clears the image.
	 */
	public class LoadImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		private ImageView imageView;
		@Override
		protected void onPostExecute(Bitmap result) {
			if (imageView != null) {
				imageView.setImageBitmap(result);
			}
		}
		public void setImageView(ImageView image) {
			this.imageView = image;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap videoThumbnail = PhotoGridFragment.getVideoThumbnail(params[0], 320, 180,
					MediaStore.Images.Thumbnails.MINI_KIND);
			return videoThumbnail;
		}
	}
	
	/**
	 * Fades a loaded bitmap in over 500 ms the first time its URI completes anywhere in the
	 * process, and sets it directly after that; a null bitmap is ignored.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so all instances share it; the synchronized wrapper guards each contains and
		 * add, and a URI is added again on every completion, so entries repeat.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					
				} else {
					imageView.setImageBitmap(loadedImage);
				}
				displayedImages.add(imageUri);
			}
		}
	}
}
