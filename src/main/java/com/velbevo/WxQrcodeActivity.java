/*
 * Does all its work once in onCreate: it wires the back row to finish, picks the UID, shows it as
 * text and draws it as a square QR bitmap sized from the screen width. Encoding runs synchronously
 * on the UI thread through ZXing's QRCodeWriter, and an encoding failure just hides the image.
 */
package com.velbevo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylato.base.BaseActivity;
import com.zhishi.NVRIPC.R;

import java.util.Hashtable;

import object.p2pipcam.system.SystemValue;

/**
 * Shows the QR code that binds a camera to the WeChat official account: the code carries the
 * camera UID, from the "uid" extra or, without it, SystemValue.wxUID. Without a UID no code is
 * shown.
 */
public class WxQrcodeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_wx_qrcode);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.selector_back_img);
		findViewById(R.id.left_ll).setOnClickListener(this);

		String uid = getIntent().getStringExtra("uid");
		// A missing or empty extra falls back to the shared field, which is checked in turn just
		// below.
		if (uid == null || uid.length() == 0) {
			uid = SystemValue.wxUID;
		}
		ImageView qrcode = (ImageView) findViewById(R.id.wx_qrcode_iv);
		if (uid == null || uid.length() == 0) {
			qrcode.setVisibility(View.GONE);
			return;
		}
		((TextView) findViewById(R.id.wx_uid_tv)).setText(uid);
		// Three fifths of the screen width, e.g. 648 px on a 1080 px wide screen.
		int size = getResources().getDisplayMetrics().widthPixels * 3 / 5;
		try {
			qrcode.setImageBitmap(createQRImage(uid, size));
		} catch (WriterException e) {
			qrcode.setVisibility(View.GONE);
		}
	}

	/**
	 * Encodes with UTF-8 so non-ASCII text survives, and with a one-module quiet zone, then paints
	 * set modules opaque black and the rest opaque white.
	 */
	private static Bitmap createQRImage(String text, int size) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		// The bitmap takes the matrix's own size, since ZXing enlarges the output when size is
		// smaller than the code needs.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index y * width + x, matching the stride width given to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		}
	}
}
