/*
 * Streams one URL into one file on its own thread. run opens the connection with ten-second
 * connect and read timeouts and copies 8 KB at a time until end of stream or interrupt. The file
 * is kept only when the copy finished without an interrupt; any I/O error is logged and also
 * leaves the file deleted.
 */
package com.sylato.cloudmediavideo;

import com.sylato.util.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a cloud video into a local file while the player already reads that file. An
 * interrupt stops it and removes the unfinished file.
 */
public class DownloadThread extends Thread {
	private final String mDownloadUrl;
	private final String mSaveFile;

	public DownloadThread(String downloadUrl, String saveFile) {
		mDownloadUrl = downloadUrl;
		mSaveFile = saveFile;
	}

	@Override
	public void run() {
		File file = new File(mSaveFile);
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while (!isInterrupted() && (n = in.read(buf)) != -1) {
					// Flushed piece by piece, so the player finds what has arrived so far.
					out.write(buf, 0, n);
					out.flush();
				}
				// A loop that stopped because of an interrupt counts as unfinished, so the file is
				// deleted below; an IOException skips this line and leaves done false as well.
				done = !isInterrupted();
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			LogHelper.e("DownloadThread", mDownloadUrl + ": " + e.getMessage());
		}
		if (!done) {
			file.delete();
		}
	}
}
