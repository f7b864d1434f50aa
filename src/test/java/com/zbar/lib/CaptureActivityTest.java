/*
 * Checks CaptureActivity's album path end to end. A QR code holding a UID is drawn into a PNG
 * file, and a content provider under MediaStore.AUTHORITY answers every query with that file's
 * path. The test plays the picker by returning a content URI, then polls until the scanner starts
 * VelbevoSearchDeviceInfoActivity with the decoded UID. Finally it checks that the scanner hands
 * that screen's result back as its own and finishes.
 */
package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylato.yilianap.VelbevoSearchDeviceInfoActivity;
import com.zhishi.NVRIPC.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The scanner reads the UID from a QR picture picked from the album and passes it on. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	/**
	 * Static so the Gallery instance that Robolectric creates can read the file the test wrote; it
	 * must be set before the scanner queries.
	 */
	static File picture;

	/** The gallery's media store: every picked image is the one picture file. */
	public static class Gallery extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, projection and selection: any query gets one row whose DATA column is
		 * the file path.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture.getAbsolutePath() });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aQrPictureFromTheAlbumGivesItsUid() throws Exception {
		String uid = "SYLC000123ABCDEF";
		BitMatrix matrix = new QRCodeWriter().encode(uid, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		// Copies the 240×240 module matrix into pixels one to one: set modules become black and
		// the rest white.
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
		picture = File.createTempFile("qrcode", ".png");
		picture.deleteOnExit();
		ImageIO.write(image, "png", picture);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		// as the device home's add button starts it for an IPC
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("hasAdd", true)
				.putExtra("ADDTYPE_CONFIG_STR", 0xff00).putExtra("ENTERCONFIGWAY_CONFIG_STR", 0xf0);
		// Granted before the activity is built, so checks made during setup already see CAMERA
		// allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
		scanner.findViewById(R.id.scan_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
		// Answers the album pick with RESULT_OK and a URI under the media authority, which Gallery
		// resolves to the PNG whatever the id.
		shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));

		ShadowActivity.IntentForResult next = null;
		// Polls for up to 30 s of wall time, idling the main looper every 20 ms, until a second
		// start-for-result appears.
		for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(scanner).getNextStartedActivityForResult();
		}
		assertEquals(VelbevoSearchDeviceInfoActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(uid, next.intent.getStringExtra("SCANRESULT_STR"));
		// The 1114 passed back from the search screen must become the scanner's own result code.
		shadowOf(scanner).receiveResult(next.intent, 1114, new Intent());
		assertEquals(1114, shadowOf(scanner).getResultCode());
		assertTrue(scanner.isFinishing());
	}
}
