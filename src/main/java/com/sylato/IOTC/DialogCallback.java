package com.sylato.IOTC;
public interface DialogCallback {
}
