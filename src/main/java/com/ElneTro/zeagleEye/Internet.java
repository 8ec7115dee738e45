/*
 * Checks for a network connection and downloads one URL into a local file on a background task
 * while a horizontal progress dialog shows the transfer. onPreExecute shows the dialog.
 * doInBackground prunes the target folder and streams the body into path, onProgressUpdate moves
 * the bar, and onPostExecute closes the dialog and reports fileName to the callback. The
 * somethingWrong flag links the dialog's Cancel button to the copy loop. On cancel or error the
 * partial file is deleted and an empty name is reported.
 */
package com.ElneTro.zeagleEye;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 網路連線工具
 */
public class Internet {

	/**
	 * 確認網路連線
	 * 
	 * @param context
	 * @return true 有網路連線
	 */
	public static boolean isConnetInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as offline;
		// a network that is still connecting counts as online.
		return info == null ? false : info.isConnectedOrConnecting();
	}

	/**
	 * 簡單下載檔案
	 * 
	 * @param context
	 * @param iCallBack
	 *            可為null
	 * @param url
	 *            http://xxx/xxx/xxx.xx
	 * @param path
	 * @param fileName
	 */
	public static void downloadaFile(Context context, ICallBack iCallBack, String url, String path, String fileName) {
		DownloadSingleFile dsf = new DownloadSingleFile(context, iCallBack, url, path, fileName);
		dsf.execute();
	}

	static class DownloadSingleFile extends AsyncTask<Void, Integer, Void> {

		Context mContext;
		ICallBack iCallBack;
		ProgressDialog progressDialog;

		boolean somethingWrong = false;
		String url;
		String path;

		String fileName;

		DownloadSingleFile(Context context, ICallBack iCallBack, String url, String path, String filename) {
			// instanceof is false for null, so a null callback leaves the field null and only logs
			// an error; nothing is reported at the end.
			if (iCallBack instanceof ICallBack)
				this.iCallBack = iCallBack;
			else
				Log.e("DownloadCloudSqlite", "iCallBack is not initialize");
			mContext = context;
			this.url = url;
			this.path = path;
			this.fileName = filename;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			// Cancel only sets the flag. The copy loop checks it before each read, so at most the
			// current 1024-byte chunk still gets written.
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					somethingWrong = true;
					dialog.dismiss();
				}
			});
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if (progress[0] != 0 && progressDialog != null) {
				// progress[0] is the Content-Length and progress[1] the scaled byte count. For
				// example, with 1000 total and 500 received, fakeSize is 460 and ratio is (0.46 +
				// 0.005) * 100, truncated to 46.
				int ratio = (int) (((float) progress[1] / progress[0] + 0.005f) * 100);
				progressDialog.setProgress(ratio);
				// With the 92% scaling, ratio reaches 90 at 973 of 1000 bytes.
				if (ratio >= 90)
					progressDialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			this.cleanFile();
			HttpURLConnection connection = null;
			FileOutputStream os = null;
			try {
				URL url = new URL(this.url);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.setDoOutput(false);
				connection.setConnectTimeout(10000);
				connection.connect();
				InputStream is = connection.getInputStream();
				File f = new File(path);
				if (!f.exists())
					f.createNewFile();
				// The bytes are written to path itself; fileName is only handed back to the
				// callback.
				os = new FileOutputStream(f);
				int length;
				byte[] buffer = new byte[1024];
				int totalSize = connection.getContentLength();
				int nowSize = 0, fakeSize = 0;
				while ((!somethingWrong) && ((length = is.read(buffer)) != -1)) {
					os.write(buffer, 0, length);
					nowSize += length;
					fakeSize = (nowSize * 92) / 100;
					publishProgress(totalSize, fakeSize);
				}
				os.flush();
				os.close();
				is.close();
				if (somethingWrong) {
					if (f.exists())
						f.delete();
					fileName = "";
				}
			} catch (Exception e) {
				// Any failure, such as a bad URL or a connect timeout after 10 seconds, closes the
				// stream, disconnects, deletes whatever is at path and blanks fileName.
				try {
					if (os != null)
						os.close();
				} catch (IOException ignored) {
				}
				if (connection != null)
					connection.disconnect();
				File f = new File(path);
				if (f.exists())
					f.delete();
				fileName = "";
			}
			return null;
		}

		// 清理舊資料
		private void cleanFile() {
			File dir = new File(path).getParentFile();
			File[] child = dir.listFiles();
			// Once the target's parent folder holds ten or more entries, the first five in
			// listFiles order are deleted before downloading.
			if (child != null && child.length >= 10) {
				int i = 0;
				for (File c : child) {
					c.delete();
					if (++i >= 5)
						break;
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// The cleanup is repeated because Cancel can be pressed after doInBackground last
			// checked the flag.
			if (somethingWrong) {
				File f = new File(path);
				if (f.exists())
					f.delete();
				this.fileName = "";
			}
			if (iCallBack != null)
				iCallBack.finished(fileName);
		}
	}

	interface ICallBack {
		public void finished(Object... obj);
	}
}
