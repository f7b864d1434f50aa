/*
 * Drives the cloud-facing screens of this package under Robolectric and checks what they do
 * against CloudServer, whose static calls both seed the cloud (firmware, news, share requests) and
 * read back what the app sent (mail, feedback). Most tests first call CloudSupport.signedInUser,
 * then build a screen with Robolectric.buildActivity, act on its views and check the outcome
 * through until, which is given a condition instead of a plain assert because the cloud work
 * finishes after the click returns. Some tests call HekrManager.getInstance() directly, with a
 * listener that fills an AtomicReference, and then wait until that reference is set. The private
 * helpers find screens, texts and fields for the tests.
 */
package com.melsaro.cywifi;

import static com.melsaro.cywifi.CloudSupport.texts;
import static com.melsaro.cywifi.CloudSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.bean.ImageItem;
import com.melsaro.cywifi.activity.DeviceManageInfoActivity;
import com.melsaro.cywifi.activity.DeviceManageListActivity;
import com.melsaro.cywifi.activity.DeviceShareInfoActivity;
import com.melsaro.cywifi.activity.FeedBackActivity;
import com.melsaro.cywifi.activity.FirmwareInfoActivity;
import com.melsaro.cywifi.activity.ForgetPwdActivity;
import com.melsaro.cywifi.activity.MessageCenterActvivity;
import com.melsaro.cywifi.activity.PersonalInfoActivity;
import com.melsaro.cywifi.activity.ShareAuthActivity;
import com.melsaro.cywifi.activity.WebDeviceControlActivity;
import com.melsaro.cywifi.bean.AgreeOauthListener;
import com.melsaro.cywifi.bean.CheckFwUpdateListener;
import com.melsaro.cywifi.bean.FirmwareBean;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.SetProfileListener;
import com.melsaro.cywifi.conn.manager.HekrManager;
import com.melsaro.cywifi.widget.BottomDialog;
import com.melsaro.cywifi.widget.pulltorefresh.LHongSwipeRefreshRecyclerview;
import com.melsaro.cywifi.widget.pulltorefresh.OnPullToRefreshListener;
import com.melsaro.cywifi.widget.pulltorefresh.State;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.standin.CloudServer;

/** The cloud screens against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    /**
     * The screen goes through setup (create, start and resume) with the device as the "device"
     * extra, which is how each device screen in these tests gets its device.
     */
    private static <T extends Activity> T show(Class<T> screen, DeviceBean device) {
        Intent i = new Intent().putExtra("device", device);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * The tests only check membership with contains, so a text anywhere under the activity's own
     * window counts.
     */
    private static List<String> screenTexts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A mail account asks for a reset mail; the screen moves on once the cloud sent it. */
    @Test
    public void forgottenPasswordSendsResetMail() throws Exception {
        // The returned account name is both typed into the field and used as the key for
        // CloudServer.lastMessage, so the check below looks for mail sent to this same account.
        final String email = CloudSupport.signedInUser("secret12");
        final ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailphone)).setText(email);
        screen.findViewById(R.id.next).performClick();
        // The mail is awaited on the cloud side first, so the check on email_layout only starts
        // once the cloud holds the message.
        until(() -> CloudServer.lastMessage(email) != null);
        until(() -> screen.findViewById(R.id.email_layout).getVisibility() == View.VISIBLE);
    }

    /** A new name is saved to the profile and shown. */
    @Test
    public void profileNameChange() throws Exception {
        CloudSupport.signedInUser("secret12");
        final Activity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        screen.findViewById(R.id.cywifi_name_layout).performClick();
        // getLatestDialog gives the most recently shown dialog, so the cast and the field lookup
        // rely on the name row's dialog being the last one opened.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText("Ada");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on HekrManager's user cache; the label is then asserted at once, so it must
        // already show the new name by the time the cache holds it.
        until(() -> "Ada".equals(HekrManager.getInstance().getUserCache().getLastName()));
        assertEquals("Ada", ((TextView) screen.findViewById(R.id.name)).getText().toString());
    }

    /** A picture the album hands back as a file goes on to the crop step. */
    @Test
    public void avatarPickedAsFileIsCropped() throws Exception {
        CloudSupport.signedInUser("secret12");
        final Activity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The few bytes only give the file some content; the test looks only at the Uri that the
        // crop intent carries.
        File picture = new File(screen.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        screen.findViewById(R.id.head_layout).performClick();
        // The album entry is found by its text in the latest dialog, and the click goes to that
        // text's parent view, the row.
        View album = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.cywifi_personalinfo_album));
        ((View) album.getParent()).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The picker's result is answered with RESULT_OK and the file's Uri as data, so the
        // screen's handling of a file Uri is what leads to the crop intent.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picture), crop.getData());
    }

    /** A search row of the bottom dialog hands the typed keywords to its listener. */
    @Test
    public void bottomDialogSearchRowHandsOnKeywords() throws Exception {
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicReference<String> keywords = new AtomicReference<>();
        // One row: the SEARCH view type's ordinal first, 0 in the middle and a string resource
        // last; the lambda records the words that the dialog hands over.
        BottomDialog dialog = new BottomDialog(screen, new int[][]{
                {BottomDialog.VIEW_TYPE.SEARCH.ordinal(), 0, R.string.bellui_search_songs}
        }, (parent, position, words) -> keywords.set(words));
        dialog.show();
        EditText field = (EditText) findEditText(dialog.getWindow().getDecorView());
        field.setText("socket");
        // The editor action with IME_ACTION_SEARCH triggers the search handling, and the listener
        // must receive exactly the field's text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("socket", keywords.get());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly; it
     * returns null when none matches. An EditText is a TextView, so a field holding that text
     * would match too.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first, the first EditText found wins, so the tests that use this rely on there being
     * one field in the dialog.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The new device is listed, and its details show a published firmware update. */
    @Test
    public void deviceListAndFirmwareBadge() throws Exception {
        CloudSupport.signedInUser("secret12");
        final DeviceBean device = CloudSupport.newDevice();
        final Activity list = Robolectric.buildActivity(DeviceManageListActivity.class).setup().get();
        // The list fills in later, so the new device's name is awaited rather than asserted.
        until(() -> screenTexts(list).contains(device.getDeviceName()));

        // The firmware is published before the info screen is built, so the screen's update check
        // at startup already finds version 1.1.0 for this product key and bin type.
        CloudServer.publishFirmware(device.getProductPublicKey(), device.getBinType(), "1.1.0", "http://fw.test/1.1.0.bin");
        final Activity info = show(DeviceManageInfoActivity.class, device);
        until(() -> info.findViewById(R.id.firmware_state).getVisibility() == View.VISIBLE);
    }

    /** The owner deletes the device: the page closes with the success message. */
    @Test
    public void ownerDeletesTheDevice() throws Exception {
        CloudSupport.signedInUser("secret12");
        final DeviceBean device = CloudSupport.newDevice();
        final Activity info = show(DeviceManageInfoActivity.class, device);
        // Delete asks for confirmation first; only the positive button of the latest dialog goes
        // on to the cloud call.
        info.findViewById(R.id.delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(info::isFinishing);
        // The success toast is checked only after finishing, since the screen closes on the
        // cloud's answer.
        assertEquals(info.getString(R.string.cywifi_device_info_delete_success), ShadowToast.getTextOfLatestToast());
    }

    /** A published firmware is sent to the device, which reports the update done. */
    @Test
    public void firmwareUpdateReachesTheDevice() throws Exception {
        CloudSupport.signedInUser("secret12");
        final DeviceBean device = CloudSupport.newDevice();
        CloudServer.publishFirmware(device.getProductPublicKey(), device.getBinType(), "1.2.0", "http://fw.test/1.2.0.bin");
        final AtomicReference<FirmwareBean> firmware = new AtomicReference<>();
        // The update check is made through HekrManager with the device's current bin version; only
        // checkNeedUpdate fills the reference, so the wait below ends only when an update was
        // found.
        HekrManager.getInstance().checkFirmwareUpdate(device.getDevTid(), device.getProductPublicKey(), device.getBinType(),
                device.getBinVersion(), new CheckFwUpdateListener() {
                    public void checkNotNeedUpdate() {}
                    public void checkNeedUpdate(FirmwareBean bean) { firmware.set(bean); }
                    public void checkFail(int errCode) {}
                });
        until(() -> firmware.get() != null);
        // A first firmware screen for the same device and firmware runs its whole lifecycle
        // through destroy before the second is built.
        Robolectric.buildActivity(FirmwareInfoActivity.class,
                new Intent().putExtra("device", device).putExtra("firmware", firmware.get())).setup().pause().stop().destroy();
        final Activity screen = Robolectric.buildActivity(FirmwareInfoActivity.class,
                new Intent().putExtra("device", device).putExtra("firmware", firmware.get())).setup().get();
        until(() -> screen.findViewById(R.id.update).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.update).performClick();
        // Both visibility and text are required, because the state view may be visible before the
        // update is reported as done.
        until(() -> screen.findViewById(R.id.state).getVisibility() == View.VISIBLE
                && screen.getString(R.string.firmware_version_state_updated)
                .equals(((TextView) screen.findViewById(R.id.state)).getText().toString()));
        assertTrue(((TextView) screen.findViewById(R.id.version)).getText().toString().contains("1.2.0"));
        // Only the open screen tells of the update; the one closed before hears no more reports.
        assertEquals(screen.getString(R.string.firmware_update_success), ShadowToast.getTextOfLatestToast());
        // Exactly one toast in total, which is also the success toast asserted just above.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The owner's QR code lets another user ask; once agreed the user is in the share list. */
    @Test
    public void sharedUserAppearsInShareList() throws Exception {
        // The first signed-in account becomes the one that asks for the share, and setProfile
        // names it Grace, the name the share list must show at the end.
        final String grantee = CloudSupport.signedInUser("secret12");
        final AtomicReference<Boolean> named = new AtomicReference<>();
        HekrManager.getInstance().setProfile(new org.json.JSONObject().put("lastName", "Grace"), new SetProfileListener() {
            public void setProfileSuccess() { named.set(true); }
            public void setProfileFail(int errCode) { named.set(false); }
        });
        until(() -> named.get() != null);
        // The return value of this second sign-in is not kept; the device made next belongs to
        // whichever account is signed in after this call.
        CloudSupport.signedInUser("secret12");
        final DeviceBean device = CloudSupport.newDevice();

        final Activity qr = show(ShareAuthActivity.class, device);
        until(() -> qr.findViewById(R.id.cywifi_qr).getBackground() instanceof BitmapDrawable);
        Bitmap bmp = ((BitmapDrawable) qr.findViewById(R.id.cywifi_qr).getBackground()).getBitmap();
        // The pixels are read row by row, with a stride of the bitmap's width, into the int array
        // that RGBLuminanceSource expects.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, so it decodes the
        // drawn bitmap directly; the text is JSON carrying an "authId".
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The grantee's request returns the register id, which the owner then agrees to through
        // agreeOAuth with the device's tid and control key.
        String registerId = CloudServer.requestShare(grantee, JSONObject.parseObject(text).getString("authId"));
        final AtomicReference<Boolean> agreed = new AtomicReference<>();
        HekrManager.getInstance().agreeOAuth(device.getDevTid(), device.getCtrlKey(), registerId, new AgreeOauthListener() {
            public void AgreeOauthSuccess() { agreed.set(true); }
            public void AgreeOauthFail(int code) { agreed.set(false); }
        });
        until(() -> agreed.get() != null);

        final Activity shares = show(DeviceShareInfoActivity.class, device);
        // The share list must show the grantee's last name set at the start.
        until(() -> screenTexts(shares).contains("Grace"));
    }

    /** The control page opens with the device's id and control key. */
    @Test
    public void controlPageOpensForTheDevice() throws Exception {
        CloudSupport.signedInUser("secret12");
        DeviceBean device = CloudSupport.newDevice();
        Activity page = show(WebDeviceControlActivity.class, device);
        // The WebView sits two levels below layout_web, as the first child of its first child.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.layout_web)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The url is also the failure message; startsWith lets the page add further parameters
        // after devTid and ctrlKey.
        assertTrue(url, url.startsWith(device.androidH5Page + "?devTid=" + device.getDevTid() + "&ctrlKey=" + device.getCtrlKey()));
    }

    /** A message the product published shows in the message center. */
    @Test
    public void messageCenterListsPublishedMessages() throws Exception {
        CloudSupport.signedInUser("secret12");
        // The news is published under the app's own pid from HekrSDK, which is the product the
        // message center reads.
        CloudServer.publishNews(HekrSDK.getPid(), "Firmware 2.0 is out", "http://news.test/2");
        final Activity screen = Robolectric.buildActivity(MessageCenterActvivity.class).setup().get();
        until(() -> screenTexts(screen).contains("Firmware 2.0 is out"));
    }

    /**
     * A row the list's own adapter announces as inserted shows in the pull-to-refresh list; its
     * "load again" footer tapped twice asks for one more page only.
     */
    @Test
    public void pullToRefreshListShowsRowsItsAdapterInserts() throws Exception {
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> rows = new ArrayList<>();
        rows.add("Kitchen socket");
        // The adapter reads the same rows list, so adding to it and then notifying the list is
        // enough for the new row to show.
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }
            public int getItemCount() { return rows.size(); }
        };
        LHongSwipeRefreshRecyclerview list = new LHongSwipeRefreshRecyclerview(screen);
        list.setAdapter(adapter);
        screen.setContentView(list);
        until(() -> screenTexts(screen).contains("Kitchen socket"));
        rows.add("Bedroom socket");
        // Position 1 is where the second row was appended, so the notice matches the list's
        // contents.
        adapter.notifyItemInserted(1);
        until(() -> screenTexts(screen).contains("Bedroom socket"));

        final int[] asked = {0};
        list.setOnPullToRefreshListener(new OnPullToRefreshListener() {
            public void onMore() { asked[0]++; }
        });
        // Pull-up has to be enabled and the state set to CLICK_LOAD_AGAIN before the footer takes
        // clicks.
        list.enablePullUp(true);
        list.setState(State.CLICK_LOAD_AGAIN);
        // Idling the main looper lets the footer with load_more_title be laid out before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View footer = (View) screen.findViewById(R.id.load_more_title).getParent();
        footer.performClick();
        // The second click comes straight after the first; the count of 1 shows a click while a
        // load is under way asks for nothing more.
        footer.performClick();
        assertEquals(1, asked[0]);
    }

    /** Feedback with a picture: the picture is uploaded first and its address sent along. */
    @Test
    public void feedbackWithPictureReachesTheCloud() throws Exception {
        CloudSupport.signedInUser("secret12");
        final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        File picture = new File(screen.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bytes only give the picture file some content to upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // onActivityResult is called directly with REQUEST_CODE_SELECT, result code 1004 and the
        // picked items under "extra_result_items", whose path is the file written above.
        screen.onActivityResult(FeedBackActivity.REQUEST_CODE_SELECT, 1004, new Intent().putExtra("extra_result_items", picked));
        ((EditText) screen.findViewById(R.id.content)).setText("The socket turns off by itself");
        ((EditText) screen.findViewById(R.id.cywifi_phone)).setText("13800000000");
        screen.findViewById(R.id.commit).performClick();

        until(screen::isFinishing);
        // The last entry of CloudServer.feedback() is taken as this test's feedback.
        JSONObject sent = CloudServer.feedback().get(CloudServer.feedback().size() - 1);
        assertEquals("The socket turns off by itself", sent.getString("content"));
        // The images field must hold an address from the upload, checked by its "/files/" part,
        // with the value itself as the failure message.
        assertTrue(sent.getString("images"), sent.getString("images").contains("/files/"));
    }
}
