/*
 * Collects a real name, a birthday and the last six ID characters to check or set the account's
 * security questions. The "frompage" extra (login, pwdsecurity or anything else) decides the
 * title-bar menu, the tips, what Back does and where success leads. The "issecurity" extra decides
 * whether Finish checks existing answers or sets new ones. A passed check restarts this activity
 * with frompage "pwdsecurity" and no issecurity, so that instance sets new answers and then hands
 * control back to ProfileHomeActivity.
 */
package com.melsaro.cywifi.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CheckVerifyCodeListener;
import com.melsaro.cywifi.bean.SetSecurityQuestionListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.widget.TitleBar;
import com.sylato.UbiaApplication;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class PwdSecurityActivity extends BaseActivity {

	private TitleBar vTitlebar;
	private TextView vBottomTips;
	private EditText vRealName;
	private TextView vBirthday;
	private EditText vIDLastSix;
	private Button vFinish;
	/**
	 * Starting values for the date picker; the month is zero-based as DatePicker expects (0 is
	 * January), and each pick updates them so the dialog reopens on the last chosen date.
	 */
	private int mYear = 1980;
	private int mMonth = 0;
	private int mDay = 1;
	private String fromPage;
	/**
	 * ProfileHomeActivity sends "profilehome", which matches neither constant, so that caller gets
	 * the default branches.
	 */
	private static final String PAGE_LOGIN = "login";
	private static final String PAGE_PWDSECURITY = "pwdsecurity";
	private boolean mIsSecurity;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_security);
		initView();
		initListener();
		initIntent();
	}


	private void initView() {
		vTitlebar = (TitleBar) findView(R.id.titlebar);
		vBottomTips = (TextView) findView(R.id.bottom_tips);
		vRealName = (EditText) findView(R.id.real_name);
		vBirthday = (TextView) findView(R.id.birthday);
		vIDLastSix = (EditText) findView(R.id.id_lastsix);
		vFinish = (Button) findView(R.id.finish);
	}

	private void initListener() {
		vTitlebar.setBackViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		vBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDataDialog();
			}
		});
		vFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check()) {
					if (mIsSecurity) {
						HekrManager.getInstance().checkSecurityQuestion(vRealName.getText().toString(),
								vBirthday.getText().toString(),
								vIDLastSix.getText().toString(),
								UbiaApplication.getCurrentAccount(),
								new CheckVerifyCodeListener() {
									@Override
									public void checkVerifyCodeSuccess(String phoneNumber, String verifyCode, String tocken, String expireTime) {
										// The new instance opens on top while this one stays in
										// the back stack; without the issecurity extra it starts
										// in set mode.
										Intent i = new Intent(PwdSecurityActivity.this, PwdSecurityActivity.class);
										i.putExtra("frompage","pwdsecurity");
										startActivity(i);
									}

									@Override
									public void checkVerifyCodeFail(int errorCode) {
										UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
									}
								});

						} else {
							showDialog();
						}
				}
			}
		});
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.security_question_dialog_msg);
		// Confirm is wired to the negative button and cancel to the positive one, so the
		// setSecurityQuestion call sits in the negative listener.
		builder.setNegativeButton(R.string.cywifi_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The loading dialog is dismissed in both the success and failure callbacks.
				showLoadDialog();
				HekrManager.getInstance().setSecurityQuestion(vRealName.getText().toString(),
						vBirthday.getText().toString(),
						vIDLastSix.getText().toString(),
						new SetSecurityQuestionListener() {
							@Override
							public void setSuccess() {
								dismissLoadDialog();
								if (TextUtils.equals(fromPage,PAGE_LOGIN)){
									jumpToMain();
								}else if (TextUtils.equals(fromPage,PAGE_PWDSECURITY)){
									// CLEAR_TOP with SINGLE_TOP closes the activities above the
									// existing ProfileHomeActivity, both PwdSecurity instances
									// included, and delivers setsecurity to its onNewIntent.
									Intent i = new Intent(PwdSecurityActivity.this, ProfileHomeActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.putExtra("setsecurity",true);
									startActivity(i);
								}else {
									// ProfileHomeActivity reads this RESULT_OK in onActivityResult
									// and marks the account protected.
									setResult(RESULT_OK);
									finish();
								}
							}

							@Override
							public void setFail(int errorCode) {
								dismissLoadDialog();
								UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
							}
						});
			}
		});
		builder.setPositiveButton(R.string.cancel, null);
		builder.create().show();
	}

	private void initIntent() {
		fromPage = getIntent().getStringExtra("frompage");
		mIsSecurity =   getIntent().getBooleanExtra("issecurity",false);
		// Coming from login, the right menu skips ahead to the main screen; from anywhere else the
		// menu is hidden and the bottom tips are removed.
		if (TextUtils.equals(fromPage, PAGE_LOGIN)) {
			vTitlebar.setRightMenuClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				jumpToMain();
				}
			});
		} else {
			vTitlebar.setMenuVisibility(View.INVISIBLE);
			vBottomTips.setVisibility(View.GONE);
		}
		if (mIsSecurity){
			vFinish.setText(R.string.next);
		}
	}

	private void jumpToMain() {
		// The parent comes from the manifest, and the task stack is rebuilt with that parent's
		// chain, so Back from the main screen follows the parents rather than returning here.
		Intent upIntent = NavUtils.getParentActivityIntent(PwdSecurityActivity.this);
		TaskStackBuilder.create(PwdSecurityActivity.this).addNextIntentWithParentStack(upIntent).startActivities();
	}

	private void showDataDialog() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				// The month is shown plus one: picking 5 March 1990 gives monthOfYear 2 and the
				// text "1990/3/5", and that text is what gets sent as the birthday.
				vBirthday.setText(String.valueOf(year + "/" + (monthOfYear + 1) + "/" + mDay));
			}
		}, mYear, mMonth, mDay).show();
	}

	private boolean check() {
		if (TextUtils.isEmpty(vRealName.getText().toString()) || TextUtils.isEmpty(vBirthday.getText().toString()) || TextUtils.isEmpty(vIDLastSix.getText().toString())) {
			UIUtil.showShortMessage(R.string.security_question_commit_error);
			return false;
		}
		// Requires exactly six characters; it does not check that they are digits.
		if (vIDLastSix.getText().length() != 6) {
			UIUtil.showShortMessage(R.string.security_question_commit_id_error);
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Coming from login, Back goes to the main screen instead of returning to the login screen.
	 */
	private void back() {
		if (TextUtils.equals(fromPage, PAGE_LOGIN)) {
			jumpToMain();
		} else {
			super.onBackPressed();
		}
	}
}
