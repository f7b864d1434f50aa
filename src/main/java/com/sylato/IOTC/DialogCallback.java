/*
 * One callback for both a confirmed dialog and a picked list entry.
 */
package com.sylato.IOTC;

/** Answer of a device dialog: confirmed, or an entry of its list picked. */
public interface DialogCallback {
	void onSure();

	void onSelected(int pos);
}
