/*
 * Setting the PIR sensitivity reports success; getting it reports success and the level.
 */
package com.sylato.manager.callbackif;

/**
 * Results that {@link com.sylato.manager.PirSensitivetyLevelCallback} relays to the screen that listens.
 */
public interface PirSensitivetyLevelInterface {
	void setPirSensitivetyCallback(boolean boolValue);
	void getPirSensitivetyLevelCallback(boolean boolValue, int level);
}
