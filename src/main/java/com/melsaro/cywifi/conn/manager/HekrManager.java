/*
 * Wraps the account, device, share, message and push requests of the cloud behind one shared
 * instance. Each method builds a JSON body with body() or a path with query(), sends it through
 * the SDK user object, and turns the answer into calls on the caller's listener; most go through
 * raw(), which parses the answer for a Done, while a few hand the caller's raw callback on
 * untouched. Shared state is the sign-in tokens and the profile cache, which getProfile replaces.
 * checkCaptcha's token lets getVerifyCode send a code, and checkVerifyCode's token feeds
 * registering, resetting or changing the number.
 */
package com.melsaro.cywifi.conn.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.melsaro.cywifi.activity.FeedBackActivity;
import com.melsaro.cywifi.bean.AgreeOauthListener;
import com.melsaro.cywifi.bean.ChangePhoneNumberListener;
import com.melsaro.cywifi.bean.ChangePwdListener;
import com.melsaro.cywifi.bean.CheckCaptcha;
import com.melsaro.cywifi.bean.CheckFwUpdateListener;
import com.melsaro.cywifi.bean.CheckVerifyCodeListener;
import com.melsaro.cywifi.bean.CreateOAuthQRCodeListener;
import com.melsaro.cywifi.bean.DeviceBean;
import com.melsaro.cywifi.bean.FirmwareBean;
import com.melsaro.cywifi.bean.GetDevicesListener;
import com.melsaro.cywifi.bean.GetImgCaptchaListener;
import com.melsaro.cywifi.bean.GetInfoListener;
import com.melsaro.cywifi.bean.GetOauthInfoListener;
import com.melsaro.cywifi.bean.GetPinCodeListener;
import com.melsaro.cywifi.bean.GetProfileListener;
import com.melsaro.cywifi.bean.GetVerifyCodeListener;
import com.melsaro.cywifi.bean.IsSecurityAccountListener;
import com.melsaro.cywifi.bean.NewsBean;
import com.melsaro.cywifi.bean.OAuthBean;
import com.melsaro.cywifi.bean.OAuthRequestBean;
import com.melsaro.cywifi.bean.ProfileBean;
import com.melsaro.cywifi.bean.RefuseOAuthListener;
import com.melsaro.cywifi.bean.RegisterListener;
import com.melsaro.cywifi.bean.ResetPwdListener;
import com.melsaro.cywifi.bean.SendChangeEmailListener;
import com.melsaro.cywifi.bean.SendResetPwdEmailListener;
import com.melsaro.cywifi.bean.SetProfileListener;
import com.melsaro.cywifi.bean.SetSecurityQuestionListener;
import com.melsaro.cywifi.conn.HttpUrl;
import com.melsaro.cywifi.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.welvelor.sdk.Hekr;
import me.welvelor.sdk.HekrSDK;
import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.utils.SpCache;

/**
 * The app's requests to the cloud account service. Each call goes through the SDK user and answers
 * through the listener the caller passes, on the main thread. A failure carries the cloud's error
 * code, which ErrorCodeUtil turns into a text.
 */
public class HekrManager {
    private static final String TAG = "HekrManager";
    /** Error code when an answer arrives but cannot be read. */
    private static final int ERR_ANSWER = -1;

    /**
     * Created on the first getInstance and never replaced, so the tokens and the profile cache
     * live as long as the process.
     */
    private static HekrManager instance;

    /** Tokens of the last sign-in; cleared on sign-out. */
    public String JWT_TOKEN;
    /**
     * Taken from the sign-in answer's refresh_token; empty text if the answer lacks it.
     */
    public String refresh_TOKEN;

    /**
     * Starts as an empty profile and is only ever replaced by a parsed bean, so it is never null
     * and its fields can be read before the first fetch.
     */
    private ProfileBean mUserCache = new ProfileBean();

    /**
     * Synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public static synchronized HekrManager getInstance() {
        if (instance == null) {
            instance = new HekrManager();
        }
        return instance;
    }

    /** The profile of the signed-in user as last fetched; empty before the first fetch. */
    public ProfileBean getUserCache() {
        return mUserCache;
    }

    /** Answers a call whose result is only success or a failure code. */
    private interface Done {
        /**
         * Gets the answer as an object, an empty one when the body was no JSON object.
         */
        void success(JSONObject answer);

        /**
         * Gets the cloud's error code, or ERR_ANSWER when the body could not be read.
         */
        void fail(int code);
    }

    /**
     * Adapts the SDK's byte callback to a Done, so each request only states what success and
     * failure pass on.
     */
    private static HekrRawCallback raw(final Done done) {
        return new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                JSONObject answer;
                try {
                    // Trimmed so leading whitespace or a line break does not hide the opening
                    // brace.
                    String text = new String(bytes, "UTF-8").trim();
                    // A body that is empty or no object, such as an array or plain text, becomes
                    // an empty object, so the request still counts as success and every opt read
                    // returns its default.
                    answer = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                } catch (Exception e) {
                    // Text that starts with a brace but is not valid JSON ends here; the return
                    // keeps success from running as well.
                    done.fail(ERR_ANSWER);
                    return;
                }
                // Runs outside the try, so an exception thrown by a listener is not caught and
                // reported as an unreadable answer too.
                done.success(answer);
            }

            @Override
            public void onError(int code, byte[] bytes) {
                // The error body is dropped; only the code reaches the listener.
                done.fail(code);
            }
        };
    }

    /**
     * Arguments alternate key and value: body("rid", "r1", "code", "ab") gives an object with rid
     * r1 and code ab. An odd count throws ArrayIndexOutOfBoundsException and a key that is not a
     * String throws ClassCastException.
     */
    private static String body(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // org.json removes the key when the value is null, so optional arguments passed as
                // null are left out; resetPwd with a null code sends only the token.
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // put throws for a null key or a non-finite number; this becomes an unchecked
            // exception so callers need no try.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /**
     * Appends each non-null value as an encoded query parameter: query("user/devices", "page", 0,
     * "size", 20) gives user/devices?page=0&size=20, and a null value leaves its parameter out
     * entirely.
     */
    private static String query(String path, Object... keysAndValues) {
        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                // String.valueOf writes numbers as decimal text; appendQueryParameter
                // percent-encodes, so characters such as @ or + in an account are escaped.
                builder.appendQueryParameter((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
            }
        }
        return builder.build().toString();
    }

    /**
     * Signs in, keeps the tokens and the credentials for the next start, and fetches the profile
     * before answering, so getUserCache holds the new user when onSuccess runs.
     */
    public void login(final String account, final String pwd, final HekrRawCallback callback) {
        Hekr.getHekrUser().login(account, pwd, new HekrRawCallback() {
            @Override
            public void onSuccess(final int httpCode, final byte[] bytes) {
                try {
                    // Decoded without trimming; a body that is no JSON object is reported as
                    // ERR_ANSWER with the raw bytes, and nothing is saved.
                    JSONObject answer = new JSONObject(new String(bytes, "UTF-8"));
                    // optString gives empty text for a missing token rather than failing the
                    // sign-in.
                    JWT_TOKEN = answer.optString("access_token");
                    refresh_TOKEN = answer.optString("refresh_token");
                } catch (Exception e) {
                    callback.onError(ERR_ANSWER, bytes);
                    return;
                }
                // Saved under the same key that changePassword updates.
                SpCache.putString(Constants.HEKR_USER_NAME, account);
                SpCache.putString(Constants.HEKR_USER_PWD, pwd);
                getProfile(new GetProfileListener() {
                    @Override
                    public void getProfileSuccess(ProfileBean bean) {
                        // Hands the caller the original sign-in answer, not the profile.
                        callback.onSuccess(httpCode, bytes);
                    }

                    @Override
                    public void getProfileFail(int errCode) {
                        // A sign-in whose profile cannot be fetched is undone: the SDK session
                        // ends, both tokens are cleared, and the caller gets the profile's error
                        // code with an empty body.
                        Hekr.getHekrUser().logout(null);
                        JWT_TOKEN = null;
                        refresh_TOKEN = null;
                        callback.onError(errCode, new byte[0]);
                    }
                });
            }

            @Override
            public void onError(int code, byte[] bytes) {
                // Sign-in errors pass on unchanged, with their body.
                callback.onError(code, bytes);
            }
        });
    }

    /** Registers a phone account; token comes from checking the code sent to the phone. */
    public void registerByPhone(String phone, String pwd, String token, final RegisterListener listener) {
        // Both register variants send the same request; the email one has no token.
        register(body("account", phone, "password", pwd, "token", token), listener);
    }

    public void registerByEmail(String email, String pwd, final RegisterListener listener) {
        register(body("account", email, "password", pwd), listener);
    }

    /**
     * The success passes the new account's uid, or empty text if the answer has none.
     */
    private void register(String json, final RegisterListener listener) {
        Hekr.getHekrUser().postHekrData("auth/register", json, raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.registerSuccess(answer.optString("uid"));
            }

            @Override
            public void fail(int code) {
                listener.registerFail(code);
            }
        }));
    }

    /** Fetches a picture code for the random id rid. */
    public void getImgCaptcha(String rid, final GetImgCaptchaListener listener) {
        // Takes a raw callback instead of raw(), since the body is the picture itself and not
        // JSON.
        Hekr.getHekrUser().getHekrData(query("auth/captcha", "rid", rid), new HekrRawCallback() {
            @Override
            public void onSuccess(int httpCode, byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null for bytes that are no image, such as an error text,
                // and that is reported as ERR_ANSWER.
                if (bitmap != null) {
                    listener.getImgCaptchaSuccess(bitmap);
                } else {
                    listener.getImgCaptchaFail(ERR_ANSWER);
                }
            }

            @Override
            public void onError(int code, byte[] bytes) {
                listener.getImgCaptchaFail(code);
            }
        });
    }

    /** Checks the typed picture code; the answer's token allows one code request. */
    public void checkCaptcha(String code, String rid, final CheckCaptcha listener) {
        Hekr.getHekrUser().postHekrData("auth/captcha/check", body("rid", rid, "code", code), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // Empty text when the answer has no captchaToken; the listener still sees success.
                listener.checkCaptchaSuccess(answer.optString("captchaToken"));
            }

            @Override
            public void fail(int code) {
                listener.checkCaptchaFail(code);
            }
        }));
    }

    /**
     * Sends a code to a phone or mailbox. type 1 is for registering (refused for a known account),
     * 2 for resetting the password (refused for an unknown one), 3 for changing the number.
     */
    public void getVerifyCode(String account, int type, String captchaToken, final GetVerifyCodeListener listener) {
        // type is sent as a JSON number, and a null captchaToken is left out of the body.
        Hekr.getHekrUser().postHekrData("auth/code/send", body("account", account, "type", type, "captchaToken", captchaToken), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.getVerifyCodeSuccess();
            }

            @Override
            public void fail(int code) {
                listener.getVerifyCodeFail(code);
            }
        }));
    }

    /** Checks a code sent to account; the success passes the account, the code, a token and its expiry. */
    public void checkVerifyCode(final String account, final String code, final CheckVerifyCodeListener listener) {
        Hekr.getHekrUser().postHekrData("auth/code/check", body("account", account, "code", code), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // Passes back the account and code it was given, so the next step keeps no state
                // of its own; expireTime is empty text if missing.
                listener.checkVerifyCodeSuccess(account, code, answer.optString("token"), answer.optString("expireTime"));
            }

            @Override
            public void fail(int errCode) {
                listener.checkVerifyCodeFail(errCode);
            }
        }));
    }

    /** Sets a new password with the code sent to account, or with a token from a code check. */
    public void resetPwd(String account, String code, String token, String newPwd, final ResetPwdListener listener) {
        // A null code or a null token is left out, so either may be sent alone.
        Hekr.getHekrUser().postHekrData("auth/password/reset", body("account", account, "code", code, "token", token, "password", newPwd), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.resetSuccess();
            }

            @Override
            public void fail(int errCode) {
                listener.resetFail(errCode);
            }
        }));
    }

    public void sendResetPwdEmail(String email, final SendResetPwdEmailListener listener) {
        Hekr.getHekrUser().postHekrData("auth/password/email", body("email", email), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.sendSuccess();
            }

            @Override
            public void fail(int code) {
                listener.sendFail(code);
            }
        }));
    }

    /** Changes the signed-in user's password; the old one must be right. */
    public void changePassword(final String newPwd, String oldPwd, final ChangePwdListener listener) {
        Hekr.getHekrUser().postHekrData("auth/password/change", body("oldPassword", oldPwd, "newPassword", newPwd), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // The saved password changes only once the cloud accepted the new one, so the
                // credentials saved at sign-in stay usable.
                SpCache.putString(Constants.HEKR_USER_PWD, newPwd);
                listener.changeSuccess();
            }

            @Override
            public void fail(int code) {
                listener.changeFail(code);
            }
        }));
    }

    /** Moves the account to a new number: token from checking the old number, code sent to the new one. */
    public void changePhoneNumber(String token, String code, String newPhone, final ChangePhoneNumberListener listener) {
        Hekr.getHekrUser().postHekrData("auth/phone/change", body("token", token, "code", code, "phoneNumber", newPhone), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.changePhoneNumberSuccess();
            }

            @Override
            public void fail(int errCode) {
                listener.changePhoneNumberFail(errCode);
            }
        }));
    }

    /** Step one of changing the mail address: a mail goes to the current address. */
    public void sendChangeEmailStep1Email(String email, final SendChangeEmailListener listener) {
        Hekr.getHekrUser().postHekrData("auth/email/change", body("email", email), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.sendChangeEmailSuccess();
            }

            @Override
            public void fail(int code) {
                listener.sendChangeEmailFail(code);
            }
        }));
    }

    /** Whether the account has security questions set. */
    public void isSecurityAccount(String account, final IsSecurityAccountListener listener) {
        Hekr.getHekrUser().getHekrData(query("user/security", "account", account), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // A missing security key reads as false.
                listener.checkSuccess(answer.optBoolean("security"));
            }

            @Override
            public void fail(int code) {
                listener.checkFail(code);
            }
        }));
    }

    public void setSecurityQuestion(String realName, String birthday, String idLastSix, final SetSecurityQuestionListener listener) {
        Hekr.getHekrUser().postHekrData("user/security", body("realName", realName, "birthday", birthday, "idLastSix", idLastSix), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.setSuccess();
            }

            @Override
            public void fail(int code) {
                listener.setFail(code);
            }
        }));
    }

    /** Checks the answers to the security questions; the success passes the account and a token. */
    public void checkSecurityQuestion(String realName, String birthday, String idLastSix, final String account,
                                      final CheckVerifyCodeListener listener) {
        Hekr.getHekrUser().postHekrData("user/security/check",
                body("realName", realName, "birthday", birthday, "idLastSix", idLastSix, "account", account), raw(new Done() {
                    @Override
                    public void success(JSONObject answer) {
                        // Reuses the code check listener with null code and expiry, so the
                        // following reset can send just the token.
                        listener.checkVerifyCodeSuccess(account, null, answer.optString("token"), null);
                    }

                    @Override
                    public void fail(int code) {
                        listener.checkVerifyCodeFail(code);
                    }
                }));
    }

    /** Fetches the profile and keeps it as the user cache. */
    public void getProfile(final GetProfileListener listener) {
        Hekr.getHekrUser().getHekrData("user/profile", raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // Fills the ProfileBean by field name from the whole answer.
                ProfileBean bean = JSON.parseObject(answer.toString(), ProfileBean.class);
                if (bean != null) {
                    // setProfile stores the age among the extra properties.
                    JSONObject extra = answer.optJSONObject("extraProperties");
                    // An age stored at the top level stays when extraProperties lacks one.
                    if (extra != null && extra.has("age")) {
                        bean.age = extra.optString("age");
                    }
                    // A failed fetch never reaches here, so it leaves the cache as it was.
                    mUserCache = bean;
                }
                // Called even when parsing gave null, so listeners must allow a null bean.
                listener.getProfileSuccess(bean);
            }

            @Override
            public void fail(int code) {
                listener.getProfileFail(code);
            }
        }));
    }

    /** Changes the profile fields in json; objects in it (avatarUrl, extraProperties) merge into the stored ones. */
    public void setProfile(JSONObject json, final SetProfileListener listener) {
        // Sends the object as given with a PUT; the cache is not updated here, so getProfile must
        // run to see the change.
        Hekr.getHekrUser().putHekrData("user/profile", json.toString(), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.setProfileSuccess();
            }

            @Override
            public void fail(int code) {
                listener.setProfileFail(code);
            }
        }));
    }

    /** Uploads a picture; the answer body is an UploadFileBean with the file's URL. */
    public void uploadFile(String path, HekrRawCallback callback) {
        // The callback gets the SDK's raw answer directly.
        Hekr.getHekrUser().uploadFile(path, callback);
    }

    public void getDevices(GetDevicesListener listener) {
        // The first page, page 0, of Constants.SIZE devices.
        getDevices(0, Constants.SIZE, listener);
    }

    public void getDevices(int page, int size, GetDevicesListener listener) {
        devices(query("user/devices", "page", page, "size", size), listener);
    }

    /** The one device with this id, as a list of zero or one. */
    public void getDevices(String devTid, GetDevicesListener listener) {
        devices(query("user/devices", "devTid", devTid), listener);
    }

    private void devices(String path, final GetDevicesListener listener) {
        Hekr.getHekrUser().getHekrData(path, raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // optString writes the result array back as JSON text for parseArray; a missing
                // result gives an empty array.
                String result = answer.optString("result", "[]");
                List<DeviceBean> list = JSON.parseArray(result, DeviceBean.class);
                // A null parse becomes an empty list, so the listener never gets null.
                listener.getDevicesSuccess(list != null ? list : new ArrayList<DeviceBean>());
            }

            @Override
            public void fail(int code) {
                listener.getDevicesFail(code);
            }
        }));
    }

    public void renameDevice(String devTid, String ctrlKey, String name, String desc, HekrRawCallback callback) {
        // Uri.encode keeps the id one path segment; a null desc is left out of the body.
        Hekr.getHekrUser().putHekrData("user/devices/" + Uri.encode(devTid), body("ctrlKey", ctrlKey, "deviceName", name, "desc", desc), callback);
    }

    /** Unbinds an owned device; the bind key proves ownership. */
    public void deleteDevice(String devTid, String bindKey, HekrRawCallback callback) {
        // The DELETE carries no body, so the bind key travels as a query parameter.
        Hekr.getHekrUser().deleteHekrData(query("user/devices/" + Uri.encode(devTid), "bindKey", bindKey), callback);
    }

    public void checkFirmwareUpdate(String devTid, String ppk, String binType, String binVersion, final CheckFwUpdateListener listener) {
        Hekr.getHekrUser().getHekrData(query("user/firmware", "devTid", devTid, "ppk", ppk, "binType", binType, "binVersion", binVersion),
                raw(new Done() {
                    @Override
                    public void success(JSONObject answer) {
                        // A missing update flag counts as no update.
                        if (answer.optBoolean("update")) {
                            // FirmwareBean is parsed from the whole answer, so its fields come
                            // from the answer's top-level keys.
                            listener.checkNeedUpdate(JSON.parseObject(answer.toString(), FirmwareBean.class));
                        } else {
                            listener.checkNotNeedUpdate();
                        }
                    }

                    @Override
                    public void fail(int code) {
                        listener.checkFail(code);
                    }
                }));
    }

    /** A pin code that binds the next device configured on this network to the user. */
    public void getPinCode(String ssid, final GetPinCodeListener listener) {
        Hekr.getHekrUser().getHekrData(query("user/pinCode", "ssid", ssid), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // The key is PinCode with a capital P; a missing or empty code reports
                // getFailInSuccess although the request succeeded.
                String pinCode = answer.optString("PinCode");
                if (pinCode.isEmpty()) {
                    listener.getFailInSuccess();
                } else {
                    listener.getSuccess(pinCode);
                }
            }

            @Override
            public void fail(int code) {
                listener.getFail(code);
            }
        }));
    }

    /** Creates a share code for a device; the success passes a URL that ends in "code=" and the code. */
    public void oAuthCreateCode(OAuthBean oauth, final CreateOAuthQRCodeListener listener) {
        // JSON.toJSONString turns the bean's public fields into the body's keys.
        Hekr.getHekrUser().postHekrData("oauth/code", JSON.toJSONString(oauth), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // Empty text when the answer has no url.
                listener.createSuccess(answer.optString("url"));
            }

            @Override
            public void fail(int code) {
                listener.createFail(code);
            }
        }));
    }

    /** Share requests for an owned device; registerId picks one request. */
    public void getOAuthInfoRequest(String devTid, int page, int size, String registerId, final GetOauthInfoListener listener) {
        // A null registerId is left out of the query and not sent at all.
        Hekr.getHekrUser().getHekrData(query("oauth/requests", "devTid", devTid, "page", page, "size", size, "registerId", registerId),
                raw(new Done() {
                    @Override
                    public void success(JSONObject answer) {
                        // Unlike the device list, a null parse result is passed on as it is.
                        listener.getOauthInfoSuccess(JSON.parseArray(answer.optString("result", "[]"), OAuthRequestBean.class));
                    }

                    @Override
                    public void fail(int code) {
                        listener.getOauthInfoFail(code);
                    }
                }));
    }

    public void agreeOAuth(String devTid, String ctrlKey, String registerId, final AgreeOauthListener listener) {
        // registerId names the request being agreed to, as OAuthRequestBean carries it.
        Hekr.getHekrUser().postHekrData("oauth/agree", body("devTid", devTid, "ctrlKey", ctrlKey, "registerId", registerId), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.AgreeOauthSuccess();
            }

            @Override
            public void fail(int code) {
                listener.AgreeOauthFail(code);
            }
        }));
    }

    public void refuseOAuth(String devTid, String ctrlKey, String grantee, String registerId, final RefuseOAuthListener listener) {
        // Refusing also sends the grantee, which agreeing does not.
        Hekr.getHekrUser().postHekrData("oauth/refuse",
                body("devTid", devTid, "ctrlKey", ctrlKey, "grantee", grantee, "registerId", registerId), raw(new Done() {
                    @Override
                    public void success(JSONObject answer) {
                        listener.refuseOauthSuccess();
                    }

                    @Override
                    public void fail(int code) {
                        listener.refuseOauthFail(code);
                    }
                }));
    }

    /** The owner and the users a device is shared with; the body is an AuthUsers. */
    public void getOAuthList(String ctrlKey, HekrRawCallback callback) {
        // The caller reads and parses the raw answer itself.
        Hekr.getHekrUser().getHekrData(query("oauth/users", "ctrlKey", ctrlKey), callback);
    }

    /** Ends the share of a device with grantee (the owner ends anyone's, a user his own). */
    public void cancelOAuth(String ctrlKey, String grantee, HekrRawCallback callback) {
        // Both values go in the query of a DELETE that has no body.
        Hekr.getHekrUser().deleteHekrData(query("oauth/users", "ctrlKey", ctrlKey, "grantee", grantee), callback);
    }

    /** Messages published for the app's product. */
    public void getNewsByPid(int page, int size, final GetInfoListener listener) {
        // HekrSDK.getPid() limits the messages to the product the SDK was set up with.
        Hekr.getHekrUser().getHekrData(query("news", "pid", HekrSDK.getPid(), "page", page, "size", size), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                // The whole answer parses into NewsBean, page messages and total count alike.
                listener.getInfoSuccess(JSON.parseObject(answer.toString(), NewsBean.class));
            }

            @Override
            public void fail(int code) {
                listener.getInfoFail(code);
            }
        }));
    }

    /** images is a comma list of uploaded picture URLs. */
    public void feedback(String content, String images, String contact, final FeedBackActivity.FeedbackListener listener) {
        // A null images or contact is left out of the body.
        Hekr.getHekrUser().postHekrData("user/feedback", body("content", content, "images", images, "contact", contact), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                listener.feedbackSuccess();
            }

            @Override
            public void fail(int code) {
                listener.feedFail(code);
            }
        }));
    }

    /** Tells the cloud to push this user's messages to the push client id of pushtype's service. */
    public void bindPush(final String cid, final String pushtype) {
        // The result is only logged; callers get no answer and nothing retries a failed bind.
        Hekr.getHekrUser().postHekrData(HttpUrl.BIND_PUSH_TAG, body("clientId", cid, "pushPlatform", pushtype), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                Log.d(TAG, "push bound: " + pushtype);
            }

            @Override
            public void fail(int code) {
                Log.d(TAG, "push bind failed: " + pushtype + " " + code);
            }
        }));
    }

    public void unBindPushTag(String registerId, final String pushtype) {
        // Sends registerId under clientId, the key bindPush uses, so it undoes a bind made with
        // that id and platform.
        Hekr.getHekrUser().postHekrData(HttpUrl.UNBIND_PUSH_TAG, body("clientId", registerId, "pushPlatform", pushtype), raw(new Done() {
            @Override
            public void success(JSONObject answer) {
                Log.d(TAG, "push unbound: " + pushtype);
            }

            @Override
            public void fail(int code) {
                Log.d(TAG, "push unbind failed: " + pushtype + " " + code);
            }
        }));
    }
}
