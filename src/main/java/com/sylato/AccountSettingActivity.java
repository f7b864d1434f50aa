/*
 * Sets the screen title to R.string.ZhangHaoSheZhi when created and adds no layout or other
 * behavior of its own.
 */
package com.sylato;

import android.os.Bundle;

import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

/**
 * @ClassName: AccountSettingActivity
 * @Description: 账户
 */
public class AccountSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ZhangHaoSheZhi);

    }


}
