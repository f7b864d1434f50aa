package com.tutk.IOTC;

/**
 * Marks an object that registers itself for the replies of the device link. The replies reach it
 * through the callback interfaces of BridgeService that it also implements.
 */
public interface IRegisterIOTCListener {
}
