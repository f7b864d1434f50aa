/*
 * Shows the alarm zones of one device in a list and lets the user rename, delete, clear or open
 * them. onCreate builds the views, the two popups and the context menu, hands the shared AlarmList
 * to the adapter, and looks up the device by the uuid and uid in the intent extras. onResume
 * empties the list and shows a progress dialog. The Handler turns byte replies into zone structs,
 * appends them and closes the dialog when a reply carries flag 1. showLiandong, showDel and
 * showEdit store the chosen zone in AlarmBeanthis, and the popups and menu then act on it.
 */
package com.sylato;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.IconContextMenu;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AlarmAreaListAdapter;

public class AlarmAreaListActivity extends BaseActivity implements
		OnItemClickListener, IRegisterIOTCListener, OnClickListener {
	private ProgressDialog progressDialog;
	/**
	 * Zone chosen last through showLiandong, showDel or showEdit. ChangeDelList matches it by save
	 * index, the rename popup writes its name, and menu item 2 passes it on as "AlarmBean".
	 */
	AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBeanthis ;

	/**
	 * Byte offset in each reply where the little-endian result int or the zone or sensor record
	 * starts.
	 */
	final int ResultIndex = 24;
	final int dataheadlength = 20
			+ AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct
					.AlarmZoneInfoStructSize();

	/**
	 * Full-screen confirmation popup, shared by single delete (showDel) and clear-all (date_clear
	 * button).
	 */
	private PopupWindow popupWindow_group_d;
	/**
	 * Full-screen popup with a name field, opened from context menu item 1 to rename
	 * AlarmBeanthis.
	 */
	private PopupWindow popupWindow_group;

	private View popv_group_d;
	private View popv_group;
	private EditText editText_GroupName;
	private Button btn_createsss;
	private Button btn_cancelsss;

	private Button date_clear;

	private Button btn_createsss_d;
	private Button btn_cancelsss_d;

	/**
	 * Created on the activity's thread, so the list and views are touched only there. msg.what
	 * picks the reply type, DataHead.getCmd() picks the operation, and getEngFlag() tells a
	 * closing reply (1) from a reply that carries a record at ResultIndex.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead DataHead = null;
			int nRxResult = -1;
			int Alarmstatus;

			String requestDevice = "";
			byte[] data = null;
			Bundle bundle = msg.getData();
			requestDevice = bundle.getString("requestDevice");
			data = bundle.getByteArray("data");
			// With no payload the message is dropped early, before super.handleMessage.
			if (data == null) {
				LogHelper
						.v("R",
								"-AlarmAreaListActivity-\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2589\u2589\u2589\u2588\u2588\u2588\u2588\u2588\u2588\u2588get data var4 is null");
				return;
			}
			switch (msg.what) {
			// sensor list responses
			case 8451:
				DataHead = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
				nRxResult = DataHead.getEngFlag();

				switch (DataHead.getCmd()) {
				case 2:
					switch (nRxResult) {
					case 1:
						// Flag 1 closes the sensor listing: the spinner is hidden and the dialog
						// cancelled.
						mListprogressBar.setVisibility(View.GONE);
						LogHelper.v("R",
								"alarm get   cmd operation resrut = \t"
										+ Packet.byteArrayToInt_Little(data,
												ResultIndex));
						// progressDialog is first created by showDialog in onResume, so this
						// relies on onResume having run.
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						break;

					default:
						// Copies 40 bytes from offset 24, so data must be at least 64 bytes long
						// or arraycopy throws.
						byte[] SensorDataGET_ALL = new byte[40];
						System.arraycopy(data, ResultIndex, SensorDataGET_ALL,
								0, SensorDataGET_ALL.length);
						AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct nsensorGET_ALL = new AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct(
								SensorDataGET_ALL);
						nsensorGET_ALL.setSaveIndex(DataHead.getSaveIndex());
						break;
					}
					break;

				default:
					break;
				}
				break;
			// alarm zone responses, told apart by the command in the data head
			case 8455:
				DataHead = new AVIOCTRLDEFs.SMsgAVIoctrl_ReturnDataHead(data);
				nRxResult = DataHead.getEngFlag();

				switch (DataHead.getCmd()) {
				case 0:
					switch (nRxResult) {
					case 1:
						// Delete acknowledged: the zone held in AlarmBeanthis is now dropped from
						// the local list.
						ChangeDelList();
						LogHelper.v("R",
								"alarm get cmd operation resrut = \t"
										+ Packet.byteArrayToInt_Little(data,
												ResultIndex));
						adapter.notifyDataSetChanged();

						break;
					}
					break;

				case 1:
					switch (nRxResult) {
					case 1:
						LogHelper.v("R",
								"alarm get cmd operation resrut = \t"
										+ Packet.byteArrayToInt_Little(data,
												ResultIndex));
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					break;

				// Listing all zones: each reply without flag 1 adds one zone, then a flag-1 reply
				// ends it. For example, three records and one closing reply leave three rows and
				// no dialog.
				case 2:
					switch (nRxResult) {
					case 1:
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						mListprogressBar.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
						break;

					default:
						// The record is AlarmZoneInfoStructSize() bytes read from offset 24, so
						// data must hold 24 plus that many bytes.
						byte[] AlarmAreaDataGET_ALL = new byte[AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct
								.AlarmZoneInfoStructSize()];
						System.arraycopy(data, ResultIndex,
								AlarmAreaDataGET_ALL, 0,
								AlarmAreaDataGET_ALL.length);
						AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaData = new AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct(
								AlarmAreaDataGET_ALL);
						// UTF-8 is always supported by Java, so this catch is never reached in
						// practice.
						try {
							LogHelper.v(
									"R",
									"AlarmAreaData.getName() = "
											+ new String(AlarmAreaData
													.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The save index comes from the head, not the record. ChangeDelList later
						// matches on it.
						AlarmAreaData.setSaveIndex(DataHead.getSaveIndex());
						AlarmList.add(AlarmAreaData);
						adapter.notifyDataSetChanged();
						mListprogressBar.setVisibility(View.GONE);
						break;
					}
					break;

				// Single-zone replies are appended with no check of the save index, so a zone
				// already listed shows up twice.
				case 3:
					switch (nRxResult) {
					case 1:
						LogHelper
								.v("R",
										"alarm get cmd operation resrut = \t"
												+ Packet.byteArrayToInt_Little(
														data, ResultIndex));
						adapter.notifyDataSetChanged();
						break;

					default:
						byte[] AlarmAreaDataGET_ONE = new byte[AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct
								.AlarmZoneInfoStructSize()];
						System.arraycopy(data, ResultIndex,
								AlarmAreaDataGET_ONE, 0,
								AlarmAreaDataGET_ONE.length);
						AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaDataOne = new AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct(
								AlarmAreaDataGET_ONE);
						try {
							LogHelper.v(
									"R",
									"AlarmAreaData.getName() = "
											+ new String(AlarmAreaDataOne
													.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						AlarmAreaDataOne.setSaveIndex(DataHead.getSaveIndex());
						AlarmList.add(AlarmAreaDataOne);
						adapter.notifyDataSetChanged();
						mListprogressBar.setVisibility(View.GONE);
						break;
					}
					break;

				case 4:
					switch (nRxResult) {
					case 1:
						LogHelper.v("R",
								"alarm get cmd operation resrut = \t"
										+ Packet.byteArrayToInt_Little(data,
												ResultIndex));
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					break;

				case 5:
					switch (nRxResult) {
					case 1:
						LogHelper.v("R",
								"alarm get cmd operation resrut = \t"
										+ Packet.byteArrayToInt_Little(data,
												ResultIndex));
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					break;

				// Add-zone replies: a flag-1 reply closes the dialog, and any other reply appends
				// the added zone.
				case 6:
					switch (nRxResult) {
					case 1:
						LogHelper.v("R",
								"alarm get cmd operation resrut = \t"
										+ Packet.byteArrayToInt_Little(data,
												ResultIndex));
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						adapter.notifyDataSetChanged();
						break;

					default:
						byte[] AlarmAreaDataAddOne = new byte[AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct
								.AlarmZoneInfoStructSize()];
						System.arraycopy(data, ResultIndex,
								AlarmAreaDataAddOne, 0,
								AlarmAreaDataAddOne.length);
						AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmAreaDataaddone = new AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct(
								AlarmAreaDataAddOne);
						try {
							LogHelper.v(
									"R",
									"AlarmAreaData.getName() = "
											+ new String(AlarmAreaDataaddone
													.getName(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						AlarmAreaDataaddone.setSaveIndex(DataHead
								.getSaveIndex());
						AlarmList.add(AlarmAreaDataaddone);
						adapter.notifyDataSetChanged();
						mListprogressBar.setVisibility(View.GONE);
						break;
					}
					break;

				default:
					break;
				}
				break;
			// arm mode response
			case 8459:
				// Only a 28-byte reply is read: 24 header bytes plus one int. For example, bytes
				// 03 00 00 00 at offset 24 give 3 and the first title. Values other than 3, 4 and
				// 5 leave the title unchanged.
				if (data.length == 28) {
					Alarmstatus = Packet.byteArrayToInt_Little(data,
							ResultIndex);
					switch (Alarmstatus) {
					case 3:
						AlarmAreaListActivity.this
								.setTitle(R.string.BuFangSheZhiBuFang);
						break;
					case 4:
						AlarmAreaListActivity.this
								.setTitle(R.string.BuFangSheZhiCheFang);
						break;
					case 5:
						AlarmAreaListActivity.this
								.setTitle(R.string.BuFangSheZhiJuBu);
						break;
					}
				}
				break;
			case 8460:

				new AVIOCTRLDEFs.SMsgAVIoCtrlSensorAlarmEvent(data);
				break;

			default:
				break;
			}
			// Reached for every message that had data, whatever its type.
			super.handleMessage(msg);
		}

		// Removes the first zone whose save index equals AlarmBeanthis's. The break right after
		// remove stops the loop before the ArrayList iterator can throw
		// ConcurrentModificationException. AlarmBeanthis must be set, which showDel does.
		private void ChangeDelList() {
			for (AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct alarmarea : AlarmList) {
				if (alarmarea.getSaveIndex() == AlarmBeanthis.getSaveIndex()) {
					AlarmList.remove(alarmarea);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}

	};

	private ListView mListView;
	AlarmAreaListAdapter adapter;
	private DeviceInfo mDevice = null;
	private OnItemClickListener listViewOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};
	private ProgressBar mListprogressBar;
	/**
	 * One list object, shared by the handler, the adapter and onClick. It is only cleared in
	 * place, never replaced, so the adapter keeps seeing it after notifyDataSetChanged.
	 */
	private List<AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct> AlarmList;
	private boolean isOver = false;
	private long lasttime = 0;
	private long nowtime = 0;
	/**
	 * Set by the date_clear button so the next confirm in the delete popup empties the whole list
	 * instead of only closing. It is reset after each confirm.
	 */
	private boolean date_clearall = false;
	/**
	 * Set by showEdit so the rename confirm writes the new name into AlarmBeanthis. It is cleared
	 * after each non-blank confirm.
	 */
	private boolean editstatus = false;
	private IconContextMenu iconContextMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(R.string.FangQuGuanLi);
		// Must run before setAdapter, because mListView is assigned inside setupView.
		setupView();
		AlarmList = new ArrayList<AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct>();
		AlarmList.clear();
		adapter = new AlarmAreaListAdapter(getApplicationContext(), this,
				AlarmList);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getDataFromFather();
	}

	@Override
	protected void onResume() {
		// The list is emptied on every resume so new replies don't pile onto old rows. Each call
		// to showDialog makes a fresh dialog.
		AlarmList.clear();
		adapter.notifyDataSetChanged();
		if (mDevice != null) {
			
		}
		showDialog();
		super.onResume();
	}

	/**
	 * Needs "dev_uuid" and "dev_uid" extras, or getString on null extras throws. Both must match,
	 * ignoring case, and the first match wins. With no match mDevice stays null, and menu item 2
	 * would then throw.
	 */
	private void getDataFromFather() {
		boolean cmp = false;
		Bundle bundle = this.getIntent().getExtras();
		String dev_uuid = bundle.getString("dev_uuid");
		String dev_uid = bundle.getString("dev_uid");

		for (DeviceInfo item : MainCameraFragment.DeviceList) {
			cmp = dev_uuid.equalsIgnoreCase(item.UUID);
			if (cmp) {
				cmp = dev_uid.equalsIgnoreCase(item.UID);
				if (cmp) {
					mDevice = item;
					break;
				}
			}
		}
	}

	public void initExitPopupWindow_Group_d() {
		popv_group_d = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_create_group_d, null);
		btn_createsss_d = (Button) popv_group_d
				.findViewById(R.id.popup_create_group_create_d);
		btn_cancelsss_d = (Button) popv_group_d
				.findViewById(R.id.popup_create_group_cancel_d);
		TextView txt = (TextView) popv_group_d.findViewById(R.id.delsonsertxt);
		txt.setText(getText(R.string.ShanChuFangQu));
		btn_createsss_d.setOnClickListener(this);
		btn_cancelsss_d.setOnClickListener(this);

		// -1 is MATCH_PARENT for width and height, so the popup covers the screen. Both of its
		// buttons go to onClick.
		popupWindow_group_d = new PopupWindow(popv_group_d, -1, -1);
		popupWindow_group_d.setFocusable(true);
		popupWindow_group_d
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group_d
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group_d.setOutsideTouchable(true);
		popupWindow_group_d.setBackgroundDrawable(new ColorDrawable(0));
		// 当菜单消失的时候回掉
		popupWindow_group_d.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				AlarmAreaListActivity.this.popupWindow_group_d.dismiss();
			}
		});
		// 可以实现当点击PopupWindow菜单外时关闭菜单
		popupWindow_group_d.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch closes the popup. Returning false lets the event go on to other
				// handlers.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					AlarmAreaListActivity.this.popupWindow_group_d.dismiss();
					return false;
				}
				return false;
			}

		});
	}

	private void setupView() {

		// 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on while this
		// list is open.
		getWindow().setFlags(128, 128);

		this.setContentView(R.layout.sonser_list);

		date_clear = (Button) findViewById(R.id.date_clear);
		date_clear.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		mListprogressBar = (ProgressBar) findViewById(R.id.ListprogressBar);

		// The rename popup's view is kept in popv_group, so menu item 1 can later find its title
		// text in it.
		popv_group = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_create_group_aarea, null);
		btn_createsss = (Button) popv_group
				.findViewById(R.id.popup_create_group_create);
		btn_cancelsss = (Button) popv_group
				.findViewById(R.id.popup_create_group_cancel);
		editText_GroupName = (EditText) popv_group
				.findViewById(R.id.popup_create_group_edittext);
		btn_createsss.setOnClickListener(this);
		btn_cancelsss.setOnClickListener(this);

		popupWindow_group = new PopupWindow(popv_group, -1, -1);
		popupWindow_group.setFocusable(true);
		popupWindow_group.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow_group
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow_group.setOutsideTouchable(true);
		popupWindow_group.setBackgroundDrawable(new ColorDrawable(0));
		// 当菜单消失的时候回掉
		popupWindow_group.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				AlarmAreaListActivity.this.popupWindow_group.dismiss();
			}
		});
		// 可以实现当点击PopupWindow菜单外时关闭菜单
		popupWindow_group.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					AlarmAreaListActivity.this.popupWindow_group.dismiss();
					return false;
				}
				return false;
			}

		});
		// The delete popup and context menu are built once here, after the content view is set.
		initExitPopupWindow_Group_d();
		initContextMenu();
	}

	/**
	 * Back finishes the activity and returns false. Any other key returns true, so it counts as
	 * handled and never reaches the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("IOTCamera", "main>>>>>>>>>>>>>quit");
		boolean isBack = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			isBack = false;
		}
		return isBack;
	}

	public void onDestroy() {

		Log.i("IOTCamera", "public>>>>>>>>>>>>>onDestroy");
		if (mDevice != null) {
			
		}
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Assumes a result Intent with extras. A null data or null extras would throw here.
		Bundle bundle = data.getExtras();
		String dev_uid = bundle.getString("dev_uid");

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		
	}

	/**
	 * Flips ZoneAlarmEnabe in the struct held by AlarmList: 1 becomes 0, and 0 or any other value
	 * becomes 1. No redraw is asked for here.
	 */
	public void showLiandong(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis = AlarmBean;
		AlarmBeanthis.setZoneAlarmEnabe((byte) (AlarmBeanthis.getZoneAlarmEnabe() == 1 ? 0 : 1)); 
	}

	/**
	 * Only opens the confirmation. With date_clearall false, confirming just closes it, and the
	 * row disappears when a delete reply reaches ChangeDelList.
	 */
	public void showDel(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis = AlarmBean;
		this.popupWindow_group_d.showAtLocation(
				AlarmAreaListActivity.this.mListprogressBar, Gravity.CENTER, 0,
				0);
	}

	/**
	 * Opens the icon context menu for the chosen zone and marks a pending rename for the rename
	 * popup.
	 */
	public void showEdit(AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct AlarmBean) {
		AlarmBeanthis = AlarmBean;
		iconContextMenu.createMenu(
				"").show();
		iconContextMenu.createMenu(
				"").setCanceledOnTouchOutside(true);
		editstatus = true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_create_group_cancel_d:
			this.popupWindow_group_d.dismiss();
			break;
		case R.id.popup_create_group_create_d:

			// Clear-all only acts when the device was found. With mDevice null the popup stays
			// open and only the flag is reset.
			if (date_clearall) {
				if (mDevice != null) {
					AlarmList.clear();
					adapter.notifyDataSetChanged();
					this.popupWindow_group_d.dismiss();
				}
			} else {
				this.popupWindow_group_d.dismiss();
			}
			date_clearall = false;
			break;
		case R.id.popup_create_group_cancel:
			this.popupWindow_group.dismiss();
			break;

		case R.id.popup_create_group_create:
			this.popupWindow_group.dismiss();

			// The name is trimmed. A blank name shows a toast and leaves editstatus set, so the
			// next non-blank confirm still renames.
			String s = editText_GroupName.getText().toString().trim();

			if (s.length() <= 0) {
				Toast.makeText(
						this,
						getText(R.string.QingShuRuFangQuMingC).toString(),
						Toast.LENGTH_SHORT).show();
				break;
			}
			if(editstatus){
				// getBytes uses the platform default charset, which is UTF-8 on Android. It
				// matches the UTF-8 used to log names.
				AlarmBeanthis.setName(s.getBytes());
			}
			editstatus = false;
			
			adapter.notifyDataSetChanged();
			this.popupWindow_group.dismiss();
			break;
		case R.id.date_clear:
			// The flag is set before the popup opens, so its confirm button empties the list.
			date_clearall = true;
			this.popupWindow_group_d.showAtLocation(
					AlarmAreaListActivity.this.mListprogressBar, Gravity.CENTER, 0,
					0);
			break;
		default:
			break;
		}
	}


	/**
	 * Replaces progressDialog with a new spinner each call. The dialog can't be closed by an
	 * outside touch, only by the handler's cancel on a closing reply.
	 */
	public void showDialog()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.ZhengZaiShuaXinLieBiao).toString());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();	
	}
	
	private void initContextMenu() {

		this.getResources();

		if (this.iconContextMenu == null) {
			// The menu is made once, and clearItems empties it each time this method runs.
			this.iconContextMenu = new IconContextMenu(this, 1);
		}
		this.iconContextMenu.clearItems();
		this.iconContextMenu
				.setOnClickListener(new IconContextMenu.IconContextMenuOnClickListener() {
					@Override
					public void onClick(int menuId) {

						Bundle mBundle = null;
						Intent intent = null;
						switch (menuId) {
						// edit the zone name
						case 1:
							// Item 1 opens the rename popup and sets its title text. The rename
							// itself happens in onClick once editstatus is set.
							AlarmAreaListActivity.this.popupWindow_group
									.showAtLocation(
											AlarmAreaListActivity.this.mListprogressBar,
											Gravity.CENTER, 0, 0);
							TextView txt = (TextView) AlarmAreaListActivity.this.popv_group
									.findViewById(R.id.addalarmtxtid);
							txt.setText(getText(R.string.XiuGaiFangQu));
							break;
						// open the sensor list for the selected zone
						case 2:
							// Item 2 opens SensorListActivity with the device's fields and the
							// chosen zone as a Serializable "AlarmBean". It needs mDevice to be
							// non-null.
							mBundle = new Bundle();
							intent = new Intent();

							mBundle.putString("Activity",
									"AlarmAreaListActivity");
							mBundle.putLong("db_id", mDevice.DBID);
							mBundle.putString("dev_uuid", mDevice.UUID);
							mBundle.putString("dev_uid", mDevice.UID);
							mBundle.putString("view_acc", mDevice.viewAccount);
							mBundle.putString("view_pwd", mDevice.viewPassword);
							mBundle.putString("dev_nickName", mDevice.nickName);
							mBundle.putInt("camera_channel",
									mDevice.channelIndex);
							mBundle.putInt("camera_public",
									mDevice.isPublic ? 1 : 0);

							mBundle.putSerializable("AlarmBean", AlarmBeanthis); 
							intent.putExtras(mBundle);
							intent.setClass(AlarmAreaListActivity.this,
									SensorListActivity.class);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
	}
}
