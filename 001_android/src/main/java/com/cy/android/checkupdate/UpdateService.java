/*
 * Downloads the APK in the background from the extras UpdateActivity puts in its start intent,
 * resuming from a partial .tmp file when the server honours the Range request. Once the stream
 * ends, the temp file is renamed to .apk and checked against the expected MD5. A mismatch is
 * deleted, and a match launches the package installer unless the download was started silently.
 * The service stops itself when the task delivers its result.
 */
package com.cy.android.checkupdate;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cy.android.util.BaseUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	/**
	 * Copied from the latest start intent and read by the task and matchesMd5.
	 */
	private boolean is_silence;
	private String md5;
	private DownloadAsyncTask downloadAsyncTask;
	public final static int BUFFER_SIZE = 101024;
	public final static int TIMEOUT_MS = 10 * 1000;
	public static final int PROGRESS_BUFFER_SIZE = 262144;  //256K;
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keys match those written by UpdateActivity.startDownload; size defaults to 0 and
		// is_silence to false.
		long size = intent.getLongExtra("size", 0);
		String download_url = intent.getStringExtra("download_url");
		String path = intent.getStringExtra("path");
		md5 = intent.getStringExtra("md5");
		is_silence = intent.getBooleanExtra("is_silence", false);
		downloadAsyncTask = new DownloadAsyncTask(size, download_url, path);
		downloadAsyncTask.execute();
		// The system will not recreate the service to redeliver work if it is killed.
		return START_NOT_STICKY;
	}

	class DownloadAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		private long size;
		private String download_url;
		private String path;
		DownloadAsyncTask(long size, String download_url, String path) {
			super();
			this.size = size;
			this.download_url = download_url;
			this.path = path;
		}

		@Override
		protected Integer doInBackground(Integer[] params) {
			BufferedInputStream bis = null;
			RandomAccessFile fos = null;
			byte[] buf = new byte[BUFFER_SIZE];
			HttpURLConnection con = null;
			Integer return_code = 0;
			try {
				File dir = new File(path);
				if(!dir.exists()){
					dir.mkdirs();
				}
				// path becomes the stem shared by the .tmp and .apk names, the same scheme
				// hasDownloaded uses.
				path += File.separator + BaseUtil.hashKeyForDisk(download_url);
				File outFile = new File(path + ".apk");
				File outTempFile = new File(path +".tmp");
				con = (HttpURLConnection)new URL(download_url).openConnection();
				con.setConnectTimeout(TIMEOUT_MS);
				con.setReadTimeout(TIMEOUT_MS);
				con.setAllowUserInteraction(true);
				long len = outTempFile.length();
				con.setRequestProperty("Range", "bytes="+ len +"-");
				
				fos = new RandomAccessFile(outTempFile, "rw");
				// A 200 reply means the Range was ignored, so the partial file is truncated;
				// otherwise new bytes are appended after the existing ones.
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					fos.setLength(0);
					len = 0;
				}
				fos.seek(outTempFile.length());  
				bis = new BufferedInputStream(con.getInputStream());
				int n = 0;
				boolean isCancelled = false;
				int sumRead = 0;
				while((n=bis.read(buf, 0, BUFFER_SIZE))!=-1){
					if(isCancelled()){
						isCancelled = true;
						break;
					}
					len += n;
					sumRead += n;
					fos.write(buf, 0, n);
				}
				if(isCancelled){
					return_code = null;
				} else {
					if(n==-1){
						outTempFile.renameTo(outFile);
					}
					// matchesMd5 returns false for a missing .apk, so a failed rename also counts
					// as unverified.
					boolean verified = matchesMd5(outFile);
					if(!verified){
						outFile.delete();
					}
					// The installer starts only for a verified file and a non-silent request; the
					// result is 1 either way.
					if(!is_silence && verified) {
						Intent intent = new Intent(Intent.ACTION_VIEW);  
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(outFile), "application/vnd.android.package-archive");
						startActivity(intent);
					}
					return_code = 1;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return_code = 2;
			} finally {
				try {
					if(bis!=null){
						bis.close();
					}
					if(fos!=null){
						fos.close();
					}
					if(con!=null){
						con.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return return_code;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result == 2){
			}
			// Stops the service once the task has delivered its result.
			stopSelf();
		}
	}

	private boolean matchesMd5(File file) {
		// A missing expected checksum or a missing file counts as a mismatch.
		if(TextUtils.isEmpty(md5) || !file.exists()){
			return false;
		}
		String md5Str = BaseUtil.getFileMD5(file);
		return !TextUtils.isEmpty(md5Str) && md5.equals(md5Str);
	}

}
