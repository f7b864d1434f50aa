/*
 * Drives the cloud part's screens under Robolectric against CloudServer, with accounts and devices
 * made through CloudSupport. Screens are built with Robolectric.buildActivity and their buttons
 * clicked, and the outcome is read from the queue of started activities, the latest dialog or
 * toast, or a HekrManager call. Work finishes on other threads, so each outcome is waited for with
 * until rather than checked once. Robolectric does not open the next screen by itself; a test
 * builds it from the captured intent when it needs it.
 */
package com.melsaro.cywifi;

import static com.melsaro.cywifi.CloudSupport.texts;
import static com.melsaro.cywifi.CloudSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.melsaro.cywifi.activity.AddDeviceDistributeNetworkActivity;
import com.melsaro.cywifi.activity.AddDeviceInputPwdActivity;
import com.melsaro.cywifi.activity.LoginActivity;
import com.melsaro.cywifi.activity.LoginAndRegisterActivity;
import com.melsaro.cywifi.activity.MainActivity;
import com.melsaro.cywifi.activity.MessageCenterActvivity;
import com.melsaro.cywifi.activity.ModifyPwdActivity;
import com.melsaro.cywifi.activity.OpenLocalnetActivity;
import com.melsaro.cywifi.activity.ProfileHomeActivity;
import com.melsaro.cywifi.activity.PwdSecurityActivity;
import com.melsaro.cywifi.activity.RegisterActivity;
import com.melsaro.cywifi.activity.SettingHomeActivity;
import com.melsaro.cywifi.activity.SplashActivity;
import com.melsaro.cywifi.activity.WebDeviceControlActivity;
import com.melsaro.cywifi.bean.CreateOAuthQRCodeListener;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.GetDevicesListener;
import com.melsaro.cywifi.bean.IsSecurityAccountListener;
import com.melsaro.cywifi.bean.OAuthBean;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.push.getui.PushIntentService;
import com.melsaro.cywifi.push.getui.PushService;
import com.melsaro.cywifi.util.SharedPrefUtil;
import com.sylato.UbiaApplication;
import com.sylato.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.standin.CloudServer;
import me.welvelor.sdk.utils.ErrorCodeUtil;

/** Start, account and push screens of the cloud part against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountJobsTest {

    /**
     * Each call removes one intent from the shadow's queue, so a check through started also uses
     * that intent up.
     */
    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean started(Class<?> screen) {
        Intent next = nextActivity();
        // Null when nothing was started yet; an intent without a component never matches.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
    }

    /** The launcher sends a stranger to sign-in, a signed-in user (signed in again) to the main screen. */
    @Test
    public void splashRoutesByTheSavedSignIn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A fresh run has no saved sign-in, so the splash sends the user to the entry screen.
        until(() -> started(LoginAndRegisterActivity.class));

        // Makes and signs in an account with this password and returns its e-mail; the second
        // splash then finds the saved sign-in.
        CloudSupport.signedInUser("secret12");
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> started(MainActivity.class));
    }

    /** Sign-in waits until the agreement is accepted in its dialog. */
    @Test
    public void entryNeedsTheAgreement() throws Exception {
        Activity entry = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        entry.findViewById(R.id.login).performClick();
        // The first click shows the agreement dialog and starts nothing, as the next check shows.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(nextActivity() == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // After agreeing, the same click opens LoginActivity.
        entry.findViewById(R.id.login).performClick();
        until(() -> started(LoginActivity.class));
    }

    /** A wrong password is refused with the cloud's reason; the right one opens the main screen. */
    @Test
    public void signInRefusesWrongPassword() throws Exception {
        String email = CloudSupport.signedInUser("secret12");
        // Logged out, but the account stays, so only the password decides the sign-in.
        Hekr.getHekrUser().logout(null);
        // The same flag the registration test sets before it builds LoginActivity.
        PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE", true);
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText(email);
        ((EditText) screen.findViewById(R.id.pwd)).setText("secret13");
        screen.findViewById(R.id.login).performClick();
        // The toast shows ErrorCodeUtil's text for the cloud's ERR_PASSWORD.
        until(() -> ErrorCodeUtil.getErrorDesc(CloudServer.ERR_PASSWORD).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.pwd)).setText("secret12");
        screen.findViewById(R.id.login).performClick();
        until(() -> started(MainActivity.class));
        // The user cache now holds the e-mail that signed in.
        assertEquals(email, HekrManager.getInstance().getUserCache().getEmail());
    }

    /** Signing out from the profile ends the session and returns to the entry screen. */
    @Test
    public void signOutFromProfile() throws Exception {
        CloudSupport.signedInUser("secret12");
        Activity profile = Robolectric.buildActivity(ProfileHomeActivity.class).setup().get();
        profile.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> started(LoginAndRegisterActivity.class));
        // After sign-out the token is left empty.
        assertTrue(Hekr.getHekrUser().getToken().isEmpty());
    }

    /** A phone number registers with the picture code and the texted code, then signs in; its security answers lead to the main screen. */
    @Test
    public void phoneRegistrationWithCodes() throws Exception {
        // Started before the screen asks it for codes.
        CloudServer.start(0);
        // Four digits from nanoTime make the number differ between runs: a remainder of 3345 gives
        // 13900004345.
        final String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
        final RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.account)).setText(phone);
        screen.findViewById(R.id.getverifycode).performClick();
        // Both the picture code issued by the server and the dialog that asks for it must exist
        // before typing.
        until(() -> CloudServer.lastCaptcha() != null && ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verifycode)).setText(CloudServer.lastCaptcha());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The texted code is then read from the server as if from the phone.
        until(() -> CloudServer.lastMessage(phone) != null);

        ((EditText) screen.findViewById(R.id.verifycode)).setText(CloudServer.lastMessage(phone));
        ((EditText) screen.findViewById(R.id.pwd)).setText("secret12");
        screen.findViewById(R.id.register).performClick();
        // Registration ends on LoginActivity; the new account is not signed in yet.
        until(() -> started(LoginActivity.class));

        PreferenceUtil.getInstance().putBoolean("SHOWAGREEMENT_HOME_PAGE", true);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd)).setText("secret12");
        login.findViewById(R.id.login).performClick();
        final AtomicReference<Intent> security = new AtomicReference<>();
        // compareAndSet keeps the first started intent, so later polls cannot overwrite it with
        // null or with a later screen.
        until(() -> {
            security.compareAndSet(null, nextActivity());
            return security.get() != null;
        });
        // A new account is sent to the security questions before the main screen.
        assertEquals(PwdSecurityActivity.class.getName(), security.get().getComponent().getClassName());
        // Built from the captured intent so it gets the extras that sign-in gave it.
        Activity answers = Robolectric.buildActivity(PwdSecurityActivity.class, security.get()).setup().get();
        ((EditText) answers.findViewById(R.id.real_name)).setText("Ada Lovelace");
        ((TextView) answers.findViewById(R.id.birthday)).setText("1815-12-10");
        ((EditText) answers.findViewById(R.id.id_lastsix)).setText("123456");
        answers.findViewById(R.id.finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> started(MainActivity.class));
    }

    /** Changing the password needs the old one, then only the new one signs in. */
    @Test
    public void changePassword() throws Exception {
        String email = CloudSupport.signedInUser("secret12");
        final ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pwd)).setText("secret12");
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("better34");
        ((EditText) screen.findViewById(R.id.new_pwd_again)).setText("better34");
        screen.findViewById(R.id.confirm).performClick();
        // Waits for an AlertDialog specifically, since other dialogs may show while the request
        // runs.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A password change ends the session and returns to the entry screen.
        until(() -> started(LoginAndRegisterActivity.class));
        // The old password now fails with the same code a wrong one gets; login negates the code.
        assertEquals(-CloudServer.ERR_PASSWORD, HekrManagerLogin.login(email, "secret12"));
        assertEquals(200, HekrManagerLogin.login(email, "better34"));
    }

    /** The main screen lists the user's devices. */
    @Test
    public void mainScreenListsDevices() throws Exception {
        CloudSupport.signedInUser("secret12");
        // Created for the signed-in user before the main screen loads its list.
        final DeviceBean device = CloudSupport.newDevice();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes once the device name appears anywhere among the window's texts.
        until(() -> texts(main.getWindow().getDecorView()).contains(device.getDeviceName()));
    }

    /** The security answers are saved; the account then counts as secured. */
    @Test
    public void securityQuestionsAreSet() throws Exception {
        String email = CloudSupport.signedInUser("secret12");
        Activity screen = Robolectric.buildActivity(PwdSecurityActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.real_name)).setText("Ada Lovelace");
        ((TextView) screen.findViewById(R.id.birthday)).setText("1815-12-10");
        ((EditText) screen.findViewById(R.id.id_lastsix)).setText("123456");
        screen.findViewById(R.id.finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The screen finishes once the answers are saved.
        until(screen::isFinishing);
        final AtomicReference<Boolean> secured = new AtomicReference<>();
        // Asked of the cloud directly, not through a screen.
        HekrManager.getInstance().isSecurityAccount(email, new IsSecurityAccountListener() {
            public void checkSuccess(boolean isSecurity) { secured.set(isSecurity); }
            public void checkFail(int errCode) {}
        });
        until(() -> secured.get() != null);
        assertTrue(secured.get());
    }

    /** The Wi-Fi password and a pin code put a new device on the network, bound to the user. */
    @Test
    public void addWifiDevice() throws Exception {
        CloudSupport.signedInUser("secret12");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi, which the add screen checks before it proceeds.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final AddDeviceInputPwdActivity input = Robolectric.buildActivity(AddDeviceInputPwdActivity.class).setup().get();
        ((TextView) input.findViewById(R.id.ssid)).setText("home");
        ((EditText) input.findViewById(R.id.pwd)).setText("wifipass");
        input.findViewById(R.id.connect).performClick();
        final AtomicReference<Intent> config = new AtomicReference<>();
        until(() -> {
            Intent next = nextActivity();
            // Only a non-null intent is kept, so a later empty poll does not clear it.
            if (next != null) config.set(next);
            return config.get() != null;
        });
        assertEquals(AddDeviceDistributeNetworkActivity.class.getName(), config.get().getComponent().getClassName());
        // Building the configuration screen starts the network setup, which ends on the main
        // screen.
        Robolectric.buildActivity(AddDeviceDistributeNetworkActivity.class, config.get()).setup();
        until(() -> started(MainActivity.class));
        final AtomicReference<List<DeviceBean>> devices = new AtomicReference<>();
        HekrManager.getInstance().getDevices(new GetDevicesListener() {
            public void getDevicesSuccess(List<DeviceBean> list) { devices.set(list); }
            public void getDevicesFail(int errCode) {}
        });
        until(() -> devices.get() != null);
        // The stored SSID is the one typed on the first screen.
        assertEquals("home", devices.get().get(0).getSsid());
    }

    /** Switching local control on shows on the settings screen. */
    @Test
    public void localNetworkSetting() throws Exception {
        CloudSupport.signedInUser("secret12");
        // Built before the switch, so its label must change while the screen already exists.
        Activity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
        Activity local = Robolectric.buildActivity(OpenLocalnetActivity.class).setup().get();
        ((android.widget.CompoundButton) local.findViewById(R.id.toggle)).setChecked(true);
        // The label reads the open string once the toggle is on.
        until(() -> ((TextView) settings.findViewById(R.id.local_net_state)).getText().toString()
                .equals(settings.getString(R.string.open)));
        // The choice is also kept in SharedPrefUtil under local_net.
        assertTrue(SharedPrefUtil.getInstance().getBoolean("local_net", false));
    }

    /** A share request pushed to the owner's phone asks him, and allowing it grants the share. */
    @Test
    public void pushedShareRequestIsAllowed() throws Exception {
        // The first account becomes the one asking for the share.
        final String grantee = CloudSupport.signedInUser("secret12");
        // The second sign-in makes the owner the current user, so the device created below is the
        // owner's.
        CloudSupport.signedInUser("secret12");
        final DeviceBean device = CloudSupport.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        // Set before the push arrives, as is the open message center on the next line.
        SharedPrefUtil.getInstance().putBoolean("app_alive", true);
        Robolectric.buildActivity(MessageCenterActvivity.class).setup();

        PushManager.getInstance().initialize(app, PushService.class);
        PushManager.getInstance().registerPushIntentService(app, PushIntentService.class);
        // Robolectric does not run started services on its own, so the push services are created
        // and started here.
        runStartedServices(app);
        // The client id that the cloud must bind to this user before it can push to it.
        final String cid = PushManager.getInstance().getClientid(app);
        until(() -> CloudServer.isBound(cid));
        final AtomicReference<String> code = new AtomicReference<>();
        HekrManager.getInstance().oAuthCreateCode(new OAuthBean(Hekr.getHekrUser().getUserId(), device.getDevTid(), device.getCtrlKey(), 3600, "ALL", ""),
                new CreateOAuthQRCodeListener() {
                    // The share code is what follows the last = of the returned address:
                    // ...code=abc gives abc.
                    public void createSuccess(String url) { code.set(url.substring(url.lastIndexOf('=') + 1)); }
                    public void createFail(int errCode) {}
                });
        until(() -> code.get() != null);
        // The grantee asks for the share with that code; the cloud then holds a push for the
        // owner's client id.
        CloudServer.requestShare(grantee, code.get());
        // The first held push is handed to the push client as if it had just arrived.
        PushManager.getInstance().transmit(app, "task1", "msg1", CloudServer.pushesTo(cid).get(0).getBytes());
        // Running the started services again delivers the payload to PushIntentService.
        runStartedServices(app);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The request shows both as a notification and as a dialog.
        until(() -> !shadowOf(nm).getAllNotifications().isEmpty() && ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The static flag turns true once the allowed share has been handled.
        until(() -> PushIntentService.mHasDealwithAuth);
    }

    /** Registering with Xiaomi push binds the new registration id at the cloud for the user. */
    @Test
    public void xiaomiRegistrationIsBound() throws Exception {
        CloudSupport.signedInUser("secret12");
        MiPushClient.registerPush(RuntimeEnvironment.getApplication(), "app", "key");
        // The registration id must be stored in UbiaApplication and also bound at the cloud.
        until(() -> UbiaApplication.mXMPushRegid != null && CloudServer.isBound(UbiaApplication.mXMPushRegid));
    }

    /** Tapping a Xiaomi notification of a device's alert starts the app, which opens that device's control page. */
    @Test
    public void xiaomiNotificationTapOpensTheDevice() throws Exception {
        CloudSupport.signedInUser("secret12");
        DeviceBean device = CloudSupport.newDevice();
        Application app = RuntimeEnvironment.getApplication();
        MiPushClient.registerPush(app, "app", "key");
        java.util.Map<String, String> extra = new java.util.HashMap<>();
        // DEVICE_ALERT with a devTid tells the app which device's page to open.
        extra.put("pushType", "DEVICE_ALERT");
        extra.put("devTid", device.getDevTid());
        // A clicked message with no alias; the app reacts by starting an activity.
        MiPushClient.receive(app, new com.xiaomi.mipush.sdk.MiPushMessage("Alert", "", "", null, extra), "clicked");
        final AtomicReference<Intent> opened = new AtomicReference<>();
        until(() -> {
            opened.compareAndSet(null, nextActivity());
            return opened.get() != null;
        });
        // The captured intent is given to SplashActivity as Android would deliver it.
        Robolectric.buildActivity(SplashActivity.class, opened.get()).setup();
        // Cleared so the next capture sees what the splash itself starts.
        opened.set(null);
        until(() -> {
            opened.compareAndSet(null, nextActivity());
            return opened.get() != null;
        });
        assertEquals(WebDeviceControlActivity.class.getName(), opened.get().getComponent().getClassName());
        // The control page gets the devTid of the alerted device.
        assertEquals(device.getDevTid(), opened.get().getStringExtra("devTid"));
        // The main screen is queued after the control page.
        assertTrue(started(MainActivity.class));
    }

    /** Runs the services the app started, as Android would. */
    private static void runStartedServices(Application app) throws Exception {
        Intent started;
        // Loops until the queue is empty, so services started by these services also run.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            // create, then startCommand with flags 0 and start id 1, the order Android uses.
            Robolectric.buildService((Class<android.app.Service>) type, started).create().startCommand(0, 1);
        }
        until(() -> true);
    }

    /** Signs in through HekrManager and answers 200, or minus the cloud's error code. */
    static class HekrManagerLogin {
        /**
         * Blocks the test thread until one of the callbacks has set the result.
         */
        static int login(String account, String pwd) throws Exception {
            final AtomicReference<Integer> result = new AtomicReference<>();
            HekrManager.getInstance().login(account, pwd, new me.welvelor.sdk.http.HekrRawCallback() {
                public void onSuccess(int httpCode, byte[] bytes) { result.set(httpCode); }
                public void onError(int code, byte[] bytes) { result.set(-code); }
            });
            until(() -> result.get() != null);
            return result.get();
        }
    }
}
