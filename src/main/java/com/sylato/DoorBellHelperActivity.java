/*
 * Lists the finger locks saved for one doorbell device in a grid and lets the user open, add, edit
 * or delete them. The list is read from and written to storage through SerializableDataUtil, keyed
 * by the DeviceInfo from the intent, and the adapter is given the same list object after each
 * change. A tap on a lock opens its password screen, a tap past the last lock starts adding one,
 * and a long press opens an edit/delete dialog. Both add and edit screens are started with request
 * code 9, and a matching result code 9 reloads the list from storage.
 */
package com.sylato;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylato.adapter.FingerLockAdapter;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.PermissionUtils;
import com.sylato.util.SerializableDataUtil;
import com.zhishi.NVRIPC.R;

import java.util.ArrayList;
import java.util.List;

public class DoorBellHelperActivity extends BaseActivity implements
		OnClickListener ,OnItemClickListener,OnItemLongClickListener {

	private DeviceInfo deviceInfo;

	private GridView fingerlock_gv;

	private ImageView back;
	private TextView title;
	


	private List<FingerLockBean> mFingerLockList = new ArrayList<FingerLockBean>();

	private FingerLockAdapter mFingerLockAdapter;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_bell_help);
		PermissionUtils.requestPermission(DoorBellHelperActivity.this, 4);
		PermissionUtils.requestPermission(DoorBellHelperActivity.this, 5);
		// Without a deviceInfo extra, a DeviceInfo built from "NOUID" strings is used, so storage
		// reads and writes still get a device to key on.
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		if(deviceInfo==null){
			deviceInfo=new DeviceInfo("NOUID","NOUID","NOUID","NOUID",1);
		}
		// initView must run first, because initData hands the list to mFingerLockAdapter, which
		// only initView creates.
		initView();

		initData();
	}


	/**
	 * The bean passed in is taken from mFingerLockList itself, so the delete button can remove
	 * that same instance from the list.
	 */
	public void showEditLockDialog(final FingerLockBean mFingerLockBean) {

		final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		View mView = mAlertDialog.getLayoutInflater().inflate(
				R.layout.dialog_edit_lock, null);
		mAlertDialog.setView(mView);
		TextView lock_name_tv = (TextView) mView
				.findViewById(R.id.lock_name_tv);
		lock_name_tv.setText(mFingerLockBean.getName());
		Button edit_lock_btn = (Button) mView.findViewById(R.id.edit_lock_btn);

		Button del_lock_btn = (Button) mView.findViewById(R.id.del_lock_btn);
		edit_lock_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mAlertDialog.dismiss();
				Intent mIntent = new Intent(DoorBellHelperActivity.this,
						AddFingerLockActivity.class);
				// Unlike the add path in showIndicateDialog, this launch carries update=true and
				// the existing bean. Both paths use request code 9, so onActivityResult reloads
				// after either one.
				mIntent.putExtra("update", true);
				mIntent.putExtra("deviceInfo",deviceInfo);
				mIntent.putExtra("FingerLockBean", mFingerLockBean);
				startActivityForResult(mIntent, 9);
			}
		});

		del_lock_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletion persists the shortened list at once and pushes it to the adapter, so
				// the grid and storage stay in step without a reload.
				mFingerLockList.remove(mFingerLockBean);
				SerializableDataUtil.writeFingerLockObject(mFingerLockList, deviceInfo);
				mFingerLockAdapter.setData(mFingerLockList);
				mAlertDialog.dismiss();

			}
		});

		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();

	}
	public void initData() {
		mFingerLockList = (List<FingerLockBean>) SerializableDataUtil
				.readFingerLockObject(deviceInfo);
		// A null read becomes an empty list, so the size checks in onItemClick and onItemLongClick
		// always have a list to compare against.
		if (mFingerLockList == null) {
			mFingerLockList = new ArrayList<FingerLockBean>();
		}
		mFingerLockAdapter.setData(mFingerLockList);
	}

	protected void onResume() {
		super.onResume();		
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
        title = (TextView)findViewById(com.danale.sdk.R.id.title);
		title.setText(getResources().getString(R.string.MenLingZhuShou));
		back.setImageResource(R.drawable.selector_back_img);
		back.setVisibility(View.VISIBLE);
		
		fingerlock_gv = (GridView) findViewById(R.id.fingerlock_gv);

		mFingerLockAdapter = new FingerLockAdapter(this);
		fingerlock_gv.setAdapter(mFingerLockAdapter);
		fingerlock_gv.setOnItemClickListener(this);
		fingerlock_gv.setOnItemLongClickListener(this);

		
		
		
		back.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// the cell after the last lock is the "add lock" entry
		if (i == mFingerLockList.size()) {
            showIndicateDialog();
		} else {
			// Here i is below the list size, so get(i) is in range. The bean travels under the key
			// "mFingerLockBean", not the "FingerLockBean" key that the edit path uses.
			FingerLockBean mFingerLockBean = mFingerLockList.get(i);
			Intent mIntent = new Intent(DoorBellHelperActivity.this,
					FingerLockPwdActivity.class);
			mIntent.putExtra("deviceInfo", deviceInfo);
			mIntent.putExtra("mFingerLockBean", mFingerLockBean);
			startActivity(mIntent);
		}

	}
    public void showIndicateDialog(){
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        View mView = mAlertDialog.getLayoutInflater().inflate(
                R.layout.dialog_indicate_finger_lock, null);
        mAlertDialog.setView(mView);

        TextView camera_reset_next = (TextView)mView.findViewById( R.id.camera_reset_next);


        camera_reset_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();

                Intent mIntent = new Intent(DoorBellHelperActivity.this,
                        AddFingerLockActivity.class);
                mIntent.putExtra("deviceInfo",deviceInfo);
                startActivityForResult(mIntent, 9);
            }
        });

        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.show();

    }


    @Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:

			finish();

			break;

		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request and the result code must be 9. Any other result, such as a cancel,
		// leaves the list as it is.
		if (requestCode == 9 && resultCode == 9) {
			initData();
		}

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// Only real lock cells open the edit dialog and consume the press. The trailing add cell
		// returns false, so its long press is not handled here.
		if (i < mFingerLockList.size()) {
			FingerLockBean mFingerLockBean = mFingerLockList.get(i);
			showEditLockDialog(mFingerLockBean);
			return true;
		}
		return false;
	}	

}
