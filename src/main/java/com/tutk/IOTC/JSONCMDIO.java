package com.tutk.IOTC;

/**
 * Reply to a JSON command, as the JSON command listeners get it.
 */
public class JSONCMDIO {
}
