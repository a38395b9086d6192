/*
 * Uploads one image file as a hand-built multipart/form-data POST and returns the server's reply,
 * and also renders views to bitmaps and saves bitmaps as PNG files. uploadPicToWebServer writes a
 * single part named image, streams the file in chunks of at most 512 KiB, and returns the body
 * text only for HTTP 200, otherwise null. The connection, output stream, file stream and buffer
 * live in instance fields, so calls on one instance share them. saveBitmap relies on fileIsExist
 * to create the target directory first.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pribenex.app.config.URLConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadUtil {

	String serverUrl = URLConfig.IMG_UPLOAD_URL;
	String serverMachineUrl = URLConfig.IMG_UPLOAD_URL_MACHINE;

	HttpURLConnection connection = null;
	DataOutputStream dos = null;
	int maxBufferSize = 512 * 1024;
	byte[] buffer = null;
	String boundary = "-----------------------------1954231646874";

	FileInputStream fin = null;
	int bytesRead,bytesAvailable,bufferSize;

	public String uploadPicToWebServer(String filePath) {
		return uploadPicToWebServer(filePath, 1);
	}

	public String uploadPicToWebServer(String filePath, int type) {
		try {
			// Type 2 selects the machine upload URL; every other value, including the 1 passed by
			// the one-argument overload, selects the image URL.
			URL url = new URL(type == 2 ? serverMachineUrl : serverUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=---------------------------1954231646874");

			dos = new DataOutputStream(connection.getOutputStream());
			fin = new FileInputStream(filePath);

			File file = new File(filePath);

			dos.writeBytes(boundary);
			dos.writeBytes("\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=" + file.getName());
			dos.writeBytes("\r\n");
			dos.writeBytes("Content-Type: image/jpeg/png/jpg");
			dos.writeBytes("\r\n");
			dos.writeBytes("\r\n");

			// Read sizes follow available(), so the loop ends once it reports 0 (a zero-length
			// read returns 0) or read reaches end of file.
			bytesAvailable = fin.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			buffer = new byte[bufferSize];

			bytesRead = fin.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				dos.write(buffer, 0, bufferSize);
				bytesAvailable = fin.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fin.read(buffer, 0, bufferSize);
			}
			dos.writeBytes("\r\n");
			dos.writeBytes(boundary + "--");
			dos.writeBytes("\r\n");
			dos.writeBytes("\r\n");

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1){
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
				// The collected body bytes are decoded with the platform default charset.
				return new String(out.toByteArray());
			} else {
				if (dos != null) {
					dos.flush();
					dos.close();
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void saveBitmap(String filePath, String bitName, Bitmap mBitmap, Context context) {
		if (fileIsExist(filePath)) {
			File f = new File(filePath, bitName);
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
				// PNG is lossless, so the quality value 90 is ignored.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true if the path already exists as a file or directory; otherwise it tries to create
	 * the path with all missing parents. A false result makes saveBitmap write nothing.
	 */
	public boolean fileIsExist(String strFile) {
		File f = new File(strFile);
		if (f.exists()) {
			return true;
		}
		return f.mkdirs();
	}

	public static Bitmap viewSaveToBitmap(View view) {
		Bitmap bitmap = loadBitmapFromView(view);
		view.destroyDrawingCache();
		return bitmap;
	}

	/**
	 * The view must already have a nonzero size, since createBitmap rejects a zero width or
	 * height. The bitmap is prefilled with black at alpha 0xE6, about 90 percent, before the view
	 * draws over it.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		int w = v.getWidth();
		int h = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.parseColor("#E6000000"));
		v.layout(0, 0, w, h);
		v.draw(c);
		return bmp;
	}
}
