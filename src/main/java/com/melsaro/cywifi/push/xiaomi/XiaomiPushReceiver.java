/*
 * Handles the Xiaomi push SDK callbacks for this app. When a notification is tapped, the extras
 * map's "pushType" picks a branch that opens MainActivity if Util.isAppAlive() reports the app
 * running, or SplashActivity if not. Device alerts launch at once with the device id. The two
 * reverse-authorization types first ask HekrManager for OAuth request data for that device and
 * registerId, and launch from its callback. A successful register result stores the regid on
 * UbiaApplication and binds the push tag; the other callbacks only defer to the superclass.
 */
package com.melsaro.cywifi.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melsaro.cywifi.activity.MainActivity;
import com.melsaro.cywifi.activity.SplashActivity;
import com.melsaro.cywifi.bean.GetOauthInfoListener;
import com.melsaro.cywifi.bean.OAuthRequestBean;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.PushUtil;
import com.melsaro.cywifi.push.getui.PushIntentService;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.Util;
import com.sylato.UbiaApplication;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import me.welvelor.sdk.utils.ErrorCodeUtil;

/**
 * 小米推送PushMessageReceiver
 *
 */

public class XiaomiPushReceiver extends PushMessageReceiver {
    /**
     * Reassigned on every notification tap; the callbacks below use the method's own context
     * parameter, not this field.
     */
    private Context mContext;

    @Override
    public void onReceivePassThroughMessage(Context context,
                                            final MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
    }

    /**
     * 通知栏消息被点击
     *
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        mContext = context;
        // A missing "pushType" key gives null, and TextUtils.equals(null, "...") is false for all
        // three branches, so such a tap opens nothing.
        Map<String, String> data = message.getExtra();
        final String pushType = data.get("pushType");
        final String devTid = data.get("devTid");
        if (TextUtils.equals(pushType, "DEVICE_ALERT")) {
            Intent intent;
            // A running app goes to MainActivity with CLEAR_TOP so an existing instance is brought
            // forward; otherwise the app starts again through SplashActivity, which gets the same
            // devTid and "push" extras.
            if (Util.isAppAlive()) {
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("devTid", devTid);
                // setFlags replaces all flags, so it must come before the addFlags call below or
                // NEW_TASK would be lost.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra("devTid", devTid);
            }
            intent.putExtra("push", true);
            // NEW_TASK is needed because the receiver's context is not an Activity, and starting
            // an activity from such a context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (TextUtils.equals(pushType, "REVERSE_AUTHORIZATION")) {
            final String registerId = data.get("registerId");
            // Cleared before the request so the callback copies the flag's value at reply time
            // into the "hasdealwith" extra.
            PushIntentService.mHasDealwithAuth = false;
            // The reply arrives asynchronously; only the first OAuth entry of the list is used to
            // build the launch intent.
            HekrManager.getInstance().getOAuthInfoRequest(devTid, 0, 1, registerId, new GetOauthInfoListener() {
                @Override
                public void getOauthInfoSuccess(List<OAuthRequestBean> auths) {
                    // A null list, an empty list or a null first entry ends the callback without
                    // opening anything.
                    if (auths == null) return;
                    if (auths.size() > 0) {
                        OAuthRequestBean authBean = auths.get(0);
                        if (authBean == null) return;
                        // Stays an empty string when the grantee has no avatar, so the extra is
                        // never null from this path.
                        String headUrl = "";
                        if (null != authBean.getGranteeAvater()) {
                            headUrl = authBean.getGranteeAvater().getSmall();
                        }
                        String requestName = Util.getUserName(authBean.getGranteeName());
                        Intent intent;
                        if (Util.isAppAlive()) {
                            intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            intent = new Intent(context, SplashActivity.class);
                        }
                        intent.putExtra("auth", true);
                        intent.putExtra("devTid", devTid);
                        intent.putExtra("hasdealwith", PushIntentService.mHasDealwithAuth);
                        intent.putExtra("headUrl", headUrl);
                        intent.putExtra("requestName", requestName);
                        intent.putExtra("ctrlKey", authBean.getCtrlKey());

                        intent.putExtra("grantee", authBean.getGrantee());
                        intent.putExtra("reverseRegisterId", authBean.getRegisterId());

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void getOauthInfoFail(int errorCode) {

                    // On failure the error code is mapped to text and shown as a short toast; no
                    // activity is opened.
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                }
            });

        } else if (TextUtils.equals(pushType, "REVERSE_AUTHORIZATION_RESULT")) {
            final String registerId = data.get("registerId");

            // Same request as the branch above, but the launched intent here carries no extras, so
            // the target opens in its default state after any successful reply.
            HekrManager.getInstance().getOAuthInfoRequest(devTid, 0, 1, registerId, new GetOauthInfoListener() {
                @Override
                public void getOauthInfoSuccess(List<OAuthRequestBean> auths) {
                    try {
                        OAuthRequestBean authBean = auths.get(0);
                    } catch (Exception e) {
                    }
                    Intent intent;
                    if (Util.isAppAlive()) {
                        intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(context, SplashActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void getOauthInfoFail(int errorCode) {
                    UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                }
            });
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    /**
     * 注册/取消注册命令响应结果
     *
     * @param context
     * @param miPushCommandMessage
     */
    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // cmdArg1 is null when the command has no arguments; for a register command the first
        // argument is the regid.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        if ("register".equals(command)) {// 注册命令
            // Only a successful register result is handled; failures and other commands are
            // ignored. The regid is stored before the account is set and the tag is bound under
            // the "XIAOMI" channel name.
            if (miPushCommandMessage.getResultCode() == 0L) {// 成功的响应结果类型
                // 小米推送的注册成功回调处理
                UbiaApplication.mXMPushRegid = cmdArg1;
                PushUtil.setXiaomiUserAccount();
                PushUtil.pushTagBind(cmdArg1,"XIAOMI");
            }
        }
    }

    @Override
    public void onCommandResult(Context context,
                                MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }
}
