/*
 * Builds the file paths the app reads and writes on storage, keeps the chosen download root in a
 * small text config file, and reports free and total space for storage volumes. Most paths start
 * from one of two bases. One is getStoragePath, which adds the zhuizhuimanhua folder on external
 * storage or falls back to the app cache dir. The other is the download root that updateConfig
 * writes as a path line and a timestamp line, and that getConfig reads back. Candidate volumes
 * come from getStorageDirectoriesBase, which scans /proc/mounts, and getStorageDirectories swaps
 * entries for matching app-specific external files dirs. The download-dir checks and labels
 * compare the configured root against that list by exact string and index. Callers share one
 * lazily created instance through getInstance, and the object holds no state besides constants.
 */
package com.cy.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.TextView;

import com.cy.android.model.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class StoragePathUtil {

	/**
	 * Name of the download config file under getStoragePath; its content is the download root, a
	 * newline, and the write time in milliseconds, as updateConfig writes it and getConfig reads
	 * it.
	 */
	private static final String conf = "config";
	/**
	 * Local config file; its first line holds JSON array text and its second line the save time,
	 * see updateLocalConfig and getLocalConfig.
	 */
	private static final String local_conf = "local_conf";

	private static final String COMICS = "comics";	
	private static final String down = "down";
	private static final String log = ".log";
	private static final String share_temp = "share.temp";
	private static final String avatar_temp = "avatar.temp";
	private static final String avatar_jpg = "avatar.jpg";
	private static final String extract = ".extract";
	private static final String CACHE = ".cache";
	private static final String COVER_CACHE = ".cover";
	private static final String APPS = "apps";
	/**
	 * Minimum free bytes for the hasEnoughDiskSpace checks: 100*2*1024 = 204,800 for an avatar,
	 * 10*1000*1024 = 10,240,000 for a camera photo, and 1000*1024 = 1,024,000 for each share
	 * check.
	 */
	private static final long AVATAR_SPACE = 100 * 2 * 1024;
	private static final long CAMERA_SPACE = 10 * 1000 * 1024;
	private static final long SHARE_COMIC_SPACE = 1000 * 1024;
	private static final long SHARE_WELFARE_SPACE = 1000 * 1024;
	/**
	 * Labels for storage indexes 0 to 4 in getNumHan; index 0 maps to the first entry.
	 */
	private static final String[] NUM = new String[] { "一", "二", "三", "四", "五" };

	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built object; the
	 * second null check inside the lock stops two threads that both saw null from each creating
	 * one.
	 */
	private volatile static StoragePathUtil instance = null;

	public static StoragePathUtil getInstance() {
		if (instance == null) {
			synchronized (StoragePathUtil.class) {
				if (instance == null) {
					instance = new StoragePathUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Joins the caller's base path with the zhuizhuimanhua folder and share.temp; context is not
	 * read, and nothing is created on disk.
	 */
	public String getShareTempFile(Context context, String path) {
		return path + File.separator + "zhuizhuimanhua" + File.separator + share_temp;
	}

	public String getPicTempFolder(Context context, String path) {
		return path + File.separator + "zhuizhuimanhua" + File.separator + "temp_pic";
	}

	/**
	 * log file path
	 * 
	 * @param context
	 * @return
	 */
	public String getLogFilePath(Context context) {
		return getStoragePath(context) + File.separator + log;
	}

	/**
	 * get download config file
	 * 
	 * @param context
	 * @return
	 */
	public String getConfigFilePath(Context context) {
		return getStoragePath(context) + File.separator + conf;
	}

	public String getLocalConfigFilePath(Context context) {
		return getStoragePath(context) + File.separator + local_conf;
	}

	public Uri getTempAvatarAfterCropUri(Context context, String sdcard_path) {
		// An empty sdcard_path falls back to getStoragePath, which already ends in the
		// zhuizhuimanhua folder on external storage; a given path is used as is, so /sd gives
		// /sd/avatar.temp.
		return Uri.fromFile(new File((TextUtils.isEmpty(sdcard_path) ? getStoragePath(context) : sdcard_path) + File.separator + avatar_temp));
	}

	public Uri getAvatarFileUri(Context context, String sdcard_path) {
		return Uri.fromFile(getAvatarFile(context, sdcard_path));
	}

	public File getAvatarFile(Context context, String sdcard_path) {
		return new File((TextUtils.isEmpty(sdcard_path) ? getStoragePath(context) : sdcard_path) + File.separator + avatar_jpg);
	}

	public Uri getCameraPhtotByDateTimeUri(Context context) {
		// The file name depends on BaseUtil.formatDateTime for the current time; only the parent
		// DCIM/zhuizhuimanhua folder is created here, and the file itself is left for the caller
		// to write.
		String filename = "IMG_ZZ_" + BaseUtil.formatDateTime(System.currentTimeMillis()) + ".jpg";
		File file = new File(getZhuizhuiDCIMPath(context)+ File.separator +filename);
		if (!file.exists()) {
			File vDirPath = file.getParentFile();
			vDirPath.mkdirs();
		}
		return Uri.fromFile(file);
	}

	public String getZhuizhuiDCIMPath(Context context) {
		// Uses the public DCIM folder, not the configured download root.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator
				+ "zhuizhuimanhua";
	}

	/**
	 * Sums file lengths recursively under f, skipping every file named journal at any depth; f
	 * must be an existing directory so that listFiles returns an array.
	 */
	public long cacheFolderSize(File f) {
		long size = 0;
		for (File file : f.listFiles()) {
			if (file.isFile()) {
				if (!file.getName().equals("journal")) {
					size = size + file.length();
				}
			} else {
				size = size + cacheFolderSize(file);
			}
		}
		return size;
	}

	/**
	 * root of the storage device
	 * 
	 * @param context
	 * @return
	 */
	public String getStorageDevice(Context context) {
		// Check if external storage is built-in or removable.
		boolean externalStorageAvailable = true;
		// External storage is used when it is mounted, or when it is built in even if not reported
		// as mounted; only a removable, unmounted volume sends the path to the cache dir.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			externalStorageAvailable = true;
		} else {
			externalStorageAvailable = false;
		}

		final String path;
		if (externalStorageAvailable) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			path = context.getCacheDir().getPath();
		}

		return path;
	}

	/**
	 * getStoragePath 应用数据文件路径（包含zhuizhuimanhua子目录）
	 * 
	 * @param context
	 * @return
	 */
	public String getStoragePath(Context context) {

		// Check if external storage is built-in or removable.
		boolean externalStorageAvailable = true;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			externalStorageAvailable = true;
		} else {
			externalStorageAvailable = false;
		}

		final String path;
		if (externalStorageAvailable) {
			// Unlike getStorageDevice and getStoragePathNoZZ, the external branch adds the
			// zhuizhuimanhua folder while the cache fallback does not, so callers get paths of
			// different depth depending on mount state.
			path = Environment.getExternalStorageDirectory().getPath() + File.separator + "zhuizhuimanhua";
		} else {
			path = context.getApplicationContext().getCacheDir().getPath();
		}

		return path;
	}

	/**
	 * getStoragePathNoZZ  无zhuizhuimanhua子目录
	 * 
	 * @param context
	 * @return
	 */
	public String getStoragePathNoZZ(Context context) {

		// Check if external storage is built-in or removable.
		boolean externalStorageAvailable = true;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			externalStorageAvailable = true;
		} else {
			externalStorageAvailable = false;
		}

		final String path;
		if (externalStorageAvailable) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			path = context.getApplicationContext().getCacheDir().getPath();
		}

		return path;
	}

	/**
	 * Check if external storage is built-in or removable.
	 * 
	 * @return True if external storage is removable (like an SD card), false otherwise.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean isExternalStorageRemovable() {

		// Utils.hasGingerbread gates the platform call; when it returns false the volume counts as
		// removable, leaving mount state as the only test in the storage path methods.
		if (Utils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	/**
	 * &lt;storage path&gt;/.cache/
	 * 
	 * @param context
	 * @return
	 */
	private String getCacheDir(Context context) {
		// The trailing separator means callers can append a file name directly.
		return getStoragePath(context) + File.separator + CACHE + File.separator;
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public int clearCache(Context context) {
		File f = new File(getCacheDir(context));
		// Passes the .cache folder under getStoragePath to FileUtil.clearCacheFolderKeepDir and
		// returns whatever count it gives.
		return FileUtil.clearCacheFolderKeepDir(f);
	}

	public String getAppsDir(Context context) {
		// Built on the current download path, which creates the config and folder if missing; on
		// first run that path is the storage root without the zhuizhuimanhua folder, so apps sits
		// directly under the root.
		return getCurrentDownloadPathAndInitConfigIfNotExist(context) + File.separator + APPS + File.separator;
	}
	
	public String getRelativeAppsDir() {
		return "zhuizhuimanhua" + File.separator + APPS + File.separator;
	}
	
	public String[] getAppsDirs(Context context) {
		// getStorageDirectories returns a fresh array on each call, so its entries are rewritten
		// in place into <volume>/zhuizhuimanhua/apps/.
		String [] dirs = getStorageDirectories(context);
		for (int i = 0; i < dirs.length; i++) {
			dirs[i] = dirs[i] + File.separator + "zhuizhuimanhua" + File.separator + APPS + File.separator;
		}
		return dirs;
	}

	// Get download config info
	public Config getConfig(Context context) {

		// A null context, an empty file or missing lines leave the fields as a new Config has
		// them.
		Config config = new Config();
		if (null != context) {
			String data = FileUtil.loadContentFromFile(context, getConfigFilePath(context));
			if (!TextUtils.isEmpty(data)) {

				String[] values = data.split("\n");
				if (values.length > 0) {
					// Every /zhuizhuimanhua occurrence is removed, so the stored download path is
					// a volume root: /storage/sdcard1/zhuizhuimanhua becomes /storage/sdcard1.
					if (values[0].indexOf("/zhuizhuimanhua") != -1) {
						config.setDownload_path(values[0].replace("/zhuizhuimanhua", ""));
					} else {
						config.setDownload_path(values[0]);
					}
				}

				if (values.length > 1) {
					// An empty second line counts as time 0; any other text goes to Long.valueOf,
					// which throws NumberFormatException if it is not a whole number.
					if (TextUtils.isEmpty(values[1])) {
						config.setModified(0L);
					} else {
						config.setModified(Long.valueOf(values[1]));
					}
				}
			}
		}

		return config;
	}

	public JSONArray getLocalConfig(Context context) {
		String data = FileUtil.loadContentFromFile(context, getLocalConfigFilePath(context));

		JSONArray jSONArray;
		// Only the first line is parsed as a JSON array; an empty file, an empty first line or a
		// JSONException each yield an empty array, and the timestamp line is ignored.
		if (TextUtils.isEmpty(data)) {
			jSONArray = new JSONArray();
		} else {

			String[] values = data.split("\n");
			if (values.length > 0) {
				if (TextUtils.isEmpty(values[0])) {
					jSONArray = new JSONArray();
				} else {
					try {
						jSONArray = new JSONArray(values[0]);
					} catch (JSONException e) {
						e.printStackTrace();
						jSONArray = new JSONArray();
					}
				}
			} else {
				jSONArray = new JSONArray();
			}
		}

		return jSONArray;
	}

	
	/**
	 * get the storage directory that matches the current download path, or "" if none
	 * 
	 * @param context
	 * @return
	 */
	public String getCurrentDownloadPathName(Context context, String path) {
		String download_path = "";
		if (TextUtils.isEmpty(path)) {
			download_path = getCurrentDownloadPathAndInitConfigIfNotExist(context);
		} else {
			download_path  = path;
		}
		// The zhuizhuimanhua suffix is dropped so that the path can equal a volume entry exactly;
		// a path on no listed volume yields an empty string.
		download_path = download_path.replace(File.separator + "zhuizhuimanhua" , "");
		String disks[] = getStorageDirectories(context);
		
		for (int i = 0; i < disks.length; i++) {
			if (download_path.equals(disks[i])) {
				return disks[i];
			}
		}

		return "";
	}

	/**
	 * 配置不存在时返回默认路径并写入配置
	 * 
	 * @param context
	 * @return
	 */
	public String getCurrentDownloadPathAndInitConfigIfNotExist(Context context) {
		Config config = getConfig(context);
		String download_path ;
		// On first run the storage root without zhuizhuimanhua is saved and returned as is; later
		// calls read it back through getConfig, which strips the folder, and appendZZ adds it
		// again, so /sdcard becomes /sdcard/zhuizhuimanhua.
		if (TextUtils.isEmpty(config.getDownload_path())) {
			download_path = getStoragePathNoZZ(context);
			updateConfig(context, download_path);
		} else {
			if (config.getDownload_path().indexOf("zhuizhuimanhua") != -1) {
				download_path = config.getDownload_path();
			} else {
				download_path = appendZZ(config.getDownload_path());
			}
		} 

		// Either way the zhuizhuimanhua folder under the root is created, while the returned
		// string keeps whichever form was chosen above.
		if (download_path.indexOf("zhuizhuimanhua") != -1) {
			createFolder(context, download_path);
		} else {
			createFolder(context, download_path + File.separator + "zhuizhuimanhua");
		}
		return download_path;
	}

	public boolean selectedSDCardValid(Context context) {
		String download_path = getCurrentDownloadPathAndInitConfigIfNotExist(context);
		download_path = download_path.replace(File.separator + "zhuizhuimanhua", "");
		boolean isValid = false;
		String disks[] = getStorageDirectories(context);
		String disks_filter[] = new String[disks.length];
		int index = 0;
		for (String disk : disks) {
			// Valid only when the configured root equals a volume from getStorageDirectories,
			// which after remapping can be an app-specific files dir.
			if (download_path.equals(disk)) {
				isValid = true;
				disks_filter[index] = disk;
			}
		}

		if (disks_filter.length > 1) {
		}

		return isValid;
	}

	public int checkSDCard(Context context, TextView tv) {
		int has = 0;
		// Returns 0 when the configured root is a known volume, 1 after switching the config to
		// the first non-empty volume, and 2 when every volume entry is empty.
		boolean isValid = selectedSDCardValid(context);
		if (!isValid) {
			String disks[] = getStorageDirectories(context);
			boolean isChanged = false;
			for (String disk : disks) {
				if (!TextUtils.isEmpty(disk)) {
					changeDownloadDir(context, tv, disk, false, 0);
					isChanged = true;
					break;
				}
			}
			if (isChanged) {
				has = 1;
			} else {
				has = 2;
			}
		}

		return has;
	}

	/**
	 * 确认选择此目录作为漫画的下载目录
	 * 
	 * @param context
	 * @param tv
	 * @param item
	 * @param showToast
	 * @param pos
	 * @return showToast on success, false otherwise
	 */
	private boolean changeDownloadDir(Context context, TextView tv, String item, boolean showToast, int pos) {
		boolean handled = false;
		if (null == context) {
			return handled;
		}

		try {
			// item may hold several lines, as getDialogSelectTitle builds it, and pos picks the
			// line used as the new root. The config is written first, then the label, then the
			// zhuizhuimanhua folder is created, so an exception part way through leaves the config
			// already changed.
			String[] position = item.split("\n");
			updateConfig(context, position[pos]);

			if (null != tv) {
				tv.setText(getSettingLabel(context, position[pos]));
			}

			File file = new File(getZZFolder(position[pos]));
			if (!file.exists()) {
				file.mkdirs();
			}
			handled = showToast;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handled;
	}

	public String getSettingLabel(Context context, String path) {
		// An empty path is replaced by the volume matching the current download root, or by an
		// empty string if none matches, before the index label and sizes are added.
		if (TextUtils.isEmpty(path)) {
			// just remove "/zhuizhuimanhua"
			path = getCurrentDownloadPathName(context, "");
		}
		return "修改下载目录(" + getNumHanByPath(context, path)
				+ getPathFullAndFreeSizeNoTitle(context, path) + ")";
	}

	public String getDialogSelectTitle(Context context, String path, int i) {
		// i is the volume index, labelled through getNumHan, with free and total space on a second
		// line.
		return getNumHan(i) + "\n" + getPathFullAndFreeSize(context, path);
	}

	public boolean changeDownloadDir(Context context, TextView tv, String item, boolean showToast) {
		return changeDownloadDir(context, tv, item, showToast, 0);
	}

	public void updateConfig(Context context, String dpath) {
		try {
			File file = new File(getConfigFilePath(context));
			// Creates parent folders and the file on the first save, then overwrites the file with
			// the path and the current time in milliseconds; IOExceptions are only printed, so
			// callers get no signal of failure.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			FileUtil.saveFile(context, getConfigFilePath(context), dpath + "\n" + System.currentTimeMillis());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void updateLocalConfig(Context context, String json) {
		try {
			// Writes without creating folders first, unlike updateConfig; a FileNotFoundException
			// is only printed.
			FileUtil.saveFile(context, getLocalConfigFilePath(context), json + "\n" + System.currentTimeMillis());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public String getExtractPath(Context context, String comic) {
		// Reads the stored root directly, without getCurrentDownloadPathAndInitConfigIfNotExist,
		// so no folder is created here; an empty config is first filled with the storage root. The
		// result is <root>/zhuizhuimanhua/.extract/<comic>, with no trailing separator.
		Config config = getConfig(context);
		String download_path = config.getDownload_path();
		if (TextUtils.isEmpty(download_path)) {
			download_path = getStoragePathNoZZ(context);
			updateConfig(context, download_path);
		}
		return appendZZExtract(download_path, comic);

	}
	
	public String getDownloadPath(Context context, int cid, int sid) {
		Config config = getConfig(context);
		String download_path = config.getDownload_path();
		if (TextUtils.isEmpty(download_path)) {
			download_path = getStoragePathNoZZ(context);
			updateConfig(context, download_path);
		}
		// cid 12 and sid 3 on root /sd give /sd/zhuizhuimanhua/comics/12/3/.
		return appendZZComicsCidSid(download_path, String.valueOf(cid), String.valueOf(sid));

	}

	public String getPathFullAndFreeSize(Context context, String path_name) {
		// Both sizes come from StatFs and show as 0 when the path can't be read.
		return "(剩余" + Formatter.formatFileSize(context, getPathFreeSize(path_name)) + "/总共"
				+ Formatter.formatFileSize(context, getPathFullSize(path_name)) + ")";
	}

	public String getPathFullAndFreeSizeNoTitle(Context context, String path_name) {
		return Formatter.formatFileSize(context, getPathFreeSize(path_name)) + "/"
				+ Formatter.formatFileSize(context, getPathFullSize(path_name));
	}

	/**
	 * create comic folder
	 * 
	 * @param context
	 */
	public void createComicFolder(Context context, String cid) {
		// getStoragePath already includes zhuizhuimanhua on external storage, so there is no
		// appendZZ here; mkdirs creates the cid folder and any missing parents.
		String download_path = appendCid(appendComics(getStoragePath(context)), cid);
		File file = new File(download_path);
		file.mkdirs();
	}

	public void createFolder(Context context, String download_path) {
		File file = new File(download_path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	
	public String getComicsFolder(Context context) {
		return appendComics(getStoragePath(context));
	}
	
	public String getZZFolder(String sdcard_path) {
		return appendZZ(sdcard_path);
	}
	
	public String getComicsFolder(String sdcard_path) {
		return appendZZComics(sdcard_path);
	}
	
	public String getComicFolder(Context context, String cid) {
		return appendCid(appendComics(getStoragePath(context)), cid);
	}
	
	public String getComicFolder(String sdcard_path, String cid) {
		return appendZZComicsCid(sdcard_path, cid);
	}

	public String getComicSectionFolder(String sdcard_path, String cid, String sid) {
		return appendZZComicsCidSid(sdcard_path, cid, sid);
	}

	public String appendZZExtract(String sdcard_path, String cid) {
		return appendExtract(appendZZ(sdcard_path), cid);
	}

	public String appendZZComicsCidSid(String sdcard_path, String cid, String sid) {
		return appendCidSid(appendComics(appendZZ(sdcard_path)), cid, sid);
	}

	public String appendZZComicsCid(String sdcard_path, String cid) {
		return appendCid(appendComics(appendZZ(sdcard_path)), cid);
	}
	
	public String appendZZComics(String sdcard_path) {
		return appendComics(appendZZ(sdcard_path));
	}
	
	/**
	 * The append helpers are chained from the inside out: appendZZ first, then appendComics, then
	 * the cid/sid or extract parts.
	 */
	private String appendZZ(String sdcard_path) {
		return sdcard_path + File.separator + "zhuizhuimanhua"; 
	}
	
	private String appendComics(String sdcard_path) {
		return sdcard_path + File.separator + COMICS; 
	}
	
	private String appendExtract(String sdcard_path, String cid) {
		return sdcard_path + File.separator + extract + File.separator + cid; 
	}

	private String appendCid(String sdcard_path, String cid) {
		// Ends in a separator, unlike appendZZ, appendComics and appendExtract.
		return sdcard_path + File.separator + cid + File.separator; 
	}

	private String appendCidSid(String sdcard_path, String cid, String sid) {
		return sdcard_path + File.separator + cid + File.separator + sid + File.separator; 
	}

	public String getNumHanByPath(Context context, String item) {
		// Matching is by exact string against the same remapped list that
		// getCurrentDownloadPathName uses; no match gives an empty label.
		String disks[] = getStorageDirectories(context);
		for (int i = 0; i < disks.length; i++) {
			if (item.equals(disks[i])) {
				return getNumHan(i);
			}
		}

		return "";
	}

	public String getNumHan(int i) {
		// Indexes 0 to 4 use the NUM labels; 5 and above give the index as digits, so 7 gives "7".
		return i <= 4 ? "存储" + NUM[i] : String.valueOf(i);
	}

	public String getDownloadPath(Context context, String cid, String sid) {
		// Unlike the int overload, this ignores the configured root and uses getStoragePath, so
		// without usable external storage the comic path lands under the app cache dir.
		String download_path = getStoragePath(context);
		return appendCidSid(appendComics(download_path), cid, sid);
	}

	/**
	 * get path free space
	 * 
	 * @param sdcard_path
	 * @return
	 */
	public long getPathFreeSize(String sdcard_path) {

		long freeSize = 0;
		try {
			File sdcardDir = new File(sdcard_path);
			// The directory is created if missing so that StatFs gets a real path; any failure,
			// including one from StatFs, returns 0.
			if (!sdcardDir.exists()) {
				sdcardDir.mkdirs();
			}

			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// Available blocks times block size: 1000 blocks of 4096 bytes gives 4,096,000 bytes.
			freeSize = availCount * blockSize;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return freeSize;
	}

	/**
	 * get total space of path
	 * 
	 * @param sdcard_path
	 * @return
	 */
	public long getPathFullSize(String sdcard_path) {

		long fullSize = 0;
		try {

			File sdcardDir = new File(sdcard_path);
			// No folder is created here, so a missing path makes StatFs throw and the result stays
			// 0.
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			fullSize = blockCount * blockSize;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fullSize;
	}

	public boolean hasEnoughDiskSpaceOnCamera(String sdcard_path) {
		return hasEnoughDiskSpace(CAMERA_SPACE, sdcard_path);
	}

	public boolean hasEnoughDiskSpaceOnAvatar(String sdcard_path) {
		return hasEnoughDiskSpace(AVATAR_SPACE, sdcard_path);
	}

	public boolean hasEnoughDiskSpaceOnComic(String sdcard_path) {
		return hasEnoughDiskSpace(SHARE_COMIC_SPACE, sdcard_path);
	}

	public boolean hasEnoughDiskSpaceOnWelfare(String sdcard_path) {
		return hasEnoughDiskSpace(SHARE_WELFARE_SPACE, sdcard_path);
	}

	/**
	 * 可用空间是否高于最少可用空间
	 * 
	 * @param minSpace
	 * @return
	 */
	public boolean hasEnoughDiskSpace(long minSpace, String sdcard_path) {
		boolean hasEnough = true;
		// An empty path counts as enough space; otherwise free space equal to the minimum already
		// counts as too little.
		if (!TextUtils.isEmpty(sdcard_path)) {
			long free_size = getPathFreeSize(sdcard_path);
			if (free_size <= minSpace) {
				hasEnough = false;
			}
		}
		return hasEnough;
	}

	/**
	 * 先看公共Dcim目录下空间是否足够 如果不够，再看app download配置的目录空间是否足够 ,都不够的话那就不符合条件
	 * 
	 * @param context
	 * @param config
	 * @return
	 */
	public int hasEnoughDiskSpaceOnDCIM(Context context, Config config) {
		int tag = -1;
		boolean hasEnough = false;
		// Checking the DCIM path creates that folder through getPathFreeSize if it is absent.
		hasEnough = hasEnoughDiskSpaceOnWelfare(getZhuizhuiDCIMPath(context));
		if (hasEnough) {
			tag = 0;
		}

		if (!hasEnough) {
			// The result is 0 for the DCIM folder, 1 for the download root and -1 for neither; an
			// empty download root always passes hasEnoughDiskSpace, so it yields 1.
			hasEnough = hasEnoughDiskSpaceOnWelfare(config.getDownload_path());
			if (hasEnough) {
				tag = 1;
			}
		}

		if (!hasEnough) {
			tag = -1;
		}

		return tag;
	}

	public File[] getZZExternalFilesDirs(Context context) {
		// Index 0 of the array is the primary volume; entries for unavailable volumes can be null,
		// which the callers check.
		return ContextCompat.getExternalFilesDirs(context, "");
	}

	private static final String EMULATED_0 = "/storage/emulated/0";	
	private static final String EMULATED_LEGACY = "/storage/emulated/legacy";

	// multiple external storages for reading comics
	public String[] getStorageDirectories4Read(Context context) {
		// Same lookup as getStorageDirectories, except that empty entries are dropped and each of
		// the two emulated paths is added when no entry contains it.
		String[] ans = getStorageDirectoriesBase();
	

		ArrayList<String> list = new ArrayList<String>();
		boolean flag4Emulated0 = true;
		boolean flag4EmulatedLegacy = true;

		for (int i = 0; i < ans.length; i++) {
			if (!TextUtils.isEmpty(ans[i])) {
				if(ans[i].indexOf(EMULATED_0) != -1) {
					flag4Emulated0 = false;
				}
				if(ans[i].indexOf(EMULATED_LEGACY) != -1) {
					flag4EmulatedLegacy = false;
				}
				list.add(ans[i]);
				
			}
		}
		
		if (flag4Emulated0 && !list.contains(EMULATED_0)) {
			list.add(EMULATED_0);
		}
		if (flag4EmulatedLegacy && !list.contains(EMULATED_LEGACY)) {
			list.add(EMULATED_LEGACY);
		}

		String[] ans_all = list.toArray(new String[0]);

		if (context != null) {
			for (int i = 0; i < ans_all.length; i++) {
				String ele = ans_all[i];
				// Entries from index 1 on are secondary volumes; when one's app files path
				// contains the element, the element is replaced by that path, and the last such
				// match wins.
				File[] efds = getZZExternalFilesDirs(context);
				if (efds.length > 1) {
					for (int j = 1; j < efds.length; j++) {
						// /storage/extSdCard/Android/data/com.cy.android/files
						if (efds[j] != null && efds[j].getPath().indexOf(ele) != -1) {					
							ans_all[i] = efds[j].getPath();
						}
					}
				}
			}
		}

		return ans_all;
	}

	public String[] getStorageDirectories(Context context) {
		String[] ans = getStorageDirectoriesBase();

		// Without a context the raw mount list is returned unchanged.
		if (context != null) {
			for (int i = 0; i < ans.length; i++) {
				String ele = ans[i];
				File[] efds = getZZExternalFilesDirs(context);
				if (efds.length > 1) {
					for (int j = 1; j < efds.length; j++) {
						// /storage/extSdCard/Android/data/com.cy.android/files
						if (efds[j] != null && efds[j].getPath().indexOf(ele) != -1) {
							ans[i] = efds[j].getPath();
						}
					}
				}
			}
		}

		return ans;
	}

	private String[] getStorageDirectoriesBase() {

		// Returned String list
		List<String> lResult = new ArrayList<String>();

		// Get the physical external storage
		lResult.add(Environment.getExternalStorageDirectory().getPath());

		// file system types accepted as external storage
		List<String> lFullBl = Arrays.asList("vfat", "exfat", "sdcardfs", "fuse", "texfat");
		// file system types never accepted
		List<String> lPartBl = Arrays.asList("tmpfs");
		// Mount points starting with these pass even when the file system type is not in lFullBl.
		String[] sWl = new String[] { "/mnt", "/Removable" };
		String[] sBl = new String[] { "/mnt/secure", "/mnt/shell", "/mnt/asec", "/mnt/obb", "/mnt/media_rw/extSdCard",
				"/mnt/media_rw/sdcard", "/storage/emulated" };
		// Only lines whose device starts with one of these can be added.
		String[] wlDevice = new String[] { "/dev/block/vold", "/dev/fuse", "/mnt/media_rw/extSdCard" };

		String sLine;
		BufferedReader bufReader = null;
		// null when /proc/mounts cannot be read
		String[] disArray = null;
		// Scan the /proc/mounts file and look for lines like this:
		// /dev/block/vold/179:1 /storage/sdcard1 vfat
		// rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0602,dmask=0602,allow_utime=0020,codepage=cp437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro
		// 0 0
		// When one is found, split it into its elements and then look for
		// properties that are not on the blacklist
		// but are on the whitelist.

		try {
			bufReader = new BufferedReader(new FileReader("/proc/mounts"));
			// Filters run in order: repeated mount point, tmpfs type, blacklisted mount point,
			// device not whitelisted; a remaining line is added when its type or mount point is
			// whitelisted and its mount point does not contain "secure".
			while ((sLine = bufReader.readLine()) != null) {
				StringTokenizer tokens = new StringTokenizer(sLine, " ");
				String device = tokens.nextToken();
				String mountpoint = tokens.nextToken();
				String type = tokens.nextToken();

				// if the current mount point is already in the result, skip.
				if (lResult.contains(mountpoint)) {
					// The primary external path is added first, so a mounts line for that same
					// path is skipped here.
					continue;
				}

				// if the type is black-listed, skip.
				if (lPartBl.contains(type)) {
					continue;
				}
				// if the mount point begins any of the black-listed strings,
				// skip.
				if (Strings.StartsWith(sBl, mountpoint)) {
					continue;
				}

				// if the device starts with any of the whitelisted strings,
				// and the type or mount point is whitelisted, add it to the result.
				if (!Strings.StartsWith(wlDevice, device)) {
					continue;
				}
				if (lFullBl.contains(type) || Strings.StartsWith(sWl, mountpoint)) {
					if (mountpoint.indexOf("secure") == -1) {
						lResult.add(mountpoint);
					}
				}
			}

			// When the scan completes the array keeps insertion order, so the primary external
			// path is index 0 and mount points follow in file order.
			disArray = new String[lResult.size()];
			for (int i = 0; i < lResult.size(); i++) {
				disArray[i] = lResult.get(i);
	 
			}
		} catch (FileNotFoundException ignored) {
		} catch (IOException ignored) {
		} finally {
			try {
				if (bufReader != null) {
					bufReader.close();
				}
			} catch (IOException ignored) {
			}
		}

		return disArray;
	}
}
