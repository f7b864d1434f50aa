/*
 * One shared relay that passes the result of setting the upgrade URL to the
 * UpgradeStatebackInterface registered last. The result is dropped when none is registered.
 */
package com.brivator;

public class UpgradeCallback_Manager implements UpgradeStatebackInterface {

    public static boolean isLog = true;
    private static UpgradeCallback_Manager manager = null;

    private UpgradeStatebackInterface mCallback = null;

    public UpgradeStatebackInterface getCallback() {
        if (mCallback != null) {
            return mCallback;
        }
        return null;
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setmCallback(UpgradeStatebackInterface mCallback) {
        this.mCallback = mCallback;
    }

    public static synchronized UpgradeCallback_Manager getInstance() {
        if (null == manager) {
            synchronized (UpgradeCallback_Manager.class) {
                manager = new UpgradeCallback_Manager();
            }
        }
        return manager;
    }

    @Override
    public void SetUpgradUrlcallback(boolean bSuccess) {
        // Reads the listener once, so the check and the call use the same reference.
        UpgradeStatebackInterface callback = getCallback();
        if (callback != null) {
            callback.SetUpgradUrlcallback(bSuccess);
        }
    }

}
