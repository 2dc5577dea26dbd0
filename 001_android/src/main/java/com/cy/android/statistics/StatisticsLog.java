/*
 * Records usage events as semicolon-separated text lines, appended to a .log file named for the
 * current minute in the directory given by StoragePathUtil, and hands older files to
 * StatisticsService for upload. Every zzEvent, zzBaseClickEvent, zzBegin and zzEnd call ends in
 * zzTime. zzTime checks free space and creates the current-minute file when it is missing; at that
 * moment it also starts the service. It then writes one line per requested repetition. Each line
 * begins with a cached device prefix (baseinfo), rebuilt when the serialized Device snapshot kept
 * beside the logs differs from the live one. The other static helpers gather package, device and
 * network details and do small file reads, writes and deletions.
 */
package com.cy.android.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cy.android.util.AccountUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.StoragePathUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import okhttp3.internal.Util;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * 统计使用情况
 */
public class StatisticsLog {

    private static final String DEVICE_INFO = "device_info";
    /**
     * 1,024,000 bytes; hasEnoughDisk requires strictly more than this before any event is written.
     */
    private static final long LOG_SPACE = 1024 * 1000;//记录日志所需的文件系统剩余空间最小值
    /**
     * Cached by getResolution on first use; 0 means not yet read.
     */
    private static int width = 0;
    private static int height = 0;
    /**
     * These type codes are written as the first field after the device prefix.
     */
    public static final int TYPE_TIMES = 0;
    public static final int TYPE_DURATION_BEGIN = 1;
    public static final int TYPE_DURATION_END = 2;
    /**
     * Written as the third field of every device prefix.
     */
    private static final int app_id = 1001;
    /**
     * Shared device prefix for all lines; zzTime sets it before getCommonInfo reads it.
     */
    private static String baseinfo = null;

    public static final int SPLIT_TIME = 1000 * 60 * 5;
    public static final String LOG_FILE_SUFFIXES = ".log";
    /**
     * Milliseconds per hour, used to turn a raw zone offset into hours.
     */
    private static final double TIME_ZONE_BASE = 1000.0 * 60 * 60;//时区差

    /**
     * 如果不存在，则创建文件,并上报失败的
     */
    public static void zzEvent(Context context, int reportId) {
        zzBaseClickEvent(context, reportId, "");
    }

    /**
     * 如果不存在，则创建文件,并上报失败的
     */
    public static void zzEvent(Context context, int reportId, String label) {
        zzBaseClickEvent(context, reportId, label);
    }

    /**
     * 如果不存在，则创建文件,并上报失败的
     */
    public static void zzEvent(Context context, int reportId, String label, int times) {
        zzBaseClickEvent(context, reportId, label, times);
    }

    /**
     * 记录一条次数类统计
     */
    public static void zzBaseClickEvent(Context context, int reportId, String label) {
        // Type TYPE_TIMES with zero duration and one repetition, so exactly one line is written.
        zzTime(context, TYPE_TIMES, reportId, 0, label, 1);
    }

    /**
     * 记录一条次数类统计
     */
    public static void zzBaseClickEvent(Context context, int reportId, String label, int times) {
        zzTime(context, TYPE_TIMES, reportId, 0, label, times);
    }

    /**
     * 如果不存在，则创建文件,并上报失败的
     */
    public static void zzBegin(Context context, int reportId, String label) {
        // Written as an independent line with time 0; nothing here pairs it with a later zzEnd.
        zzTime(context, TYPE_DURATION_BEGIN, reportId, 0, label, 1);
    }

    /**
     * 如果不存在，则创建文件,并上报失败的
     */
    public static void zzEnd(Context context, int reportId, int time, String label) {
        // The caller's elapsed time is written unchanged as the fifth field after the device
        // prefix.
        zzTime(context, TYPE_DURATION_END, reportId, time, label, 1);
    }

    /**
     * 如果不存在，则创建文件,并上报失败的
     */
    private static void zzTime(Context context, int reportType, int reportId, int time, String label, int times) {
        // Every later step needs the context, so a null one drops the event silently.
        if (context == null) {
            return;
        }
        String file_path = StoragePathUtil.getInstance().getLogFilePath(context);
        // Below the free-space floor the event is dropped entirely: no file is created, no upload
        // starts and no line is written.
        if (hasEnoughDisk(file_path)) {
            // The name has minute resolution, so two events in the same minute share a file, while
            // an event a minute later starts a new one.
            File file = getLogFilePath(file_path, getLogFileName(false));
            // Runs on every event; on the first run, when no snapshot exists, it also writes one.
            boolean isChanged = isDeviceChanged(context, file_path);
            boolean isCurrentFileExisted = isCureentDateLogFileExist(file_path, file);
            // A missing current-minute file marks a rollover. The file is created before the
            // service starts, and the service skips this name, so only earlier files are merged
            // and uploaded.
            if (!isCurrentFileExisted) {
                createNewLogFile(file_path, file);
                uploadLogs(context, file_path, file);
            }
            // Rebuilt after a device change or while still empty, for example on the first event
            // after the process starts.
            if (isChanged || TextUtils.isEmpty(baseinfo)) {
                baseinfo = getBaseInfo(context);
            }

            StringBuffer stringBuffer = new StringBuffer();
            // Built once outside the loop, so all repetitions carry the same timestamp. For times
            // = 3 the buffer holds three identical lines; times of 0 or less leave it empty.
            String commoninfo = getCommonInfo(reportId, reportType, time, label);
            for (int i = 0; i < times; i++) {
                stringBuffer.append(commoninfo);
            }


            appendFile(file, stringBuffer.toString());
        }
    }

    /**
     * 读取文本文件中的内容
     *
     * @param file
     * @return
     */
    public static String readFileByOkio(File file) {
        // Any I/O failure returns the empty string, so a failed read looks the same as an empty
        // file.
        String str = "";
        BufferedSource bufferedSource = null;
        try {
            Source source = Okio.source(file);
            bufferedSource = Okio.buffer(source);
            str = bufferedSource.readUtf8();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(bufferedSource);
        }
        return str;
    }

    /**
     * 读取文本文件中的内容
     *
     * @param file
     * @return
     */
    public static String readFile(File file) {
        BufferedReader br = null;
        StringBuffer builder = new StringBuffer();
        try {
            // Uses the platform default charset and adds a newline after every line. A final line
            // without one gains it, and \r\n endings become \n. On error, the text read so far is
            // returned.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;
            while ((line = br.readLine()) != null)
                builder.append(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(br);
        }
        return builder.toString();
    }

    /**
     * 把内容append寫入文件
     *
     * @param file
     * @param content
     */
    public static boolean appendFile(File file, String content) {
        boolean result = true;
        BufferedWriter writer = null;
        try {
            // Append mode creates a missing file, so writing still works if createNewFile failed
            // earlier. Any exception, including one from a null file, makes the result false.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            Util.closeQuietly(writer);
        }
        return result;
    }

    private static void uploadLogs(Context context, String log_file_path, File file) {
        // Passes only the directory and the current file's name; the service lists the directory
        // itself and excludes that name.
        Intent i = new Intent(context, StatisticsService.class);
        i.putExtra("log_file_path", log_file_path);
        i.putExtra("filename", file.getName());
        context.startService(i);
    }

    /**
     * 相关类的调用，需要进行检查，是否有文件残留在sd卡中未被上报
     *
     * @param context
     */
    public static void check(Context context) {
        // Same rollover test as zzTime, but it neither creates the file nor writes a line. Files
        // left from earlier minutes are therefore uploaded even when no event is recorded. If the
        // current-minute file already exists, nothing starts.
        String file_path = StoragePathUtil.getInstance().getLogFilePath(context);
        File file = getLogFilePath(file_path, getLogFileName(false));
        boolean isCurrentFileExisted = isCureentDateLogFileExist(file_path, file);
        if (!isCurrentFileExisted) {
            uploadLogs(context, file_path, file);
        }
    }

    private static void createNewLogFile(String file_path, File file_in) {
        File file = null;
        // A null file falls back to the current-minute name. createNewFile leaves an existing file
        // untouched, and a failure is only printed.
        if (file_in == null) {
            file = getLogFilePath(file_path, getLogFileName(false));
        } else {
            file = file_in;
        }
        if (file != null) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static File getLogFilePath(String file_path, String filename) {
        // Ensures the directory exists before building the child path. With an empty filename the
        // result names the directory itself, which getDeviceInfoPath and the service rely on.
        File dir = new File(file_path + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(file_path + File.separator + filename);
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 判断设备信息是否有所改变
     *
     * @param context
     * @param file_path
     * @return
     */
    private static boolean isDeviceChanged(Context context, String file_path) {
        // Returns true when no snapshot was stored; the current one is stored first. It also
        // returns true when Device.isChanged reports a difference, and then the new snapshot
        // replaces the old one. Otherwise it returns false.
        Device device_old = loadDevice(file_path);
        Device device = getCurrentDevice(context);
        if (device_old == null) {
            storeDevice(file_path, device);
        }
        boolean ischanged = true;
        if (device != null && device_old != null) {
            ischanged = device.isChanged(device_old);
            if (ischanged) {
                storeDevice(file_path, device);
            }
        }
        return ischanged;
    }

    private static Device getCurrentDevice(Context context) {
        // Gathers largely the same facts that getBaseInfo writes, so a difference Device detects
        // forces the line prefix to be rebuilt.
        Device device = new Device();
        PackageInfo packageInfo = getAppcalitionMetaDataInfo(context);
        device.setApp_version_name(packageInfo.versionName);
        device.setApp_version_code(packageInfo.versionCode);
        device.setApp_package(packageInfo.packageName);
        device.setApp_channel(getUmengChannel(context));
        device.setDevice_id(getDeviceId(context));
        device.setDevice_model(getModel());
        DisplayMetrics dm = getDisplayMetrics(context);
        device.setDevice_resolution_height(dm.heightPixels);
        device.setDevice_resolution_width(dm.widthPixels);
        device.setDevice_vendor(getManufacturer());
        device.setDevice_networking(getNetworking(context));
        device.setDevice_operators(getSimOperatorInfo(context));
        device.setDevice_system(getSdkVersion());
        device.setDevice_system_code(getSdkVersionCode());
        device.setUser_id(AccountUtil.getSignInUserId(context));
        device.setDevice_imei(getIMEI(context));
        device.setDevice_mac(getMacAddress(context));
        device.setDevice_android_id(getAndroidId(context));
        return device;
    }

    /**
     * 获取设备唯一标识 getDeviceId方法，
     * 用来获取设备上的唯一标识符。
     * 当设备为手机时返回IMEI,GSM为设备的IMEI，CDMA为MEID,EVDO为ESN。
     * 当然这种方法有个前提，就是，你的设备得有phone模块。基本上，
     * 现在几乎所有的手机都有，但是平板电脑就没有了。所以，这种方法也不能作为唯一标识符。、
     * 要获取的权限：android.permission.READ_PHONE_STATE
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        // A null manager or a null id gives the empty string. A SecurityException, thrown when the
        // phone-state permission is missing, is swallowed and also gives the empty string.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            if (tm == null) {
                deviceId = "";
            } else {
                deviceId = tm.getDeviceId() == null ? "" : tm.getDeviceId();// Requires permission
            }
        } catch (SecurityException e) {
        }

        return deviceId;
    }

    public static void storeDevice(String file_path, Device device) {
        FileOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            // Overwrites device_info in the log directory with a Java-serialized Device. An
            // IOException, including NotSerializableException, is printed and both streams are
            // closed.
            bos = new FileOutputStream(getDeviceInfoPath(file_path));
            oos = new ObjectOutputStream(bos);
            oos.writeObject(device);
            oos.flush();
            oos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (oos != null) {
                    oos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    private static String getDeviceInfoPath(String file_path) {

        File file = getLogFilePath(file_path, "");
        // The path is the log directory, a separator and device_info. Without the .log suffix,
        // this file is never listed by getAvaliableLogFiles or merged into uploads.
        return file == null ? "" : file.getPath() + File.separator + DEVICE_INFO;
    }

    /**
     * 获取存储的值
     *
     * @return
     */
    public static Device loadDevice(String file_path) {
        Device device = null;
        FileInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            // A missing or unreadable file and an unknown class all end in null, which
            // isDeviceChanged treats as a first run.
            bis = new FileInputStream(getDeviceInfoPath(file_path));
            ois = new ObjectInputStream(bis);
            Object obj = ois.readObject();
            if (obj != null) {
                device = (Device) obj;
            }
            ois.close();
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e1) {
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return device;
    }


    /**
     * 判断当前时间日志文件文件是否存在
     *
     * @return
     */
    public static boolean isCureentDateLogFileExist(String file_path, File file_in) {
        boolean exist = false;
        File file = null;
        // With a null file it checks the current-minute name instead.
        if (file_in == null) {
            file = getLogFilePath(file_path, getLogFileName(false));
        } else {
            file = file_in;
        }
        if (file != null) {
            exist = file.exists();
        }
        return exist;
    }

    private static final double getTimeZoneOffsetInHour() {
        TimeZone timeZone = TimeZone.getDefault();
        // The raw offset ignores daylight saving. For example, 28,800,000 ms divided by 3,600,000
        // gives 8.0, and 19,800,000 gives 5.5. A null default zone falls back to 8.
        return timeZone != null ? timeZone.getRawOffset() / TIME_ZONE_BASE : 8;
    }

    private static String getBaseInfo(Context context) {
        // Builds an 18-field prefix: device id, user id, app_id, version name and code, channel,
        // manufacturer, model, height, width, release, SDK level, network, SIM operator, the
        // constant 3, MAC, IMEI and Android id.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getDeviceId(context));
        addSplit(stringBuffer);
        stringBuffer.append(AccountUtil.getSignInUserId(context));
        addSplit(stringBuffer);
        stringBuffer.append(String.valueOf(app_id));
        PackageInfo packageInfo = getAppcalitionMetaDataInfo(context);
        addSplit(stringBuffer);
        stringBuffer.append(packageInfo.versionName);
        addSplit(stringBuffer);
        stringBuffer.append(packageInfo.versionCode);
        addSplit(stringBuffer);
        stringBuffer.append(escape(getUmengChannel(context)));
        addSplit(stringBuffer);
        stringBuffer.append(escape(getManufacturer()));
        addSplit(stringBuffer);
        stringBuffer.append(escape(getModel()));
        addSplit(stringBuffer);
        DisplayMetrics dm = getDisplayMetrics(context);
        // Null metrics write 0 for both dimensions, so later fields keep their positions.
        if (dm == null) {
            stringBuffer.append(0);
            addSplit(stringBuffer);
            stringBuffer.append(0);
            addSplit(stringBuffer);
        } else {
            stringBuffer.append(dm.heightPixels);
            addSplit(stringBuffer);
            stringBuffer.append(dm.widthPixels);
            addSplit(stringBuffer);
        }
        stringBuffer.append(escape(getSdkVersion()));
        addSplit(stringBuffer);
        stringBuffer.append(getSdkVersionCode());
        addSplit(stringBuffer);
        stringBuffer.append(escape(getNetworking(context)));
        addSplit(stringBuffer);
        stringBuffer.append(escape(getSimOperatorInfo(context)));
        addSplit(stringBuffer);
        stringBuffer.append(3);
        addSplit(stringBuffer);
        stringBuffer.append(escape(getMacAddress(context)));
        addSplit(stringBuffer);
        stringBuffer.append(escape(getIMEI(context)));
        addSplit(stringBuffer);
        stringBuffer.append(escape(getAndroidId(context)));
        return stringBuffer.toString();

    }

    private static String getCommonInfo(int reportId, int type, int time, String label) {
        // Appends six fields to baseinfo: type, reportId, epoch milliseconds, zone offset as a
        // double such as 8.0, time, and the escaped label. A newline ends the line. A null
        // baseinfo would be written as the text null.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(baseinfo);
        addSplit(stringBuffer);
        stringBuffer.append(type);
        addSplit(stringBuffer);
        stringBuffer.append(reportId);
        addSplit(stringBuffer);
        stringBuffer.append(String.valueOf(System.currentTimeMillis()));
        addSplit(stringBuffer);
        stringBuffer.append(getTimeZoneOffsetInHour());
        addSplit(stringBuffer);
        stringBuffer.append(time);
        addSplit(stringBuffer);
        stringBuffer.append(escape(label));
        stringBuffer.append("\n");
        return stringBuffer.toString();
    }

    /*************************************************
     功  能：为统计日志添加分隔符
     **********************************************/
    private static void addSplit(StringBuffer stringBuffer) {
        stringBuffer.append(";");
    }

    /*************************************************
     功  能：转义保存的文本信息
     **********************************************/
    private static String escape(String string) {
        // Replaces ';' with --semicolon-- and newlines with --linefeed-- so field and line
        // boundaries survive; for example, a;b becomes a--semicolon--b. Null or empty input gives
        // the empty string.
        return TextUtils.isEmpty(string) ? "" : string.replaceAll(";", "--semicolon--").replaceAll("\n", "--linefeed--");
    }


    public static String getLogFileName(boolean suffix) {
        // Minute resolution in the default zone drives rollover. With suffix true, an underscore
        // and the epoch milliseconds are added before .log, so two names made in the same minute
        // still differ.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        String date_formated = formatter.format(new Date());
        return suffix ? date_formated + "_" + String.valueOf(System.currentTimeMillis()) + LOG_FILE_SUFFIXES : date_formated + LOG_FILE_SUFFIXES;
    }


    public static File[] getAvaliableLogFiles(File file) {
        // A null directory gives null, and listFiles also gives null when the path is not a
        // readable directory. Only names ending in .log pass the filter.
        return file == null ? null : file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return isLogFile(file.getName());
            }
        });
    }

    public static boolean isLogFile(String filename) {
        return filename.endsWith(LOG_FILE_SUFFIXES);
    }

    /**
     * 获取带时区并称为超长整型的日期
     *
     * @return
     */
    private static String getZZDate() {
        // Epoch milliseconds followed by a sign and the hour offset; an offset of 8.0 appends
        // +8.0.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(String.valueOf(System.currentTimeMillis()));
        if (getTimeZoneOffsetInHour() > 0) {
            stringBuffer.append("+");
        } else {
            stringBuffer.append("-");
        }
        stringBuffer.append(String.valueOf(getTimeZoneOffsetInHour()));
        return stringBuffer.toString();

    }


    public static String getDate() {
        // Fixed to the Asia/Shanghai zone, while getLogFileName uses the device zone, so near
        // midnight the two can give different days.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String date_formated = formatter.format(new Date());
        return date_formated;
    }

    /**
     * 获取分辨率大小
     */
    public static String getResolution(Context context) {
        // Cached in statics on first call, so later rotations are not reflected. The result is
        // height*width, for example 1920*1080.
        if (width == 0)
            width = context.getResources().getDisplayMetrics().widthPixels;
        if (height == 0)
            height = context.getResources().getDisplayMetrics().heightPixels;
        return height + "*" + width;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    /**
     * 获取友盟渠道号
     *
     * @param context
     * @return
     */
    public static String getUmengChannel(Context context) {
        String umeng_channel = "";
        try {
            // A null package info or meta-data bundle throws; the exception is caught and the
            // empty string is returned. An absent key returns null instead.
            umeng_channel = context == null ? "" : getAppcalitionMetaDataInfo(context).applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umeng_channel;
    }

    /**
     * 用于获取application meta-data 信息
     *
     * @param context
     * @return
     */
    public static PackageInfo getAppcalitionMetaDataInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // GET_META_DATA fills applicationInfo.metaData for getUmengChannel. If the package is
            // not found, null is returned.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }


    /**
     * 从SharedPreferences中取得设备的device ID
     */
    private static String getDeviceId(Context context) {
        // Reads the value under device_id_key, the same key updateDeviceId writes; nothing in this
        // class generates the value.
        String device_id = SharedPreferencesUtil.getString(context, "device_id_key");
        return device_id;
    }

    private static void updateDeviceId(Context context, String did) {
        SharedPreferencesUtil.putString(context, "device_id_key", did);
    }

    /**
     * android id（设备刷机后才会变）
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(
                context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }


    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String address = "";
        // Only the Wi-Fi connection info is consulted; null info or a null address gives the empty
        // string.
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return "";
        }
        address = info.getMacAddress();
        return address == null ? "" : address;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Same lookup as getAppcalitionMetaDataInfo, but with no flags, so meta-data is not
            // requested.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }


    public static String getNetworking(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = null;
        mobNetInfo = connectivityManager.getActiveNetworkInfo();
        if (mobNetInfo != null) {
            // The type name is returned only when it is WIFI. Other types report their subtype
            // name, and no active network gives the empty string.
            if ("WIFI".equals(mobNetInfo.getTypeName())) {
                return mobNetInfo.getTypeName();
            } else {
                return mobNetInfo.getSubtypeName();
            }
        }
        return "";
    }

    public static String getSimOperatorInfo(Context context) {
        String operator = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony manager the operator stays empty.
        if (telephonyManager != null) {
            operator = telephonyManager.getSimOperator();
        }
        return operator;
    }


    public static boolean hasEnoughDisk(String file_path) {
        return hasEnoughDiskSpace(LOG_SPACE, file_path);
    }

    private static boolean hasEnoughDiskSpace(long wanted_disk_size, String file_path) {
        long free_size = getPathFreeSize(file_path);
        // The comparison is strict, so free space exactly equal to the minimum still counts as too
        // little.
        return free_size > wanted_disk_size;
    }

    private static long getPathFreeSize(String file) {
        long blockSize, availCount;
        try {
            File sdcardDir = new File(file);
            StatFs sf = new StatFs(sdcardDir.getPath());
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
            // Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give
            // 4,096,000. An exception returns 0, which blocks logging.
            return availCount * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取移动设备本地IP
     *
     * @return
     */
    private static String getIP(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6. No
            // match or a SocketException gives the empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        // The lowest byte becomes the first octet, so 0x0100A8C0 gives 192.168.0.1.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


    // 获取Android版本
    public static String getSdkVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // 获取Android版本号
    public static int getSdkVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    // 获取设备型号
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    // 获取厂商
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

}
