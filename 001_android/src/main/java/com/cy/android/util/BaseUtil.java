package com.cy.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.cy.android.R;
import com.cy.android.SplashActivity;
import com.cy.android.Util;
import com.cy.android.model.User;
import com.cy.android.statistics.StatisticsLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers: device and network state, request headers, date and count formatting, url
 * rewriting, md5, shortcuts and the clearing of signed-in and interval state.
 */
public class BaseUtil {

	private static final int NETWORK_NONE = 0;
	private static final int NETWORK_WIFI = 1;
	private static final int NETWORK_MOBILE = 2;

	private static final String WIFI = "WIFI";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * A number below this is a timestamp in seconds, otherwise in milliseconds (1e11 s is the year
	 * 5138, 1e11 ms is 1973).
	 */
	private static final long SECONDS_LIMIT = 100000000000L;

	/**
	 * Date formats the server's time strings come in, most specific first (a shorter pattern
	 * would also accept the start of a longer string).
	 */
	private static final String[] DATE_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ",
			"yyyy-MM-dd'T'HH:mm:ssZ",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss Z",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm",
			"yyyy/MM/dd HH:mm:ss",
			"yyyy/MM/dd HH:mm",
			"yyyy-MM-dd",
			"yyyy/MM/dd",
			"yyyy.MM.dd"};

	private static final Pattern DIGITS = Pattern.compile("[0-9]+");
	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Hosts of the app's own sites: their pages get the signed-in user and the device id in the
	 * query string (getPathForUrl), and their scripts the app's bridge (WebViewActivity). Other
	 * sites get neither.
	 */
	private static final String[] OWN_HOSTS = {
			"api.comics.example",
			"comicapp.example",
			"comic-site.example",
			"comicsite.example",
			"nightreader.example",
			"account.example",
			"app.example",
			"reader-app.example",
			"video-host.example",
			"203.0.113.10"};

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	private static String umengChannel;

	// ---------------------------------------------------------------- device and app

	public static PackageInfo getPackageInfo(Context context) {
		return StatisticsLog.getPackageInfo(context);
	}

	/**
	 * The UMENG_CHANNEL meta-data; "" when missing. It cannot change while the app runs, so it is
	 * read once (every request's headers carry it).
	 */
	public static String getUmengChannel(Context context) {
		if (umengChannel == null && context != null) {
			String channel = StatisticsLog.getUmengChannel(context);
			umengChannel = channel == null ? "" : channel;
		}
		return umengChannel == null ? "" : umengChannel;
	}

	public static String getManufacturer() {
		return StatisticsLog.getManufacturer();
	}

	public static String getModel() {
		return StatisticsLog.getModel();
	}

	/**
	 * The Wi-Fi MAC address ("" when unknown). It is also stored (mac_address_key), and the
	 * device's id made from IMEI, MAC and Android id is stored as the pending zzid, which the next
	 * successful device registration promotes (AccountUtil.updateZZID).
	 */
	public static String getMacAddress(Context context) {
		String mac = "";
		try {
			mac = StatisticsLog.getMacAddress(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(mac)) {
			AccountUtil.putStoreMacAddress(context, mac);
		}
		try {
			String zzid = AccountUtil.getZZID(StatisticsLog.getIMEI(context), mac,
					StatisticsLog.getAndroidId(context));
			if (!TextUtils.isEmpty(zzid)) {
				AccountUtil.putStoreZZIDTmp(context, zzid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * The processor name from /proc/cpuinfo ("Hardware", else "model name", else "Processor"),
	 * or Build.HARDWARE when it cannot be read.
	 */
	public static String getCpuName() {
		String hardware = null;
		String modelName = null;
		String processor = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (value.length() == 0) {
					continue;
				}
				if (hardware == null && "Hardware".equals(key)) {
					hardware = value;
				} else if (modelName == null && "model name".equals(key)) {
					modelName = value;
				} else if (processor == null && "Processor".equals(key)) {
					processor = value;
				}
			}
		} catch (IOException e) {
			// not readable: fall back below
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		if (hardware != null) {
			return hardware;
		}
		if (modelName != null) {
			return modelName;
		}
		if (processor != null) {
			return processor;
		}
		return Build.HARDWARE == null ? "" : Build.HARDWARE;
	}

	/**
	 * Total RAM in bytes, from ActivityManager, else from MemTotal in /proc/meminfo; 0 when
	 * unknown.
	 */
	public static long getTotalMemory(Context context) {
		if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(info);
				if (info.totalMem > 0) {
					return info.totalMem;
				}
			}
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// "MemTotal:        2048000 kB"
					String number = line.substring("MemTotal:".length()).replaceAll("[^0-9]", "");
					if (number.length() > 0) {
						return Long.parseLong(number) * 1024;
					}
				}
			}
		} catch (Exception e) {
			// unknown
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
	}

	/**
	 * True when the platform is above GINGERBREAD_MR1 (API 10).
	 */
	public static boolean LargeGINGERBREAD_MR1() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	/**
	 * True when this app's process is the foreground process (a visible activity of the app).
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (packageName.equals(process.processName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Headers sent with every API request and APK download: a user agent naming the app and its
	 * version (the same "ZhuiZhuiComic/<version>" marker the web pages get), the version name and
	 * code, the channel and the registered device id ("" before registration).
	 */
	public static Map<String, String> getRequestHeaders(Context context) {
		Map<String, String> headers = new HashMap<String, String>();
		String versionName = "";
		int versionCode = 0;
		PackageInfo packageInfo = context == null ? null : getPackageInfo(context);
		if (packageInfo != null) {
			versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		}
		headers.put("User-Agent", headerValue("ZhuiZhuiComic/" + versionName + " (Android "
				+ Build.VERSION.RELEASE + "; " + getModel() + ")"));
		headers.put("App-Version", headerValue(versionName));
		headers.put("App-Version-Code", String.valueOf(versionCode));
		headers.put("App-Channel", headerValue(context == null ? "" : getUmengChannel(context)));
		headers.put("Device-Id", headerValue(context == null ? "" : AccountUtil.getDeviceId(context)));
		return headers;
	}

	/**
	 * Never null, and no line breaks (they would end the header).
	 */
	private static String headerValue(String value) {
		return value == null ? "" : value.replace('\r', ' ').replace('\n', ' ').trim();
	}

	// ---------------------------------------------------------------- network

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * True when no network is connected.
	 */
	public static boolean isNetInvalid(Context context) {
		return getActiveNetworkInfo(context) == null;
	}

	/**
	 * True when the connected network is Wi-Fi.
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * NETWORK_WIFI (1), NETWORK_MOBILE (2, any other connected network) or NETWORK_NONE (0).
	 */
	public static int getNetworkStatus(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	/**
	 * "WIFI" on Wi-Fi; on another network its subtype name (e.g. "LTE"), or its type name when it
	 * has none; "" when offline.
	 */
	public static String getNetworkingType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return WIFI;
		}
		String name = info.getSubtypeName();
		if (TextUtils.isEmpty(name)) {
			name = info.getTypeName();
		}
		return TextUtils.isEmpty(name) ? "MOBILE" : name;
	}

	// ---------------------------------------------------------------- urls

	/**
	 * The address a WebView loads for url. For the app's own sites (http or https) the signed-in
	 * user's user_id and user_token and the device_id are added to the query, so the page knows
	 * who is reading; the report page's resource_type and resource_id come from the intent's
	 * extras. Parameters the url already has are kept as they are; other urls come back
	 * unchanged.
	 */
	public static String getPathForUrl(Context context, String url, Intent intent) {
		if (TextUtils.isEmpty(url)) {
			return url == null ? "" : url;
		}
		Uri uri;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			return url;
		}
		String scheme = uri.getScheme();
		if (scheme == null || !(UriUtil.HTTP.equalsIgnoreCase(scheme) || UriUtil.HTTPS.equalsIgnoreCase(scheme))
				|| uri.isOpaque()) {
			return url;
		}
		Uri.Builder builder = uri.buildUpon();
		boolean changed = false;
		if (intent != null) {
			if (intent.hasExtra("resource_type")) {
				changed |= appendIfAbsent(uri, builder, "resource_type",
						String.valueOf(intent.getIntExtra("resource_type", 0)));
			}
			if (intent.hasExtra("resource_id")) {
				changed |= appendIfAbsent(uri, builder, "resource_id",
						String.valueOf(intent.getIntExtra("resource_id", 0)));
			}
		}
		if (context != null && isOwnHost(uri.getHost())) {
			User user = AccountUtil.getSignInUser(context);
			if (user != null) {
				changed |= appendIfAbsent(uri, builder, "user_id", String.valueOf(user.getId()));
				if (!TextUtils.isEmpty(user.getToken())) {
					changed |= appendIfAbsent(uri, builder, "user_token", user.getToken());
				}
			}
			String deviceId = AccountUtil.getDeviceId(context);
			if (!TextUtils.isEmpty(deviceId)) {
				changed |= appendIfAbsent(uri, builder, "device_id", deviceId);
			}
		}
		return changed ? builder.build().toString() : url;
	}

	private static boolean appendIfAbsent(Uri uri, Uri.Builder builder, String key, String value) {
		if (uri.getQueryParameter(key) != null) {
			return false;
		}
		builder.appendQueryParameter(key, value);
		return true;
	}

	public static boolean isOwnHost(String host) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		for (String own : OWN_HOSTS) {
			if (host.equals(own) || host.endsWith("." + own)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An address from the server, ready for an Intent: trimmed, HTML-escaped "&amp;" turned
	 * back into "&", and "www." addresses given "http://".
	 */
	public static String formatUrl(String url) {
		if (url == null) {
			return "";
		}
		String result = url.trim().replace("&amp;", "&");
		if (result.startsWith("www.")) {
			result = "http://" + result;
		}
		return result;
	}

	/**
	 * An image address from the server, ready for the image loader or java.net.URL: null gives
	 * "", blanks around it are cut, a scheme-relative "//host/..." gets "http:", and spaces are
	 * escaped.
	 */
	public static String formatImageUrl(String url) {
		if (url == null) {
			return "";
		}
		String result = url.trim();
		if (result.startsWith("//")) {
			result = "http:" + result;
		}
		return result.replace(" ", "%20");
	}

	// ---------------------------------------------------------------- files

	/**
	 * md5 of the key in lowercase hex: the file name of a download kept for that url.
	 */
	public static String hashKeyForDisk(String key) {
		if (key == null) {
			key = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(key.getBytes("UTF-8"));
			return Util.bytesToHexString(digest.digest());
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * md5 of the file's content, 32 lowercase hex characters (as the update server gives it);
	 * null when the file is missing or unreadable.
	 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return Util.bytesToHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Lets the media scanner add a saved picture, so it shows in the gallery.
	 */
	public static void scanImages(Context context, String path) {
		if (context == null || TextUtils.isEmpty(path)) {
			return;
		}
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	/**
	 * The message shown when saving a picture from the network failed; never empty.
	 */
	public static String getDownloadErrorMessage(Exception e) {
		if (e instanceof SocketTimeoutException) {
			return "网络超时，请稍后重试";
		}
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return "网络连接失败，请检查网络设置";
		}
		if (e instanceof MalformedURLException) {
			return "图片地址错误";
		}
		if (e instanceof FileNotFoundException) {
			return "图片不存在或无法保存";
		}
		if (e instanceof IOException) {
			return "图片下载失败，请检查网络和存储空间";
		}
		return "图片下载失败";
	}

	// ---------------------------------------------------------------- dates and numbers

	/**
	 * A time from the server in milliseconds: a number is a timestamp in seconds or milliseconds,
	 * text is read with DATE_PATTERNS (a trailing "Z" or "+08:00" zone is understood). 0 when it
	 * cannot be read.
	 */
	private static long parseTime(String time) {
		if (time == null) {
			return 0;
		}
		String s = time.trim();
		if (s.length() == 0) {
			return 0;
		}
		if (DIGITS.matcher(s).matches()) {
			try {
				long value = Long.parseLong(s);
				return value < SECONDS_LIMIT ? value * 1000 : value;
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		// "2016-01-02T03:04:05Z" / "+08:00" -> a zone SimpleDateFormat's "Z" reads
		if (s.endsWith("Z")) {
			s = s.substring(0, s.length() - 1) + "+0000";
		} else if (s.length() > 6 && s.charAt(s.length() - 3) == ':'
				&& (s.charAt(s.length() - 6) == '+' || s.charAt(s.length() - 6) == '-')
				&& s.indexOf('T') > 0) {
			s = s.substring(0, s.length() - 3) + s.substring(s.length() - 2);
		}
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(s, position);
			if (date != null && position.getIndex() == s.length()) {
				return date.getTime();
			}
		}
		return 0;
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	/**
	 * Post and comment times: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a
	 * day, else the date "yyyy-MM-dd". Text that is not a time (the server may send "2分钟前"
	 * itself) is shown as it is; null gives "".
	 */
	public static String formatDateTimeForTopic(String time) {
		if (time == null) {
			return "";
		}
		long t = parseTime(time);
		if (t <= 0) {
			return time.trim();
		}
		long diff = System.currentTimeMillis() - t;
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		if (diff < DAY) {
			return (diff / HOUR) + "小时前";
		}
		return format("yyyy-MM-dd", t);
	}

	/**
	 * A gift pack's start or end date as "yyyy-MM-dd"; text that is not a time is shown as it
	 * is, null gives "".
	 */
	public static String formatDateTimeForGameExchange(String time) {
		if (time == null) {
			return "";
		}
		long t = parseTime(time);
		return t <= 0 ? time.trim() : format("yyyy-MM-dd", t);
	}

	/**
	 * A comic's last update time from the server in milliseconds (for formatDate); 0 when it
	 * cannot be read.
	 */
	public static long formatComicVolumUpdate(String time) {
		return parseTime(time);
	}

	/**
	 * "yyyy-MM-dd", e.g. "2016-03-08".
	 */
	public static String formatDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	/**
	 * "yyyyMMdd_HHmmss", for file names such as IMG_ZZ_20160308_142501.jpg.
	 */
	public static String formatDateTime(long time) {
		return format("yyyyMMdd_HHmmss", time);
	}

	/**
	 * Badge and count text: the number itself, "999+" above 999, "" below 0.
	 */
	public static String formatCount(int count) {
		if (count < 0) {
			return "";
		}
		return count > 999 ? "999+" : String.valueOf(count);
	}

	/**
	 * True for a non-empty string of digits 0-9 only (an id in a deep link).
	 */
	public static boolean isNumeric(String str) {
		return str != null && DIGITS.matcher(str).matches();
	}

	/**
	 * True for digits only that fit in an int, so Integer.parseInt(str) succeeds.
	 */
	public static boolean isNumber(String str) {
		if (!isNumeric(str)) {
			return false;
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * True when today (local time) differs from the day stored under new_day_zero_point (also
	 * true when none is stored). With update the stored day becomes today, after the check.
	 */
	public static boolean isNewDay(Context context, boolean update) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayZero = calendar.getTimeInMillis();
		long stored = SharedPreferencesUtil.getLong(context, SharedPreferencesUtil.NEW_DAY_ZERO_POINT);
		boolean isNewDay = stored != todayZero;
		if (update) {
			SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.NEW_DAY_ZERO_POINT, todayZero);
		}
		return isNewDay;
	}

	// ---------------------------------------------------------------- stored state

	/**
	 * Signs out locally: the stored user and access token, the user's counts, privacy locks and
	 * message badges are cleared, and the unread-count check is due again.
	 */
	public static void clearSignedInfo(Context context) {
		if (context == null) {
			return;
		}
		AccountUtil.clearUser(context);
		AccountUtil.clearUserAccessToken(context);
		AccountUtil.clearUserMessages(context);
		AccountUtil.clearUserTopics(context);
		AccountUtil.clearUserFollowersCount(context);
		AccountUtil.clearUserLocks(context);
		SharedPreferencesUtil.putInts(context, 0, SharedPreferencesUtil.SYSTEM_MSG_UNREAD_COUNT,
				SharedPreferencesUtil.FAVORITE_TOPIC_UPDATE_UNREAD_COUNT);
		SharedPreferencesUtil.putBoolean(context, SharedPreferencesUtil.INFORM_MSG_UNREAD_COUNT, false);
		clearUnreadCountInternal(context);
	}

	/**
	 * Makes every throttled refresh (feedback, favourites, device, unread count, my topics,
	 * comments, topic types) due again.
	 */
	public static void clearAllInternal(Context context) {
		SharedPreferencesUtil.clearAllInternal(context);
	}

	/**
	 * The next unread-count check runs at once.
	 */
	public static void clearUnreadCountInternal(Context context) {
		SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.UNREAD_COUNT_INTERNAL_KEY, 0);
	}

	/**
	 * The next comment list refresh runs at once.
	 */
	public static void clearCommentInternal(Context context) {
		SharedPreferencesUtil.putLong(context, SharedPreferencesUtil.COMMENT_INTERNAL_KEY, 0);
	}

	/**
	 * The next update check is no longer held back: the umeng check's last time and the check
	 * flag are reset.
	 */
	public static void clearCheckUpdate(Context context) {
		UmengUpdateSharePreferences.setLastUpdateTime(context, 0);
		SharedPreferencesUtil.putBoolean(context, SharedPreferencesUtil.CHECK_UPDATE_KEY, false);
	}

	// ---------------------------------------------------------------- views and launcher

	/**
	 * Enlarges the area that reacts to touches on view by the given pixels on each side, through
	 * a TouchDelegate on its parent (once the parent is laid out).
	 */
	public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
			final int left, final int right) {
		if (view == null || !(view.getParent() instanceof View)) {
			return;
		}
		final View parent = (View) view.getParent();
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.setEnabled(true);
				view.getHitRect(bounds);
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}

	/**
	 * Asks the launcher to add a home screen shortcut that starts SplashActivity (no duplicate).
	 */
	public static void createShortCut(Context context) {
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getShortcutTarget(context));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		context.sendBroadcast(shortcut);
	}

	/**
	 * Asks the launcher to remove the shortcut createShortCut added (same name and target).
	 */
	public static void dropShortCut(Context context) {
		Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getShortcutTarget(context));
		context.sendBroadcast(shortcut);
	}

	private static Intent getShortcutTarget(Context context) {
		Intent target = new Intent(Intent.ACTION_MAIN);
		target.addCategory(Intent.CATEGORY_LAUNCHER);
		target.setClassName(context.getPackageName(), SplashActivity.class.getName());
		return target;
	}
}
