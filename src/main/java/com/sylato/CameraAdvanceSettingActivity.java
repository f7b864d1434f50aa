/*
 * Advanced settings for one camera, received as a serialized DeviceInfo under the "device" extra.
 * It shares the camera with a named friend, toggles whether it is public, and lists and revokes
 * the users it is shared with. Each network action reads the saved token, token secret, user name
 * and password from the helper's config and builds an HttpClient. Its response handler shows
 * mProgressBar when the request starts and dismisses it when the request ends. Success is judged
 * by the word "successful" appearing in the response body. mDevice.isPublic decides both the
 * public button's label and what that button does next.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.http.HttpClient;
import com.sylato.manager.CameraManager;
import com.sylato.util.LogHelper;
import com.sylato.util.ShowDialogCallback;
import com.sylato.widget.MyProgressBar;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraAdvanceSettingActivity extends BaseActivity implements View.OnClickListener {

	private DeviceInfo mDevice;
	private Button btnShareToAll;

	private View rlShareToFriend;
	private View rlShareUserManage;

	private AlertDialog mShareToFriendDialog;
	private MyProgressBar mProgressBar;
	private MyCamera myCamera;

	private final int INIT = 0;
	private final int REBOOTING = 1;
	private final int REBOOTED = 2;
	
	private int mRebootState = INIT;


/**
 * Reads a "data" byte array from each message, then passes the message to the base handler; no
 * message type has its own case.
 */
private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] message = bundle.getByteArray("data");
         
                switch (msg.what) {

                        default:
                                break;
                }

                super.handleMessage(msg);
        }
};


	/**
	 * mDevice must be non-null here, since its isPublic flag sets the public button's initial
	 * label before any request is made.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_other_setting);
		setTitle(R.string.GaoJiSheZhi);

		mProgressBar = new MyProgressBar(this);
		mDevice = (DeviceInfo) getIntent().getSerializableExtra(
				"device");

		rlShareToFriend = findViewById(R.id.rlShareToFriend);
		btnShareToAll = (Button) findViewById(R.id.btnShareToAll);
		btnShareToAll.setOnClickListener(this);
		rlShareUserManage = findViewById(R.id.rlShareUserManage);
		rlShareToFriend.setOnClickListener(this);
		rlShareUserManage.setOnClickListener(this);

		if (mDevice.isPublic) {
			btnShareToAll
					.setText(R.string.QuXiaoGongGongSheXiangJ);
		} else {
			btnShareToAll
					.setText(R.string.SheZhiWeiGongGongSheXJ);
		}
		findViewById(R.id.btnReboot).setOnClickListener(this);
		myCamera = CameraManager.getCamera(mDevice);
		
		
	}

	/**
	 * Builds the share dialog once and caches it in mShareToFriendDialog. A later call inflates a
	 * fresh view but keeps the cached dialog with its original inputs. The positive button reads
	 * the friend-account and message fields from that view and passes them to ShareDeviceToFriend;
	 * the negative button only closes the dialog.
	 */
	private void createShareToFriendDialog() {
		final View shareToFriendView = LayoutInflater.from(this).inflate(
				R.layout.share_to_friend, null);
		if (mShareToFriendDialog == null) {
			mShareToFriendDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.GongXiangJiHaoYou)
					.setView(shareToFriendView)
					.setPositiveButton(R.string.QueDing,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									EditText edtShareFriendAccount = (EditText) shareToFriendView
											.findViewById(R.id.edtShareFriendAccount);
									EditText edtShareMessage = (EditText) shareToFriendView
											.findViewById(R.id.edtShareMessage);
									ShareDeviceToFriend(
											edtShareFriendAccount.getText()
													.toString(),
											edtShareMessage.getText()
													.toString());
								}
							})
					.setNegativeButton(R.string.QuXiao,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int whichButton) {

								}
							}).create();
		}
	}

	/**
	 * Reopens the share dialog 100 ms later on the calling thread's looper, so the show runs after
	 * the button click has closed it. The cached view keeps what the user typed.
	 */
	private void showShareDialogDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mShareToFriendDialog.show();
			}
		}, 100L);

	}

	/**
	 * Checks the account first, then the message, so with both empty only the account prompt
	 * appears. Either failure reopens the dialog instead of sending.
	 */
	private void ShareDeviceToFriend(String shareUser, String shareMessage) {
		if (TextUtils.isEmpty(shareUser)) {
			getHelper()
					.showMessage(R.string.QingShuRuHaoYouZhangH);
			showShareDialogDelay();
		} else if (TextUtils.isEmpty(shareMessage)) {
			getHelper()
					.showMessage(R.string.QingShuRuXiaoXiNeiR);
			showShareDialogDelay();
		} else {
			String token = getHelper().getConfig(
					"TOKEN");
			String tokenSecret = getHelper()
					.getConfig("TOKEN_SECRET");

			String account = getHelper().getConfig(
					"USER_NAME");
			String password = getHelper().getConfig(
					"USER_PASSWORD");

			HttpClient httpClient = new HttpClient(token, tokenSecret);
			httpClient.shareToDeviceToFriend(account, password, mDevice.UID,
					shareUser, shareMessage, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							mProgressBar.show();
						}

						@Override
						public void onSuccess(int statusCode, String content) {

							mProgressBar.dismiss();
							LogHelper.d("response", content);
							// A null body, or one without "successful", counts as a failed share
							// even though the HTTP call itself completed.
							if (content == null
									|| content.indexOf("successful") == -1) {
								getHelper()
										.showMessage(
												R.string.SheXiangJiGongXiangShiB);
							} else {
								getHelper()
										.showMessage(
												R.string.SheXiangJiGongXiangChengG);
							}

						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							mProgressBar.dismiss();
							getHelper().showMessage(
									R.string.SheXiangJiGongXiangShiB);
							error.printStackTrace();
						}
					});
		}
	}

	/**
	 * 设置设备为公共摄像机
	 */
	protected void addPublicDevice() {
		String token = getHelper().getConfig("TOKEN");
		String tokenSecret = getHelper().getConfig("TOKEN_SECRET");

		String account = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");

		HttpClient httpClient = new HttpClient(token, tokenSecret);
		// On success the device is marked public, passed to updateDevice, and the button label
		// switches. The next press therefore goes to removePublicDevice instead.
		httpClient.addPublicDevice(account, password, mDevice.UID,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						mProgressBar.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mProgressBar.dismiss();
						LogHelper.d("response", content);
						if (content == null
								|| content.indexOf("successful") == -1) {
							getHelper().showMessage(
									R.string.SheZhiGongGongSheXiangJSB);
						} else {
							mDevice.isPublic = true;
							updateDevice(mDevice);
							btnShareToAll
									.setText(R.string.QuXiaoGongGongSheXiangJ);
							getHelper()
									.showMessage(
											R.string.SheZhiGongGongSheXiangJCG);
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						mProgressBar.dismiss();
						getHelper().showMessage(
								R.string.SheZhiGongGongSheXiangJSB);
						error.printStackTrace();
					}
				});
	}

	/**
	 * 取消设备为公共摄像机
	 */
	protected void removePublicDevice() {

		String token = getHelper().getConfig("TOKEN");
		String tokenSecret = getHelper().getConfig("TOKEN_SECRET");

		String account = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");

		HttpClient httpClient = new HttpClient(token, tokenSecret);
		// Mirrors addPublicDevice. Success clears isPublic and restores the label, so the next
		// press asks for confirmation and adds the device again.
		httpClient.removePublicDevice(account, password, mDevice.UID,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						mProgressBar.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mProgressBar.dismiss();
						LogHelper.d("response", content);
						if (content == null
								|| content.indexOf("successful") == -1) {
							getHelper().showMessage(
									R.string.QuXiaoGongGongSheXiangJSB);
						} else {
							mDevice.isPublic = false;
							updateDevice(mDevice);
							btnShareToAll
									.setText(R.string.SheZhiWeiGongGongSheXJ);
							getHelper()
									.showMessage(
											R.string.QuXiaoGongGongSheXiangJCG);
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						mProgressBar.dismiss();
						getHelper().showMessage(
								R.string.QuXiaoGongGongSheXiangJSB);
						error.printStackTrace();
					}
				});

	}

	/**
	 * 获取共享用户列表
	 */
	private void loadShareUser() {
		String token = getHelper().getConfig("TOKEN");
		String tokenSecret = getHelper().getConfig("TOKEN_SECRET");

		String account = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");

		HttpClient httpClient = new HttpClient(token, tokenSecret);
		// A response with shareCount 0 shows a message instead of a dialog; a missing shareCount
		// counts as 0 because optInt then yields 0. A body that is not valid JSON is only printed,
		// and the user sees nothing more.
		httpClient.getShareUserFromDevice(account, password, mDevice.UID,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						mProgressBar.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						mProgressBar.dismiss();
						LogHelper.d("response", content);
						try {
							JSONObject jo = new JSONObject(content);
							int shareCount = jo.optInt("shareCount");
							if (shareCount == 0) {
								getHelper()
										.showMessage(
												R.string.GaiSheBeiMeiYouGongXJQTYH);
							} else {
								List<String> shareUsers = parseShareUsers(jo);
								showShareUserManageDialog(shareUsers);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						mProgressBar.dismiss();
						error.printStackTrace();
					}
				});
	}

	/**
	 * 显示共享用户管理窗口
	 */
	protected void showShareUserManageDialog(final List<String> shareUsers) {
		// The item array is copied from shareUsers in the same order, so the pos passed to the
		// choice listener indexes straight into shareUsers. checkedUser gains entries on ticks and
		// loses them on unticks. Pressing the positive button with nothing ticked sends no
		// request.
		String[] datas = new String[shareUsers.size()];
		shareUsers.toArray(datas);
		final List<String> checkedUser = new ArrayList<String>();
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.QuXiaoGongXiang)
				.setMultiChoiceItems(datas, null,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int pos, boolean isChecked) {

								if (isChecked) {
									checkedUser.add(shareUsers.get(pos));
								} else {
									checkedUser.remove(shareUsers.get(pos));
								}
							}
						})
				.setPositiveButton(R.string.QueDing,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (checkedUser.size() != 0) {
									removeShareUserByOwner(checkedUser);
								}
							}
						})
				.setNegativeButton(R.string.QuXiao,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
		dialog.show();
	}

	/**
	 * Sends one removal request per checked account through a single HttpClient, without waiting
	 * for earlier replies. All requests share mProgressBar, so the first reply to arrive dismisses
	 * it. Replies are only logged, and the user gets no result message.
	 */
	protected void removeShareUserByOwner(List<String> checkedUser) {
		String token = getHelper().getConfig("TOKEN");
		String tokenSecret = getHelper().getConfig("TOKEN_SECRET");

		String account = getHelper().getConfig("USER_NAME");
		String password = getHelper().getConfig("USER_PASSWORD");

		HttpClient httpClient = new HttpClient(token, tokenSecret);
		for (String shareUser : checkedUser) {
			httpClient.removeShareDeviceByOwner(account, password, shareUser,
					mDevice.UID, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							mProgressBar.show();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							mProgressBar.dismiss();
							LogHelper.d("response", content);
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							mProgressBar.dismiss();
							error.printStackTrace();
						}
					});
		}
	}

	/**
	 * 解析共享用户
	 */
	protected List<String> parseShareUsers(JSONObject jo) {
		// Collects the "webaccount" string of each object in the "shareaccount_list" array. It
		// keeps the server's order, which showShareUserManageDialog relies on for its indexes.
		List<String> shareUser = new ArrayList<String>();
		JSONArray ja = jo.optJSONArray("shareaccount_list");
		for (int i = 0; i < ja.length(); i++) {
			shareUser.add(ja.optJSONObject(i).optString("webaccount"));
		}
		return shareUser;
	}

	/**
	 * Share-to-friend creates its dialog on first use. The public toggle asks for confirmation
	 * through getHelper().showDialog only when making the device public; un-publishing sends its
	 * request at once. The reboot entry calls doReboot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlShareToFriend:
			if (mShareToFriendDialog == null) {
				createShareToFriendDialog();
			}
			mShareToFriendDialog.show();
			break;
		case R.id.rlShareUserManage:
			loadShareUser();
			break;
		case R.id.btnShareToAll:
			if (!mDevice.isPublic) {
				getHelper().showDialog(getString(R.string.TiShi),
						getString(R.string.QueRenSheZhiWeiGongGSXJ),
						new ShowDialogCallback() {
							@Override
							public void callback(boolean state) {
								if (state) {
									addPublicDevice();
								}
							}
						});
			} else {
				removePublicDevice();
			}
			break;
		case R.id.btnReboot:
			doReboot();
			break;
		}
	}

	private void doReboot() {
	}
	

	/**
	 * Dismisses the cached share dialog so its window is not left attached to the destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mShareToFriendDialog != null) {
			mShareToFriendDialog.dismiss();
		}
	}

	private void updateDevice(DeviceInfo device) {
	}

}
