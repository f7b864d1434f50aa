/*
 * Receives Getui push events, parses their JSON payloads and turns them into system notifications,
 * in-app dialogs and authorization calls to HekrManager. Both payload callbacks read pushType and
 * post a Message to the shared static handler, whose arg1 selects the work: 1 binds the client id
 * tag, 2 and 3 fetch authorization request details, 4 shows a device alert, and 5 and 6 refuse or
 * agree to a request. The request dialog posts 5 or 6 back to the same handler when a button is
 * pressed, so every server call and UI step passes through handleMessage. The static fields
 * mContext, mHasDealwithAuth and vAlertDialog are shared by all these paths, and mContext must be
 * set by a payload callback before codes 2, 3 and 4 run.
 */
package com.melsaro.cywifi.push.getui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.melsaro.cywifi.R;
import com.melsaro.cywifi.activity.MainActivity;
import com.melsaro.cywifi.activity.SplashActivity;
import com.melsaro.cywifi.bean.AgreeOauthListener;
import com.melsaro.cywifi.bean.GetOauthInfoListener;
import com.melsaro.cywifi.bean.OAuthRequestBean;
import com.melsaro.cywifi.bean.RefuseOAuthListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.PushUtil;
import com.melsaro.cywifi.util.Logger;
import com.melsaro.cywifi.util.NotificationID;
import com.melsaro.cywifi.util.UIUtil;
import com.melsaro.cywifi.util.Util;
import com.melsaro.cywifi.widget.AutoLoadImager;
import com.sylato.UbiaApplication;
import com.sylato.util.NotificationUtils;

import java.util.List;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.utils.ErrorCodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentService extends GTIntentService {

    /**
     * Context of the latest payload callback; handler codes 2, 3 and 4, the notification builders
     * and jumpToDeviceControlPage all read it, so it is unset until onReceiveMessageData or
     * onNotificationMessageArrived has run at least once.
     */
    private static Context mContext;
    /**
     * Starts true, is set false when showAuthNotification posts a request notification, and
     * becomes true again only after a refuse or agree call succeeds; its value at posting time is
     * copied into the notification intent as hasdealwith.
     */
    public static boolean mHasDealwithAuth = true;
    /**
     * Holds only the latest device-alert dialog created by showDialog so closeAlertDialog can
     * dismiss it; dialogs from showRequestDialog are never stored here.
     */
    private static AlertDialog vAlertDialog;
    /**
     * Dispatches on msg.arg1 rather than msg.what: code 1 carries the client id in obj, while
     * codes 2 to 6 carry strings in the data Bundle under the keys written by the posting code.
     * Any other arg1 value falls through every branch and is ignored. The listener callbacks for
     * codes 2, 3, 5 and 6 run whenever HekrManager answers, after handleMessage has already
     * returned.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                String cid = (String) msg.obj;
                Logger.d("hekr pushTagBind", "handler pushtagbind " + cid);
                // Binds the client id under the GETUI channel; onReceiveClientId posts this code
                // only when the id is non-empty.
                PushUtil.pushTagBind(cid, "GETUI");
            } else if (msg.arg1 == 2) {
                Bundle bundle = msg.getData();
                final String devTid = bundle.getString("devTid");
                String registerId = bundle.getString("registerId");
                // Requests page 0 with a size of one, and only the first element of the returned
                // list is used below.
                int page = 0;
                int size = 1;
                HekrManager.getInstance().getOAuthInfoRequest(devTid, page, size, registerId, new GetOauthInfoListener() {
                    @Override
                    public void getOauthInfoSuccess(List<OAuthRequestBean> oAuthRequestBeen) {
                        // A null or empty list means there is nothing to show, so no notification
                        // or dialog appears and mHasDealwithAuth keeps its current value.
                        if (oAuthRequestBeen != null && oAuthRequestBeen.size() > 0) {
                            OAuthRequestBean bean = oAuthRequestBeen.get(0);
                            if (bean != null) {
                                // Stays empty when the request has no avatar, and that empty URL
                                // reaches both the notification extras and the dialog image.
                                String headUrl = "";
                                if (bean.getGranteeAvater() != null) {
                                    headUrl = bean.getGranteeAvater().getSmall();
                                }
                                String requestName = Util.getUserName(bean.getGranteeName());
                                // The notification is posted whether or not the app is running;
                                // the dialog is added only when Util.isAppAlive reports true, so a
                                // live app shows both for the same request.
                                showAuthNotification(mContext, mContext.getString(R.string.cywifi_auth_requested_notification_title), String.format(mContext.getString(R.string.cywifi_auth_requested_notification_content), Util.getDeviceName(bean.getDeviceName()), requestName), devTid, headUrl, requestName, bean.getCtrlKey(), bean.getGrantee(), bean.getRegisterId());
                                if (Util.isAppAlive()) {
                                    showRequestDialog(headUrl, requestName, devTid, bean.getCtrlKey(), bean.getGrantee(), bean.getRegisterId());
                                }
                            }
                        }
                    }

                    @Override
                    public void getOauthInfoFail(int errorCode) {
                        // A failed lookup only shows the error description; no notification is
                        // posted and the pending flag is not touched.
                        UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                    }
                });
            } else if (msg.arg1 == 3) {
                Bundle bundle = msg.getData();
                final String devTid = bundle.getString("devTid");
                String registerId = bundle.getString("registerId");
                final String result = bundle.getString("result");
                int page = 0;
                int size = 1;
                HekrManager.getInstance().getOAuthInfoRequest(devTid, page, size, registerId, new GetOauthInfoListener() {
                    @Override
                    public void getOauthInfoSuccess(List<OAuthRequestBean> oAuthRequestBeen) {
                        OAuthRequestBean bean = null;
                        // get(0) throws on an empty list and on a null list; both cases are
                        // caught, bean stays null and the fallback names below are used instead of
                        // record values.
                        try {
                            bean = oAuthRequestBeen.get(0);
                        } catch (Exception e) {

                        }
                        String deviceName = "";
                        if (bean != null) {
                            deviceName = Util.getDeviceName(bean.getDeviceName());
                        } else {
                            deviceName = UbiaApplication.getContext().getString(R.string.app_name);
                        }
                        String requestName = "";
                        if (bean != null) {
                            requestName = Util.getUserName(bean.getGranteeName());
                        } else {
                            requestName = UbiaApplication.getContext().getString(R.string.drawer_menu_header_title);
                        }
                        // Only the exact strings ACCEPT and REJECT produce output; any other
                        // result, including the empty string optString yields for a missing key,
                        // shows nothing. For example, ACCEPT with no matching record posts the
                        // success title with the app name as the device and the drawer header
                        // title as the requester.
                        if (TextUtils.equals(result, "ACCEPT")) {
                            showAuthResultNotification(mContext, UbiaApplication.getContext().getString(R.string.cywifi_auth_receive_notification_title_success), String.format(mContext.getString(R.string.cywifi_auth_requested_notification_content), deviceName, requestName));
                            if (Util.isAppAlive()) {
                                UIUtil.showShortMessage(mContext, String.format(UbiaApplication.getContext().getString(R.string.cywifi_auth_receive_toast_success), requestName, deviceName));
                            }
                        } else if (TextUtils.equals(result, "REJECT")) {
                            showAuthResultNotification(mContext, mContext.getString(R.string.cywifi_auth_receive_notification_title_fail), String.format(UbiaApplication.getContext().getString(R.string.cywifi_auth_requested_notification_content), deviceName, requestName));
                            if (Util.isAppAlive()) {
                                UIUtil.showShortMessage(mContext, String.format(UbiaApplication.getContext().getString(R.string.cywifi_auth_receive_toast_fail), requestName, deviceName));
                            }
                        }
                    }

                    @Override
                    public void getOauthInfoFail(int errorCode) {
                        UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                    }
                });
            } else if (msg.arg1 == 4) {
                Bundle bundle = msg.getData();
                String devTid = bundle.getString("devTid");
                String wholeJson = bundle.getString("data");
                String title = bundle.getString("title");
                String content = bundle.getString("content");
                // Device alerts need no server lookup: the payload title and message are shown as
                // they are, and the whole JSON travels with the notification and the dialog so the
                // opened screen can read it.
                showNotification(mContext, wholeJson, title, content, devTid);
                if (Util.isAppAlive()) {
                    showDialog(mContext, wholeJson, title, content, devTid);
                }
            } else if (msg.arg1 == 5) {
                Bundle bundle = msg.getData();
                final String devTid = bundle.getString("devTid");
                String ctrlKey = bundle.getString("ctrlKey");
                String grantee = bundle.getString("grantee");
                String reverseRegisterId = bundle.getString("reverseRegisterId");
                // Refusing sends the grantee along with the control key and reverse register id,
                // whereas agreeing in code 6 sends no grantee.
                HekrManager.getInstance().refuseOAuth(devTid, ctrlKey, grantee, reverseRegisterId, new RefuseOAuthListener() {
                    @Override
                    public void refuseOauthSuccess() {
                        // The flag is reset only on success, so after a failed call it stays
                        // false.
                        mHasDealwithAuth = true;
                    }

                    @Override
                    public void refuseOauthFail(int errorCode) {
                        UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                    }
                });
            } else if (msg.arg1 == 6) {
                Bundle bundle = msg.getData();
                final String devTid = bundle.getString("devTid");
                String ctrlKey = bundle.getString("ctrlKey");
                String reverseRegisterId = bundle.getString("reverseRegisterId");
                HekrManager.getInstance().agreeOAuth(devTid, ctrlKey, reverseRegisterId, new AgreeOauthListener() {
                    @Override
                    public void AgreeOauthSuccess() {
                        // Same rule as the refuse path: only a successful agree marks the request
                        // as handled.
                        mHasDealwithAuth = true;
                    }

                    @Override
                    public void AgreeOauthFail(int errorCode) {
                        UIUtil.showShortMessage(ErrorCodeUtil.getErrorDesc(errorCode));
                    }
                });
            }
        }
    };

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        Logger.d("hekr pushTagBind", "cid " + cid);
        UbiaApplication.mGeTuiCid = cid;
        PushUtil.setTag();
        // Alias binding needs a user id; with an empty one only the client id, tag and tag binding
        // steps run.
        if (!TextUtils.isEmpty(Hekr.getHekrUser().getUserId())) {
            PushManager.getInstance().bindAlias(context, Hekr.getHekrUser().getUserId());
        }
        // An empty cid posts nothing, so pushTagBind is never called with an empty id from this
        // path.
        if (!TextUtils.isEmpty(cid)) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.obj = cid;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Set before any message is posted, because codes 2 to 4 read mContext when the handler
        // runs them.
        mContext = context;
        byte[] payload = gtTransmitMessage.getPayload();
        String taskId = gtTransmitMessage.getTaskId();
        String messageId = gtTransmitMessage.getMessageId();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        if (payload != null) {
            // new String(byte[]) decodes with the platform default charset.
            String wholeJson = new String(payload);
            Logger.d("push payload", "payload:" + payload);
            if (!TextUtils.isEmpty(wholeJson)) {
                try {
                    // Text that is not a JSON object throws JSONException, which the empty catch
                    // below swallows, so nothing is posted.
                    JSONObject json = new JSONObject(wholeJson);
                    // optString returns an empty string for a missing key, so a payload without
                    // pushType matches no branch and is dropped, and missing fields reach the
                    // bundle as empty strings.
                    String pushType = json.optString("pushType");
                    String title = json.optString("title");
                    String content = json.optString("message");
                    String devTid = json.optString("devTid");
                    String registerId = json.optString("registerId");
                    String result = json.optString("result");
                    // Example: a payload
                    // {'pushType':'DEVICE_ALERT','title':'T','message':'M','devTid':'D'} posts
                    // code 4 with title T, content M, devTid D and the full text under data.
                    if (TextUtils.equals(pushType, "DEVICE_ALERT")) {
                        Message message = new Message();
                        message.arg1 = 4;
                        Bundle bundle = new Bundle();
                        bundle.putString("devTid", devTid);
                        bundle.putString("title", title);
                        bundle.putString("content", content);
                        bundle.putString("data", wholeJson);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if (TextUtils.equals(pushType, "REVERSE_AUTHORIZATION")) {
                        Message message = new Message();
                        message.arg1 = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("devTid", devTid);
                        bundle.putString("registerId", registerId);
                        bundle.putString("data", wholeJson);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if (TextUtils.equals(pushType, "REVERSE_AUTHORIZATION_RESULT")) {
                        // Result pushes carry only devTid, registerId and result; code 3 fetches
                        // the device and requester names again from the server.
                        Message message = new Message();
                        message.arg1 = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("devTid", devTid);
                        bundle.putString("registerId", registerId);
                        bundle.putString("result", result);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if (TextUtils.equals(pushType, "INFORMATION")) {

                    } else if (TextUtils.equals(pushType, "DEVICE_FORCEBIND")) {

                    } else if (TextUtils.equals(pushType, "IFTTT_RESULT")) {

                    }
                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        mContext = context;
        String payload = gtNotificationMessage.getContent();
        String taskId = gtNotificationMessage.getTaskId();
        String messageId = gtNotificationMessage.getMessageId();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        if (payload != null) {
            String wholeJson = new String(payload);
            Logger.d("push payload", "payload:" + payload);
            if (!TextUtils.isEmpty(wholeJson)) {
                try {
                    JSONObject json = new JSONObject(wholeJson);
                    String pushType = json.optString("pushType");
                    String title = json.optString("title");
                    String content = json.optString("message");
                    String devTid = json.optString("devTid");
                    String registerId = json.optString("registerId");
                    String result = json.optString("result");
                    if (TextUtils.equals(pushType, "DEVICE_ALERT")) {
                        Message message = new Message();
                        message.arg1 = 4;
                        Bundle bundle = new Bundle();
                        bundle.putString("devTid", devTid);
                        bundle.putString("title", title);
                        bundle.putString("content", content);
                        bundle.putString("data", wholeJson);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if (TextUtils.equals(pushType, "REVERSE_AUTHORIZATION")) {
                        Message message = new Message();
                        message.arg1 = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("devTid", devTid);
                        bundle.putString("registerId", registerId);
                        bundle.putString("data", wholeJson);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if (TextUtils.equals(pushType, "REVERSE_AUTHORIZATION_RESULT")) {
                        Message message = new Message();
                        message.arg1 = 3;
                        Bundle bundle = new Bundle();
                        bundle.putString("devTid", devTid);
                        bundle.putString("registerId", registerId);
                        bundle.putString("result", result);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else if (TextUtils.equals(pushType, "INFORMATION")) {

                    } else if (TextUtils.equals(pushType, "DEVICE_FORCEBIND")) {

                    } else if (TextUtils.equals(pushType, "IFTTT_RESULT")) {

                    }
                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * Does nothing until showDialog has created a dialog; after that it dismisses the most recent
     * alert dialog only.
     */
    public static void closeAlertDialog() {
        if (vAlertDialog != null) {
            vAlertDialog.dismiss();
        }
    }

    /**
     * Posts a device-alert notification whose tap opens MainActivity when the app is alive and
     * SplashActivity otherwise, both carrying devTid, the whole JSON as pushjson and push set to
     * true.
     */
    private static void showNotification(final Context context, final String wholeJson, String title, String text, final String devTid) {
        // Create a notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.push)
                .setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(Notification.VISIBILITY_PUBLIC).setAutoCancel(true);
        // The id also serves as the PendingIntent request code; with FLAG_UPDATE_CURRENT, distinct
        // codes keep each alert's extras apart instead of a later alert replacing the extras of an
        // earlier one.
        int notification_id = NotificationID.getID();
        // Create an intent to trigger when notification is clicked
        PendingIntent resultPendingIntent = null;
        if (Util.isAppAlive()) {
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra("devTid", devTid);
            resultIntent.putExtra("pushjson", wholeJson);
            resultIntent.putExtra("push", true);
            // Only the MainActivity path sets CLEAR_TOP, so an existing MainActivity is brought
            // forward with any activities above it removed.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultPendingIntent = PendingIntent.getActivity(context, notification_id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent resultIntent = new Intent(context, SplashActivity.class);
            resultIntent.putExtra("devTid", devTid);
            resultIntent.putExtra("pushjson", wholeJson);
            resultIntent.putExtra("push", true);
            resultPendingIntent = PendingIntent.getActivity(context, notification_id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        mBuilder.setContentIntent(resultPendingIntent);
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils notificationUtils = new NotificationUtils(UbiaApplication.getInstance()
                .getApplicationContext(),devTid);
      // The same title and text are also sent through NotificationUtils for this devTid with the
      // same PendingIntent, besides the builder notification posted on the next line.
      notificationUtils.sendNotification(title,text + "   ", resultPendingIntent, 43);
        mNotificationManager.notify(notification_id, mBuilder.build());
    }

    private static void showAuthNotification(final Context context, String title, String text, final String devTid, final String headUrl, final String requestName, final String ctrlKey, final String grantee, final String reverseRegisterId) {
        // On devices PushUtil reports as Huawei or Xiaomi nothing is posted here and
        // mHasDealwithAuth is left unchanged.
        if (PushUtil.isHuawei() || PushUtil.isXiaomi()) {

        } else {
            // Set false before the extras are written, so the hasdealwith extra of every
            // notification posted here is false.
            mHasDealwithAuth = false;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.push)
                    .setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL)
                    .setVisibility(Notification.VISIBILITY_PUBLIC).setAutoCancel(true);
            int notification_id = NotificationID.getID();
            // Create an intent to trigger when notification is clicked
            PendingIntent resultPendingIntent = null;
            Intent resultIntent = null;
            if (Util.isAppAlive()) {
                resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                resultIntent = new Intent(context, SplashActivity.class);
            }
            // The opened activity receives what it needs to answer the request itself; ctrlKey,
            // grantee and reverseRegisterId are the same values showRequestDialog sends through
            // codes 5 and 6.
            resultIntent.putExtra("auth", true);
            resultIntent.putExtra("devTid", devTid);
            resultIntent.putExtra("hasdealwith", mHasDealwithAuth);
            resultIntent.putExtra("headUrl", headUrl);
            resultIntent.putExtra("requestName", requestName);
            resultIntent.putExtra("ctrlKey", ctrlKey);
            resultIntent.putExtra("grantee", grantee);
            resultIntent.putExtra("reverseRegisterId", reverseRegisterId);
            // The notification id is reused as request code so several pending requests keep their
            // own extras under FLAG_UPDATE_CURRENT.
            resultPendingIntent = PendingIntent.getActivity(context, notification_id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);
            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notification_id, mBuilder.build());
        }
    }

    /**
     * Posts an accept or reject notice that only opens the app; it carries no extras, and Huawei
     * or Xiaomi devices get nothing.
     */
    private static void showAuthResultNotification(final Context context, String title, String text) {
        if (PushUtil.isHuawei() || PushUtil.isXiaomi()) {

        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.push)
                    .setContentTitle(title).setContentText(text).setDefaults(Notification.DEFAULT_ALL)
                    .setVisibility(Notification.VISIBILITY_PUBLIC).setAutoCancel(true);
            // Create an intent to trigger when notification is clicked
            PendingIntent resultPendingIntent = null;
            Intent resultIntent = null;
            if (Util.isAppAlive()) {
                resultIntent = new Intent(context, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                resultIntent = new Intent(context, SplashActivity.class);
            }
            // Every result notification uses request code 0 and an intent without extras, so they
            // all share one PendingIntent that differs only by target activity.
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fresh id per call keeps earlier result notifications visible instead of replacing
            // them.
            mNotificationManager.notify(NotificationID.getID(), mBuilder.build());
        }
    }

    private static void showDialog(final Context context, final String wholeJson, String title, String text, final String devTid) {
        // Dialogs are built on UbiaApplication.mCurrentContext; when it is null nothing is shown
        // and vAlertDialog keeps whatever dialog it held before.
        if (UbiaApplication.mCurrentContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UbiaApplication.mCurrentContext);
            builder.setTitle(title);
            builder.setMessage(text);
            // The negative button has no listener, so it only closes the dialog and leaves the
            // notification in place.
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.cywifi_look, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Choosing to look clears every notification this app has posted, not only the
                    // matching alert, before opening the device page.
                    nMgr.cancelAll();
                    jumpToDeviceControlPage(wholeJson, devTid);
                }
            });
            vAlertDialog = builder.create();
            vAlertDialog.show();
        }
    }

    /**
     * Builds the authorization prompt from a layout; neither button calls the server directly,
     * each posts code 5 or 6 to handler with exactly the keys that branch reads.
     */
    public static void showRequestDialog(final String headUrl, final String requestName, final String devTid, final String ctrlKey, final String grantee, final String reverseRegisterId) {
        if (UbiaApplication.mCurrentContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UbiaApplication.mCurrentContext);
            builder.setTitle(R.string.cywifi_auth_requested_dialog_title);
            // Inflation uses the application context, while the dialog itself is built on
            // mCurrentContext.
            LayoutInflater inflater = LayoutInflater.from(UbiaApplication.getContext());
            View view = inflater.inflate(R.layout.view_request_auth_dialog, null);
            AutoLoadImager head = (AutoLoadImager) view.findViewById(R.id.head);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView device = (TextView) view.findViewById(R.id.device);
            head.setImageUrlAsCircle(headUrl);
            name.setText(String.format(UbiaApplication.getContext().getString(R.string.cywifi_auth_requested_dialog_user), requestName));
            // The device line shows the devTid itself, not the device name used in the request
            // notification text.
            device.setText(String.format(UbiaApplication.getContext().getString(R.string.cywifi_auth_requested_dialog_device), devTid));
            builder.setView(view);
            builder.setNegativeButton(R.string.cywifi_refuse, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // Refuse posts code 5 including the grantee, which the refuse call requires.
                    Message message = new Message();
                    message.arg1 = 5;
                    Bundle bundle = new Bundle();
                    bundle.putString("devTid", devTid);
                    bundle.putString("ctrlKey", ctrlKey);
                    bundle.putString("grantee", grantee);
                    bundle.putString("reverseRegisterId", reverseRegisterId);
                    message.setData(bundle);
                    handler.sendMessage(message);

                }
            });
            builder.setPositiveButton(R.string.cywifi_allow, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // Allow posts code 6 without the grantee, matching the keys read by that
                    // branch.
                    Message message = new Message();
                    message.arg1 = 6;
                    Bundle bundle = new Bundle();
                    bundle.putString("devTid", devTid);
                    bundle.putString("ctrlKey", ctrlKey);
                    bundle.putString("reverseRegisterId", reverseRegisterId);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            });
            // The dialog is not stored, so it stays open until a button is pressed or it is
            // dismissed by the user.
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Starts MainActivity from mContext, the service context of the latest payload; starting an
     * activity from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK, and
     * CLEAR_TOP reuses an existing MainActivity. The extras match those of the device-alert
     * notification so both routes open the same page.
     */
    private static void jumpToDeviceControlPage(final String wholeJson, final String devTid) {
        Intent resultIntent = new Intent(mContext, MainActivity.class);
        resultIntent.putExtra("devTid", devTid);
        resultIntent.putExtra("pushjson", wholeJson);
        resultIntent.putExtra("push", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(resultIntent);
    }
}
