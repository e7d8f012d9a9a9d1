/*
 * Downloads a URL to a local file on a worker thread, hashing the bytes with MD5 as they are
 * written. Progress and outcome go through a Handler that forwards each code to the callback's
 * onResponse. Code 1 carries a "read&total" progress string, 2 means finished, and 5 means a hash
 * mismatch or any exception. The Handler is created with the task, so callbacks run on the looper
 * of the constructing thread.
 */
package com.dranolix.gamesdk.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadTask extends AsyncTask {

	private String downLoadUrl;
	private String localPath;
	private OUniRequestCallBack mRequestCallBack;
	private Context mContext;
	private String md5;

	public DownloadTask(Context context, String url, String localPath, String md5, OUniRequestCallBack callBack) {
		this.mContext = context;
		this.downLoadUrl = url;
		this.localPath = localPath;
		this.md5 = md5;
		this.mRequestCallBack = callBack;
	}

	@Override
	protected Object doInBackground(Object... params) {
		URL url = null;
		HttpURLConnection urlConn = null;
		FileOutputStream outStream = null;
		InputStream is = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			url = new URL(downLoadUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.connect();
			// Returns -1 when the server sends no length; that value passes through unchanged in
			// progress messages.
			int length = urlConn.getContentLength();
			is = urlConn.getInputStream();
			File runningFile = new File(localPath);
			if (!runningFile.getParentFile().exists()) {
				runningFile.getParentFile().mkdirs();
			}
			// 如果存在原来的文件，先删除
			if (runningFile.exists()) {
				// Removing an existing file makes the download start from an empty file instead of
				// appending to old content.
				runningFile.delete();
			}
			runningFile.createNewFile();
			// 写到本地文件
			outStream = new FileOutputStream(runningFile);
			byte[] buffer = new byte[1024];
			int len = -1;
			do {
				len = is.read(buffer);
				// One progress message per read, including the final one where len is -1. For
				// example, a full buffer of a 204800-byte file gives "1024&204800".
				Message msg = handler.obtainMessage();
				msg.obj = len + "&" + length;
				msg.what = 1;
				handler.sendMessage(msg);
				// On end of stream the file is closed before the hash check. A mismatch deletes
				// the file and sends 5; otherwise 2 is sent.
				if (len <= 0) {
					outStream.close();
					if (!matchesMd5(digest.digest())) {
						runningFile.delete();
						handler.sendEmptyMessage(5);// 下载出错
						break;
					}
					handler.sendEmptyMessage(2);// 下载完成
					break;
				}
				outStream.write(buffer, 0, len);
				// The digest is fed exactly the bytes written, so the final hash covers the whole
				// file.
				digest.update(buffer, 0, len);
			} while (!stopped);
			outStream.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);// 下载出错
		} finally {
			try {
				// Streams may already be closed on the normal path; any error from closing again
				// is ignored.
				if (outStream != null) outStream.close();
				if (is != null) is.close();
			} catch (Exception e) {
			}
			if (urlConn != null) urlConn.disconnect();
		}
		return null;
		
	}

	/**
	 * A null or blank expected hash accepts any content. Otherwise each byte becomes two lowercase
	 * hex digits (0x0a gives "0a") and the result is compared case-insensitively with the trimmed
	 * expected value.
	 */
	private boolean matchesMd5(byte[] actual) {
		if (md5 == null || md5.trim().length() == 0) {
			return true;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : actual) {
			String hex = Integer.toHexString(b & 0xff);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString().equalsIgnoreCase(md5.trim());
	}

	private boolean stopped = false;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Forwards codes 1, 2, 4 and 5 unchanged to onResponse; other codes are ignored.
			switch (msg.what){
				case 1:
					mRequestCallBack.onResponse(1,"",msg.obj);
					break;
				case 2:
					mRequestCallBack.onResponse(2,"",null);
					break;
				case 4:
					mRequestCallBack.onResponse(4,"",null);
					break;
				case 5:
					mRequestCallBack.onResponse(5,"",null);
					break;
			}
		}
	};
}
