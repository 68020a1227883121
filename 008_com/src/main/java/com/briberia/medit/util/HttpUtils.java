/*
 * Fetches one URL into a local folder, naming the file after the URL's last path segment. An HTTP
 * connection gets a connect timeout and a GET request. Only a 200 response is written, in
 * 4096-byte chunks, and each IOException is logged and rethrown to the caller, such as
 * FontUtils.download.
 */
package com.briberia.medit.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

public class HttpUtils {

	static Logger logger = Logger.getLogger(HttpUtils.class);

	/** The path delimiter for URLs. */
	public static final String PATH_DELIMITER = "/";

	/**
	 * Download file from server and save it on disk.
	 * 
	 * @param srcUrl - source url.
	 * @param dstDirectory - destination directory where to store (must exist).
	 * @throws IOException - if destination directory doesn't exist or cannot be written to.
	 */
	public static void download(String srcUrl, String dstDirectory) throws IOException {
		String fileName = "";
		try {
			// Example: folder fonts and a URL ending in /fonts/Foo.ttf write fonts/Foo.ttf.
			if (dstDirectory.length() > 0 && !dstDirectory.endsWith(PATH_DELIMITER)) {
				dstDirectory += PATH_DELIMITER;
			}

			URL url = new URL(srcUrl);
			URLConnection uc = url.openConnection();

			if (uc instanceof HttpURLConnection) {
				// Limits only the connection attempt to five seconds; reading the body has no
				// timeout set here.
				uc.setConnectTimeout(5000);
				((HttpURLConnection) uc).setRequestMethod("GET");
				try {
					((HttpURLConnection) uc).connect();
				} catch (SocketTimeoutException e) {
					// Rethrown as ConnectException so that FontUtils.installFonts stops trying
					// further fonts after a timeout.
					throw new ConnectException(e.getMessage());
				}

			}
			
			// Removes encoded spaces before the file name is taken, so a segment My%20Font.ttf is
			// saved as MyFont.ttf.
			srcUrl = srcUrl.replaceAll("%20", "");
			String[] tokens = srcUrl.split(PATH_DELIMITER);
			fileName = tokens[tokens.length - 1];

			InputStream is = uc.getInputStream();
			try {
			int code = 200;

			if (uc instanceof HttpURLConnection) {
				code = ((HttpURLConnection) uc).getResponseCode();
			}

			// A non-200 status that gets this far writes no file and returns without an error.
			if (code == HttpURLConnection.HTTP_OK) {
				byte[] buffer = new byte[4096];
				File output = new File(dstDirectory + fileName);
				FileOutputStream outputStream = new FileOutputStream(output);
				try {

				logger.info("Ready to download " + fileName + " " + uc.getContentLength() + " bytes");
				int bytes = 0;
				int sumBytes = 0;

				int totBytes = uc.getContentLength();
				while ((bytes = is.read(buffer)) > 0) {
					sumBytes += bytes;
					outputStream.write(buffer, 0, bytes);
					logger.debug(sumBytes + " of " + totBytes + " " + (float)(sumBytes)/totBytes*100 + "% done");
				}

				logger.info("Download completed " + fileName + " - " + sumBytes + " of " + totBytes + " done");
				} finally {
					outputStream.close();
				}
			}

			} finally {
				is.close();
				if (url.openConnection() instanceof HttpURLConnection) {
					((HttpURLConnection) uc).disconnect();
				}
			}

		} catch (IOException ex) {
			// fileName is still empty in this message when the failure happens before the URL is
			// split.
			logger.error("Unable to download: " + fileName + " from " + srcUrl);
			throw ex;
		}
	}

}
