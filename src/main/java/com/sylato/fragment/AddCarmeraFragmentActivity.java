/*
 * Shows a menu of ways to add a camera and closes itself once a launched screen reports success.
 * The fast-search row opens WIfiAddDeviceActivity with an empty selectUID under request 556. The
 * scan and LAN rows both open AddDeviceActivity, telling it "scan" or "lan" through the "string"
 * extra. rlfirst_search gets a click listener but reaches the default branch, which does nothing.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylato.AddDeviceActivity;
import com.sylato.WIfiAddDeviceActivity;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

public class AddCarmeraFragmentActivity extends BaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.CaiDan);
		setContentView(R.layout.fragment_adddevices);
		findViewById(R.id.rlfast_search).setOnClickListener(this);
        findViewById(R.id.rlfirst_search).setOnClickListener(this);
        findViewById(R.id.rllan_serach).setOnClickListener(this);
        findViewById(R.id.rltwo_search).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rlfast_search:
			Intent intent1 = new Intent();
			intent1.setClass(this, WIfiAddDeviceActivity.class);
			intent1.putExtra("selectUID", "");
			startActivityForResult(intent1, 556);
			break;
    	case R.id.rltwo_search:
    		Intent intent3 = new Intent();
			intent3.putExtra("string", "scan");
			intent3.setClass(this, AddDeviceActivity.class);
			startActivityForResult(intent3, 0);
			break;
		case R.id.rllan_serach:
			Intent intent2 = new Intent();
			intent2.putExtra("string", "lan");
			intent2.setClass(this, AddDeviceActivity.class);
			startActivityForResult(intent2, 0);
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wifi", "AddCameraFragmentActivity onActivityResult:"+requestCode+","+resultCode);
		// Only the result code is checked, so RESULT_OK from either launched activity, under any
		// request code, finishes this screen.
		switch (resultCode) {
		case RESULT_OK:
			this.finish();
			break;

		default:
			break;
		}
	}
}
