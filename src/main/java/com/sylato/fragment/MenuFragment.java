/*
 * Builds the app's left side menu. It inflates the left-pane layout, picks the logo image, wires
 * each fixed row to this fragment's click handler, and shows or hides rows according to build and
 * login flags. onClick dispatches by view id, and most rows start a separate activity. The local
 * album row goes through switchToFragment, which records the selected menu id before starting the
 * photo grid. That id, mSelectedMenuId, is the state shared with MenuAdapter, which highlights the
 * matching Menu entry.
 */
package com.sylato.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.AboutActivity;
import com.sylato.LoginActivity;
import com.sylato.MainActivity;
import com.sylato.NotifyDBLogActivity;
import com.sylato.PhotoGridActivity;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.manager.UserManager;
import com.sylato.util.ActivityHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.ShowDialogCallback;
import com.sylato.util.UIFuntionUtil;
import com.sylato.widget.MyProgressBar;
import com.velbevo.AlarmPushManagementActivity;
import com.velbevo.AppUpdateManangerActivity;
import com.velbevo.NetWorkTrafficManangerActivity;
import com.velbevo.WxQrcodeActivity;
import com.zhishi.NVRIPC.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.system.SystemValue;

/**
 * 左侧菜单
 */
public class MenuFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Menu ids are matched against mSelectedMenuId and Menu.id, never used as list positions, so
	 * gaps such as the missing 2 do no harm.
	 */
	private static final int MENU_MY_CAMERA = 0; //我的摄像机
	private static final int MENU_PUBLIC_CAMERA = 1; //公共摄像机
	private static final int MENU_PHOTO = 3; //本地相册
	private static final int MENU_VIDEO = 4; //本地视频
	private static final int MENU_BUY = 5; //购买设备
	/**
	 * Despite the name, initMenus uses this id for the logout entry, added only for a logged-in
	 * user.
	 */
	private static final int MENU_MORE = 6; //用做退出登录
	private static final int MENU_EVENT = 7; //告警事件
	private static final int MENU_APPSETTINGS = 8; //应用设置
	
	private static final int MENU_CLOUD_PHOTO = 9; // 云相册
	private static final int MENU_CLOUD_VIDEO = 10;  // 云视频
	private static final int MENU_CAMERA_SETTINGS = 11; // 修改摄像机
	private static final int MENU_CAMERA_ADD = 12; // 添加摄像机
	private static final int MENU_CAMERA_AVATAR = 13; // 主设备头像
	private static final int MENU_MP4 = 14; 
	private static final int MENU_FILE = 15; 
	private static final int MENU_DBLOG = 16;
	
	private MainCameraFragment mainCameraFragment;
	private MenuAdapter menuAdapter;
	private MyProgressBar mProgressBar;
	/**
	 * Starts at MENU_MY_CAMERA and is overwritten by initMenus and switchToFragment;
	 * MenuAdapter.getView reads it to pick the highlighted row.
	 */
	private int mSelectedMenuId = 0;
	/**
	 * Filled by initMenus in display order, which is not id order (MENU_EVENT comes third).
	 */
	private List<Menu> menus = new ArrayList<Menu>();
	private View setting_frame;
	private View fetch_photo_frame;
	private View alarm_push_frame;
	private View check_update_frame;
	private View about_frame;
	private View quit_frame;
	private View camera_settings_frame;
	private View camera_MP4_frame;
	private View camera_add_frame;
	private View camera_FILE_frame;
	private View cloud_photo_frame;
	private View cloud_video_frame;
	
	/**
	 * Base name of the avatar image, built as the external storage root plus "/" plus this value
	 * plus ".jpg", e.g. ".../admin.jpg".
	 */
	String userIcon = "admin";
	int isby = 0;
	private ImageView avatarImageView; //头像
	private ImageView menu_back_img; //logo
	private ActivityHelper mHelper;
	/**
	 * Static, so one value is shared by every instance; it is passed to MainActivity.switchContent
	 * as the fragment tag.
	 */
	public static String tag = null;
	
	private void clearFrame(View theFrame)
	{
	}
	
	private void showFrame(View theFrame)
	{
	}
	
	/**
	 * setBackgroundResource can replace a view's padding with the padding of the new drawable, so
	 * the four values are saved first and put back afterwards.
	 */
	private void setFrameBackground(View frame, int resid)
	{
		// A null frame is skipped, so callers can pass frame fields without checking them.
		if (frame != null)
		{
			// Backup padding
			int left = frame.getPaddingLeft();
			int right = frame.getPaddingRight();
			int top = frame.getPaddingTop();
			int bottom = frame.getPaddingBottom();
			
			// Change background
			frame.setBackgroundResource(resid);
			
			// Restore padding
			frame.setPadding(left, top, right, bottom);
		}

	}
	
	/**
	 * Runs clearFrame over all twelve frame views; onClick calls it before showFrame so that only
	 * the chosen frame is marked.
	 */
	protected void resetFrames()
	{
		clearFrame(setting_frame);
		clearFrame(fetch_photo_frame);
		clearFrame(alarm_push_frame);
		clearFrame(check_update_frame);
		clearFrame(about_frame);
		clearFrame(quit_frame);
		
		clearFrame(cloud_video_frame);
		clearFrame(cloud_photo_frame);
		clearFrame(camera_settings_frame);
		clearFrame(camera_add_frame);
		clearFrame(camera_MP4_frame);
		clearFrame(camera_FILE_frame);
	}
	
	/**
	 * 加载本地图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url)
	{
		// Stays null when the file cannot be opened, and BitmapFactory.decodeStream also yields
		// null when the data is not a decodable image, so callers must check for null.
		Bitmap bitmap = null;
		try
		{
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
		}
		catch (FileNotFoundException e)
		{
			// A missing file is only logged; the method then returns null instead of throwing.
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Log.i("IOTCamera", "MenuFragment onCreateView>>>>>>>>>>>>>>>>>>>>>>");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View mView = inflater.inflate(R.layout.fragment_left_pane, container, false);
		
		avatarImageView = (ImageView)mView.findViewById(R.id.avatar);
		menu_back_img = (ImageView)mView.findViewById(R.id.menu_back_img);
		// Must come after the findViewById above, because setBackImgForApp dereferences
		// menu_back_img.
		setBackImgForApp();
		
		// Created once and kept across view recreation; showGoToLoginDialog and doLogout rely on
		// it being set here.
		if (mHelper == null) {
			 mHelper = new ActivityHelper(getActivity());
		}
		
		if (userIcon != null)
		{
			File avatorFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ userIcon
					+ ".jpg");
			if (avatorFile.exists()) {
			}
		}
		
		// Every row registered here reaches onClick, which tells the rows apart by view id.
		mView.findViewById(R.id.velbevo_setting).setOnClickListener(this);//"系统设置"添加事件点击
		mView.findViewById(R.id.velbevo_fetch_photo).setOnClickListener(this);//"查看相册"添加事件点击
		// Forced visible, whatever visibility the layout gives this row.
		mView.findViewById(R.id.velbevo_fetch_photo).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.velbevo_alerm_push).setOnClickListener(this);//"告警推送"添加事件点击
		mView.findViewById(R.id.velbevo_check_update).setOnClickListener(this);//"检查更新"添加事件点击
		mView.findViewById(R.id.velbevo_about).setOnClickListener(this);//"关于我们"添加事件点击
		mView.findViewById(R.id.velbevo_quit).setOnClickListener(this);//"退出"添加事件点击
		
		//绑定微信
		mView.findViewById(R.id.camera_wx_rl).setOnClickListener(this);
		
		
		//检查更新,按钮是否显示
		if (UIFuntionUtil.showUpdateView())
		{
			// Visibility is set in both branches, so the result does not depend on the layout's
			// default.
			mView.findViewById(R.id.velbevo_check_update).setVisibility(View.VISIBLE);
		}
		else
		{
			mView.findViewById(R.id.velbevo_check_update).setVisibility(View.GONE);
		}
		
		// The door-lock log row gets its listener only in smart-lock builds; elsewhere its case in
		// onClick is never reached.
		if(UIFuntionUtil.isSmartLock())
		{
			FrameLayout dflog = (FrameLayout) mView.findViewById(R.id.velbevo_fetch_dblog);
			dflog.setOnClickListener(this);
			
			// The quit row is made visible only when the login also went over HTTP; otherwise it
			// keeps the layout's visibility.
			if(UbiaApplication.isHttpLogin)
				mView.findViewById(R.id.velbevo_quit).setVisibility(View.VISIBLE);
		}
		
		
		//告警推送,按钮是否显示
		if (!UIFuntionUtil.showLeftPaneAlarmSwitch())
		{
			// As with the update row, both branches set visibility explicitly.
			mView.findViewById(R.id.velbevo_alerm_push).setVisibility(View.GONE);
		}
		else {
			mView.findViewById(R.id.velbevo_alerm_push).setVisibility(View.VISIBLE);
		}

		return mView;
	}
	
	/**
	 * Chooses the logo from the channel code in versionNameSub, testing the codes in order; when
	 * nothing matches, the image keeps whatever the layout set.
	 */
	public void setBackImgForApp(){
		if (UbiaApplication.versionNameSub.equals("14")) {  //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		}
		else if (UbiaApplication.versionNameSub.equals("12")) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		} else if (UbiaApplication.versionNameSub.equals("13")) { //二级渠道标识
			if (UbiaApplication.getInstance().isChinaSetting()) {
				menu_back_img.setImageResource(R.drawable.icon_144);
			} else {
				menu_back_img.setImageResource(R.drawable.icon_144);
			}				
		} else if (UbiaApplication.versionNameSub.equals("15")) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		} else if (UbiaApplication.versionNameSub.equals("16")) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		} else if (UbiaApplication.versionNameSub.equals("27")) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		}
		else if (UbiaApplication.versionNameSub.equals("20")) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		}
		else if ("30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		}else if (UbiaApplication.versionNameSub.equals("23")) { //二级渠道标识
			menu_back_img.setImageResource(R.drawable.icon_144);
		}else if(UbiaApplication.versionNameSub.equals("29")){
			 menu_back_img.setImageResource(R.drawable.icon_144);
		}else if(UIFuntionUtil.isWise()){
			menu_back_img.setImageResource(R.drawable.icon_144);
		}
		  else if (UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub)) { //二级渠道标识
			      menu_back_img.setImageResource(R.drawable.icon_144);
		}
		    else if (UbiaApplication.versionNameSub.equals("36")) {
	        menu_back_img.setImageResource(R.drawable.icon_144);
		}
		    else if (UbiaApplication.versionNameSub.equals("37")) {
	        menu_back_img.setImageResource(R.drawable.icon_144);
		}
		    else if (UbiaApplication.versionNameSub.equals("38")) {
	        menu_back_img.setImageResource(R.drawable.icon_144);
		}
		    else if (UbiaApplication.versionNameSub.equals("39")) {
	        menu_back_img.setImageResource(R.drawable.icon_144);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Selection defaults to my cameras when logged in, otherwise to public cameras. The photo
	 * entry is left out in Wise builds, and the logout entry appears only when logged in. For
	 * example, a logged-in non-Wise user gets 11 entries, while a logged-out Wise user gets 9.
	 */
	private void initMenus()
	{
		if (UserManager.getInstance().getUser().isLogin())
		{
			mSelectedMenuId = MENU_MY_CAMERA;
		}
		else
		{
			// 1 is the value of MENU_PUBLIC_CAMERA.
			mSelectedMenuId = 1;
		}
		menus.add(new Menu(MENU_MY_CAMERA, getString(R.string.WoDeSheXiangJi), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_PUBLIC_CAMERA, getString(R.string.GongGongSheXiangJi), UbiaApplication.APP_ICON)); // 公共摄像机
	
		menus.add(new Menu(MENU_EVENT, getString(R.string.SheXiangJiTongZhi), UbiaApplication.APP_ICON)); //告警事件

		//添加入口	
		if(!UIFuntionUtil.isWise()){
			menus.add(new Menu(MENU_PHOTO, getString(R.string.WoDeZhaoPian), UbiaApplication.APP_ICON)); 
		}
		menus.add(new Menu(MENU_VIDEO, getString(R.string.BenDiShiPin), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_CLOUD_PHOTO, getString(R.string.WoDeYunXiangCe), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_CLOUD_VIDEO, getString(R.string.WoDeYunShiPin), UbiaApplication.APP_ICON));	
		
		menus.add(new Menu(MENU_APPSETTINGS, getString(R.string.YingYongSheZhi), UbiaApplication.APP_ICON)); //应用设置
		menus.add(new Menu(MENU_CAMERA_SETTINGS, getString(R.string.XiuGaiSheXiangJi), UbiaApplication.APP_ICON)); //修改摄像机
		menus.add(new Menu(MENU_CAMERA_ADD, getString(R.string.TianJiaSheXiangJi), UbiaApplication.APP_ICON)); //添加摄像机
		
		if (UserManager.getInstance().getUser().isLogin())
		{
			menus.add(new Menu(MENU_MORE, getString(R.string.TuiChuDengLu), UbiaApplication.APP_ICON));//退出登录
		}
	}
	
	public int getmSelectedMenuId()
	{
		return mSelectedMenuId;
	}

	public void setmSelectedMenuId(int mSelectedMenuId)
	{
		this.mSelectedMenuId = mSelectedMenuId;
	}
	/**
	 * 点击所生成的 各 case 功能界面 
	 * @param menuId
	 */
	private void switchToFragment(int menuId)
	{
		boolean switched = false;
		Fragment newContent = null;
		setmSelectedMenuId(menuId);
		switch (menuId)
		{
		case MENU_PHOTO://本地相册				
		    Intent photoAct = new Intent(getActivity(), PhotoGridActivity.class); 
			startActivity(photoAct);
			break;
			
		default:
			break;
		}

		if (switched)
			switchFragment(newContent, tag);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("menu", "requestCode:" + requestCode + ",resultCode:" + resultCode);
		// Acts only on request code 1 returning with result code 0, which is
		// Activity.RESULT_CANCELED. If the avatar file is then absent, it posts message 1 to the
		// handler.
		if (requestCode == 1 && resultCode == 0)
		{
			File avatorFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/" + userIcon + ".jpg");
			if (!avatorFile.exists())
			{
				handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs this fragment.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		}
	};

	/**
	 * Replays the stored selection through switchToFragment; when the stored id is MENU_PHOTO,
	 * this starts the photo grid again.
	 */
	public void switchToLastFragment()
	{
		switchToFragment(mSelectedMenuId);
	}
	
	/**
	 * Shows the register-or-login prompt through mHelper, then opens LoginActivity, so mHelper
	 * must already have been created in onCreateView.
	 */
	private void showGoToLoginDialog() {
		mHelper.showMessage(R.string.QingXianZhuCeHuoDengLYH);
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
	
	private void switchFragment(Fragment fragment,String tag)
	{
		// getActivity() is null once the fragment is detached; the call then returns quietly, and
		// content is swapped only when the host is a MainActivity.
		if (getActivity() == null)
			return;

		if (getActivity() instanceof MainActivity)
		{
			MainActivity mainActivity = (MainActivity)getActivity();
			mainActivity.switchContent(fragment,tag);
		}
	}

	/**
	 * One menu entry: id is compared with mSelectedMenuId, name is shown as the row text and also
	 * returned by toString, and imgId is stored with the entry.
	 */
	private class Menu
	{
		public Menu(int id, String name, int imgId)
		{
			this.id = id;
			this.name = name;
			this.imgId = imgId;
		}

		public int id;
		public String name;
		public int imgId;

		@Override
		public String toString()
		{
			return name;
		}

	}

	/**
	 * Keeps a reference to the list it is given, so later changes to that list show up after the
	 * adapter is told its data changed.
	 */
	private class MenuAdapter extends BaseAdapter
	{

		private List<Menu> menus;

		public MenuAdapter(List<Menu> menus)
		{

			this.menus = menus;
		}

		@Override
		public int getCount()
		{

			return menus.size();
		}

		@Override
		public Object getItem(int position)
		{
			return menus.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			// The item id is the position, not Menu.id; the selection highlight compares menu.id
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			Menu menu = menus.get(position);
			// A fresh row is inflated on every call and convertView is ignored. Because of that, a
			// background set here never carries over to another row, and only the selected one is
			// coloured.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_item, null);
			TextView menuText = (TextView)view.findViewById(R.id.menu_text);
			menuText.setText(menu.name);
			if (mSelectedMenuId == menu.id)
			{
				view.setBackgroundResource(R.color.line_color);
			}
			return view;
		}

	}
	
	/**
	 * The dialog callback runs only when the user confirms. The user is logged out, then cleared
	 * from UserManager, and the activity is finished. finish() only schedules the close, so
	 * getActivity() still returns the activity when the login Intent is built.
	 */
	private void doLogout() {
		mHelper.showDialog(getString(R.string.TiShi), getString(R.string.QueDingTuiChuDengLu), new ShowDialogCallback() {
			@Override
			public void callback(boolean status) {
				if (status) {
					UserManager.getInstance().getUser().logout();
					UserManager.getInstance().setUser(null);
					getActivity().finish();
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}


	    /**
        * 点击对应功能菜单项事件
        * @param view
        */
		@Override
		public void onClick(View view) 
		{
			// View ids that have no case fall through to default and are ignored.
			switch (view.getId()) 
			{
			case R.id.velbevo_fetch_dblog:  //门锁数据
				Bundle mBundle = new Bundle();
				// The "DBLOG" extra is put into a Bundle before the intent is started;
				// NO_ANIMATION suppresses the transition when NotifyDBLogActivity opens.
				mBundle.putString("DBLOG", "DBLOG");
				Intent intent = new Intent();
				intent.putExtras(mBundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 			
				intent.setClass(getActivity(),NotifyDBLogActivity.class);
				startActivity(intent);
				break;
				
			case R.id.camera_wx_rl://绑定微信公众号
				
				// 没有设备时不取第一项
				DeviceInfo deviceInfo = MainCameraFragment.DeviceList.isEmpty() ? null : MainCameraFragment.DeviceList.get(0);
				
				if(deviceInfo != null) 
				{
					Intent intentWx = new Intent(getActivity(),WxQrcodeActivity.class);
					intentWx.putExtra("uid", deviceInfo.UID);			
					startActivity(intentWx);
					// The same UID handed to WxQrcodeActivity is also stored in SystemValue.wxUID.
					SystemValue.wxUID = deviceInfo.UID;
				}				
				break;
				
			case R.id.velbevo_setting: //流量管理
				startActivity(new Intent(getActivity(),NetWorkTrafficManangerActivity.class));
				break;
								
			case R.id.velbevo_fetch_photo: //本地相册
				// Records MENU_PHOTO as the selection and starts the photo grid; the frames are
				// reset and marked only afterwards.
				switchToFragment(MENU_PHOTO);
				resetFrames();
				showFrame(fetch_photo_frame);
				break;
				
			case R.id.velbevo_alerm_push: //推送
				startActivity(new Intent(getActivity(),AlarmPushManagementActivity.class));
				break;
				
			case R.id.velbevo_check_update: //检查更新
				startActivity(new Intent(getActivity(),AppUpdateManangerActivity.class));
				break;

			case R.id.velbevo_about: //关于
				startActivity(new Intent(getActivity(),AboutActivity.class));
				break;
							
			case R.id.velbevo_quit: //退出
				// Exit is not immediate; it goes through the confirmation dialog built by
				// showExitDialog.
				showExitDialog();
				break;	
			default:
				break;
			}
		}
		
		/**
		 * The positive button dismisses the dialog and runs quit on a new thread; the negative
		 * button only dismisses it.
		 */
		public void showExitDialog() {
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setMessage(getText(R.string.QueDingTuiChuMa));
			builder.setPositiveButton(getText(R.string.TuiChu), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					new Thread(new Runnable() {			
						@Override
						public void run() {
							quit();	
						}
					}).start();
				} 
			});
			
			builder.setNegativeButton(getText(R.string.QuXiao), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) { 			
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

		/**
		 * 退出
		 */
		private void quit() {
			LogHelper.i("IOTCamera", "MainActivity>>>>>>>>>>>>>quit");
			// Ends the hosting activity. It is reached from the background thread started in
			// showExitDialog.
			getActivity().finish();
		}

	
	
}
