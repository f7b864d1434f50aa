/*
 * Plain mutable holder: both fields start null and are filled by the setters, and createtime stays
 * a string as received, unparsed.
 */
package com.sylato.bean;

/**
 * One row of the alarm log: the message text and when it was received.
 */
public class AlarmLogBean {

	private String content;
	private String createtime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
