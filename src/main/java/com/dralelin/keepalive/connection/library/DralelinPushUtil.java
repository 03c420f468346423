/*
 * Static helpers shared by the push components: building request URLs from string resources,
 * checking running services and processes, arming the restart alarm, and assembling the client id
 * and signing string. generateCid and generateParam are the pieces KeepAliveConnectionController
 * and KeepAliveConnectionBusiness combine into request parameters.
 */
package com.dralelin.keepalive.connection.library;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dralelin.zn.DralelinZNApplication;
import com.dralelin.zn.sl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DralelinPushUtil {

    public static final String SIGIN_SAVE_PREFERENCES = "news_keep_alive_prefrences";

    /**
     * Concatenates the keep_alive_host resource with each given string resource in order, e.g.
     * appendRequesturl(R.string.keep_alive_singin) yields the host followed by the sign-in path;
     * with no arguments only the host is returned.
     */
    public static String appendRequesturl(int... stringID) {

        StringBuilder sb = new StringBuilder();
        sb.append(DralelinZNApplication.getContext().getString(R.string.keep_alive_host));
        for (int i : stringID) {
            sb.append(DralelinZNApplication.getContext().getString(i));
        }

        return sb.toString();
    }


    /**
     * Compares class names only, so a DralelinPushService from any process counts.
     */
    public static boolean isServiceRunning(Context mContext) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so the match is not cut off by a result
        // limit.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceInfo.service.getClassName().equals(DralelinPushService.class.getName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    public static void setAlarmTime(Context context, long timeInMillis) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DralelinPushReciever.class);
        intent.setAction(DralelinPushDaemonService.DAEMON_SERVICE_BROADCAST_ACTION);
        // Request code 0 and the same explicit intent give an equal PendingIntent each time, so
        // AlarmManager replaces the existing alarm instead of adding one, and repeated daemon
        // creations keep a single schedule.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //每5分钟唤醒一次守护服务
        int inteval = 1000 * 60 * 5;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 1000 * 60 * 5 = 300000 ms, five minutes; RTC does not wake the device, so a due
        // broadcast waits until the device is awake.
        am.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), inteval, sender);

    }


    /**
     * True when the calling pid is listed with a process name equal to the package name, meaning
     * the app's default process rather than a separately named one.
     */
    public static boolean isMainProcess(Context mContext) {

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid && appProcess.processName.equals(mContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the pid of the process named after the package, or -1 when no such process is
     * listed.
     */
    public static int getServiceId() {

        ActivityManager mActivityManager = (ActivityManager) DralelinZNApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.processName.equals(DralelinZNApplication.getContext().getPackageName())) {
                return appProcess.pid;
            }
        }

        return -1;

    }

    /**
     * Returns the literal text "null" when the Wi-Fi MAC is null or empty, otherwise the MAC with
     * colons turned into dashes for use inside the pipe-separated cid.
     */
    public static String getMacAddr(Context context) {

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        if (TextUtils.isEmpty(info.getMacAddress()))
            return "null";

        return info.getMacAddress().replaceAll(":", "-");
    }

    /**
     * Reads a string from the application's manifest meta-data; any exception, including a missing
     * meta-data bundle, is printed and the method returns null.
     */
    public static String getMetaDataValue(Context mContext, String key) {

        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 版本名+"|"+mac地址+"|"+终端类型
     * Android - 2
     * iOS - 3
     *
     * @param mContex
     * @return
     */
    public static String generateCid(Context mContex) {

        // For example a version name V and Wi-Fi MAC M give "V|M|2"; without a MAC the result is
        // "V|null|2".
        StringBuffer sb = new StringBuffer();
        sb.append(getVersionName(mContex));
        sb.append("|");
        sb.append(getMacAddr(mContex));
        sb.append("|");
        sb.append("2");

        return sb.toString();
    }

    public static String getVersionName(Context mContext) {

        PackageManager manager = mContext.getPackageManager();

        // Stays "" when the package lookup throws NameNotFoundException.
        String versionName = "";

        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * 将所有请求参数按key排序后，依次拼接key和value，最后拼接secret_key，结果用于MD5签名。
     * aid：申请的APP应用
     * cid：用户终端信息，格式【APP版本|Mac地址|终端类型】，
     * <p>
     * Android - 2
     * iOS - 3
     *
     * @param mContext
     * @param params
     * @return
     */
    public static String generateParam(Context mContext, Map params) {

        ArrayList<Map.Entry<String, Object>> paramList = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
        // Keys are ordered by String.compareTo, which is case-sensitive and by UTF-16 code unit;
        // e.g. {cid=C, aid=A, user_id=U} becomes "aidA" + "cidC" + "user_idU", then the secret_key
        // meta-data value is appended and the caller hashes the whole string with MD5.
        Collections.sort(paramList, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().toString().compareTo(o2.getKey());
            }
        });

        String paramStr = "";
        for (Map.Entry entry : paramList) {

            paramStr += entry.getKey() + entry.getValue().toString();

        }

        paramStr += getMetaDataValue(mContext, "secret_key");

        return paramStr;

    }


}
