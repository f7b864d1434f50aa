package com.sylato;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.LogHelper;
import com.sylato.util.ToastUtils;
import com.sylato.widget.MyProgressBar;
import com.sylato.widget.PictureViewPager;
import com.velbevo.PhotoForSingleDeviceActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 说明：大图显示
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	private static final int MENU_SHARE = 0;
	private static final int MENU_DELETE = 1;
	private static final int QQ = 7;
	private static final String FILE_SCHEME = "file://";
	private String mUriString;
	PhotoView mPhotoView;
	PhotoViewAttacher mAttacher;
	private Toast mCurrentToast;
	private String deviceName;
	private PictureViewPager viewPager;
	/**
	 * One PhotoView per entry of list2, in the same order, so a pager index picks both the view
	 * and its path.
	 */
	private final List<PhotoView> mPageViews = new ArrayList<PhotoView>();
	ArrayList list2 = new ArrayList();
	private int position;
	private TextView mCurrMatrixTv;
	private ImageView back;
	private ImageView right_image2;
	private TextView title;
	private int listcurrIndex = 0;
	private DeviceInfo mDeviceInfo;
	/**
	 * Double-tap state shared by all pages: firstClick is the time of the first tap in the current
	 * run, and count is the number of taps since then.
	 */
	private long firstClick;
	private long lastClick;
	private int count;
	/**
	 * True once a page has been pinched, dragged while scaled, or touched with a second finger;
	 * shared by every page and read after each touch event.
	 */
	private boolean hasscale = false;
	/**
	 * Nine matrix values, refreshed after each applied zoom step; only index 0, the x scale, is
	 * read, starting at 1, to bound zoom between 0.2 and 10.
	 */
	final float[] matrixValues = { 1f, 0f, 0f, 0f, -1f, 120f, 0f, 0f, 1f };
	private MyProgressBar mProgressBar;
	private boolean hasShowTip = false;
	private Matrix mCurrentDisplayMatrix = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);
		Bundle bundle = getIntent().getExtras();
		ArrayList tempList = bundle
				.getParcelableArrayList("list");
		deviceName = bundle.getString("deviceName");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");
		position = bundle.getInt("position");
		int tempPosition = 0;
		// Drops entries whose last four characters are .MP4 in any case, and maps position from
		// the full list to the filtered one; for [a.jpg, b.mp4, c.jpg] with position 2, c.jpg is
		// filtered index 1, so position becomes 1.
		for (int i = 0; tempList!= null && i < tempList.size(); i++) {
		    String filePath = tempList.get(i).toString();
		    // Each path must have at least four characters, or substring throws.
		    String fileType = filePath.substring(filePath.length()-4);
		    if (!fileType.toUpperCase().equals(".MP4")) {
		        if(position == i){
		            position = tempPosition;
		        }
		        list2.add(filePath);
		        tempPosition += 1;
		    }
		}
		mUriString = (String) list2.get(position);
		if (mUriString == null) {
			getHelper().showMessage(R.string.WuFaChaKanGaiTuP);
		} else {
			// initView must run before subPhotoName, which writes into the title view that
			// initView looks up.
			initView();
			 subPhotoName(mUriString);
			// Together the two loops build one view per image, for indices 0 to size-1 in order;
			// every file is decoded now, not when its page is shown.
			for (int i = 0; i < position; i++) {
				PhotoView imageView = new PhotoView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String path = ((String) list2.get(i)).substring(FILE_SCHEME.length());
				imageView.setImageBitmap(BitmapFactory.decodeFile(path));
				photoViewAttacher(imageView);
				mPageViews.add(imageView);
			}

			for (int i = position; i < list2.size(); i++) {
				PhotoView imageView = new PhotoView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				String path = ((String) list2.get(i)).substring(FILE_SCHEME.length());
				imageView.setImageBitmap(BitmapFactory.decodeFile(path));
				photoViewAttacher(imageView);
				mPageViews.add(imageView);
			}
			// No page is created in this adapter; instantiateItem only adds a prebuilt view to the
			// pager and destroyItem removes it, so a page that is added again keeps its bitmap.
			PagerAdapter guidePagerAdapter = new PagerAdapter() {
				@Override
				public int getCount() {

					return mPageViews.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {

					return arg0 == arg1;
				}

				@Override
				public void destroyItem(View container, int position,
						Object object) {

					((ViewPager) container)
							.removeView(mPageViews.get(position));
				}

				@Override
				public void finishUpdate(View container) {
				}

				@Override
				public Object instantiateItem(View container, int position) {
					PhotoView mpPhotoView = mPageViews.get(position);
					((ViewPager) container).addView(mpPhotoView);
					// Attaching again gives the view a new attacher and a new touch listener,
					// whose default matrix is read at this moment.
					photoViewAttacher(mpPhotoView);
					return mpPhotoView;
				}

				@Override
				public void restoreState(Parcelable arg0, ClassLoader arg1) {

				}

				@Override
				public Parcelable saveState() {
					return null;
				}

				@Override
				public void startUpdate(View container) {
				}
			};
			viewPager = (PictureViewPager) findViewById(R.id.viewPager);
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(guidePagerAdapter);
			// For a start page other than the first, its view is added directly before the jump
			// and removed again after setCurrentItem.
			if (position != 0) {
			    guidePagerAdapter.instantiateItem(viewPager, position);
			}
			viewPager.setCurrentItem(position);
			if (position != 0) {
			    guidePagerAdapter.destroyItem(viewPager, position, null);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	private Intent getDefaultShareIntent() {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		Uri imageUri = Uri.parse(mUriString);
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		return intent;
	}

	/**
	 * Cancels the previous toast so a new message replaces it at once instead of waiting behind
	 * it.
	 */
	private void showToast(CharSequence msg) {
		if (mCurrentToast != null) {
			mCurrentToast.cancel();
		}

		mCurrentToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		mCurrentToast.show();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		right_image2 = (ImageView) findViewById(R.id.right_image);
		right_image2
				.setImageResource(R.drawable.selector_photo_delete);
		right_image2.setVisibility(View.VISIBLE);
		right_image2.setOnClickListener(this);
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 手势监听
	private void photoViewAttacher(final PhotoView mPhotoView) {
		// mAttacher keeps only the attacher made by the latest call, whichever page that was.
		mAttacher = new PhotoViewAttacher(mPhotoView);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
		// Returns true for every event, and after each one sets the view's image matrix to this
		// listener's own matrix field.
		mPhotoView.setOnTouchListener(new View.OnTouchListener() {
			private static final int MODE_DRAG = 1;
			private static final int MODE_ZOOM = 2;
			private static final int MODE_DOUBLECLICK = 3;
			private Matrix currentMatrix = new Matrix();
			private PointF startPoint = new PointF();
			private PointF midPoint;
			private int mode = 0;
			private float startDis;
			private Matrix defaultMatrix=mPhotoView.getDisplayMatrix();
			private Matrix matrix = new Matrix();
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					
					LogHelper.v("mode","ACTION_DOWN mode ="+mode+"defaultMatrix =currentMatrix  ="+(defaultMatrix == currentMatrix)+"   hasscale："+hasscale);
					// A tap more than 300 ms after the run's first tap starts a new run; a second
					// tap within 300 ms of the first is a double tap, which restores the default
					// matrix, clears hasscale and skips the drag setup. Example: taps at 0 ms and
					// 250 ms are a double tap, while taps at 0 ms and 400 ms are two single taps.
					if(firstClick != 0&&System.currentTimeMillis()-firstClick>300){
						count = 0;
					}
					count++;

					if(count==1){
						firstClick = System.currentTimeMillis();

					}else if(count==2){
						lastClick = System.currentTimeMillis();
			    		if(lastClick - firstClick<300){
							LogHelper.v("IOTCameraptz", "实现双机事件");
							//双击事件 
							mode = MODE_DOUBLECLICK;
							
							matrix.set(defaultMatrix);
							
							hasscale = false;
							break;
						}
					}
					// When nothing is scaled, any touch snaps the image back to the default
					// matrix.
					if(!hasscale){
			    		matrix.set(defaultMatrix);
					}	    	
					mode = MODE_DRAG;
					currentMatrix.set(mPhotoView.getImageMatrix());// 记录图片当前的移动位置
					startPoint.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					// 不在拖动时对图片状态的改变
					LogHelper.v("mode","ACTION_DOWN mode ="+mode+"defaultMatrix =currentMatrix  ="+(defaultMatrix == currentMatrix)+"   hasscale："+hasscale);
					if(mode==MODE_DOUBLECLICK){
						matrix.set(defaultMatrix);
					}else if(mode==MODE_ZOOM||mode==MODE_DRAG){
						currentMatrix.set(mPhotoView.getImageMatrix());
					}
					Log.i("kk",hasscale+"====hasscale");
					if (!hasscale) {
						hasscale = false;
					} else {
						// 给出提示
						showToast(getText(R.string.ShuangJiHaiYuanTuXiang));
					}
					mode = 0;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					LogHelper.v("mode","ACTION_DOWN mode ="+mode+"defaultMatrix =currentMatrix  ="+(defaultMatrix == currentMatrix)+"   hasscale："+hasscale);
					// Moves change the image only while hasscale is set; a one-finger drag on an
					// unscaled image changes nothing here.
					if (hasscale) {
						if (mode == MODE_DRAG) {

							// Offsets are measured from the ACTION_DOWN point and applied to the
							// matrix saved then, so they do not add up across move events.
							float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
							float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
							// 在没有移动之前的位置上进行移动
							matrix.set(currentMatrix);
							matrix.postTranslate(dx, dy);
							hasscale = true;
						} else if (mode == MODE_ZOOM) {// 放大
							float endDis = distance(event);// 结束距离
							// Scale is the ratio of the finger spacing now to the spacing when the
							// second finger went down, applied around the midpoint saved then.
							float scale = endDis / startDis;// 得到缩放倍数
							// 限制缩放范围
							if (matrixValues[0] < 10 && matrixValues[0] > .2) {
								matrix.set(currentMatrix);
								matrix.postScale(scale, scale, midPoint.x,
										midPoint.y);
								matrix.getValues(matrixValues);
								hasscale = true;
							} else if (matrixValues[0] >= 10 && scale < 1) {
								matrix.set(currentMatrix);
								matrix.postScale(scale, scale, midPoint.x,
										midPoint.y);
								matrix.getValues(matrixValues);

							} else if (matrixValues[0] <= .2 && scale > 1) {
								matrix.set(currentMatrix);
								matrix.postScale(scale, scale, midPoint.x,
										midPoint.y);
								matrix.getValues(matrixValues);
							}
							hasscale = true;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					LogHelper.v("mode","ACTION_DOWN mode ="+mode+"defaultMatrix =currentMatrix  ="+(defaultMatrix == currentMatrix)+"   hasscale："+hasscale);
					mode = MODE_ZOOM;

					startDis = distance(event);// 获取两点按下时的距离
					midPoint = mid(event);
					currentMatrix.set(mPhotoView.getImageMatrix());// 记录当前的缩放倍数
					// A second finger alone sets hasscale, so the pager is told not to take
					// touches from this event on.
					hasscale = true;
					break;
				}
				// hasscale is shared, so after scaling on one page the pager keeps getting false
				// for every page until a double tap clears it.
				viewPager.setCanTouch(!hasscale);
				// 设置显示图片
				mPhotoView.setImageMatrix(matrix);
				return true;
			}

			// 两点的距离
			private float distance(MotionEvent event) {
				// Distance between pointers 0 and 1; points (0,0) and (30,40) give 50. Needs two
				// pointers down.
				float x = event.getX(1) - event.getX(0);
				float y = event.getY(1) - event.getY(0);
				return (float) Math.sqrt(x * x + y * y);
			}

			// 两点的中点
			private PointF mid(MotionEvent event) {
				float midx = event.getX(1) + event.getX(0);
				float midy = event.getY(1) + event.getY(0);
				return new PointF(midx / 2, midy / 2);
			}
		});
	}

	public class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// x and y are multiplied by 100 for the percentage format, so 0.25 shows as 25.00 %.
			float xPercentage = x * 100f;
			float yPercentage = y * 100f;

			// Shows id 0 when no view is given.
			showToast(String.format(PHOTO_TAP_TOAST_STRING, xPercentage,
					yPercentage, view == null ? 0 : view.getId()));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_image:
			// Deletes the file of the page now shown, reports its path, a deleted flag and a count
			// one lower through static fields of the two list screens, then closes.
			String path = mUriString.substring(FILE_SCHEME.length());
			File file = new File(path);
			file.delete();
			// 展示的详情图
			ShowIPCPhotoActivity.detailDelPath = path;
			ShowIPCPhotoActivity.isDetailDel=true;
			ShowIPCPhotoActivity.countSize--;
			PhotoForSingleDeviceActivity.detailDelPath=path;
			PhotoForSingleDeviceActivity.isDetailDel=true;
			PhotoForSingleDeviceActivity.countSize--;
			finish();
			ToastUtils.showShort(PhotoViewActivity.this, R.string.ShanChuChengGong);
			break;
		}
	}

	private void subPhotoName(String photoName) {
		int subPhotoNamefirst = photoName.lastIndexOf("/");
		String subPhotoNameZs = photoName.substring(subPhotoNamefirst + 1);
		int subPhotoNameTwo = subPhotoNameZs.lastIndexOf(".");
		photoName = subPhotoNameZs.substring(0, subPhotoNameTwo);
		title.setText(photoName);
	}

	static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %% ID: %d";
	static final String SCALE_TOAST_STRING = "Scaled to: %.2ff";
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		listcurrIndex = arg0;
		mUriString = (String) list2.get(arg0);
		subPhotoName(mUriString);
		ImageLoader.getInstance().displayImage((String) list2.get(arg0),
				mPageViews.get(arg0));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
