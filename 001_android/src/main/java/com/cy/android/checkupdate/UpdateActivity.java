/*
 * Shows an update prompt from the UpdateInfo passed in the launching intent and hands the download
 * to UpdateService. onCreate fills the dialog, then checks whether an APK for the same download
 * URL already sits in the public Downloads folder. A copy whose MD5 matches the expected one is
 * offered for install, and a mismatching one is deleted. The "now" button installs a verified copy
 * or starts the service according to network status, while the "later" button marks the download
 * silent so the service will not launch the installer. The inner task and handler form a resumable
 * downloader that posts progress and completion messages to mHandler.
 */
package com.cy.android.checkupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.android.BaseFragmentActivity;
import com.cy.android.R;
import com.cy.android.fragment.CancelTopicCreateFragment;
import com.cy.android.model.UpdateInfo;
import com.cy.android.util.BaseUtil;
import com.cy.android.util.GradientDrawableUtil;
import com.cy.android.util.UmengUtilV3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity  extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * These are copied from the UpdateInfo by update(). md5 is the expected checksum and size is
	 * the byte count used for the size label and for progress.
	 */
	private String download_url; 
	private String md5;
	private long size;
	private String version_name; 
	/**
	 * Base directory for the APK, set by initDownloadDir.
	 */
	private String path;
	/**
	 * Set by the later button and forwarded to UpdateService, where true suppresses the installer;
	 * CustomHandler also checks it.
	 */
	private boolean isSilence;
	
	private TextView tvTitle;
    private TextView tvContent;
    private TextView tvUpdateNow;
    private TextView tvDownloadTitle;
    private TextView tvProgressText;
    private TextView tvAlertDialogTitle;
    private TextView tvAlertDialogContent;
    private TextView tvFailedAlertDialogTitle;
    private TextView tvFailedAlertDialogContent;
    
	private View viewDownload;
	private View viewAlertDialog; 
	private View viewFailedAlterDialog;
	private View viewNewUpdate;
	
	/**
	 * Upper bound per bis.read call; a read may return fewer bytes.
	 */
	public final static int BUFFER_SIZE = 101024;
	public final static int TIMEOUT_MS = 10 * 1000;
	/**
	 * Progress messages go out only after at least this many bytes since the last one, rather than
	 * on every read.
	 */
	public static final int PROGRESS_BUFFER_SIZE = 262144;  //256K;
	private LayoutInflater inflater;
	private DownloadAsyncTask downloadAsyncTask;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuizhui_update_dialog);
		// Views must exist before update(), which writes the changelog into tvContent.
		initViews();
		// true forces the path to the public Downloads folder even if one is already set.
		initDownloadDir(true);
		boolean isUpdate = update(getIntent());
		if(isUpdate){
			// Only a finished download carries the .apk name; partial data stays in a .tmp file
			// and is not found here.
			File outFile = hasDownloaded(download_url, path);
			if(outFile!=null){
				if(isVerified(outFile)){
					tvUpdateNow.setText("立即安装");
					tvTitle.setText("最新版本:"+version_name+"\n"+"新版本已在WIFI下下载完成，是否安装?");
				}else{
					tvTitle.setText("最新版本:"+version_name+"\n"+"新版本大小:"+ Formatter.formatFileSize(getApplicationContext(), size)
							);
					// A checksum mismatch makes the copy unusable, so it is removed and the size
					// of a fresh download is shown instead.
					outFile.delete();
				}
			}else{
				tvTitle.setText("最新版本:"+version_name+"\n"+"新版本大小:"+ Formatter.formatFileSize(getApplicationContext(), size)
						);
			}
		}else{
			// No usable update info (missing, or with an empty APK URL), so there is nothing to
			// show.
			finish();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.dialog_update_now){
			gotoDownload();
		}else if(id==R.id.dialog_update_later){
			// Set before silenceDownload so startDownload forwards is_silence as true.
			isSilence = true;
			silenceDownload();
		}else if(id==R.id.alert_dialog_ok){
		}else if(id==R.id.alert_dialog_cancel){
			finish();
		}else if(id==R.id.failed_alert_dialog_ok){
			finish();
		}
		
	}
	
	private void initDownloadDir(boolean initPath) {
		// With initPath false an existing non-empty path is kept; only the onCreate call forces a
		// reset.
		if(TextUtils.isEmpty(path) || initPath){
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			path = dir.getPath();
		}
	}

	private void initViews() {
		LinearLayout linear_update = (LinearLayout) findViewById(R.id.linear_update);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) linear_update.getLayoutParams();
		// Dialog width is four fifths of the screen width, e.g. 1080 px gives 864 px.
		params1.width = metrics.widthPixels*4/5;
		linear_update.setLayoutParams(params1);
		
		viewDownload = findViewById(R.id.update_download_view);
		viewAlertDialog = findViewById(R.id.alert_dialog_view);
		viewFailedAlterDialog = findViewById(R.id.failed_alert_dialog_view);
		initUpdateDialogViews();
		initAlertDialogViews();
	}

	private void initUpdateDialogViews() {
		tvTitle = (TextView) findViewById(R.id.dialog_title);
		tvContent = (TextView) findViewById(R.id.dialog_content);
		tvUpdateNow = (TextView) findViewById(R.id.dialog_update_now);
		tvUpdateNow.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xff99cb4b, true, dipToPixels(25), metrics));
		TextView tvUpdateLater = (TextView) findViewById(R.id.dialog_update_later);
		tvUpdateLater.setBackgroundDrawable(GradientDrawableUtil.getInstance(0xff999999, false, dipToPixels(25), metrics,1));
		tvUpdateLater.setOnClickListener(this);
		// The margins are tightened to 10 dp only when the inherited d480 flag is set.
		if(d480){
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tvUpdateLater.getLayoutParams();
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
			params1.bottomMargin = dipToPixels(10);
			params2.topMargin = dipToPixels(10);
			tvUpdateLater.setLayoutParams(params1);
			tvTitle.setLayoutParams(params2);
		}
		tvUpdateNow.setOnClickListener(this);
		
	}
	

	private void initAlertDialogViews() {
		tvAlertDialogTitle = (TextView) findViewById(R.id.alert_dialog_title);
		tvAlertDialogContent = (TextView) findViewById(R.id.alert_dialog_content);
		findViewById(R.id.alert_dialog_ok).setOnClickListener(this);
		findViewById(R.id.alert_dialog_cancel).setOnClickListener(this);
	}
	
	private void gotoDownload(){
		initDownloadDir(false);
		File outFile = hasDownloaded(download_url, path);
		// An existing file that fails the MD5 check is deleted so the branch below downloads again
		// instead of installing it.
		if(outFile!=null && !isVerified(outFile)){
			outFile.delete();
			outFile = null;
		}
		if(outFile==null){
			UmengUtilV3.checkUpdateUndownloadConfirm(getApplicationContext());
			int net_type = BaseUtil.getNetworkStatus(this);
			// Status 1 downloads at once, status 2 asks for confirmation first, and any other
			// status shows the failure dialog with a settings link.
			if(net_type == 1){
				startDownload(path);
			}else if(net_type == 2){
				updateAlertDialog("温馨提示", "当前使用的是移动网络,是否继续下载");
			}else{
				updateFailedAlertDialog("温馨提示","当前网络环境不佳，请检查网络设置");
			}
		}else{
			// A verified copy is installed directly and the dialog closes.
			UmengUtilV3.checkUpdatedownloadConfirm(getApplicationContext());
			installApk(outFile);
			finish();
		}
	}
	
	private void silenceDownload(){
		initDownloadDir(false);
		// Unlike gotoDownload this does not check the MD5; any existing .apk ends the flow without
		// a download.
		File outFile2 = hasDownloaded(download_url, path);
		if(outFile2==null){
			UmengUtilV3.checkUpdateUndownloadCancel(getApplicationContext());
			int net_type2 = BaseUtil.getNetworkStatus(this);
			// Only status 1 starts the silent background download; otherwise the dialog just
			// closes.
			if(net_type2 == 1){
				 startDownload(path);
			}else{
				finish();
			}
		}else{
			UmengUtilV3.checkUpdatedownloadCancel(getApplicationContext());
			finish();
		}
	}
	
	private void updateAlertDialog(String title,String content){
		CancelTopicCreateFragment ctc = CancelTopicCreateFragment.newInstance(title, content, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The path is reset to Downloads only if it is empty by now.
				initDownloadDir(false);
				startDownload(path);
			}
		},1);
		ctc.show(getSupportFragmentManager(), "download_without_wifi");
	}
	
	private void updateFailedAlertDialog(String title,String content){
		CancelTopicCreateFragment ctc = CancelTopicCreateFragment.newInstance(title, content, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button opens system settings; the activity stays open either
				// way.
				if(which == DialogInterface.BUTTON_POSITIVE){
					Intent mIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			        startActivity(mIntent);
				}
			}
		},5);
		ctc.show(getSupportFragmentManager(), "no_network");
	}
	
	private File hasDownloaded(String dl_str,String file_str){
		// The name comes from BaseUtil.hashKeyForDisk of the URL, so this method, both download
		// tasks and the service agree on one file per URL.
		String md5Str = file_str + File.separator + BaseUtil.hashKeyForDisk(dl_str);
		File outFile = new File(md5Str + ".apk");
		if(!outFile.exists()){
			outFile = null;
		}
		return outFile;
	}
	
	private boolean isVerified(File file){
		String md5Str = BaseUtil.getFileMD5(file);
		// False when the computed checksum is empty or no expected md5 was given; otherwise an
		// exact, case-sensitive string match.
		return !TextUtils.isEmpty(md5Str) && md5 != null && md5.equals(md5Str);
	}
	
	public void installApk(File file){
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		// Same install intent that UpdateService builds after a non-silent download.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * Each extra is read back by UpdateService.onStartCommand under the same key; the activity
	 * finishes right away and the service carries on.
	 */
	private void startDownload(String path){
		Intent service = new Intent(this,UpdateService.class);
		service.putExtra("size", size);
		service.putExtra("download_url", download_url);
		service.putExtra("md5", md5);
		service.putExtra("path", path);
		service.putExtra("is_silence", isSilence);
		startService(service);
		finish();
	}
	
	private boolean update(Intent intent) {
		if(intent!=null){
			UpdateInfo update_info = (UpdateInfo) intent.getSerializableExtra("update");
			// Both the info object and a non-empty APK URL are required; otherwise onCreate
			// finishes the activity.
			if(update_info!=null && !TextUtils.isEmpty(update_info.getApk_url())){
				size = update_info.getSize();
				md5 = update_info.getMd5();
				version_name = update_info.getNew_version_name();
				download_url = update_info.getApk_url();
				String content = update_info.getUpdate_log();
				tvContent.setText(content);
				return true;
			}
		}
		return false;
	}
	
	
		
	/**
	 * Same resumable download as in UpdateService, but it reports to mHandler: what 0 carries a
	 * percentage and what 1 the verified file. The result is null on cancel, 1 for a verified
	 * file, and 2 on an I/O error or checksum mismatch.
	 */
	class DownloadAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		 
		/**
		 * These shadow the activity fields of the same names.
		 */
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
				// path now holds the stem without extension; the .tmp and .apk names below share
				// it.
				path += File.separator + BaseUtil.hashKeyForDisk(download_url);
				
				File outFile = new File(path + ".apk");
				File outTempFile = new File(path +".tmp");
				con = (HttpURLConnection)new URL(download_url).openConnection();
				con.setConnectTimeout(TIMEOUT_MS);
				con.setReadTimeout(TIMEOUT_MS);
				con.setAllowUserInteraction(true);
				// Resume point: a 300000-byte .tmp yields "Range: bytes=300000-" and a first
				// progress of 300000*100.0/size.
				long len = outTempFile.length();
				con.setRequestProperty("Range", "bytes="+ len +"-");
				
				// 0: progress update
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = (len * 100.0) / size;
				mHandler.sendMessage(msg);

				fos = new RandomAccessFile(outTempFile, "rw");
				// A 200 means the server ignored the Range and sends the whole file, so the
				// partial data is dropped and counting restarts at 0; otherwise the bytes are
				// appended.
				if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
					fos.setLength(0);
					len = 0;
				}
				// After setLength(0) this seeks to 0; otherwise it seeks to the end of the partial
				// file.
				fos.seek(outTempFile.length());  
				bis = new BufferedInputStream(con.getInputStream());
				int n = 0;
				boolean isCancelled = false;
				int sumRead = 0;
				while((n = bis.read(buf, 0, BUFFER_SIZE))!=-1){
					// Cancellation is checked before writing, so the chunk read at that moment is
					// discarded.
					if(isCancelled()){
						isCancelled = true;
						break;
					}
					len += n;
					sumRead += n;
					// E.g. with full 101024-byte reads, the third read brings sumRead to 303072
					// and sends one update.
					if (sumRead >= PROGRESS_BUFFER_SIZE) {
						sumRead = 0;
						msg = Message.obtain();
						msg.what = 0;
						msg.obj = (len * 100.0) / size;
						mHandler.sendMessage(msg);
					}
					fos.write(buf, 0, n);
				}
				if(isCancelled){
					return_code = null;
				}else{
					
					msg = Message.obtain();
					msg.what = 0;
					// 100 is reported before verification, so full progress does not mean the file
					// is good.
					msg.obj = 100;
					mHandler.sendMessage(msg);
					if(n!=-1){
						
					}else{
						// The .apk name appears only after the whole stream was read, which is
						// what hasDownloaded looks for.
						outTempFile.renameTo(outFile);
					}
					
					// A bad checksum deletes the file so a later attempt downloads again.
					if(!isVerified(outFile)){
						outFile.delete();
						return_code = 2;
					}else{
						// 1: download complete
						msg = Message.obtain();
						msg.what = 1;
						msg.obj = outFile;
						mHandler.sendMessage(msg);
						
						return_code = 1;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return_code = 2;
			}finally{
				// Streams and connection are closed whether the task ended normally, was cancelled
				// or failed.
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
		}
	}
	
	/**
	 * what 0 progress messages fall through to the default case and change nothing on screen.
	 */
	protected final CustomHandler mHandler = new CustomHandler(this);
	
	static class CustomHandler extends Handler{
	    /**
	     * Weak so that queued messages do not keep a finished activity in memory; messages
	     * arriving after it is collected are dropped.
	     */
	    private final WeakReference<UpdateActivity> mActivity;
	     
	    public CustomHandler(UpdateActivity baseFragmentActivity){
	        mActivity = new WeakReference<UpdateActivity>(baseFragmentActivity);
	    }
	      @Override
	    public void handleMessage(android.os.Message msg) {
	        super.handleMessage(msg);
	        UpdateActivity baseFragmentActivity = mActivity.get();
	        if(baseFragmentActivity!=null){
	        	switch (msg.what) {
	        	case 1:
	        		// A silent download never installs from here.
	        		if(!baseFragmentActivity.isSilence){
	        			baseFragmentActivity.installApk((File) msg.obj);
	        			baseFragmentActivity.finish();
	        		}
					break;
				default:
					break;
				}
	        }
	    }
	}
}
