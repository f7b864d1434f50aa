/*
 * Callback that a dialog calls with the user's choice.
 */
package com.sylato.util;

/**
 * Answer of a confirmation dialog: true for OK, false for cancel.
 */
public interface ShowDialogCallback {
	void callback(boolean state);
}
