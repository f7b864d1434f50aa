/*
 * Shows a QR code that lets another user take authorization for the device passed in the intent.
 * Each time the screen resumes it asks HekrManager to create an OAuth code for the current user,
 * device and control key. The last query value of the returned URL is wrapped in a small JSON
 * object and drawn as the ImageView background. The generated bitmap is kept in a field so
 * onDestroy can recycle it.
 */
package com.melsaro.cywifi.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CreateOAuthQRCodeListener;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.OAuthBean;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.Logger;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.Util;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.utils.ErrorCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAuthActivity extends BaseActivity {
    /**
     * Passed as the expiry argument of the authorization request.
     */
    private static final long EXPIRE = 3600;
    private ImageView vQR;
    private DeviceBean mDevice;
    /**
     * Latest generated QR image, held so onDestroy can recycle it.
     */
    private Bitmap bmp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_auth);
        initIntent();
        initView();
    }

    private void initView() {
        vQR = (ImageView) findView(R.id.cywifi_qr);
    }

    private void initIntent() {
        mDevice = (DeviceBean) getIntent().getSerializableExtra("device");
    }

    @Override
    protected void onResume() {
        // Each resume requests a fresh authorization code and redraws the QR code.
        super.onResume();
        init();
    }

    private void init() {
        if (mDevice != null) {
            // Requests authorization for the logged-in user over this device with scope "ALL" and
            // an empty final argument.
            OAuthBean oauth = new OAuthBean(Hekr.getHekrUser().getUserId(), mDevice.getDevTid(), mDevice.getCtrlKey(), EXPIRE, "ALL", "");
            HekrManager.getInstance().oAuthCreateCode(oauth, new CreateOAuthQRCodeListener() {
                @Override
                public void createSuccess(String url) {
                    // Keeps the text after the last '=', so a URL ending in "?code=abc" yields
                    // "abc"; with no '=', lastIndexOf gives -1 and the whole URL is kept.
                    String tmpUrl = url.substring(url.lastIndexOf("=") + 1);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", "auth");
                        json.put("authId", tmpUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.d("auth qr", "auth qr created");
                    // Square QR image, using the same dimension for width and height.
                    bmp = Util.createQRImage(json.toString(), getResources().getDimensionPixelSize(R.dimen.qr_widthheight), getResources().getDimensionPixelSize(R.dimen.qr_widthheight));
                    Drawable drawable = new BitmapDrawable(getResources(), bmp);
                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        vQR.setBackground(drawable);
                    } else {
                        vQR.setBackgroundDrawable(drawable);
                    }
                }

                @Override
                public void createFail(int errorCode) {
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips a bitmap that was never created or is already recycled.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
}
