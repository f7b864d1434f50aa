/*
 * Shows the about screen: the app version, a back control, and rows shown only when UIFuntionUtil
 * or UbiaApplication flags allow, opening help screens or a language chooser. Fast taps on the
 * title toggle ISSHOW_P2PMODE through showp2pmode, which writes both the preference and
 * UbiaApplication's static field. Choosing a language opens a DialogUtil confirmation. On commit a
 * code is saved under the "Language" preference and message 999 is posted to mUpdateHandler, which
 * relaunches MainActivity in a cleared task and kills this process. The chooser and all of its
 * callbacks share mAlertDialog.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.util.DialogUtil;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.util.UIFuntionUtil;
import com.velbevo.NoNotifyHelpActivity;
import com.velbevo.QAHelpActivity;
import com.zhishi.NVRIPC.R;

import java.util.Locale;

/**
 * @ClassName: AboutActivity
 * @Description: 关于界面
 */
public class AboutActivity extends BaseActivity{

	private ImageView back; // 后退
	private TextView title; // 标题
	private TextView version_tv;
	/**
	 * Number of title taps in the current run of fast taps; 0 means no run has started, and the
	 * 11th tap of a run is the first that turns the flag on.
	 */
	private int clickcount = 0;
	/**
	 * Time in milliseconds of the last tap counted in the run; each counted tap is compared with
	 * it, so the 500 ms window lies between neighbouring taps, not from the first tap of the run.
	 */
	private long clicktime = 0;
	private long clicknow = 0;
	private TextView current_lan_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.GuanYu);
		setContentView(R.layout.menu_about);
		// initView must follow setContentView, since every findViewById inside it looks up views
		// in the menu_about layout.
		initView();
	}

	private void initView() {
		back= (ImageView) findViewById(R.id.back);
		title= (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.GuanYu));
		// Runs after the default text is set, so when isSmartLock is true this text replaces the
		// one set just above.
		if (UIFuntionUtil.isSmartLock()) title.setText(getResources().getString(R.string.BangZhu));
		// 快速连续点击标题超过10次后显示连接方式，点击间隔过长则关闭
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap with the count at 0 only starts a run, recording its time without checking
				// any gap.
				if (0 == clickcount)
				{
					clickcount++;
					clicktime = System.currentTimeMillis();
				}else if(System.currentTimeMillis() - clicktime < 500)
				{
					clickcount++;
					clicktime = System.currentTimeMillis();
					// Trace: taps 300 ms apart give counts 1, 2, ... 11, and the 11th calls
					// showp2pmode(true); every further tap under 500 ms calls it again, rewriting
					// the flag and showing the toast each time.
					if (clickcount > 10)
					{
						showp2pmode(true);
					}
				}else
				{
					// Any tap 500 ms or more after the last counted one turns the flag off, even
					// if an earlier run set it, and resets the count. clicktime is left as it was,
					// but the next tap takes the count-is-0 branch, so it is never compared.
					showp2pmode(false);
					clickcount = 0;
				}
			}
		});
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);

		version_tv = (TextView) findViewById(R.id.version_tv);
		findViewById(R.id.velbevo_introduction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// On any exception the version text is set to empty rather than left with the layout's own
		// text.
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version_tv.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
			version_tv.setText("");
		}
		current_lan_tv = (TextView) findViewById(R.id.current_lan_tv);
		// The left_ll area carries the finish handler; the back image itself gets no listener
		// here.
		findViewById(R.id.left_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout change_language_rl = (RelativeLayout) findViewById(R.id.change_language_rl);
		// The language row becomes visible and clickable only when showChangeLan is true;
		// otherwise its visibility stays as the layout declares it.
		if(UIFuntionUtil.showChangeLan()){
			change_language_rl.setVisibility(View.VISIBLE);
			change_language_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showChooseDialog();
				}
			});
		}
		// The notification-help and QA rows appear only under isChinaSetting, and each opens its
		// own activity on top of this one.
		if (UbiaApplication.isChinaSetting()){
			RelativeLayout notify_rl = (RelativeLayout) findViewById(R.id.notify_rl);
			notify_rl.setVisibility(View.VISIBLE);
			notify_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AboutActivity.this, NoNotifyHelpActivity.class));
				}
			});
			RelativeLayout qa_rl = (RelativeLayout) findViewById(R.id.qa_rl);
			qa_rl.setVisibility(View.VISIBLE);
			qa_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AboutActivity.this, QAHelpActivity.class));
				}
			});
		}

	}

	/**
	 * Keeps the stored ISSHOW_P2PMODE preference and the static UbiaApplication.ISSHOW_P2PMODE in
	 * step by writing both on every call; only the enabling path shows a toast.
	 */
	private void showp2pmode(boolean show)
	{
		if (show)
		{
			PreferenceUtil.getInstance().putBoolean("ISSHOW_P2PMODE", true);
			UbiaApplication.ISSHOW_P2PMODE = true;
			ToastUtils.showShort(AboutActivity.this, "可以看到连接方式了！");
		}else
		{
			PreferenceUtil.getInstance().putBoolean("ISSHOW_P2PMODE", false);
			UbiaApplication.ISSHOW_P2PMODE = false;
		}

	}

	/**
	 * Returns the versionName with "v" in front; if the lookup throws NameNotFoundException the
	 * result is just "v".
	 */
	private String getVersionName()
	{
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "v"+version;
	}

	/**
	 * Holds the chooser built by the latest showChooseDialog call; the option listeners and
	 * confirm callbacks dismiss through this field, so they act on whichever dialog it holds when
	 * they run.
	 */
	Dialog mAlertDialog;
	/**
	 * Built with no Looper argument while the activity is constructed on the main thread, so
	 * handleMessage runs on the main thread and can start activities.
	 */
	@SuppressLint("HandlerLeak")
	Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 999:
					// 切换语言后重启应用
					Intent intent = new Intent(AboutActivity.this, MainActivity.class);
					// NEW_TASK together with CLEAR_TASK removes this task's activities, so
					// MainActivity starts as the only one in a fresh task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					// Killing the process right after the start request makes the relaunched
					// MainActivity run in a new process, so no in-memory state from this one,
					// static fields included, carries over.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					break;


			}
		}
	};
	private void showChooseDialog()
	{
		// A new Dialog is built on every call and stored in mAlertDialog, replacing the reference
		// to any earlier one.
		mAlertDialog = new Dialog(this,R.style.Theme_Transparent);
		LayoutInflater mInflater = mAlertDialog.getLayoutInflater();
		View mView = mInflater.inflate(R.layout.item_ipc_setting_choose, null);
		mAlertDialog.setContentView(mView);
		TextView record_title = (TextView) mView.findViewById(R.id.setting_title_tv);
		TextView options01_tv = (TextView) mView.findViewById(R.id.options01_tv);
		TextView options02_tv = (TextView) mView.findViewById(R.id.options02_tv);
		TextView options03_tv = (TextView) mView.findViewById(R.id.options03_tv);
		TextView options04_tv = (TextView) mView.findViewById(R.id.options04_tv);
		TextView options05_tv = (TextView) mView.findViewById(R.id.options05_tv);
		TextView options06_tv = (TextView) mView.findViewById(R.id.options06_tv);
		TextView options07_tv = (TextView) mView.findViewById(R.id.options07_tv);
		TextView options08_tv = (TextView) mView.findViewById(R.id.options08_tv);
		TextView options09_tv = (TextView) mView.findViewById(R.id.options09_tv);
		TextView options11_tv = (TextView) mView.findViewById(R.id.options11_tv);
		TextView options12_tv = (TextView) mView.findViewById(R.id.options12_tv);
		TextView options10_tv = (TextView) mView.findViewById(R.id.options10_tv);
		// This chooser uses all twelve rows of the shared item_ipc_setting_choose layout, so each
		// is made visible.
		options01_tv.setVisibility(View.VISIBLE);
		options02_tv.setVisibility(View.VISIBLE);
		options03_tv.setVisibility(View.VISIBLE);
		options04_tv.setVisibility(View.VISIBLE);
		options05_tv.setVisibility(View.VISIBLE);
		options06_tv.setVisibility(View.VISIBLE);
		options07_tv.setVisibility(View.VISIBLE);
		options08_tv.setVisibility(View.VISIBLE);
		options09_tv.setVisibility(View.VISIBLE);
		options10_tv.setVisibility(View.VISIBLE);
		options11_tv.setVisibility(View.VISIBLE);
		options12_tv.setVisibility(View.VISIBLE);

		record_title.setText(""+getString(R.string.QieHuanYuYan));
		options01_tv.setText(""+getString(R.string.JianTiZhongWen));
		options02_tv.setText(""+getString(R.string.English));
		options03_tv.setText(""+getString(R.string.TiếngViệt));
		options04_tv.setText(""+getString(R.string.Italiano));
		options05_tv.setText(""+getString(R.string.Français));
		options06_tv.setText(""+getString(R.string.Deutsch));
		options07_tv.setText(""+getString(R.string.Español));
		options08_tv.setText(""+getString(R.string.RiBenYu));
		options09_tv.setText(""+getString(R.string.GenSuiXiTong));
		options10_tv.setText(""+getString(R.string.Русскийязык));
		options11_tv.setText(""+getString(R.string.PuTaoYa));
		options12_tv.setText(""+getString(R.string.HanYu));
		// Highlights at most one option by matching the string from getLanguageEnv. Portuguese
		// accepts three forms, and a value that matches no branch leaves every option in its
		// default color.
		String Language = UbiaApplication.getLanguageEnv();
		if ("zh-CN".equals(Language))
		{
			options01_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("English".equals(Language))
		{
			options02_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("pt".equals(Language)||"pt-BR".equals(Language)||"pt-PT".equals(Language))
		{
			options11_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("vi".equals(Language))
		{
			options03_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("Italy".equals(Language))
		{
			options04_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("France".equals(Language))
		{
			options05_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("de".equals(Language))
		{
			options06_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("es".equals(Language))
		{
			options07_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("Japan".equals(Language))
		{
			options08_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("ru".equals(Language))
		{
			options10_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("auto".equals(Language))
		{
			options09_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}else if ("kr".equals(Language))
		{
			options12_tv.setTextColor( getResources().getColor(R.color.blue_light));
		}

		// Every option follows the same steps: close the chooser, ask for confirmation through
		// DialogUtil, and only on commit save a language code and post message 999; cancel stores
		// nothing.
		options01_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						// The chooser was already dismissed before the confirmation opened, so
						// dismissing it again here has no further effect and the user must reopen
						// the row to choose again.
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Locale.SIMPLIFIED_CHINESE.getLanguage() yields "zh", the language part
						// only; no country is stored.
						PreferenceUtil.getInstance().putString("Language", Locale.SIMPLIFIED_CHINESE.getLanguage());
						mAlertDialog.dismiss();
						// The preference is written before 999 is posted, since the handler ends
						// the process once it runs.
						mUpdateHandler.sendEmptyMessage(999);
					}
				});
			}
		});
		options11_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Portuguese is stored as plain "pt", one of the three forms the highlight
						// check accepts.
						PreferenceUtil.getInstance().putString("Language", "pt");
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});

		options02_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Locale.ENGLISH.getLanguage() yields "en".
						PreferenceUtil.getInstance().putString("Language", Locale.ENGLISH.getLanguage());
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});
		options03_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						PreferenceUtil.getInstance().putString("Language", "vi");
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});
		options04_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Only the language part of Locale.ITALY is kept, giving "it".
						PreferenceUtil.getInstance().putString("Language", Locale.ITALY.getLanguage());
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});

		options05_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Only the language part of Locale.FRANCE is kept, giving "fr".
						PreferenceUtil.getInstance().putString("Language", Locale.FRANCE.getLanguage());
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});
		options06_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						PreferenceUtil.getInstance().putString("Language", "de");
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});
		options07_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						PreferenceUtil.getInstance().putString("Language", "es");

						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});


		options08_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Only the language part of Locale.JAPAN is kept, giving "ja".
						PreferenceUtil.getInstance().putString("Language", Locale.JAPAN.getLanguage());

						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});


		options10_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						PreferenceUtil.getInstance().putString("Language", "ru");

						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});


		options12_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Only the language part of Locale.KOREA is kept, giving "ko".
						PreferenceUtil.getInstance().putString("Language", Locale.KOREA.getLanguage());
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});
		options09_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				DialogUtil.getInstance().showDelDialog(AboutActivity.this, ""+getText(R.string.QieHuanYuYan), ""+getText(R.string.QieHuanYuYanHouYingYJZQGHYYSFGH), new DialogUtil.Dialogcallback() {
					@Override
					public void cancel() {
						mAlertDialog.dismiss();

					}

					@Override
					public void commit() {
						// Stores "auto", the same string the highlight check matches for
						// options09_tv.
						PreferenceUtil.getInstance().putString("Language", "auto");
						mAlertDialog.dismiss();
						mUpdateHandler.sendEmptyMessage(999);

					}
				});
			}
		});
		// Shown only after every listener is attached, so no option can be tapped before it has a
		// handler.
		mAlertDialog.show();
	}


}
