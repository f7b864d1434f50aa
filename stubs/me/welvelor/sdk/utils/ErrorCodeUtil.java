/* Stand-in for the error texts of the me.welvelor SDK (not served), for the codes the stand-in cloud answers with. */
package me.welvelor.sdk.utils;

import java.util.HashMap;
import java.util.Map;

import me.welvelor.sdk.standin.Cloud;
import me.welvelor.sdk.standin.CloudServer;

public class ErrorCodeUtil {
    private static final Map<Integer, String> texts = new HashMap<>();

    static {
        texts.put(Cloud.NO_ANSWER, "The network is not available");
        texts.put(Cloud.TIMEOUT, "The request timed out");
        texts.put(CloudServer.ERR_PARAM, "Some information is missing");
        texts.put(CloudServer.ERR_CODE, "The verification code is wrong or expired");
        texts.put(CloudServer.ERR_CAPTCHA, "The picture code is wrong");
        texts.put(CloudServer.ERR_REGISTERED, "This account is already registered");
        texts.put(CloudServer.ERR_PASSWORD, "Wrong account or password");
        texts.put(CloudServer.ERR_NO_ACCOUNT, "This account does not exist");
        texts.put(CloudServer.ERR_SECURITY, "The security answers are wrong");
        texts.put(CloudServer.ERR_TOKEN, "Please sign in again");
        texts.put(CloudServer.ERR_NO_DEVICE, "The device does not exist");
        texts.put(CloudServer.ERR_FORBIDDEN, "You may not do this with the device");
        texts.put(CloudServer.ERR_SHARE, "The share is not valid");
    }

    public static String getErrorDesc(int code) {
        String text = texts.get(code);
        return text != null ? text : "Request failed (" + code + ")";
    }
}
