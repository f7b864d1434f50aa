/*
 * Screen in the add-camera flow that takes a DeviceInfo from its launch extras and, on the next
 * button, opens one of two add screens with request code 1111, chosen by the device's NVR AP mode.
 * A 1112 result from that child is passed back to this screen's caller and closes it. A 111 result
 * only stores the child's isFailAgain flag, which is sent along on the next launch. The back row
 * finishes the screen.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.LogHelper;
import com.zhishi.NVRIPC.R;

public class CameraResetActivity extends BaseActivity  implements View.OnClickListener
{

	private int NO_ACTION_RESULT=1117;

	private DeviceInfo deviceInfo;

	/**
	 * Starts false and changes only through a 111 result; whichever child is launched next
	 * receives it.
	 */
	private boolean isFailAgain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.TianJiaSheXiangJi);
		setContentView(R.layout.camera_reset_nvr_child);
		// Needs extras holding "deviceInfo": without any extras getExtras() returns null and this
		// line throws.
		deviceInfo=(DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
		
		initTitle();
		initView();
	}
	private void initView(){
		findViewById(R.id.camera_reset_next).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.camera_reset_next:
			LogHelper.tipOutPut(getClass().getSimpleName()," this device apMode = "+deviceInfo.getNvrApMode());
			Bundle bundle;
			Intent i;
			// AP mode 1: add through the device's access point
			if(deviceInfo.getNvrApMode()==1){
				i = new Intent(CameraResetActivity.this, APModeAddActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("deviceInfo", deviceInfo);
				i.putExtras(bundle);
				i.putExtra("isFailAgain",isFailAgain);
				startActivityForResult(i, 1111);
			}else{
				// Every mode other than 1 comes here, and the device goes under the key
				// "deviceInfoNVR" rather than "deviceInfo".
				i = new Intent(CameraResetActivity.this, WIfiAddDeviceActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("deviceInfoNVR", deviceInfo);
				i.putExtra("isFailAgain",isFailAgain);
				i.putExtras(bundle);
				startActivityForResult(i,1111);
			}
			
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}

	}
	private void initTitle()
	{
		((ImageView) findViewById(R.id.back)).setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		findViewById(R.id.left_ll).setOnClickListener(this);
		((TextView) findViewById(com.danale.sdk.R.id.title)).setText(R.string.ZhongZhiSheXiangJi);;

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes the child's result code and data on unchanged, so this screen's caller sees 1112
		// as if the child had answered it directly.
		if(requestCode==1111&&resultCode==1112){
			setResult(resultCode,data);
			finish();
		}
		if(requestCode==1111&&resultCode==111){
			// A 111 result must carry data, since it is read here without a null check.
			isFailAgain=data.getBooleanExtra("isFailAgain",false);
		}
	}
}
