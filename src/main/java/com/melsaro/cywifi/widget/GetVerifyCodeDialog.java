/*
 * Runs an image-captcha step before asking HekrManager to send a verification code to a number.
 * showDialog shows an AlertDialog, fetches a first captcha image keyed by a fresh random id, and
 * fetches a new one when the image area is tapped. Confirm sends the typed text and that id to
 * checkCaptcha; a returned token goes on to getVerifyCode, and the OnGetCodeListener hears each
 * outcome. The id lives in the static str_rid, so a check is always paired with the most recently
 * requested image.
 */
package com.melsaro.cywifi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsaro.cywifi.R;
import com.melsaro.cywifi.bean.CheckCaptcha;
import com.melsaro.cywifi.bean.GetImgCaptchaListener;
import com.melsaro.cywifi.bean.GetVerifyCodeListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.util.Logger;
import com.melsaro.cywifi.util.UIUtil;
import com.sylato.UbiaApplication;

import java.util.Random;

import me.welvelor.sdk.utils.ErrorCodeUtil;

public class GetVerifyCodeDialog {

    /**
     * Written by getRandomString on each fetch and read by verifyImg; it is static, so every open
     * dialog shares it.
     */
    private static String str_rid;

    public static void showDialog(final Context context, final String number, final int type,
                                  final OnGetCodeListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.view_register_dialog_content, null);

        final TextInputEditText code = (TextInputEditText) v.findViewById(R.id.verifycode);
        final ImageView codeImg = (ImageView) v.findViewById(R.id.verifycode_img);
        RelativeLayout codeImgLayout = (RelativeLayout) v.findViewById(R.id.verifycode_img_layout);
        ContentLoadingProgressBar bar = (ContentLoadingProgressBar) v.findViewById(R.id.progressbar);

        // Both buttons get null listeners here; the positive one is replaced after show.
        builder.setView(v);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.cywifi_confirm, null);
        final AlertDialog dialog = builder.create();

        codeImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeImg(codeImg, dialog, code, number, type, listener);

            }
        });
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeImg(codeImg, dialog, code, number, type, listener);

            }
        });

        dialog.show();
        // getButton only returns the button once the dialog is shown, and replacing its listener
        // removes the default auto-dismiss, so an empty or wrong code keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a hint toast and makes no network
                // call.
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    UIUtil.showShortMessage(R.string.register_input_verifycode_hint);
                } else {
                    verifyImg(codeImg, dialog, code, number, type, listener);
                }
            }
        });


        // The first image is requested once the dialog is visible; later images come from taps or
        // from a failed check.
        getCodeImg(codeImg, dialog, code, number, type, listener);
    }

    private static void getCodeImg(final ImageView codeImg, final AlertDialog dialog, final TextInputEditText et_code, final String number,
                                   final int type, final OnGetCodeListener listener) {

        // Each fetch uses a new id that replaces str_rid, so an image shown earlier can no longer
        // be verified.
        HekrManager.getInstance().getImgCaptcha(getRandomString(), new GetImgCaptchaListener() {
            @Override
            public void getImgCaptchaSuccess(Bitmap bitmap) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // setBackground exists from API 16 and older versions use setBackgroundDrawable;
                // the captcha is drawn as the view's background, not as its image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    codeImg.setBackground(drawable);
                } else {
                    codeImg.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void getImgCaptchaFail(int errorCode) {
                // On failure, any image already shown stays in place.
                UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));

            }
        });

    }

    private static String getRandomString() {
        Random ran = new Random();
        StringBuilder sb = new StringBuilder();
        // Masking the sign bit gives a non-negative int whose base-36 form is at most 6
        // characters, so chunks are joined; for example, chunks of 6, 5, 6 and 6 characters give
        // 23, which are trimmed to 18.
        while (sb.length() < 18) {//length为想要生成的字符串长度
            sb.append(Integer.toString(ran.nextInt() & 0x7fffffff, 36));
        }

        str_rid = sb.substring(0, 18);
        Logger.d("verify dialog", "verify getRandomString:" + str_rid);
        return str_rid;
    }

    private static void verifyImg(final ImageView img, final AlertDialog dialog, final TextInputEditText et_code,
                                  final String number, final int type, final OnGetCodeListener listener) {
        Logger.d("verify dialog", "verify verifyImg code:" + et_code.getText().toString());
        Logger.d("verify dialog", "verify verifyImg str_rid:" + str_rid);
        // The text is sent as typed; trimming was used only for the emptiness check.
        HekrManager.getInstance().checkCaptcha(et_code.getText().toString(), str_rid, new CheckCaptcha() {
            @Override
            public void checkCaptchaSuccess(String captchaToken) {
                Logger.d("captchaToken", "captchaToken received");
                // verifyImgSuccess fires right after the send request starts, before its result is
                // known.
                sendMess(dialog, number, type, captchaToken, listener);
                if (listener != null) {
                    listener.verifyImgSuccess(captchaToken);
                }
            }

            @Override
            public void checkCaptchaFail(int errorCode) {
                UIUtil.showShortMessage(UbiaApplication.getContext().getString(R.string.cywifi_input_verifycode_error));
                // A failed check fetches a new image and id and clears the input, so the retry is
                // made against the new captcha.
                getCodeImg(img, dialog, et_code, number, type, listener);
                et_code.setText("");
            }
        });
    }

    private static void sendMess(final AlertDialog dialog, final String number, final int type, final String captchaToken,
                                 final OnGetCodeListener listener) {
        HekrManager.getInstance().getVerifyCode(number, type, captchaToken, new GetVerifyCodeListener() {
            @Override
            public void getVerifyCodeSuccess() {
                // On success the dialog closes before the listener is notified.
                UIUtil.showShortMessage(R.string.success_send);
                dismissDialog(dialog);
                if (listener != null) {
                    listener.sendMessSuccess();
                }
            }

            @Override
            public void getVerifyCodeFail(int errorCode) {
                // Only errorCode 3400008 closes the dialog and reaches sendMessFail; any other
                // code shows its description and leaves the dialog open.
                if (errorCode == 3400008) {
                    dismissDialog(dialog);
                    if (listener != null) {
                        listener.sendMessFail(errorCode);
                    }
                } else {
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                }
            }
        });
    }

    private static void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
