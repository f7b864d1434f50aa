/*
 * Shows the app's modal dialogs and full-screen pick lists for device settings, and hands the
 * user's choice back through small callback interfaces. One shared instance from getInstance()
 * holds the state that spans calls: the last shown PopupWindow, the doorbell flag and the device
 * uid. Callers set the doorbell flag and uid before calling showChosePiviewDialo, which builds
 * either a doorbell work-mode screen or a list backed by ListAdapter. hidePopupWindow and
 * onKeyDown later close whichever popup was stored last. The PIR delay dialog updates the
 * DeviceInfo object and sends the chosen delay to the camera through CPPPPIPCChannelManagement.
 */
package com.sylato.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.BridgeService;
import com.sylato.UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrDiskInfo;
import com.sylato.bean.UpdateType;
import com.sylato.fragment.MainCameraFragment;
import com.zhishi.NVRIPC.R;

import java.lang.ref.WeakReference;

public class DialogUtil {
	/**
	 * Lazily created single instance that lives for the whole process, so every field below is
	 * shared by all screens that use the class.
	 */
	static DialogUtil mDialogUtil;
	/**
	 * Replaced on each dialog call. get() is read right after construction, while the method
	 * parameter still holds the context, so it returns that context.
	 */
	private WeakReference<Context> weakReference;
	/**
	 * Holds the most recent popup from showChosePiviewDialo or setPopupWindow. The doorbell and
	 * list listeners, hidePopupWindow and onKeyDown all dismiss through this field, so a newer
	 * popup replaces the reference to an older one.
	 */
	PopupWindow popupWindow = null;
	/**
	 * Picks the layout in showChosePiviewDialo and stays set until isDoorBellWorkMode(boolean) is
	 * called again. A value set by one screen therefore also applies to later calls from other
	 * screens.
	 */
	private boolean isDoorBellWorkMode;

	/**
	 * Device id, read only in the doorbell branch of showChosePiviewDialo, so setUid must run
	 * before that call.
	 */
	private String uid;
	/**
	 * Filled from the doorbell layout each time it is built, so they point at the text views of
	 * the last doorbell screen.
	 */
	private TextView pir_change_timedelay_tv,pir_change_timedelay_tv2;

	/**
	 * Double-checked creation: the outer check skips the inner block once the instance exists, and
	 * the inner one stops two threads that both saw null from each creating an object. Because the
	 * method is also synchronized, the class lock is taken on every call anyway.
	 */
	public static synchronized DialogUtil getInstance() {
		if (mDialogUtil == null) {
			synchronized (DialogUtil.class) {
				if (mDialogUtil == null) {
					mDialogUtil = new DialogUtil();
				}
			}
		}
		return mDialogUtil;
	}

	/**
	 * Confirmation dialog for a mode change: mode 1, 2 or 3 selects one of three prompt strings.
	 * Cancel dismisses before calling cancel(), while confirm calls commit() before dismissing, so
	 * commit() runs while the dialog is still showing. A null callback just closes the dialog.
	 */
	public void showChangeModeDialog(Context mcontext, int mode,
									 Dialogcallback mDialogcallback) {
		weakReference = new WeakReference<Context>(mcontext);
		final Dialog dialog = new Dialog(weakReference.get(),
				R.style.Theme_Transparent);
		View view = dialog.getLayoutInflater().inflate(
				R.layout.dialog_bt_change_mode, null);
		// Only the two buttons close the dialog; tapping outside does nothing.
		dialog.setCanceledOnTouchOutside(false);

		TextView bt_change_mode_tv = (TextView) view
				.findViewById(R.id.bt_change_mode_tv);
		TextView bt_change_mode_cancel = (TextView) view
				.findViewById(R.id.bt_change_mode_cancel);
		TextView bt_change_mode_comfirm = (TextView) view
				.findViewById(R.id.bt_change_mode_comfirm);

		// Registers a listener with BridgeService whose methods all have empty bodies, so any call
		// it receives does nothing.
		BridgeService.setCallBack_GSetSystemParmCallbackResult(new BridgeService.CallBack_GSetSystemParmCallbackResult() {

			@Override
			public void callBackGetNvrDiskInfo(NvrDiskInfo ndi) {

			}

			@Override
			public void callBackIpcAllConfiguration(
					boolean isConfigurationSuccess) {

			}

			@Override
			public void getNvrDeviceInfoCallback(String bootVer,
												 String kernelVer, String rootfsVer, String appVer,
												 String manufacturer, String deviceModel, String deviceName,
												 byte[] resverd) {

			}

			@Override
			public void getWifiState(String did, int state, int strenth) {

			}

			@Override
			public void CallBack_DelSensorToPreset(boolean s) {

			}

			@Override
			public void CallBack_SetSensorAddPreset(boolean s) {

			}

			@Override
			public void CallBack_SetFormatSDParamCallback(String did,
														  int result, int value) {

			}

			@Override
			public void CallBack_SetWifiParamCallback(String did, int result,
													  int value) {

			}

			@Override
			public void CallBack_SetNewPasswordParamCallback(String did,
															 int result, int value) {

			}

			@Override
			public void CallBack_SetOSDItemParamCallback(String did, int result,
														 int value) {

			}

			@Override
			public void CallBack_SetEnvironmentModeParamCallback(String did,
																 int result, int value) {

			}

			@Override
			public void CallBack_SetVideoModeParamCallback(String did,
														   int result, int value) {

			}

			@Override
			public void CallBack_SetRecordTypeParamCallback(String did,
															int result, int value) {

			}

			@Override
			public void CallBack_SetAlarmModeParamCallback(String did,
														   int result, int value) {

			}

			@Override
			public void CallBack_SetMotiondetectParamCallback(String did,
															  int result, int value) {

			}

			@Override
			public void CallBack_SetPIRParamCallback(String did, int result,
													 int value) {

			}

			@Override
			public void CallBack_SetIRLedParamCallback(String did, int result,
													   int value) {

			}

			@Override
			public void CallBack_SetIRParamCallback(String did, int result,
													int value) {

			}

			@Override
			public void CallBack_SetTimeZoneParamCallback(String did,
														  int result, int value) {

			}

			@Override
			public void CallBack_SetSpeakParamCallback(String did, int result,
													   int value) {

			}

			@Override
			public void CallBack_SetMICParamCallback(String did, int result,
													 int value) {

			}

			@Override
			public void callBack433Data(String did, byte[] data,
										int newType, int Gid, int ZoneType, int nState, int m_nSize,
										int m_nTotalCount, int cmdType) {

			}

			@Override
			public void CallBackCameraAdvanceInfo(String jdid, String jmodel,
												  String jvendor, int version, int channel, int total,
												  int free, int valid, int videoquality, int videoflips,
												  int envmode, int motionsensitivity, int alarmmode,
												  int recordmode, int audioCodec, int pirsetting,
												  int irsetting, int speakervolume, int micvolume,
												  int Xstep_total, int Xstep_pos, int Ystep_total,
												  int Ystep_pos, int zoomsetting, int nGMTDiff,
												  int osdEnable, int isMotionEnable, int ir_led_mode,
												  int capability, byte[] preset,
												  String dwUbootVer, String dwEnvVer, String dwKernelVer,
												  String dwRootfsVer, String sAppVer, int fgSupportWatchPreset) {

			}

			@Override
			public void CallBackGetWIFIList(String did, byte[] body, int length) {

			}

			@Override
			public void CallBack_GetRecordTimeWeekResult(String did,
														 byte[] body, int length) {

			}

			public void CallBack_CameraCapabilityInfo(String did,
													  String jCamMoudle, String jDevID, int fgSupportPir,
													  int fgSupportRF, int fgSupportMotor,
													  int fgSupportAudioDuplex, int fgSupportBt,
													  int fgIrLedUseArrayLed, int fgUseAudioAmpSw,
													  int fgIrcutLineInverse, int fgIrcutDrvUseAmp,
													  int fgIrcutDetectInverse, int fgDsaCtrlMotor,
													  int fgNoGlobalDefense, int fgUseDsa, int fgUartRecvEn,
													  int fgUserSettingAr0130Type, int fgCmosResetDirNormal,
													  int fgSupportZibeeMode, int fgConnWifiUseNl80211,
													  int fgDefaultEncodeModeIsNTSC, int fgSupportPreset,
													  int fgSupportUpg, int fgSupportSetMotorTimer,
													  int fgSupportTimerRf, int fgSupportAfsk, int bVer,
													  int newAttributes, int fgSupportAudioIn) {
			}

			@Override
			public void callBack_PushEventData(String did,
											   byte[] callbackdata, int cmdtype, int Eventtype,
											   int t_of_day_sec, int alarmmode, int EndFlag, int len,
											   int result, int channel) {

			}

			@Override
			public void CallBack_ProcessEventSensorReport(String did,
														  byte[] callbackdata, int cmdtype, int Eventtype,
														  int t_of_day_sec, int EndFlag, int len, int result,
														  int channel) {

			}

			public void CallBack_Get_Updatefileinfo(String did,
													UpdateType mUpdateType) {

			}

		});

		switch (mode) {
			case 1:
				bt_change_mode_tv.setText(mcontext
						.getString(R.string.ShiFouQieHuanDaoLanYMS));
				break;
			case 2:
				bt_change_mode_tv.setText(mcontext
						.getString(R.string.ShiFouQieHuanDaoMP3MS));
				break;
			case 3:
				bt_change_mode_tv.setText(mcontext
						.getString(R.string.ShiFouQieHuanDaoAUXMS));
				break;
			// Any other mode skips setText, so the prompt keeps the text from the layout.
			default:
				break;
		}

		bt_change_mode_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mDialogcallback != null)
					mDialogcallback.cancel();
			}
		});
		bt_change_mode_comfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialogcallback != null)
					mDialogcallback.commit();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Message dialog that reuses the device-delete layout: the two upper content rows are hidden
	 * and showContext goes into the third. The title view is hidden when the title is null or
	 * empty. Callbacks fire in the same dismiss order as in the mode dialog.
	 */
	public void showDelDialog(Context mcontext, String title,
							  String showContext, final Dialogcallback mDialogcallback) {
		weakReference = new WeakReference<Context>(mcontext);
		final Dialog dialog = new Dialog(weakReference.get(),
				R.style.Theme_Transparent);
		View view = dialog.getLayoutInflater().inflate(
				R.layout.dialog_device_del, null);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv1 = (TextView) view.findViewById(R.id.comfirm_del_device_content);
		TextView tv2 = (TextView) view.findViewById(R.id.comfirm_del_device_content2);
		TextView tv3 = (TextView) view.findViewById(R.id.comfirm_del_device_content3);
		TextView cancel =  (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.VISIBLE);
		TextView text_title = (TextView)view.findViewById(R.id.text_title);
		// Concatenating with "" turns a null title into the text "null", which is why the check
		// below hides the view for null as well as for "".
		text_title.setText(""+title);
		if(title==null||title.isEmpty()){
			text_title.setText(""+title);
			text_title.setVisibility(View.GONE);
		}
		// The same concatenation shows a null message as the word null.
		tv3.setText(""+showContext);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mDialogcallback != null)
					mDialogcallback.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialogcallback != null)
					mDialogcallback.commit();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * Same as showDelDialog, but it forces the separator image and the cancel button visible, so
	 * the dialog offers both choices whatever the layout's defaults are.
	 */
	public void showComfirmAndCancelDelDialog(Context mcontext, String title,
							  String showContext, final Dialogcallback mDialogcallback) {
		weakReference = new WeakReference<Context>(mcontext);
		final Dialog dialog = new Dialog(weakReference.get(),
				R.style.Theme_Transparent);
		View view = dialog.getLayoutInflater().inflate(
				R.layout.dialog_device_del, null);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv1 = (TextView) view.findViewById(R.id.comfirm_del_device_content);
		TextView tv2 = (TextView) view.findViewById(R.id.comfirm_del_device_content2);
		TextView tv3 = (TextView) view.findViewById(R.id.comfirm_del_device_content3);
		TextView cancel =  (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.VISIBLE);
		((ImageView)view.findViewById(R.id.separator)).setVisibility(View.VISIBLE);
		cancel.setVisibility(View.VISIBLE);
		TextView text_title = (TextView)view.findViewById(R.id.text_title);
		text_title.setText(""+title);
		// Here the title view is hidden when the title is null or empty. Otherwise the view shows
		// the given title.
		if(title==null||title.isEmpty()){
			text_title.setText(""+title);
			text_title.setVisibility(View.GONE);
		}
		tv3.setText(""+showContext);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mDialogcallback != null)
					mDialogcallback.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialogcallback != null)
					mDialogcallback.commit();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Single-button variant: the separator and cancel are hidden, so ok is the only way out and
	 * commit() is the only callback that can fire. The title is shown as given, with no null or
	 * empty check, so an empty title leaves an empty but visible title view.
	 */
	public void showComfirmDelDialog(Context mcontext, String title,
									 String showContext, final Dialogcallback mDialogcallback) {
		weakReference = new WeakReference<Context>(mcontext);
		final Dialog dialog = new Dialog(weakReference.get(),
				R.style.Theme_Transparent);
		View view = dialog.getLayoutInflater().inflate(
				R.layout.dialog_device_del, null);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv1 = (TextView) view.findViewById(R.id.comfirm_del_device_content);
		TextView tv2 = (TextView) view.findViewById(R.id.comfirm_del_device_content2);
		TextView tv3 = (TextView) view.findViewById(R.id.comfirm_del_device_content3);
		TextView cancel =  (TextView) view.findViewById(R.id.comfirm_del_device_cancel);
		TextView ok = (TextView) view.findViewById(R.id.comfirm_del_device_comfirm);
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.VISIBLE);
		((ImageView)view.findViewById(R.id.separator)).setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
		TextView text_title = (TextView)view.findViewById(R.id.text_title);
		text_title.setText(""+title);
		tv3.setText(""+showContext);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mDialogcallback != null)
					mDialogcallback.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialogcallback != null)
					mDialogcallback.commit();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Adapter for the option list: one row per string in choseString, with a check image only on
	 * the row at index sel. Until setData is called, getCount reports 0 rows.
	 */
	class ListAdapter extends BaseAdapter {
		String[] choseString;
		/**
		 * Index of the selected row. A value outside 0 to length minus 1, such as -1, leaves every
		 * check image hidden.
		 */
		int sel;

		public void setData(String[] choseString, int sel) {
			this.choseString = choseString;
			this.sel = sel;
		}

		@Override
		public int getCount() {
			// A null array gives 0 rows, so an adapter without data draws an empty list.
			return choseString == null ? 0 : choseString.length;
		}

		@Override
		public Object getItem(int position) {
			// Has no bounds check; callers must pass a position below getCount.
			return choseString[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through the holder stored in the view tag. A new row is inflated and its
		 * two views are looked up once; a reused row gets them back from getTag. Both visibility
		 * branches matter because a recycled row may still show the previous row's check. Example:
		 * with {"Off","Low","High"} and sel 1, only the "Low" row shows the image.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			timezoneViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new timezoneViewHolder();
				// Rows are inflated with the application context, not with the list's context.
				convertView = View.inflate(UbiaApplication.getInstance()
						.getApplicationContext(), R.layout.select_setting_item,
						null);
				viewHolder.setting_item_tv = (TextView) convertView
						.findViewById(R.id.setting_item_tv);
				viewHolder.setting_item_iv = (ImageView) convertView
						.findViewById(R.id.setting_item_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (timezoneViewHolder) convertView.getTag();
			}
			String textName = choseString[position];
			// Concatenating with "" turns a null array entry into the text null.
			viewHolder.setting_item_tv.setText(""+textName);
			if (position == sel) {
				viewHolder.setting_item_iv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.setting_item_iv.setVisibility(View.GONE);
			}
			return convertView;
		}

		class timezoneViewHolder {
			TextView setting_item_tv;
			ImageView setting_item_iv;
		}
	}
	/**
	 * Receives the index of the chosen list row, or 0 and 1 for the two doorbell work modes.
	 */
	public interface DialogChooseItemcallback {
		public void chooseItem(int item);
	}
	public interface DialogChooseCloudSaveDateCallback {
		public void chooseDate(String date);
	}
	/**
	 * Opens a full-screen focusable popup with a title and a back button. In doorbell mode the
	 * content is the work-mode layout: its two rows report 0 or 1, and its delay row opens
	 * showPirTimeDelayDialog. Otherwise the content is a list of choseString with row sel checked,
	 * and each tap reports the row index. Choosing an option closes the popup, while back and
	 * left_ll close it without calling the callback.
	 */
	public void showChosePiviewDialo(Context mcontext, String[] choseString,
			   int sel, final String titlesTr,
								 final DialogChooseItemcallback mDialogChooseItemStringcallback) {
		View mView;
		// Doorbells get their own work-mode layout instead of the option list
		if(isDoorBellWorkMode){

				// Looked up from uid when the popup opens, so the delay dialog edits the
				// DeviceInfo that existed at that moment. showPirTimeDelayDialog reads its fields
				// at once, so this lookup must find a device before the delay row is tapped.
				final DeviceInfo mDeviceInfo = MainCameraFragment.getexistDevice(uid);
			// Asks the device for its battery level each time the doorbell screen opens.
			CPPPPIPCChannelManagement.getInstance().getDoorbellBattery(uid);
			mView = LayoutInflater.from(mcontext).inflate(R.layout.dialog_doorbell_work_mode, null);
			RelativeLayout doorbell_saving_power_rel = (RelativeLayout) mView.findViewById(R.id.doorbell_saving_power_rel);
			final ImageView doorbell_saving_power_img = (ImageView) mView.findViewById(R.id.doorbell_saving_power_img);
			RelativeLayout doorbell_smart_rel = (RelativeLayout) mView.findViewById(R.id.doorbell_smart_rel);
			final ImageView doorbell_smart_img = (ImageView) mView.findViewById(R.id.doorbell_smart_img);
			RelativeLayout pir_change_timedelay_ll = (RelativeLayout) mView.findViewById(R.id.pir_change_timedelay_ll);
			pir_change_timedelay_tv = (TextView) mView.findViewById(R.id.pir_change_timedelay_tv);
			pir_change_timedelay_tv2 = (TextView) mView.findViewById(R.id.pir_change_timedelay_tv2);

			doorbell_saving_power_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDialogChooseItemStringcallback != null)
						mDialogChooseItemStringcallback.chooseItem(0);
					// The callback fires first; then the two check images swap and the popup
					// closes.
					doorbell_saving_power_img.setVisibility(View.VISIBLE);
					doorbell_smart_img.setVisibility(View.GONE);
					// This is the field, not the local declared further down. The field is
					// assigned before the popup is shown, so by the time a click arrives it holds
					// this popup.
					popupWindow.dismiss();
				}
			});
			doorbell_smart_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDialogChooseItemStringcallback != null)
						mDialogChooseItemStringcallback.chooseItem(1);
					doorbell_saving_power_img.setVisibility(View.GONE);
					doorbell_smart_img.setVisibility(View.VISIBLE);
					popupWindow.dismiss();
				}
			});
			pir_change_timedelay_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Opens the delay dialog on top of the popup without closing the popup.
					showPirTimeDelayDialog(mcontext,mDeviceInfo);
				}
			});

		}else{
			mView = LayoutInflater.from(mcontext).inflate(R.layout.popo_device_setting, null);
			ListAdapter mListAdapter = new ListAdapter();
			mListAdapter.setData(choseString, sel);
			ListView list = (ListView) mView.findViewById(R.id.list);
			list.setAdapter(mListAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (mDialogChooseItemStringcallback != null)
						mDialogChooseItemStringcallback.chooseItem(position);
					// Dismisses through the field, as the doorbell rows do.
					popupWindow.dismiss();
				}
			});
		}
		// MATCH_PARENT in both directions makes the popup cover the screen, and focusable true
		// lets it receive key events such as back.
		final PopupWindow popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(mView);
		// Stored so the listeners above, hidePopupWindow and onKeyDown can reach this popup. It
		// replaces any earlier popup reference.
		this.popupWindow = popupWindow;
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Both layouts must contain back, left_ll and the title view, because these lookups are
		// not null-checked.
		ImageView back = (ImageView) mView.findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		TextView title = (TextView) mView
				.findViewById(com.danale.sdk.R.id.title);
		title.setText(""+titlesTr);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		mView.findViewById(R.id.left_ll).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		// Anchored on a view from the popup's own layout and placed at the top with zero offset.
		popupWindow.showAtLocation((View) mView.findViewById(com.danale.sdk.R.id.title),
				Gravity.TOP, 0, 0);
	}

	/**
	 * Five-choice dialog for the PIR alarm delay. The option that matches the device's current
	 * delay is coloured. Tapping an option writes the new delay into mDeviceInfo, sends it with
	 * the device's UID and current pirsetting, and closes the dialog. mDeviceInfo must not be
	 * null.
	 */
	public void showPirTimeDelayDialog(Context mContext, final DeviceInfo mDeviceInfo){
		final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(R.layout.item_ipc_setting_choose,null);
		mAlertDialog.setView(mView);
		TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
		final TextView pir_time_delay1 = (TextView) mView.findViewById(R.id.options01_tv);
		final TextView pir_time_delay2 = (TextView) mView.findViewById(R.id.options02_tv);
		final TextView pir_time_delay3 = (TextView) mView.findViewById(R.id.options03_tv);
		final TextView pir_time_delay4 = (TextView) mView.findViewById(R.id.options04_tv);
		final TextView pir_time_delay5 = (TextView) mView.findViewById(R.id.options05_tv);
		record_title.setText(mContext.getString(R.string.HongWaiBaoJingShiYan));
		pir_time_delay1.setText(mContext.getString(R.string.s30));pir_time_delay1.setVisibility(View.VISIBLE);
		pir_time_delay2.setText(mContext.getString(R.string.min1));pir_time_delay2.setVisibility(View.VISIBLE);
		pir_time_delay3.setText(mContext.getString(R.string.min5));pir_time_delay3.setVisibility(View.VISIBLE);
		pir_time_delay4.setText(mContext.getString(R.string.min10));pir_time_delay4.setVisibility(View.VISIBLE);
		pir_time_delay5.setText(mContext.getString(R.string.min15));pir_time_delay5.setVisibility(View.VISIBLE);

		// The delay the device reported, in seconds.
		int mDelayTime = mDeviceInfo.mPirDelayLever;
		// Only exact values match: 30, 60, 300, 600 and 900 seconds map to the five rows in order.
		// Any other value, such as 120, leaves every row in its default colour.
		switch (mDelayTime){
			case 30:
				pir_time_delay1.setTextColor(mContext.getResources().getColor(R.color.blue_light));
				break;
			case 60:
				pir_time_delay2.setTextColor(mContext.getResources().getColor(R.color.blue_light));
				break;
			case 300:
				pir_time_delay3.setTextColor(mContext.getResources().getColor(R.color.blue_light));
				break;
			case 600:
				pir_time_delay4.setTextColor(mContext.getResources().getColor(R.color.blue_light));
				break;
			case 900:
				pir_time_delay5.setTextColor(mContext.getResources().getColor(R.color.blue_light));
				break;
		}
		pir_time_delay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local copy is updated before the command is sent, so the next dialog
				// highlights 30 whether or not the device accepts the change.
				mDeviceInfo.mPirDelayLever = 30;
				// The short cast loses nothing for any value sent here, since 900 is far below the
				// short maximum of 32767.
				CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID, mDeviceInfo.pirsetting,0,(short)(30));
				mAlertDialog.dismiss();
			}
		});
		pir_time_delay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeviceInfo.mPirDelayLever = 60;
				CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID, mDeviceInfo.pirsetting,0,(short)(60));
				mAlertDialog.dismiss();
			}
		});
		pir_time_delay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeviceInfo.mPirDelayLever = 300;
				CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID, mDeviceInfo.pirsetting,0,(short)(300));
				mAlertDialog.dismiss();
			}
		});
		pir_time_delay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeviceInfo.mPirDelayLever = 600;
				CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID, mDeviceInfo.pirsetting,0,(short)(600));
				mAlertDialog.dismiss();
			}
		});
		pir_time_delay5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeviceInfo.mPirDelayLever = 900;
				CPPPPIPCChannelManagement.getInstance().setPIRSensitiveLever(mDeviceInfo.UID, mDeviceInfo.pirsetting,0,(short)(900));
				mAlertDialog.dismiss();
			}
		});

		mAlertDialog.show();


	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	/**
	 * The null check covers calls made before any popup has been stored.
	 */
	public void hidePopupWindow() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
	/**
	 * Setter with a question-style name; the value it stores stays until it is changed.
	 */
	public void isDoorBellWorkMode(boolean isDoorBellWorkMode){
		this.isDoorBellWorkMode = isDoorBellWorkMode;
	}
	public void setUid(String uid){
		this.uid = uid;
	}

	/**
	 * commit() is called before the dialog closes, and cancel() after it closes.
	 */
	public interface Dialogcallback {
		public void commit();

		public void cancel();
	}
	/**
	 * Only the back key closes the stored popup, and other keys are ignored. Nothing is returned,
	 * so the caller cannot tell whether the key was handled.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& popupWindow != null)
			popupWindow.dismiss();
	}
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that runs it. This
	 * field is initialised with the instance, so that is the thread of the first getInstance()
	 * call.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

}
