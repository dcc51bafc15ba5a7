/*
 * Gathers app, device, cellular and operator details from Android system services and packs them
 * into the JSON-convertible holders AppInfo, CellInfo2, DeviceInfo2 and OperatorInfo2. The
 * collectors check the needed service, SIM state or permission first and, when one is missing or a
 * call fails, log through DcLogger and return null or a sentinel such as -1 or 0. getDeviceInfo
 * fans out to private helpers for identifiers, storage, memory, locale and time zone. getAppInfo
 * hands the looked-up PackageInfo to buildAppInfo. Calls share no state; getTotalMemory alone is
 * synchronized.
 */
package com.netease.LSMediaCapture.deviceinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.netease.LSMediaCapture.collect.common.log.DcLogger;
import com.netease.LSMediaCapture.dc.common.utils.PermissionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

class InfoCollector {

    private static void log(String log) {
        DcLogger.log(log);
    }

    // get app info
    static AppInfo getAppInfo(Context context) {
        String logMsg = null;

        // Returns null when the package manager is missing or the package lookup fails or yields
        // nothing; context must be non-null, as it is dereferenced without a check.
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            logMsg = "getAppInfo pm null, fuck!";
            log(logMsg);
            return null;
        }

        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 16384);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        if (pi == null) {
            logMsg = "getAppInfo pi null!";
            log(logMsg);
            return null;
        }

        // With context and pi both non-null, buildAppInfo returns an AppInfo rather than null.
        AppInfo appInfo = buildAppInfo(context, pi, pm);

        return appInfo;
    }

    // get cell info
    static CellInfo2 getCellInfo(Context context) {
        String logMsg = null;

        // The whole lookup sits in one try, so any failure, such as a cell location of an
        // unexpected class in the casts below, ends in null rather than an exception. A missing
        // service or a SIM not in the READY state also returns null early.
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm == null) {
                logMsg = "getCellInfo pm null, fuck!";
                log(logMsg);
                return null;
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                logMsg = "getCellInfo TelephonyManager null, fuck!";
                log(logMsg);
                return null;
            }

            if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                logMsg = "getCellInfo SIM CARD not ready!";
                log(logMsg);
                return null;
            }

            String networkOperatorName = tm.getNetworkOperator();
            if (networkOperatorName == null) {
                logMsg = "getCellInfo get network operator null!";
                log(logMsg);
                return null;
            }

            // get permission
            boolean hasCoarseLocationPermission = (pm.checkPermission(
                    "android.permission.ACCESS_COARSE_LOCATION", context.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);

            boolean hasFineLocationPermission = (pm.checkPermission(
                    "android.permission.ACCESS_FINE_LOCATION", context.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);

            // geo info
            int lac = -1;
            // Both values stay -1 when no location permission is held, the phone type is neither
            // CDMA nor GSM, or the cell location is null; either one left at -1 makes the method
            // return null.
            int currentId = -1;

            // Either location permission is enough to read the serving cell; lacking both is only
            // logged, and the -1 values then produce a null result.
            if (!hasCoarseLocationPermission && !hasFineLocationPermission) {
                logMsg = "getCellInfo without permission!";
                log(logMsg);
            }
            else {
                // For CDMA the base station id fills the cell id and the network id fills the area
                // code, so both phone types feed the same two fields.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { // cdma
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
                    if (cdmaCellLocation != null) {
                        currentId = cdmaCellLocation.getBaseStationId();
                        lac = cdmaCellLocation.getNetworkId();
                    }
                }
                else if (tm. getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) { // gsm
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
                    if (gsmCellLocation != null) {
                        currentId = gsmCellLocation.getCid();
                        lac = gsmCellLocation.getLac();
                    }
                }
                else {
                    logMsg = "getCellInfo phone type NONE!";
                    log(logMsg);
                }
            }

            // geo strength
            int strength = -1;
            // Strength is searched only with the coarse permission; with just the fine permission
            // it stays -1 even though lac and cell id were read.
            if (hasCoarseLocationPermission) {
                final List<CellInfo> cellInfos = tm.getAllCellInfo();
                // Takes the dBm of the first listed cell whose id equals the serving id found
                // above, e.g. currentId 4321 matching an LTE entry with ci 4321 sets strength to
                // that entry's getDbm(); with no match strength stays -1.
                if (cellInfos != null) for (final CellInfo info : cellInfos) {
                    int cellId = -1;
                    int cellStrength = -1;
                    if (info instanceof CellInfoCdma) {
                        cellId = ((CellInfoCdma)info).getCellIdentity().getBasestationId();
                        cellStrength = ((CellInfoCdma)info).getCellSignalStrength().getCdmaDbm();
                    } else if (info instanceof CellInfoWcdma) {
                        cellId = ((CellInfoWcdma)info).getCellIdentity().getCid();
                        cellStrength = ((CellInfoWcdma)info).getCellSignalStrength().getDbm();
                    } else if (info instanceof CellInfoGsm) {
                        cellId = ((CellInfoGsm)info).getCellIdentity().getCid();
                        cellStrength = ((CellInfoGsm)info).getCellSignalStrength().getDbm();
                    } else if (info instanceof CellInfoLte) {
                        cellId = ((CellInfoLte)info).getCellIdentity().getCi();
                        cellStrength = ((CellInfoLte)info).getCellSignalStrength().getDbm();
                    }
                    if (currentId == cellId) {
                        strength = cellStrength;
                        break;
                    }
                }
            } else {
                strength = -1;
            }

            CellInfo2 cellInfo = null;
            // A cell is reported only when both id and area code were found; strength may still be
            // -1 in the result.
            if (currentId != -1 && lac != -1) {
                cellInfo = new CellInfo2(lac, currentId, strength);
            }

            return cellInfo;
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // get IMEI
    static String getImei(Context context) {
        String logMsg = null;

        // Returns null for a null context, a missing telephony service or a missing
        // READ_PHONE_STATE permission.
        if (context == null) {
            return null;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            logMsg = "getIMEI tm null, fuck!";
            log(logMsg);
            return null;
        }

        // "android.permission.READ_PHONE_STATE"
        boolean hasRequiredPermission = PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (hasRequiredPermission) {

            // With the permission granted, the value returned is the ANDROID_ID entry from
            // Settings.System, not one read from TelephonyManager; tm is only checked for null.
            try {
                return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        else {
            logMsg = "getIMEI without permission!";
            log(logMsg);
            return null;
        }
    }

    // get operator info
    static OperatorInfo2 getOperatorInfo(Context context) {
        String logMsg = null;

        try {

            // Same guards as getCellInfo: a missing package manager or telephony service, or a SIM
            // not in the READY state, gives null.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm == null) {
                logMsg = "getOperatorInfo pm null, fuck!";
                log(logMsg);
                return null;
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                logMsg = "getOperatorInfo TelephonyManager null, fuck!";
                log(logMsg);
                return null;
            }

            if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                logMsg = "getOperatorInfo SIM CARD not ready!";
                log(logMsg);
                return null;
            }

            // Unlisted network type codes come back as "UNKNOWN".
            String networkType = InfoCollector.getNetworkTypeName(tm.getNetworkType());
            String networkOperatorName = tm.getNetworkOperatorName();
            String networkCountryIso = tm.getNetworkCountryIso();


        String networkOperator= tm.getNetworkOperator();
        if (networkOperator == null) {
            logMsg = "getOperatorInfo get network operator null!";
            log(logMsg);
            return null;
        }

           // get mcc and mnc
            int mcc = -1;
            int mnc = -1;


                // The first three characters become mcc and the rest mnc, e.g. "12345" gives mcc
                // 123 and mnc 45; a string shorter than four characters or with non-digits throws
                // inside the try, so the method returns null.
                mcc = Integer.parseInt(networkOperator.substring(0, 3));
                mnc = Integer.parseInt(networkOperator.substring(3));


            OperatorInfo2 info = new OperatorInfo2( mcc,
                    mnc,
                    networkType,
                    networkOperatorName,
                    networkCountryIso);

            return info;
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // get serial
    static String getSerial(){
        return Build.SERIAL;
    }
    // get mac address
    private static String getMacAddress(Context context) {
        String logMsg = null;

        // Returns null when the Wi-Fi service or package manager is missing or ACCESS_WIFI_STATE
        // is not granted.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }

        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm == null) {
            logMsg = "getActiveMacAddress pm null, fuck!";
            log(logMsg);
            return null;
        }

        boolean granted = (pm.checkPermission("android.permission.ACCESS_WIFI_STATE", context.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (granted) {
            String macAddress = null;
            try {
                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                // A null connection info leaves the result null; a thrown error is logged and also
                // yields null.
                if (wifiinfo != null) {
                    // a fixed placeholder is reported instead of the real address
                    String macAdress1 = "00:00:00:00";
                    macAddress=macAdress1;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();

                logMsg = "getActiveMacAddress error, e=" + e.getMessage();
                log(logMsg);
            }

            return macAddress;
        }

        logMsg = "getActiveMacAddress without permission!";
        log(logMsg);

        return null;
    }

    // get android id
    static String getAndroidId(Context context) {
        String logMsg = null;

        try {
            // A thrown error, e.g. from a null context, is logged and turns into null.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Throwable e) {
            e.printStackTrace();
            logMsg = "get android id error, e=" + e.getMessage();
            log(logMsg);
        }

        return null;
    }

    // get disk size
    private static long getDiskSize(Context context) {
        // Returns the total external storage size in bytes, or 0 when READ_EXTERNAL_STORAGE is not
        // granted, storage is not mounted, or any error occurs.
        long diskSize = 0;

        try {
            long[] storageInfo = getStorageInfo(context);

            if (storageInfo != null && storageInfo.length != 0) {
                diskSize = storageInfo[0];
            }
        }
        catch (Throwable e) {
        }

        return diskSize;
    }

    // get Language
    private static String getLocale(Context context){
        Locale local= context.getResources().getConfiguration().locale;
        // Joins language and country with an underscore, e.g. en and US give "en_US"; a locale
        // without a country gives "en_".
        return local.getLanguage()+"_"+local.getCountry();
    }



    // get storage info
    // 返回数组s[0],s[1]代表存储总空间,可用空间
    private static long[] getStorageInfo(Context context) {

        // Without the storage read permission the result is null, unlike the zero-filled array
        // returned when storage is not mounted, so callers must handle both.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return null;
        }

        long[] storageInfo = null;

        File insideSDcard = null;
        long internalTotalSpace = 0;
        long internalAvailableSpace = 0;

        // 内置存储空间
        String sdcard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            insideSDcard = Environment.getExternalStorageDirectory();

            StatFs statFs = new StatFs(insideSDcard.getPath());
            // Sizes are block size times block count in bytes, e.g. 4096-byte blocks times
            // 1,000,000 blocks gives 4,096,000,000; the available size counts only blocks free to
            // apps.
            internalTotalSpace = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
            internalAvailableSpace = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
            storageInfo = new long[2];
            storageInfo[0] = internalTotalSpace;
            storageInfo[1] = internalAvailableSpace;
        } else {
            storageInfo = new long[2];
            storageInfo[0] = 0;
            storageInfo[1] = 0;
        }

        return storageInfo;
    }

    // get memory size in bytes
    private static synchronized long getTotalMemory() {
        String logMsg = null;

        // The synchronized static method reads /proc/meminfo one caller at a time. A parsed value
        // is returned in bytes; 0 means the MemTotal line was missing or empty or reading failed,
        // and -1 means its unit was not KB, MB or GB.
        long totalMemoryMBytes = 0;

        try {
            String titleMemTotal = "MemTotal";
            File fileMemInfo = new File("/proc/meminfo");

            String valueMemTotal = null;
            valueMemTotal = readProcValue(fileMemInfo, titleMemTotal);
            if (TextUtils.isEmpty(valueMemTotal)) {
                totalMemoryMBytes = 0;
            }
            else {
                // Upper-casing lets the kB unit of /proc/meminfo match KB, e.g. "3912345 kB"
                // becomes 3912345 * 1024 = 4006241280 bytes.
                String valueMemTotalUpper = valueMemTotal.toUpperCase(Locale.US);

               long valueBytes = -1;
               if (valueMemTotalUpper.endsWith("KB")) {
                    valueBytes = parseScaledValue(valueMemTotalUpper, "KB", 1024);
               }
                else if (valueMemTotalUpper.endsWith("MB")) {
                   valueBytes = parseScaledValue(valueMemTotalUpper, "MB", 1024*1024);
               }
               else if (valueMemTotalUpper.endsWith("GB")) {
                   valueBytes = parseScaledValue(valueMemTotalUpper, "GB", 1024*1024*1024);
               }
                else {
                   return -1;
               }
                return valueBytes;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();

            logMsg = "getTotalMemory error=" + e.getMessage();
            log(logMsg);
        }

        return totalMemoryMBytes;
    }

    /**
     * Takes the text before the unit, trims it and multiplies by scale in long arithmetic, e.g. "2
     * GB" with scale 1073741824 gives 2147483648; split treats unit as a regex, and a non-numeric
     * prefix throws NumberFormatException, which getTotalMemory catches.
     */
    private static long parseScaledValue(String value, String unit, int scale) {
        String[] parts = value.split(unit);
        value = parts[0].trim();

        return Long.parseLong(value) * scale;
    }

    /**
     * Returns the text after the colon on the first line whose name equals key exactly, e.g.
     * "MemTotal:   3912345 kB" gives "3912345 kB"; null when the file is missing, no line matches
     * or reading fails, and the reader is closed in each case.
     */
    private static String readProcValue(File file, String key) {
        String tempValue = null;

        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file), 1024);

                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] parts = Pattern.compile("\\s*:\\s*").split(line, 2);
                    if ((parts != null) && (parts.length > 1) && (parts[0].equals(key))) {
                        tempValue = parts[1];
                        break;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return tempValue;
    }

    /**
     * Each field comes from its own helper, so imei and mac may be null, disk size 0 and memory 0
     * or -1 without failing the call; the system name is fixed to "android".
     */
    static DeviceInfo2  getDeviceInfo(Context context) {

        DeviceInfo2 deviceInfo2 = new DeviceInfo2 (Build.BRAND,
                Build.MODEL,
                getImei(context),
                getMacAddress(context),
                getDiskSize(context),
                getTotalMemory(),
                "android",
                Build.VERSION.SDK_INT,
                RomInfo.getRom(),
                getLocale(context),
                getTimeZone()
        );

        return deviceInfo2;
    }

    /**
     * Maps TelephonyManager network-type constants to readable names; any code without a case
     * falls through to "UNKNOWN".
     */
    private static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "UNKNOWN";

            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";

            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";

            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";

            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO_0";

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO_A";

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";

            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";

            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "IDEN";

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO_B";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "EHRPD";

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPAP";
        }

        return "UNKNOWN";
    }



    /**
     * Returns null only for a null context or pi. The name falls back from the package manager's
     * label, to the string at the label resource id in context's resources, to the package name,
     * so it is empty only if the package name is.
     */
    private static AppInfo buildAppInfo(Context context, PackageInfo pi, PackageManager pm) {
        if (context == null || pi == null) {
            return null;
        }

        String app_id = pi.packageName;
        String app_version = pi.versionName;

        String app_name=null;
        if (pm != null) {
            app_name = pm.getApplicationLabel(pi.applicationInfo).toString();
        }


        if (TextUtils.isEmpty(app_name)) {

            try {
                // A missing resource id throws here, which is caught and leaves the name empty for
                // the last fallback.
                int app_name_res_id = pi.applicationInfo.labelRes;
                Resources resources = context.getResources();
                app_name = resources.getString(app_name_res_id);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(app_name)) {
            app_name = pi.packageName;
        }

        AppInfo appInfo = new AppInfo(app_id, app_name, app_version);
        return appInfo;
    }

    private static String getTimeZone() {
        // Passing false ignores daylight saving, so the short standard-time name of the default
        // zone stays the same all year.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

}
