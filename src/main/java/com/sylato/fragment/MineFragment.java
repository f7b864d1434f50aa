/*
 * Builds the "Mine" page, whose rows either swap the main content fragment through MainActivity or
 * start other activities. The QR export row is the involved path. It reads the shared device list
 * from MainCameraFragment on a worker thread and turns each device into a JSON entry. It encodes
 * that JSON as a QR code with ZXing and trims off the blank margin. It then centres the code on a
 * white, screen-sized bitmap and hands it to SavePhoto, which reports back through the handler.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvivia.customprovider.OssService;
import com.sylato.AboutActivity;
import com.sylato.KeeperPlusProductionActivity;
import com.sylato.MainActivity;
import com.sylato.PhotoGridActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.LogHelper;
import com.sylato.util.SavePhoto;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.LoadingDialog;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.NetWorkTrafficManangerActivity;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 * 
 */
public class MineFragment extends BaseContentFragment implements View.OnClickListener {

	// 相册
	private RelativeLayout album_rel;
	// 拓展
	private RelativeLayout production_rel;
	// 帮助
	private RelativeLayout help_rel;
	// 关于
	private RelativeLayout about_rel;
	// 设置
	private RelativeLayout setting_rel;
	
	private LinearLayout my_device,scenario_ll;
	/**
	 * Created each time QR export starts and left null until then; the handler dismisses it on
	 * either result, so both cases check for null first.
	 */
	private LoadingDialog dialog;

	/**
	 * Holds the tag of the last row chosen; the scenes row also passes it to switchFragment as the
	 * fragment tag.
	 */
	private String tag;
	private RelativeLayout saveqrlist_rel;
	private OssService ossService;
	/**
	 * 已保存到系统相册：98      操作失败：99
	 */
	Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that constructs the fragment.
		// So these toasts and the dialog dismissal run there, even though saveImage is called from
		// a worker thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value is ignored.
			switch (msg.what) {
			case 98:
				ToastUtils.showShort(getContext(), getText(R.string.ZhaoPianYiBaoCunDaoWDXC));
				if(dialog!=null)
					dialog.dismiss();
				break;
			case 99:
				if(dialog!=null)
					dialog.dismiss();
				ToastUtils.showShort(getContext(), getText(R.string.CaoZuoShiBai));
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The flag is set on the host activity's window, so it affects the whole activity and not
		// only this fragment's view.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		View view = View.inflate(getActivity(), R.layout.activity_mine, null);
		initView(view);
		return view;
	}

	public void initView(View view) {
		TextView title_tv = (TextView) view.findViewById(com.danale.sdk.R.id.title);
		title_tv.setText(R.string.WoDe);
		album_rel = (RelativeLayout) view.findViewById(R.id.album_rel);
		production_rel = (RelativeLayout) view.findViewById(R.id.production_rel);
		help_rel = (RelativeLayout) view.findViewById(R.id.help_rel);
		about_rel = (RelativeLayout) view.findViewById(R.id.about_rel);
		setting_rel = (RelativeLayout) view.findViewById(R.id.setting_rel);
		saveqrlist_rel = (RelativeLayout) view.findViewById(R.id.saveqrlist_rel);
		my_device = (LinearLayout) view.findViewById(R.id.my_device);
		scenario_ll = (LinearLayout) view.findViewById(R.id.scenario_ll);
		my_device.setOnClickListener(this);
		scenario_ll.setOnClickListener(this);
		album_rel.setOnClickListener(this);
		production_rel.setOnClickListener(this);
		help_rel.setOnClickListener(this);
		about_rel.setOnClickListener(this);
		setting_rel.setOnClickListener(this);
		saveqrlist_rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Reuses the instance returned by MainCameraFragment.getInstance() rather than creating a
		// new fragment on each click.
		case R.id.my_device:
			MainCameraFragment mMainCameraFragment = MainCameraFragment.getInstance();
			switchFragment(mMainCameraFragment, "MainCameraFragment");
			break;
		case R.id.scenario_ll:
			tag = "scenes";
			KeeperplusScenesFragment mKeeperplusScenesFragment = new KeeperplusScenesFragment();
			Bundle mScenesBundle = new Bundle();
			// Passes -1 under "key" to the scenes fragment.
			mScenesBundle.putInt("key", -1);
			mKeeperplusScenesFragment.setArguments(mScenesBundle);
			switchFragment(mKeeperplusScenesFragment, tag);
			break;
		case R.id.setting_rel:
			startActivity(new Intent(getActivity(),NetWorkTrafficManangerActivity.class));
			break;
		case R.id.album_rel:
			tag = "photo";
			Intent photoAct = new Intent(getActivity(), PhotoGridActivity.class);
			startActivity(photoAct);
			break;
		case R.id.production_rel:
			intent = new Intent(getActivity(), KeeperPlusProductionActivity.class);
			startActivity(intent);
			break;
		case R.id.help_rel:
			intent = new Intent(getActivity(), IneyeGuideActitity.class);
			startActivity(intent);
			break;
		case R.id.about_rel:
			startActivity(new Intent(getActivity(),AboutActivity.class));
			break;
		case R.id.saveqrlist_rel:
			// With an empty device list there is nothing to encode: a toast is shown and no worker
			// thread is started.
			if(MainCameraFragment.DeviceList.size()<1)
			{
				ToastUtils.showShort(getContext(), getString(R.string.HaiMeiYouSheBei));
				return;
			}
			// JSON building, QR encoding and saveImage all run on this thread, away from the UI
			// thread.
			new Thread(new Runnable() {//制作二维码需要开子线程
				public void run() {
					initOssData();
				}
			}).start();
			
			// The dialog is created after the thread starts; setCancelable(true) lets the user
			// back out of it.
			dialog = new LoadingDialog(getContext());
			dialog.setCancelable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when the host is not a MainActivity, or when the fragment is detached and
	 * getActivity() returns null.
	 */
	private void switchFragment(Fragment fragment, String tag) {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchContent(fragment, tag);
		}
	}
	
	/**
	 * 制作二维码图片 并保存到系统相册
	 */
	private void initOssData() {
		try {
			// Each device becomes one object holding "u" (UID), "n" and "p" (credentials) and "dn"
			// (nickname), and all of them go into one array.
			JSONArray mJSONArray = new JSONArray();
			JSONObject mContentJSONObject = new JSONObject();
			for (DeviceInfo mDeviceInfo : MainCameraFragment.DeviceList) {
				JSONObject mSubJSONObject = new JSONObject();
				/* 获取UID */
				if (mDeviceInfo.UID.length() > 20) {
					// UIDs longer than 20 characters are cut with StringUtils.substring(UID, 0,
					// 20); shorter ones go in unchanged.
					mSubJSONObject.put("u", StringUtils.substring(mDeviceInfo.UID, 0, 20));
				} else {
					mSubJSONObject.put("u", mDeviceInfo.UID);
				}
				LogHelper.d("mDeviceInfo.viewAccount"+mDeviceInfo.viewAccount);
				/* 获取用户名 密码 */
				if (mDeviceInfo.viewAccount.equals("admin")||mDeviceInfo.viewAccount.isEmpty()) {
					// An "admin" or empty view account is written as blank name and password.
					// Example: viewAccount "guest" with password "x1" gives n="guest", p="x1", but
					// viewAccount "admin" gives n="" and p="".
					mSubJSONObject.put("n", "");
					mSubJSONObject.put("p", "");
				} else {
					mSubJSONObject.put("n", mDeviceInfo.viewAccount);
					mSubJSONObject.put("p", mDeviceInfo.viewPassword);
				}
				/* 获取设备名称 */
				mSubJSONObject.put("dn", mDeviceInfo.nickName);
				mJSONArray.put(mSubJSONObject);
			}
			// Result shape: {"listbak":[{"u":...,"n":...,"p":...,"dn":...}, ...]}; this text is
			// what the QR code carries.
			mContentJSONObject.put("listbak", mJSONArray);
			byte[] contentByte = mContentJSONObject.toString().getBytes();
			String url = new String(contentByte);
			StringUtils.getStringFromByte(contentByte);
			if (null == url || "".equals(url)||url.length()<1) {
				return;
			}
			try {
				WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics outMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(outMetrics);
				
				// The requested QR size is the screen width less 100 pixels, e.g. 980×980 on a
				// 1080-wide screen, which leaves room for it on the saved image.
				int mScreenWitdh = wm.getDefaultDisplay().getWidth() - 100;
				com.google.zxing.Writer writer = new QRCodeWriter();
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// The character-set hint makes ZXing encode the text as UTF-8, so non-ASCII
				// nicknames survive.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

				// If encoding throws WriterException, the exception is only printed and saveImage
				// is not reached.
				BitMatrix bitMatrix = writer.encode(url, com.google.zxing.BarcodeFormat.QR_CODE, mScreenWitdh, mScreenWitdh, hints);

				// 去掉二维码四周的空白边
				int[] rec = bitMatrix.getEnclosingRectangle();
				// getEnclosingRectangle returns {left, top, width, height} of the dark modules.
				// Example: {40, 40, 900, 900} gives resWidth and resHeight of 901.
				int resWidth = rec[2] + 1;
				int resHeight = rec[3] + 1;

				BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
				resMatrix.clear();
				for (int i = 0; i < resWidth; i++) {
					for (int j = 0; j < resHeight; j++) {
						// Shifts by left and top so the copied code starts at (0,0) in resMatrix.
						if (bitMatrix.get(i + rec[0], j + rec[1]))
							resMatrix.set(i, j);
					}
				}
				int width = resMatrix.getWidth();
				int height = resMatrix.getHeight();
				int[] pixels = new int[width * height];

				for (int y = 0; y < width; y++) {
					for (int x = 0; x < height; x++) {
						if (resMatrix.get(x, y)) {
							// Set modules become opaque black and clear ones opaque white; pixels
							// is row-major with stride width, matching setPixels below.
							pixels[y * width + x] = 0xff000000;
						} else
							pixels[y * width + x] = 0xffffffff;
					}
				}

				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				saveImage(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Places the QR bitmap in the centre of a white bitmap the size of the screen and passes the
	 * result to SavePhoto.
	 */
	public void saveImage(Bitmap bitmap) {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int mScreenWitdh = wm.getDefaultDisplay().getWidth();
		int mScreenHeigh = wm.getDefaultDisplay().getHeight();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Copies the QR pixels into an array so they can be written into the larger bitmap.
		bitmap.getPixels(pixels,0,width,0,0,width,height);
		// 已保存的二维码图片大小 以屏幕尺寸来定
		Bitmap mNewBitmap = Bitmap.createBitmap(mScreenWitdh, mScreenHeigh, Bitmap.Config.ARGB_8888);

		// create a canvas where we can draw on
		
		 // 新建立Paint 用于背景绘制
				Paint paint = new Paint(); 
				// 设置背景颜色 
				paint.setColor(Color.WHITE); 
				Canvas canvas = new Canvas(mNewBitmap);
				// A freshly created ARGB_8888 bitmap is fully transparent, so it is painted white
				// first; otherwise the area around the code would stay transparent.
				canvas.drawRect(0,0,mNewBitmap.getWidth(),mNewBitmap.getHeight(),paint);

		// Centres the code. Example: a 1080×1920 screen with a 901×901 code gives offset (89,
		// 509). setPixels throws if the block does not fit inside the bitmap.
		mNewBitmap.setPixels(pixels, 0, width, (mScreenWitdh-width)/2, (mScreenHeigh-height)/2, width, height);

		if (mNewBitmap != null) {
			// The handler is passed in so the save result comes back as message 98 or 99.
			new SavePhoto(mNewBitmap, null, getActivity(),handler).savePhotoToDCIM();
		}
	}

	
}
