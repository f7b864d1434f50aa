/*
 * Wraps the Universal Image Loader singleton. initImageLoader configures its memory and disc
 * caches, after which displayImage loads URLs into ImageViews with placeholder images and
 * getCacheImageBitmap reads back what the disc cache stored. Only the Drawable overload of
 * displayImage initialises the loader on demand from the application context; the other loader
 * calls rely on initialisation having already happened. loadImageFromNetwork bypasses the loader
 * and fetches a URL directly.
 */
package com.sylato.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sylato.UbiaApplication;
import com.sylato.base.AntsImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ImageLoaderHelper {

	private static ImageLoaderHelper manager = null;

	/**
	 * The method is synchronized, so concurrent first calls still create only one shared instance.
	 */
	public static synchronized ImageLoaderHelper getInstance() {
		if (manager == null) {
			synchronized (ImageLoaderHelper.class) {
				manager = new ImageLoaderHelper();
			}
		}
		return manager;
	}

	/**
	 * The resource id is shown while loading, for a null or empty URL and on failure. ImageLoader
	 * must already be initialised, since this overload does not call initImageLoader.
	 */
	public void displayImage(final String url, final ImageView img, int defaultId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		// 在ImageView加载过程中显示图片
		.showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		ImageLoader.getInstance().displayImage(url, img, options);
	}
	public void displayImage(final String url, final ImageView img, Drawable defaultId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		// Initialising here lets this overload work even if the application has not yet called
		// initImageLoader.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoaderHelper.initImageLoader(UbiaApplication.getInstance().getApplicationContext());
		}
		ImageLoader.getInstance().displayImage(url, img, options);
	}
	public static void initImageLoader(Context context) {
		int memoryCacheSize;
		if (Build.VERSION.SDK_INT < 5) {
			memoryCacheSize = 3 * (1024 * 1024);
		} else {
			final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// The memory cache gets one eighth of the per-app memory class, in megabytes with
			// integer division: a 64 MB class gives 8 MB and a 20 MB class gives 2 MB.
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(memoryCacheSize)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new AntsImageDownloader(context)).discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiscCache(new File(UbiaApplication.UPDATE_KEEPER_SAVE_URL)))
				.tasksProcessingOrder(QueueProcessingType.LIFO) // LIFO后进先出
				.build();
		ImageLoader.getInstance().init(config);
	}
	public Bitmap getCacheImageBitmap(String url){
		// Returns the full-size decoded file, or null when the URL has no disc-cache entry or
		// decoding fails.
		File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiscCache());
		if(file != null){
			return BitmapFactory.decodeFile(file.getPath());
			
		}
		return null;
	}
	 public Drawable loadImageFromNetwork(String imageUrl) 
	 {
	     Drawable drawable = null;
	     try {
	         // Opens the stream on the calling thread and blocks until it is read. An IOException,
	         // including one from a malformed URL, leaves drawable null.
	         drawable = Drawable.createFromStream(
	                 new URL(imageUrl).openStream(), "image.jpg");
	     } catch (IOException e) {
	    	 LogHelper.d("test", e.getMessage());
	     }
	     if (drawable == null) {
	         LogHelper.d("test", "null drawable");
	     } else {
	    	 LogHelper.d("test", "not null drawable");
	     }
	     return drawable;
	 }
}
