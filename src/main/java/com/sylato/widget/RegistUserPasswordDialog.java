/*
 * Shows a full-screen dialog with two password fields for one lock user slot, and on commit
 * validates the input and pushes the change to the device. onCreate inflates the layout and wires
 * both the commit button and the back area to onClick. The constructor stores the device, lock
 * bean, slot index and title, which only onCreate and onClick read. A valid password is written
 * into the shared FingerLockBean at passwordIndex, and the whole bean is then sent through
 * CPPPPIPCChannelManagement using the device UID. The dialog stays open after a send; only the
 * back area dismisses it.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FingerLockBean;
import com.sylato.util.ToastUtils;
import com.zhishi.NVRIPC.R;

public class RegistUserPasswordDialog extends Dialog implements View.OnClickListener {
    private TextView password_commit_tv;

    private EditText fingerpassword_et,fingerpassword2_et;

    private  Context context;
    private FingerLockBean mFingerLockBean;

    private  DeviceInfo mDeviceInfo;
    private int Defaulttime = 600;
    private int time = 600;

    /**
     * Slot in the lock bean that a committed password is written to; it is passed unchanged to
     * editPassWordFingerLockBeanBytesMore4Finger.
     */
    private int passwordIndex;
    private String title_tv = "";


    private ImageView back;
    private TextView title;
    public RegistUserPasswordDialog(Context context,DeviceInfo mDev, FingerLockBean
                                            fingerLockBean, int passwordIndex,String title_tv) {
        // Uses the dialog_fullscreen style instead of the default dialog theme.
        super(context, R.style.dialog_fullscreen);
        mDeviceInfo = mDev;
        this.context = context;
        this.passwordIndex = passwordIndex;
        mFingerLockBean = fingerLockBean;
        this.title_tv = title_tv;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = getLayoutInflater().inflate(R.layout.dialog_setlockpassword, (ViewGroup) null);
        password_commit_tv = (TextView) mView.findViewById(R.id.password_commit_tv);
        password_commit_tv.setOnClickListener(this);
        fingerpassword_et = (EditText) mView.findViewById(R.id.fingerpassword_et);
        fingerpassword2_et = (EditText) mView.findViewById(R.id.fingerpassword2_et);
        back = (ImageView) mView.findViewById(R.id.back);
        // The title id comes from a different R class than the other views in this layout.
        title = (TextView) mView.findViewById(com.danale.sdk.R.id.title);
        title.setText(title_tv);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        // The whole left_ll area, not just the back icon, closes the dialog.
        mView.findViewById(R.id.left_ll).setOnClickListener(this);
        setContentView(mView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
            	dismiss();
				break;
            case R.id.password_commit_tv:
                String newPwd = fingerpassword_et.getText().toString().trim();
                String newConfirmPwd = fingerpassword2_et.getText().toString().trim();
                // Checks run in a fixed order, and each one stops at the first failure with a
                // toast: empty, shorter than six characters, mismatch, then already in use. Both
                // values are trimmed first, so " abc123 " counts as six characters and "12345"
                // fails the length check.
                if (newPwd.length() == 0 || newConfirmPwd.length()==0) {
                    ToastUtils.showShort(context, context.getString(R.string.YuanShiMiMaHuoXinMMBNWK));
                    return;
                }
                if(newPwd.length() < 6 || newConfirmPwd.length() < 6)
                {
                    ToastUtils.showShort(context, context.getString(R.string.QingQueRenShuRu6WKSMM));
                    return;
                }

                if (!newPwd.equals(newConfirmPwd)) {
                    ToastUtils.showShort(context, R.string.LiangCiShuRuDeXinMMBYZ);
                    return;
                }
                if (newPwd.equals(newConfirmPwd)) {
                    boolean isContainPassword = false;
                    // Compares only key slots 0 to 2, so the bean's key array must hold at least
                    // three entries; null or empty keys are skipped. Example: with keys {"123456",
                    // null, ""} and input "123456", the loop finds a match and the toast below is
                    // shown.
                    for (int i = 0; i < 3; i++) {
                        if (mFingerLockBean.getmFingerLockKey()[i].cKey!=null &&
                                !mFingerLockBean.getmFingerLockKey()[i].cKey.isEmpty() &&
                                mFingerLockBean.getmFingerLockKey()[i].cKey
                                .equals(newConfirmPwd)) {
                            isContainPassword = true;
                            break;
                        }
                    }
                    if (isContainPassword) {
                        ToastUtils.showShort(context, R.string.MiMaYiCunZaiQingZXSR);
                        return;
                    }
                    // Store the new password at this index and send the updated user to the device
                    mFingerLockBean.editPassWordFingerLockBeanBytesMore4Finger(newConfirmPwd, passwordIndex);
                    if (mFingerLockBean != null) {
                        CPPPPIPCChannelManagement.getInstance().editFingerLockUser(mDeviceInfo.UID, mFingerLockBean);
                    }

                } else {
                    ToastUtils.showShort(context, R.string.LiangCiShuRuDeXinMMBYZ);
                    return;
                }
                break;
        }
    }
}
