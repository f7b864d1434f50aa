/*
 * Four strings set by the constructor and kept as text; value and bigvalue are never parsed as
 * numbers, so their formatting stays as given.
 */
package com.sylato.bean;

/**
 * A mobile-data package offered for a 4G device: name, description, price and original price.
 */
public class FlowPackageBean {
	public String title;
	public String littletitle;
	public String value;
	public String bigvalue;

	public FlowPackageBean(String title, String littletitle, String value, String bigvalue) {
		this.title = title;
		this.littletitle = littletitle;
		this.value = value;
		this.bigvalue = bigvalue;
	}
}
