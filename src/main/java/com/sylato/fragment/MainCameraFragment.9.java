package com.sylato.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.sylato.BridgeService;
import com.sylato.IOTC.IRegisterUBIAListener;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.LoginDevicePushNameCallback;
import com.sylato.manager.callbackif.LoginDevicePushNameInterface;
import com.sylato.util.EyedotRegisteredUtil;
import com.sylato.util.MobileInfoUtils;
import com.sylato.util.MyHttpThread;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.StringUtils;
import com.zhishi.NVRIPC.R;

@SuppressLint("HandlerLeak")
public class MainCameraFragment extends BaseContentFragment implements IRegisterIOTCListener,IRegisterUBIAListener, 
BridgeService.IpcamClientInterface,View.OnClickListener, BridgeService.PlayInterface,BridgeService.CallBack_GSetSystemParmCallbackResult,PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemLongClickListener{

	private int clickCount;
	private boolean isShowBattryAsk;
	private boolean isShowPrivateAsk;
	private boolean noPrivateDialog;
	private PopupWindow mSystemPrivateDialog;
	private MyHttpThread myHttpThread;
	private RelativeLayout re_root;
	public static boolean isAttentionedWechat;
	
	//启动自启动开关
	private boolean isCorrect;
	private boolean isjumpStartDialog,isjumpPowerDialog;

	public void showSystemPrivateDialog(){
		// Shown only after push registration succeeded and at least one doorbell is known;
		// otherwise the call does nothing.
		if(UbiaApplication.registerPushScuess && CPPPPIPCChannelManagement.getInstance().containDoorBell()){
			View mView=getActivity().getLayoutInflater().inflate(R.layout.dialog_system_private, null);
			// Full-screen popup anchored on re_root, so re_root must be set before this is called.
			mSystemPrivateDialog=new PopupWindow(mView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			TextView priavte_set_tv=(TextView) mView.findViewById(R.id.priavte_set_tv);
			TextView content_tv=(TextView) mView.findViewById(R.id.content_tv);
			RelativeLayout control_rel=(RelativeLayout) mView.findViewById(R.id.control_rel);
			TextView private_important_tv=(TextView) mView.findViewById(R.id.private_important_tv);
			View tran = mView.findViewById(R.id.tran);

			// Tapping the backdrop closes the popup.
			tran.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{

					if (mSystemPrivateDialog != null)
					{
						mSystemPrivateDialog.dismiss();
					}
				}
			});
			// clickCount picks the heading for the current step; values outside 0 to 2 keep the
			// layout's default text.
			switch (clickCount) {
			case 0:
				private_important_tv.setText(R.string.ZhongYao);
				break;
			case 1:
				private_important_tv.setText(R.string.ZhongYao1);
				break;
			case 2:
				private_important_tv.setText(R.string.ZhongYao2);
				break;
			}
			content_tv.setText(R.string.QingKaiQiDangQianYingYDYQXYQBYYCXJSSDSBTSXX);
			priavte_set_tv.setVisibility(View.VISIBLE);
			control_rel.setVisibility(View.GONE);
			priavte_set_tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					isjumpPowerDialog=PreferenceUtil.getInstance().getBoolean("isjumpPowerDialog", true);
					// Step 0 opens the power settings when the stored preference allows it.
					// Success moves on to step 1; failure stores false for "isjumpStartDialog" and
					// stays at step 0.
					if (clickCount == 0 && isjumpPowerDialog) {
						boolean isCorrect=MobileInfoUtils.jumpPowerInterface(getActivity());
						if(isCorrect){
							clickCount=1;
							isShowPrivateAsk = true;
						}else{
							PreferenceUtil.getInstance().putBoolean("isjumpStartDialog", false);
							clickCount=0;
							isShowPrivateAsk = true;
						}
					}else if(isjumpStartDialog){
						clickCount=2;
						isShowPrivateAsk = true;
						isjumpStartDialog=PreferenceUtil.getInstance().getBoolean("isjumpStartDialog", true);
						MobileInfoUtils.jumpStartInterface(getActivity());
					}
				}
			});

			mSystemPrivateDialog.showAtLocation(re_root, Gravity.CENTER, 0, 0);
		}		
	}

	public void powerSystemDialog(){
		// Below API 24 nothing happens and both flags keep their old values.
		if(Build.VERSION.SDK_INT >= 24){
			isShowBattryAsk=true;
			noPrivateDialog=false;
			Intent intent=new Intent();
			String packName=getActivity().getPackageName();
			PowerManager pm=(PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);  
			boolean isContinuePermission = pm.isIgnoringBatteryOptimizations(packName);  
			// Already exempt: open the general battery optimization list. Otherwise ask for this
			// package's exemption, which needs the "package:" URI.
			if(isContinuePermission){
				intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			}else{
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packName));
			}
			// Started from the activity, so the result with request code 39 goes to the activity's
			// onActivityResult, not to this fragment.
			getActivity().startActivityForResult(intent, 39);
		}
	}

	public void setLoginDevicePushNameCallback(){
		LoginDevicePushNameCallback.getInstance().setCallback(new LoginDevicePushNameInterface() {
			@Override
			public void getLoginDevicePushNameCallback(String uid, String name) {
				// Names for unknown UIDs are ignored; a known one is updated in memory, then in
				// the database, then in the list.
				DeviceInfo mDev=getexistCamera(uid);
				if (mDev != null) {
					mDev.nickName=name;
					updateNameIntoDB(name, mDev);
					updateAdapter();
				}
			}
		});
	}

	public void updateNameIntoDB(String name,DeviceInfo mDev) {
		DatabaseManager mDatabaseManager=new DatabaseManager(getActivity());
		if (mDatabaseManager != null && mDatabaseManager.getmDbHelper() != null) {
			mDatabaseManager.updateDeviceInfoByDBID(mDev.DBID,mDev.UID,name,
					"","",mDev.viewAccount,mDev.viewPassword,mDev.EventNotification,mDev.channelIndex,mDev.isPublic);
		}
	}

	public static boolean loginUserUI(){
		// Logged in needs both a non-empty token and a completed HTTP login.
		if (!StringUtils.isEmpty(EyedotRegisteredUtil.mLoginToken) && UbiaApplication.isHttpLogin) {
			return true;
		}else{
			return false;
		}
	}

	public void getAtttentionWechatStatus() {
		// Runs on a new background thread on every call; the result lands in the static
		// isAttentionedWechat once the request returns.
		myHttpThread = new MyHttpThread() {
			@Override
			public void doWork() {
				super.doWork();
				isAttentionedWechat = EyedotRegisteredUtil.attentionVelbevoWechat();
			}
		};
		myHttpThread.start();
	}
}
