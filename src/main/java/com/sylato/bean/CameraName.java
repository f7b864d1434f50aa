/*
 * A single public field, null until the caller sets it.
 */
package com.sylato.bean;

/**
 * Receives the name of the device found by a UID check.
 */
public class CameraName {
	public String name;
}
