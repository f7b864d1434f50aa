/*
 * Fragment activity that only runs the base onCreate and sets no content view of its own.
 */
package com.sylato;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class CameraPhotoListActivity extends FragmentActivity {
	private static final int CONTENT_VIEW_ID = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
