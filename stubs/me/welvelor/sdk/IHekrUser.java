/* Stand-in for the user interface of the me.welvelor SDK (not served). */
package me.welvelor.sdk;

import me.welvelor.sdk.http.HekrRawCallback;
import me.welvelor.sdk.inter.HekrCallback;

public interface IHekrUser {
    /** The access token of the signed-in user, or "" when nobody is signed in. */
    String getToken();

    String getUserId();

    /** Signs in; on success the token and user id are kept until logout. */
    void login(String userName, String password, HekrRawCallback callback);

    void logout(HekrCallback callback);

    /** Requests to the cloud, path relative to its base URL, with the user's token when signed in. */
    void getHekrData(String path, HekrRawCallback callback);

    void postHekrData(String path, String json, HekrRawCallback callback);

    void putHekrData(String path, String json, HekrRawCallback callback);

    void deleteHekrData(String path, HekrRawCallback callback);

    void uploadFile(String filePath, HekrRawCallback callback);
}
