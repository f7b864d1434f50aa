/*
 * Shows the screen for adding an offline device, offering two ways on: reconfiguring it, or
 * entering its details directly. onCreate reads the add type, scanned UID string, hasAdd flag and
 * entry way from the starting Intent. initView then sets up the views, and getDeviceType derives
 * uidEndChar from the scanned string. The next button uses that character in startConfig to pick
 * one of two setup screens, while the direct row opens a details screen. All three are started
 * with request code 1113, and a 1114 result is passed back up before this screen closes.
 */
package com.velbevo;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.util.AddDeviceDrawableHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.UIFuntionUtil;
import com.sylato.yilianap.VelbeVoApResetActivity;
import com.sylato.yilianap.VelbeVoVoiceWaveActivity;
import com.zhishi.NVRIPC.R;

public class VelbevoDeviceAddWithOfflineActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout title_rel;
	private View title_line;
	private ImageView back,tip_bg_iv3;
	private TextView title,camera_reset_next,direct_tv,tv22,device_offline_tv;
	private View empty_view,view_line;
	private AnimationDrawable mIvFrameAnim;
	private ImageView mIvFrame;
	/**
	 * Forwarded unchanged to the details screen; the voice-wave route sends true instead of this
	 * value.
	 */
	private boolean hasAdd;
	private int addType;
	private int enterType;
	private RelativeLayout ll_layout_anim3,direct_ll;
	private String scanResult;
	
	private static final String AP="A";
	private static final String Voice_Wave="B";
	private static final String DOOR_BELL="R001";
	/**
	 * Never changed here, so both setup screens receive false.
	 */
	private boolean isLowPowerDevice = false;
	
	private String deviceType = "";
	/**
	 * Set by getDeviceType and compared against AP in startConfig; it stays empty when no scan
	 * result arrived, which leads to the voice-wave screen.
	 */
	private String uidEndChar = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velbevo_add_device_offline);
		// -1 marks a missing extra for both integer values; they are only forwarded, never checked
		// here.
		addType = getIntent().getIntExtra("ADDTYPE_CONFIG_STR",-1);
		scanResult = getIntent().getStringExtra("SCANRESULT_STR");
		hasAdd = getIntent().getBooleanExtra("hasAdd",false);
		enterType = getIntent().getIntExtra("ENTERCONFIGWAY_CONFIG_STR",-1);
		
		initView();
	}

	public void initView() {
		title_rel = (RelativeLayout) findViewById(R.id.title_father);
		if (!UIFuntionUtil.isKeeperplus()) {
			title_rel.setBackgroundColor(getResources().getColor(R.color.ap_titile_color));
		}
		title_line=findViewById(R.id.title_line);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.TianJiaSheBei));
		
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		camera_reset_next = (TextView) findViewById(R.id.camera_reset_next);
		camera_reset_next.setOnClickListener(this);
			
		device_offline_tv=(TextView) findViewById(R.id.device_offline_tv);
		device_offline_tv.setVisibility(View.VISIBLE);
		direct_tv = (TextView) findViewById(R.id.direct_tv);
		direct_tv.setText(R.string.BuXuYaoPeiZhiZhiJTJSB);
		view_line = findViewById(R.id.view_line);
		// Measures the label's full text on one line with its own paint so the line view below
		// spans exactly the text width; this runs after setText so it measures the final string.
		TextPaint paint = direct_tv.getPaint();  
		int width = (int) Layout  
                .getDesiredWidth(direct_tv.getText().toString(), 0,  
                		direct_tv.getText().length(), paint);  
		view_line.getLayoutParams().width = width;
		
		ll_layout_anim3 = (RelativeLayout) findViewById(R.id.ll_layout_anim3);
		direct_ll = (RelativeLayout) findViewById(R.id.direct_ll);
		direct_ll.setVisibility(View.VISIBLE);
		direct_ll.setOnClickListener(this);
		tip_bg_iv3 = (ImageView) findViewById(R.id.tip_bg_iv3);
		tip_bg_iv3.setImageResource(AddDeviceDrawableHelper.getDeviceAddWithOfflineDrawable());
		getDeviceType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.camera_reset_next:
			startConfig();
			break;
		case R.id.direct_ll:
			Intent intent;
			if(UIFuntionUtil.showKaanskySetUpDev()) {
				intent = new Intent(this, ConfigAddVelbevoDeviceInfoActivity.class);
			} else {
				intent = new Intent(this, ConfigAddDeviceInfoActivity.class);
			}
			intent.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
			intent.putExtra("ADDTYPE_CONFIG_STR", addType);
			intent.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
			intent.putExtra("hasAdd", hasAdd);
			startActivityForResult(intent,1113);
			break;
		}
	}
	private String getStringUID(String datas) {
		String uid;
		String[] mStrArray = datas.split(":");
		if (mStrArray != null && mStrArray.length > 1) {
			uid = mStrArray[0];
		} else {
			uid = scanResult;
		}
		return uid;
	}

	/**
	 * Takes the character at index 20 of the scanned string. Example: a 22-character result whose
	 * index 20 is 'A' gives "A", while a result of 20 or 21 characters gives "S". A null result
	 * leaves the empty default.
	 */
	private void getDeviceType() {
		if (scanResult != null) {
			if (scanResult.length() == 20) {
				uidEndChar = "S";
			} else {
				if (scanResult.length()>21) {
					uidEndChar = scanResult.substring(20, 21);
				} else {
					uidEndChar = "S";
				}
			}
			tip_bg_iv3.setImageResource(AddDeviceDrawableHelper.getDeviceAddWithOfflineDrawable());
		}
	}

	/**
	 * An end character equal to AP opens the reset screen; anything else, including "S" and the
	 * empty default, opens the voice-wave screen. Both get the UID after StringUtils.dealUIDData
	 * processes it.
	 */
	public void startConfig() {
		if(uidEndChar.equals(AP)){
			Intent IpcIntent5 = new Intent(this,VelbeVoApResetActivity.class);
			IpcIntent5.putExtra("isLowPowerDevice", isLowPowerDevice);
			IpcIntent5.putExtra("ADDTYPE_CONFIG_STR", addType);
			IpcIntent5.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
			IpcIntent5.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
			startActivityForResult(IpcIntent5,1113);
		}else{
			Intent IpcIntent2 = new Intent (this,VelbeVoVoiceWaveActivity.class);
			IpcIntent2.putExtra("hasAdd", true);
			IpcIntent2.putExtra("ADDTYPE_CONFIG_STR", addType);
			IpcIntent2.putExtra("isLowPowerDevice", isLowPowerDevice);
			IpcIntent2.putExtra("ENTERCONFIGWAY_CONFIG_STR", enterType);
			IpcIntent2.putExtra("SCANRESULT_STR", StringUtils.dealUIDData(scanResult));
			startActivityForResult(IpcIntent2,1113);
		}
	}
	/**
	 * Only a 1114 result for request 1113 is relayed with its data and closes this screen, so a
	 * finished add unwinds through each screen back to the one that began it; other results leave
	 * this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1113 && resultCode == 1114){
			setResult(resultCode,data);
			finish();
		}
	}

}
