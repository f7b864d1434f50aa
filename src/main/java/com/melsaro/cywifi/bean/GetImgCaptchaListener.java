/*
 * Callbacks for fetching an image captcha: success delivers a Bitmap, failure an error code.
 */
package com.melsaro.cywifi.bean;

import android.graphics.Bitmap;

public interface GetImgCaptchaListener {
    void getImgCaptchaSuccess(Bitmap bitmap);

    void getImgCaptchaFail(int errCode);
}
