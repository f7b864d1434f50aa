/*
 * Two public fields: isSelect starts false and time starts null.
 */
package com.sylato.bean;

/**
 * One choice of a lock user's validity list (a fixed period or "custom") and whether it is the
 * chosen one.
 */
public class Fixation {
	public String time;
	public boolean isSelect;
}
