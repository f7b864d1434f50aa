/*
 * Callback pair for a Wi-Fi configuration: a status with the device UID, and a result bundle for
 * adding the device.
 */
package com.sylato.IOTC;

import android.os.Bundle;

/**
 * Receives the results of a Wi-Fi configuration started with WiFiDirectConfig.
 */
public interface IRegisterUBIAListener {
	void CallbackNetconfigStatus(int Success, String uid);

	void CallWifiConfigToAddDevice(int success, Bundle date);
}
