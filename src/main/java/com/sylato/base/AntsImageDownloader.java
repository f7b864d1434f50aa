/*
 * Plugs into the image loader's download chain. The base class sends http and https URIs to
 * getStreamFromNetwork and URIs with an unknown scheme to getStreamFromOtherSource, and a bare
 * path has no scheme, so it lands in the second.
 */
package com.sylato.base;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sylato.util.NetTarget;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader of the image loader: besides the usual schemes it also reads images given as
 * a bare file path ("/storage/.../snap.jpg"), as the album and snapshot lists store them, and
 * sends network requests where the setting NetTarget names.
 */
public class AntsImageDownloader extends BaseImageDownloader {

	public AntsImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		// Only absolute paths are opened as files; anything else is left to the base class.
		if (imageUri != null && imageUri.startsWith("/")) {
			// A missing file makes FileInputStream throw FileNotFoundException, which reaches the
			// loader as this call's IOException.
			return new BufferedInputStream(new FileInputStream(imageUri), BUFFER_SIZE);
		}
		return super.getStreamFromOtherSource(imageUri, extra);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		// Every network request passes through NetTarget.url first, and the base class then opens
		// the connection on the string it returns.
		return super.getStreamFromNetwork(NetTarget.url(imageUri), extra);
	}
}
