/*
 * Receives whether the device accepted the upgrade URL it was sent.
 */
package com.brivator;

/**
 * Listener that UpgradeCallback_Manager forwards device replies to.
 */
public interface UpgradeStatebackInterface {
	void SetUpgradUrlcallback(boolean bSuccess);
}
