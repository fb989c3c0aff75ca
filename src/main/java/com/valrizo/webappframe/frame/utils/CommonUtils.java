/*
 * Static helpers for the rest of the app: typed reads and writes of the default SharedPreferences,
 * FileProvider and content URI to path conversion, network and WLAN address checks, regex
 * validation, number, price and duration formatting with the units 万 (10^4) and 亿 (10^8), stream
 * reading, user-agent composition and device information. The class keeps no fields. The
 * preference helpers all read and write the one default store reached through
 * MApplication.getInstance(). Many helpers catch exceptions and return a fallback such as 0, "",
 * false, null or the caller's default instead of throwing.
 */
package com.valrizo.webappframe.frame.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.valrizo.webappframe.MApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

/**
 * Has only static members and no fields, so each call goes straight to the platform service or
 * store it uses.
 */
public class CommonUtils {


    // region Preferences

    public static int getInt(String key) {
        // Uses 0 both as the missing-key default and as the fallback when the lookup throws, so a
        // stored 0 and an absent key look the same; getIntOrDefault lets the caller pick another
        // sentinel.
        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getInt(key, 0);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * The caller's value comes back both for a missing key and for any exception, including the
     * ClassCastException SharedPreferences raises when the key holds a non-int value.
     */
    public static int getIntOrDefault(String key, int defaultValue) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getInt(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * commit() writes synchronously on the calling thread; its boolean result is ignored and any
     * exception is swallowed, so callers get no signal that a write was lost.
     */
    public static void putInt(String key, int value) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).edit();
            editor.putInt(key, value);
            editor.commit();
        }catch (Exception e){

        }


    }

    /**
     * An absent key and a stored empty value both come back as "", so pair this with isNotEmpty to
     * test for a real value.
     */
    public static String getString(String key) {

        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getString(key, "");
        }catch (Exception e){
            return "";
        }

    }

    public static long getLongOrDefault(String key, long defaultValue) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getLong(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * Same synchronous commit and swallowed failures as putInt; getLongOrDefault reads the value
     * back.
     */
    public static void putLong(String key, long value) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).edit();
            editor.putLong(key, value);
            editor.commit();
        }catch (Exception e){

        }
    }

    /**
     * Unlike getString, a missing key yields the caller's value, which may be null.
     */
    public static String getStringOrDefault(String key, String defaultValue) {

        try {


            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getString(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }

    }

    /**
     * The Boolean is unboxed when handed to putBoolean, so a null value throws inside the try and
     * nothing is stored.
     */
    public static void putBoolean(String key, Boolean value) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }catch (Exception e){

        }

    }


    /**
     * Defaults to true, not false, both for a missing key and on failure, so a flag read this way
     * is true until putBoolean stores false.
     */
    public static boolean getBoolean(String key) {

        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getBoolean(key, true);
        }catch (Exception e){
            return true;
        }

    }


    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {

        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getBoolean(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * Stores with a synchronous commit; getString and getStringOrDefault read it back.
     */
    public static void putString(String key, String value) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).edit();
            editor.putString(key, value);
            editor.commit();
        }catch (Exception e){

        }


    }


    public static float getFloatOrDefault(String key, float defaultValue) {


        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getFloat(key, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }

    }

    public static void putFloat(String key, float value) {

        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).edit();
            editor.putFloat(key, value);
            editor.commit();
        }catch (Exception e){

        }
    }


    // endregion


    // region String

    public static boolean isNotEmpty(String text) {
        // Null and "" count as empty; whitespace-only text such as " " counts as not empty.
        return text != null && !"".equals(text);
    }


    // endregion


    // region io


    public static String getFileProviderAuthority() {

        // Builds the authority from the package name, e.g. package com.example.app gives
        // com.example.app.fileprovider; convertContentUriToPath builds its prefixes from it.
        return MApplication.getInstance().getPackageName() + ".fileprovider";
    }

    public static String convertContentUriToPath(Context context, Uri uri) {
        String prefix = "content://" + getFileProviderAuthority();
        String PREFIX_FILES = prefix + "/files";
        String PREFIX_CACHE = prefix + "/cache";
        String PREFIX_EXTERNAL = prefix + "/external";
        final String uriString = uri.toString();
        if (uriString.startsWith(PREFIX_FILES)) {
            return uriString.replace(PREFIX_FILES, context.getFilesDir().getAbsolutePath());
        } else if (uriString.startsWith(PREFIX_CACHE)) {
            return uriString.replace(PREFIX_CACHE, context.getCacheDir().getAbsolutePath());
        } else if (uriString.startsWith(PREFIX_EXTERNAL)) {
            return uriString.replace(PREFIX_EXTERNAL, Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        return "";
    }

    /**
     * 获取Uri的文件路径名
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) {
        // Chooses by scheme: no scheme or file returns the URI's own path; content queries the
        // resolver for the DATA column of the first row; any other scheme, a null cursor, an empty
        // result or a missing column leaves the result as "".
        String filePath = "";
        String scheme = contentUri.getScheme();
        if (scheme == null) {
            filePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                // Closed after reading but inside the null check, so the cursor is released
                // whether or not a row was found.
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * File.length() returns 0 for a path that does not exist, so a missing file passes as under
     * the limit.
     */
    public static boolean isFileSizeUnder8Mb(String filePath) {
        File file = new File(filePath);
        long size = file.length();
        return size < 8388608; // 8 x 1024 x 1024
    }

    /**
     * Keeps the last path segment with its leading slash. An android.resource URI returns it
     * unchanged, e.g. the example below gives /icon. Otherwise an underscore goes before the first
     * dot: /data/a/photo.big.jpg gives /photo_.big.jpg. The path needs a slash and the segment a
     * dot, because lastIndexOf or indexOf returning -1 makes substring throw.
     */
    public static String toFileNameWithUnderscore(String path) {

        // android.resource://com.myapp/drawable/icon
        if (path.startsWith("android.resource://")) {
            return path.substring(path.lastIndexOf("/"), path.length());
        }
        String tmp = path.substring(path.lastIndexOf("/"), path.length());
        int indexOf = tmp.indexOf(".");
        return tmp.substring(0, indexOf) + "_" + tmp.substring(indexOf, tmp.length());
    }

    /**
     * Reads the long under the fixed key get_devid, giving 0 when it is absent or the read fails,
     * boxed into a Long.
     */
    public static Long getDevId() {

        try {
            return PreferenceManager.getDefaultSharedPreferences(MApplication.getInstance()).getLong("get_devid", 0);
        }catch (Exception e){
            return 0L;
        }
    }


    // endregion


    // region Network


    public static boolean isNetworkAvailable(Context context) {


        // Looks at the active network: false when there is none, it is unavailable or not
        // connected, or the lookup throws. When no ConnectivityManager is returned the checks are
        // skipped and the method reports true.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    return false;
                }
                if (!info.isConnected()) {
                    return false;
                }
            }
        }catch (Exception e){
            return false;
        }

        return true;
    }

    /**
     * 获取 WLAN IP 地址
     */
    public static String getWlanIpAddress(Context context) {
        // Walks every interface and keeps the IPv4 address of the one whose display name is wlan0;
        // with several IPv4 addresses the last one listed wins. Returns null when there is no such
        // interface or address, or enumeration throws.
        String ip = null;
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.getDisplayName().equals("wlan0")) {
                    for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                        if (inetAddress instanceof Inet4Address) {
                            ip = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    // endregion


    // region Validation


    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The whole string must match: 11 digits, a leading 1, then one of 3, 5, 6, 7, 8 or 9, so
        // 13800000000 passes while 12800000000 and +8613800000000 fail. A null argument makes
        // matcher throw.
        String expression = "[1][356789]\\d{9}";
        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 验证电子邮箱格式是否正确
     */
    public static boolean isValidEmail(String email) {
        String regex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Scans from the last character back and rejects on the first non-digit, so "-12" and "1.5"
     * return false. Character.isDigit also accepts non-ASCII digits such as full-width ones. Null
     * or "" returns false through isNotEmpty.
     */
    public static boolean isNumeric(String str) {

        try {
            if (!isNotEmpty(str)) {
                return false;
            }
            int len = str.length();
            while (--len >= 0) {
                if (!Character.isDigit(str.charAt(len))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 提取字符串中的连续4个数字
     */
    public static String extractFourDigits(String str) {
        // Returns the first run of four digits from the left, so "ab123456" gives "1234"; longer
        // runs are not rejected, and text with no four consecutive digits gives "".
        Pattern pattern = Pattern.compile("(\\d{4})");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    // endregion


    // region Number


    public static String formatCount(double count) {
        // Keeps at most two decimals and drops trailing zeros. Below 10^4: 12.50 gives 12.5 and
        // 3.00 gives 3. From 10^4 the value is divided first: 15000 becomes 1.50 then 1.5万, 20000
        // becomes 2.00 then 2万. From 10^8 the same trimming applies with 亿, e.g. 123456789 gives
        // 1.23亿.
        DecimalFormat df = new DecimalFormat("0.00");
        if (count < 1E4) {
            // Strips a whole .00 fraction first, so the next check only has a single trailing zero
            // left to drop, e.g. 7.10 to 7.1.
            String result = df.format(count).replace(".00", "");
            if (result.contains(".") && result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } else if (count < 1E8) {
            String result = df.format(count / 1E4);
            if (result.contains(".")) {
                // A 00 fraction is cut together with its dot, three characters; a single trailing
                // zero loses just that digit.
                if (result.endsWith("00")) {
                    result = result.substring(0, result.length() - 3);
                } else if (result.endsWith("0")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            return result + "万";
        } else {
            String result = df.format(count / 1E8);
            if (result.contains(".")) {
                if (result.endsWith("00")) {
                    result = result.substring(0, result.length() - 3);
                } else if (result.endsWith("0")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            return result + "亿";
        }
    }

    /**
     * Produces the same text as formatCount, then shrinks the trailing unit character to 60% size;
     * counts below 10^4 carry no unit and get no span.
     */
    public static SpannableString formatCountSpannable(double count) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (count < 1E4) {
            String result = df.format(count).replace(".00", "");
            if (result.contains(".") && result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            return new SpannableString(result);
        } else if (count < 1E8) {
            String result = df.format(count / 1E4);
            if (result.contains(".")) {
                if (result.endsWith("00")) {
                    result = result.substring(0, result.length() - 3);
                } else if (result.endsWith("0")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            result = result + "万";
            SpannableString spannableString = new SpannableString(result);
            // The span covers only the last character, the unit just appended, e.g. the 万 in 1.5万.
            spannableString.setSpan(new RelativeSizeSpan(0.6f), result.length() - 1, result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            String result = df.format(count / 1E8);
            if (result.contains(".")) {
                if (result.endsWith("00")) {
                    result = result.substring(0, result.length() - 3);
                } else if (result.endsWith("0")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            result = result + "亿";
            SpannableString spannableString = new SpannableString(result);
            spannableString.setSpan(new RelativeSizeSpan(0.6f), result.length() - 1, result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Prefixes the formatCount text with ¥. scaleInt resizes only that first character; with
     * shortenDecimals set and a dot present, scaleDec resizes everything from the dot to the end,
     * unit included. For 12.5 the text is ¥12.5: ¥ gets scaleInt, .5 gets scaleDec, and 12 keeps
     * the normal size.
     */
    public static SpannableString formatPrice(double price, boolean shortenDecimals, float scaleInt, float scaleDec) {
        String priceString = "¥" + formatCount(price);
        SpannableString spannableString = new SpannableString(priceString);
        spannableString.setSpan(new RelativeSizeSpan(scaleInt), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (priceString.contains(".") && shortenDecimals) {
            spannableString.setSpan(new RelativeSizeSpan(scaleDec), priceString.indexOf("."), priceString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Takes milliseconds, truncates to whole seconds and shows minutes:seconds with no hour field,
     * so 125999 gives 02:05 and 3700000 gives 61:40.
     */
    public static String formatDuration(int duration) {
        duration /= 1000;
        int minute = duration / 60;
        int second = duration % 60;
        return padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    // Prefixes a "0" to values below 10
    private static String padTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }


    // endregion


    // region Stream


    public  static String readStreamToString(InputStream in) {

        // Reads with the platform default charset and joins lines with no separator, because
        // readLine strips line terminators: a line a followed by a line b comes back as "ab". The
        // finally block also closes the caller's stream, so it cannot be reused; a read error
        // returns "".
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(in);
            reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    // endregion

    /**
     * 附加 UserAgent
     *
     * @param userAgent 当前UserAgent
     * @return UserAgent
     */
    public static String appendUserAgent(String userAgent) {
        // ContentValue.appendUA wins: when set, the result is the current agent, a slash and that
        // text, so agent X with suffix Y gives X/Y. Only when it is empty does a non-empty
        // replaceUA replace the agent outright; with both empty the agent is returned unchanged.
        String append = ContentValue.appendUA;
        String replace = ContentValue.replaceUA;
        if (TextUtils.isEmpty(append) && TextUtils.isEmpty(replace)) {
            return userAgent;
        } else if (!TextUtils.isEmpty(append)) {
            return userAgent + "/" + append;
        } else {
            return replace;
        }
    }

    /**
     * Returns "" without calling getDeviceId when READ_PHONE_STATE is not granted; an exception
     * during the lookup is printed and leaves the result as "".
     */
    public static String getDeviceId(final Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Uses the application singleton's content resolver, so no Context argument is needed.
     */
    public static String getAndroidId() {
        return Settings.System.getString(MApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * At most two decimals with no padded zeros, rounded half-even by DecimalFormat's default:
     * 3.456 gives 3.46, 3.10 gives 3.1 and 3.0 gives 3.
     */
    public static String formatDecimal(double price) {
        return new DecimalFormat("#.##").format(price);
    }

    /**
     * Logs one field per line under the tag device_info; the API part reads like 28_Android 9.0.
     */
    public static void logDeviceInfo() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        int apiLevel = Build.VERSION.SDK_INT;
        String sdk_init_info = apiLevel + "_" + getAndroidVersionName(apiLevel);
        Log.i("device_info", "manufacturer:" + manufacturer + "\nmodel:" + model + "\nbrand:" + brand
                + "\ndevice:" + device + "\nsdk_init:" + sdk_init_info);
    }

    /**
     * Maps API levels 15 to 29 to release names; any other level falls back to its number as text,
     * e.g. 30 gives "30".
     */
    public static String getAndroidVersionName(int apiLevel) {
        String androidV = String.valueOf(apiLevel);
        switch (apiLevel) {
            case 15:
                androidV = "Android 4.0.3";
                break;
            case 16:
                androidV = "Android 4.1";
                break;
            case 17:
                androidV = "Android 4.2";
                break;
            case 18:
                androidV = "Android 4.3";
                break;
            case 19:
                androidV = "Android 4.4";
                break;
            case 20:
                androidV = "Android 4.4W";
                break;
            case 21:
                androidV = "Android 5.0";
                break;
            case 22:
                androidV = "Android 5.1";
                break;
            case 23:
                androidV = "Android 6.0";
                break;
            case 24:
                androidV = "Android 7.0";
                break;
            case 25:
                androidV = "Android 7.1.1";
                break;
            case 26:
                androidV = "Android 8.0";
                break;
            case 27:
                androidV = "Android 8.1";
                break;
            case 28:
                androidV = "Android 9.0";
                break;
            case 29:
                androidV = "Android 10.0";
                break;
        }
        return androidV;
    }

    // Returns the given body unchanged; the builder is not used
    public static FormBody getFormBody(FormBody.Builder builder, FormBody body) {
        return body;
    }
}
