/*
 * Gathers usage statistics for upload. Per-app rows are written to and read from the host app's
 * own content provider in the stat.basic table, and queryStats expects each column to hold text
 * that was AES-encrypted with a key taken from the MD5 of a fixed string and then Base64-encoded.
 * queryStats decrypts the rows, passes them to RecordMerger, and serialises the merged StatRecord
 * objects through toJson. The pack*Logs methods cut a cached JSON log object into numbered upload
 * records of at most 50 entries each and hand every record to a StatCallback, carrying a running
 * index from one call to the next. One ContentProviderClient is cached in a static field and
 * shared by insert, query and delete; most failures are swallowed and appended to a size-capped
 * error log on external storage.
 */
package com.obretor.stat.upload;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.obretor.stat.common.AppInfo2;
import com.obretor.stat.common.NetworkType;
import com.obretor.stat.common.RecordMerger;
import com.obretor.stat.common.StatCallback;
import com.obretor.stat.common.TokenProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are the merged per-app records that queryStats gets back from RecordMerger and
 * serialises with toJson; in this class the public fields are read only by toJson, while the
 * static members provide storage, crypto, logging, device-info and packing helpers.
 */
public class StatRecord {

    /**
     * Traffic figure written as "fl" only when it is positive; zero or a negative value leaves the
     * key out.
     */
    public long    flow;
    public String  packageName;
    public Integer dataOps;
    public Integer appCount;
    public Integer appRank;

    /**
     * Raw map read by buildMetrics, which treats each key as a String and casts each value to
     * Float; a null value or one of another type is reported as -1.
     */
    public Map     floatMetrics;

    /**
     * Builds the upload form with short keys. putOpt drops null values, so unset Integer fields
     * and a null metrics object add no key at all. A JSONException is logged and the partly filled
     * object is still returned.
     */
    protected final JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.putOpt("pn", packageName);
            json.putOpt("do", dataOps);
            json.putOpt("am", appCount);
            json.putOpt("ar", appRank);
            json.putOpt("ats", buildMetrics());
            if (flow > 0) {
                json.put("fl", flow);
            }
        } catch (JSONException e) {
            ErrorLogger.log();
        }

        return json;
    }

    /**
     * Returns null for a null or empty map, so toJson leaves "ats" out. Each value is rounded to
     * three decimals: 0.12345f becomes 123.45 after scaling, Math.round makes that 123, and
     * dividing by 1000f gives 0.123.
     */
    private JSONObject buildMetrics() {
        JSONObject res = null;
        if (floatMetrics != null && floatMetrics.size() != 0) {
            res = new JSONObject();
            Set<String> keys = floatMetrics.keySet();
            for (String key : keys) {
                float value = -1f;
                try {
                    // Unboxing a null or casting a non-Float throws here, so the -1 default is
                    // what gets written for that key.
                    value = Math.round((Float) floatMetrics.get(key) * 1000f) / 1000f;
                } catch (Exception e) {
                    ErrorLogger.log();
                }
                try {
                    res.putOpt(key, value);
                } catch (JSONException e) {
                    ErrorLogger.log();
                }
            }
        }

        return res;
    }

    /**
     * Shared by every provider call in this class and never released here, so it lasts as long as
     * the class stays loaded.
     */
    private static ContentProviderClient providerClient;

    // 支持多线程并发
    private static synchronized ContentProviderClient getProvider(Context context) {
        try {
            if (providerClient == null) {
                providerClient = context.getContentResolver().acquireContentProviderClient(
                    getProviderAuthority(context));
            }
        } catch (Exception e) {
            ErrorLogger.log();
            logException(e);
        }
        return providerClient;
    }

    /**
     * Inserts one row into stat.basic. Returns -1 without touching the provider when t is 0 or
     * name is empty, 0 after a successful insert, and -2 when the insert throws, including when no
     * provider client could be acquired.
     */
    public final static int insertStat(Context context, long t, String name, String afterFlag,
                                       int ats, long flow) {

        int res = -1;
        if (t == 0 || TextUtils.isEmpty(name)) {
            return res;
        }

        ContentValues values = new ContentValues();
        values.put("te", t);
        values.put("ne", name);
        values.put("ats", ats);
        values.put("fl", flow);
        // The af column is written only for a non-empty afterFlag, so the row's af is otherwise
        // left to the provider's default.
        if (!TextUtils.isEmpty(afterFlag)) {
            values.put("af", afterFlag);
        }

        final Uri uri = buildUri(context, "stat.basic");

        try {
            getProvider(context).insert(uri, values);
            res = 0;
        } catch (Exception e) {
            ErrorLogger.log();
            logException(e);
            res = -2;
        }

        return res;
    }

    /** 以下所有列名都必须跟数据库列名一致 */
    private final static String DB_COLUMN_TIME   = "te";
    private final static String DB_COLUMN_NAME   = "ne";
    private final static String DB_COLUMN_ACTION = "ats";
    private final static String DB_COLUMN_APP    = "af";
    private final static String DB_COLUMN_FROM   = "fl";

    /**
     * Encrypts the decimal text of the value: 1500 is encrypted as the string "1500", which
     * decryptLong parses back.
     */
    public final static String encryptLong(long time) {
        return encrypt("" + time);
    }

    /**
     * Encrypts Float's string form: 1.5f is encrypted as "1.5", which decryptFloat parses back.
     */
    public final static String encryptFloat(float time) {
        return encrypt("" + time);
    }

    /**
     * Uses the shared key from getKeyDigest and returns "" for empty input or any failure.
     */
    public final static String encrypt(String text) {
        return encryptWithKey(getKeyDigest(), text);
    }

    /**
     * Returns 0 when the text is empty, cannot be decrypted or is not a valid long, because
     * decrypt then yields "" or non-numeric text and the parse error is only logged.
     */
    public final static long decryptLong(String text) {
        long t = 0;
        String time = StatRecord.decrypt(text);
        try {
            t = Long.parseLong(time);
        } catch (Exception e) {
            ErrorLogger.log();
        }
        return t;
    }

    /**
     * Same fallback as decryptLong: any decryption or parse failure gives 0.
     */
    public final static float decryptFloat(String text) {
        float t = 0;
        String time = StatRecord.decrypt(text);
        try {
            t = Float.parseFloat(time);
        } catch (Exception e) {
            ErrorLogger.log();
        }
        return t;
    }

    public final static String decrypt(String text) {
        return decryptWithKey(getKeyDigest(), text);
    }

    /**
     * Reads the stat.basic rows that match the raw SQL where clause, decrypts each one and merges
     * them into JSON. Returns null when the cursor is null or empty, when merging yields null, or
     * on any exception. An empty merge result gives an empty array. Each of these failure cases is
     * also written to the error log.
     */
    public final static JSONArray queryStats(Context context, String where) {

        Cursor c = null;
        try {
            c = getProvider(context).query(buildUri(context, "stat.basic"), null, where, null, null);
            if (c == null) {
                logErrorWithContext(context, "cursor is null");
                return null;
            }

            // An empty result is logged and treated as a failure, not turned into an empty array.
            if (!c.moveToFirst()) {
                c.close();
                logErrorWithContext(context, "cursor is empty");
                return null;
            }

            // Each column is read as a string only when the cursor has it and the value is
            // non-null; otherwise the variable stays null.
            String time, action, app, af, flow = null;
            Map<Long, AppStat> map = new HashMap<Long, AppStat>();
            List<Long> ret = new ArrayList<Long>();
            do {
                time = (c.getColumnIndex(DB_COLUMN_TIME) >= 0 && !c
                    .isNull(c.getColumnIndex(DB_COLUMN_TIME))) ? c.getString(c
                    .getColumnIndex(DB_COLUMN_TIME)) : null;
                // Values from the ne column end up in appStat.name and values from the ats column
                // in appStat.action, whatever the local variable names suggest.
                action = (c.getColumnIndex(DB_COLUMN_NAME) >= 0 && !c.isNull(c
                    .getColumnIndex(DB_COLUMN_NAME))) ? c.getString(c
                    .getColumnIndex(DB_COLUMN_NAME)) : null;
                app = (c.getColumnIndex(DB_COLUMN_ACTION) >= 0 && !c.isNull(c
                    .getColumnIndex(DB_COLUMN_ACTION))) ? c.getString(c
                    .getColumnIndex(DB_COLUMN_ACTION)) : null;
                af = (c.getColumnIndex(DB_COLUMN_APP) >= 0 && !c.isNull(c
                    .getColumnIndex(DB_COLUMN_APP))) ? c.getString(c.getColumnIndex(DB_COLUMN_APP))
                    : null;
                flow = (c.getColumnIndex(DB_COLUMN_FROM) >= 0 && !c.isNull(c
                    .getColumnIndex(DB_COLUMN_FROM))) ? c.getString(c.getColumnIndex(DB_COLUMN_FROM))
                    : null;

                AppStat appStat = new AppStat();
                long l = -1;
                // A row without a time is keyed by -1. Rows that decrypt to the same time
                // overwrite one another in map, while ret keeps every occurrence.
                if (!TextUtils.isEmpty(time)) {
                    l = StatRecord.decryptLong(time);
                }
                appStat.name = decrypt(action);
                // A missing action defaults to "0". A missing or undecryptable flow turns into 0
                // through decryptLong.
                appStat.action = !TextUtils.isEmpty(app) ? decryptWithKey(getKeyDigest(),
                    app) : "0";
                appStat.flow = decryptLong(flow);
                if (!TextUtils.isEmpty(af)) {
                    appStat.afterFlag = decrypt(af);
                }
                map.put(l, appStat);
                ret.add(l);
            } while (c.moveToNext());

            // RecordMerger gets the row keys in cursor order together with the map from key to
            // AppStat.
            RecordMerger rm = new RecordMerger();
            List<StatRecord> ks = rm.merge(ret, map);
            // For a failed merge over three rows with distinct times, the logged text reads
            // parseData return null,keys:3,map:3.
            if (ks == null || ks.size() == 0) {
                String keys = "" + ret.size();
                String maps = "" + map.size();
                logError("parseData return null,keys:" + keys + ",map:" + maps);
            }

            return toJsonArray(ks);
        } catch (Exception e) {
            ErrorLogger.log();
            logException(e);
            // 不带时间戳的错误记录
            FileOutputStream logWriter = openErrorLog("obretor/fatal_error.txt");
            if (logWriter != null) {
                PrintStream ps = null;
                try {
                    ps = new PrintStream(logWriter);
                    ps.write(("tk=" + TokenProvider.getToken() + "|sv=" + 23600 + "|fl=[")
                        .getBytes());
                    ps.append("readDaily exception,return null");
                    ps.append("]\n");
                } catch (Throwable e2) {
                    e2.getMessage();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        } finally {
            // Closes the cursor on every path, including the early returns inside the try.
            if (c != null) c.close();
        }
        return null;
    }

    /**
     * A null list maps to null and an empty list to an empty array, so callers can tell the two
     * cases apart.
     */
    static JSONArray toJsonArray(List<StatRecord> records) {
        if (records == null) {
            return null;
        }

        JSONArray ats = new JSONArray();
        for (StatRecord r : records) {
            ats.put(r.toJson());
        }

        return ats;
    }

    /**
     * The authority comes from the host package name, so each app using this code talks to its own
     * provider. For example, package a.b gives a.b.obretor.push.provider.
     */
    public final static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".obretor.push.provider";
    }

    public final static Uri buildUri(Context context, String table) {
        return Uri.parse("content://" + getProviderAuthority(context) + "/" + table);
    }

    /**
     * Deletes the stat.basic rows that match where. Failures, including a missing client, are only
     * logged, and the caller gets no count.
     */
    public static void deleteStats(Context context, String where) {
        try {

            getProvider(context).delete(buildUri(context, "stat.basic"), where, null);
        } catch (Exception e) {
            ErrorLogger.log();
            logException(e);
        }

    }

    /**
     * Converts the text to bytes in the platform default charset, AES-encrypts them with the
     * 16-byte padded key, then Base64-encodes without padding or line breaks. Returns "" for empty
     * input and for any failure, so a "" result alone cannot tell the two apart.
     */
    public static String encryptWithKey(byte[] key, String text) {

        String r = null;

        if (TextUtils.isEmpty(text)) {
            r = "";
        } else {
            try {
                byte[] data = text.getBytes();
                data = aesEncryptBytes(padKey(key), data);
                if ((data == null) || (data.length == 0)) {
                    r = "";
                } else {
                    data = Base64.encode(data, Base64.NO_PADDING | Base64.NO_WRAP);
                    if ((data == null) || (data.length == 0)) {
                        r = "";
                    } else {
                        r = new String(data, "UTF-8");
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log();
                r = "";
            }
        }

        return r;
    }

    /**
     * Reverses encryptWithKey: Base64 decode, AES decrypt, then read as UTF-8 text. Malformed
     * Base64, a wrong key or bad padding all end as "", never null.
     */
    public static String decryptWithKey(byte[] key, String text) {
        String r = null;
        if (TextUtils.isEmpty(text)) {
            r = "";
        } else {
            try {
                byte[] data = Base64.decode(text, Base64.NO_PADDING | Base64.NO_WRAP);
                if ((data == null) || (data.length == 0)) {
                    r = "";
                } else {
                    data = aesDecryptBytes(padKey(key), data);
                    if ((data == null) || (data.length == 0)) {
                        r = "";
                    } else {
                        r = new String(data, "UTF-8");
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log();
                r = "";
            }
        }

        return r;
    }

    /**
     * Returns null for a null or empty key or data, and when the cipher throws. Naming only "AES"
     * leaves mode and padding to the provider's default, so encryption and decryption must run
     * against that same default.
     */
    @SuppressLint({ "GetInstance", "TrulyRandom" })
    private static byte[] aesEncryptBytes(byte[] key, byte[] data) {

        byte[] res = null;
        if ((key != null) && (data != null) && (key.length != 0) && (data.length != 0)) {
            try {
                SecretKeySpec sks = new SecretKeySpec(key, "AES");

                Cipher cipher = Cipher.getInstance("AES");

                cipher.init(Cipher.ENCRYPT_MODE, sks);

                res = cipher.doFinal(data);
            } catch (Exception localException) {
                res = null;
            }
        }

        return res;
    }

    /**
     * Mirror of aesEncryptBytes with the same null rules; a failed decryption returns null, which
     * decryptWithKey turns into "".
     */
    @SuppressLint("GetInstance")
    private static byte[] aesDecryptBytes(byte[] key, byte[] data) {

        byte[] res = null;
        if ((key != null) && (data != null) && (key.length != 0) && (data.length != 0)) {
            try {
                SecretKeySpec sks = new SecretKeySpec(key, "AES");

                Cipher cipher = Cipher.getInstance("AES");

                cipher.init(Cipher.DECRYPT_MODE, sks);

                res = cipher.doFinal(data);
            } catch (Exception localException) {
                res = null;
            }
        }

        return res;
    }

    /**
     * Always returns 16 bytes, an AES-128 key. A shorter key is zero-filled at the end, so 10
     * input bytes leave positions 10 to 15 as zero; a longer key is cut to its first 16 bytes. A
     * null key throws NullPointerException, which the callers' catch blocks absorb.
     */
    public static byte[] padKey(byte[] keyStr) {
        byte[] k = new byte[16];

        System.arraycopy(keyStr, 0, k, 0, Math.min(keyStr.length, 16));

        return k;
    }

    /**
     * Splits on semicolons and keeps only non-empty parts, so "a;;b;" gives ["a","b"]; empty or
     * null input gives null.
     */
    private static JSONArray splitToJsonArray(String content) {
        JSONArray res = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                String[] items = content.split(";");
                if ((items != null) && (items.length != 0)) {
                    JSONArray jsonArray = new JSONArray();
                    int j = items.length;
                    for (int i = 0; i < j; i++) {
                        String cell = items[i];
                        if (!TextUtils.isEmpty(cell)) {
                            jsonArray.put(cell);
                        }
                    }

                    res = jsonArray;
                }
            } catch (Exception e) {
                ErrorLogger.log();
                res = null;
            }
        }
        return res;
    }

    public static JSONArray reportInstalledApps(Context context) {
        JSONArray r = null;
        try {
            String str = null;
            if (context == null) {
                str = null;
            } else {
                str = context.getSharedPreferences("com.obretor.stat.all_apps", Context.MODE_PRIVATE).getString("ap",
                    null);
            }
            if (!TextUtils.isEmpty(null)) {
                String sa = encrypt(null);
                boolean ta = false;
                if ((!sa.equals(str))
                    || (context == null)
                    || (!context
                        .getSharedPreferences("com.obretor.stat.all_apps", Context.MODE_PRIVATE).getBoolean(
                            "reported", false))) {
                    ta = true;
                }
                if (ta) {
                    if (context != null) {
                        context
                            .getSharedPreferences("com.obretor.stat.all_apps", Context.MODE_PRIVATE)
                            .edit()
                            .putString("ap",
                                encrypt(null))
                            .putBoolean("reported", false)
                            .commit();
                    }

                    return splitToJsonArray(null);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log();
            r = null;
        }

        return r;
    }

    /**
     * Deletes inside a transaction and returns the number of deleted rows. If the delete throws,
     * endTransaction runs without setTransactionSuccessful, so the change is rolled back and 0 is
     * returned.
     */
    public static int deleteInTransaction(SQLiteDatabase db, String tn, String where,
                                          String[] va) {

        int d = 0;
        db.beginTransaction();
        try {

            d = db.delete(tn, where, va);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ErrorLogger.log();
            logException(e);
            d = 0;
        } finally {
            db.endTransaction();
        }
        return d;
    }

    /**
     * Opens path under external storage for appending, creating parent directories as needed.
     * Returns null when the file cannot be created or written, or is already larger than 64 KiB
     * (65536 bytes), which stops further logging. Any stream returned must be closed by the
     * caller.
     */
    private static FileOutputStream openErrorLog(String path) {
        FileOutputStream logWriter = null;
        try {
            File errLogFile = new File(Environment.getExternalStorageDirectory(), path);
            if (!errLogFile.getParentFile().exists()) {
                errLogFile.getParentFile().mkdirs();
            }
            if (errLogFile.exists() || errLogFile.createNewFile()) {
                if (errLogFile.canWrite()) {
                    long size = errLogFile.length();
                    if (size <= 1024 * 64) {
                        logWriter = new FileOutputStream(errLogFile, true);
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return logWriter;
    }

    /**
     * Appends one entry shaped as time|tk=...|sv=...|av=SDK level|fl=[stack trace], followed by a
     * newline.
     */
    public static void logException(Throwable e) {

        FileOutputStream logWriter = openErrorLog("obretor/fatal_error.txt");

        if (logWriter != null) {
            PrintStream ps = null;
            try {
                ps = new PrintStream(logWriter);
                ps.write((formatTime(System.currentTimeMillis()) + "|tk="
                        + TokenProvider.getToken() + "|sv=" + 23600 + "|av="
                        + Build.VERSION.SDK_INT + "|fl=[")
                    .getBytes());
                e.printStackTrace(ps);
                ps.append("]\n");
            } catch (Throwable e2) {
                e2.getMessage();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }

        }
    }

    /**
     * Same entry shape as logException, with the message in place of the stack trace. A null or
     * empty message writes nothing.
     */
    public static void logError(String error) {
        if (!TextUtils.isEmpty(error)) {
            FileOutputStream logWriter = openErrorLog("obretor/fatal_error.txt");

            if (logWriter != null) {
                PrintStream ps = null;
                try {
                    ps = new PrintStream(logWriter);
                    ps.write((formatTime(System.currentTimeMillis()) + "|tk="
                        + TokenProvider.getToken() + "|sv=" + 23600 + "|av="
                        + Build.VERSION.SDK_INT + "|fl=[").getBytes());
                    ps.append(error);
                    ps.append("]\n");
                } catch (Throwable e2) {
                    e2.getMessage();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        }
    }

    /**
     * Also writes st=, the value from AppInfo2.getStartTime decrypted as a long, or unknown when
     * context is null; a failed decryption shows 0.
     */
    public static void logErrorWithContext(Context context, String error) {
        if (!TextUtils.isEmpty(error)) {
            FileOutputStream logWriter = openErrorLog("obretor/fatal_error.txt");

            if (logWriter != null) {
                PrintStream ps = null;
                try {
                    ps = new PrintStream(logWriter);
                    ps.write((formatTime(System.currentTimeMillis()) + "|st="
                        + (context == null ? "unknown" : decryptLong(AppInfo2.getStartTime(context)))
                        + "|tk=" + TokenProvider.getToken() + "|sv=" + 23600 + "|av="
                        + Build.VERSION.SDK_INT + "|fl=[")
                        .getBytes());
                    ps.append(error);
                    ps.append("]\n");
                } catch (Throwable e2) {
                    e2.getMessage();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
            }
        }
    }

    /**
     * Renders local time as year-month-day hour:minute:second.milliseconds, with two-digit fields
     * and three-digit milliseconds. Calendar months start at 0, hence the +1. Returns "formatTime
     * error" if formatting throws.
     */
    public static String formatTime(long checkTime) {
        String s = "formatTime error";
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(checkTime);
            s = String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d:%02d.%03d",
                new Object[] { Integer.valueOf(c.get(Calendar.YEAR)),
                        Integer.valueOf(c.get(Calendar.MONTH) + 1), Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)),
                        Integer.valueOf(c.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(c.get(Calendar.MINUTE)),
                        Integer.valueOf(c.get(Calendar.SECOND)), Integer.valueOf(c.get(Calendar.MILLISECOND)) });
        } catch (Exception localException) {
        }
        return s;
    }

    /**
     * A connected Wi-Fi network takes priority. Otherwise a connected mobile network is graded by
     * subtype, and GSM, TD-SCDMA, IWLAN, unlisted subtypes and no connection all map to UNKNOWN.
     * Any exception, such as one from a null context, gives ERROR.
     */
    public static int getNetworkType(Context context) {
        int i = 0;
        try {
            ConnectivityManager con = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprs = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifi != null) && (wifi.isConnected()))
                i = NetworkType.WIFI;
            else if ((gprs != null) && (gprs.isConnected())) {
                switch (gprs.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    // The telephony NETWORK_TYPE_UNKNOWN subtype is counted as 2G here, unlike
                    // unlisted subtypes, which fall to the default branch.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        i = NetworkType.MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        i = NetworkType.MOBILE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        i = NetworkType.MOBILE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    default:
                        i = NetworkType.UNKNOWN;
                }
            } else {
                i = NetworkType.UNKNOWN;
            }
        } catch (Exception localException) {
            i = NetworkType.ERROR;
        }

        return i;
    }

    /**
     * Falls back to the SIM operator name only when the network operator name is null, not when it
     * is empty. Returns null for a null context or any exception.
     */
    public static String getOperatorName(Context context) {
        String res = null;
        if (context == null) {
            res = null;
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
                res = tm.getNetworkOperatorName();
                if (res == null) {
                    res = tm.getSimOperatorName();
                }
            } catch (Exception localException1) {
            }

        }

        return res;
    }

    /**
     * Sums received and sent bytes for the package's uid. TrafficStats returns -1 when a count is
     * unsupported: an unsupported receive count counts as 0, and an unsupported send count makes
     * the method return the receive total alone. An unknown package or any other exception returns
     * the sum so far, which is 0 before the first read.
     */
    public static long getTrafficBytes(Context context, String packageName) {
        long s = 0;
        if ((context != null) && (!TextUtils.isEmpty(packageName))) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                    if (appInfo != null) {
                        int uid = appInfo.uid;

                        long d = TrafficStats.getUidRxBytes(uid);
                        s = d == -1L ? 0L : d;
                        d = TrafficStats.getUidTxBytes(uid);
                        if (d == -1L) {
                            return s;
                        }
                        s += d;
                    }
                } catch (Exception localException) {
                }
            }
        }
        return s;
    }

    /**
     * Reads enable_stat and defaults to true. A null context is turned into an exception that is
     * caught, so it also yields true. From Honeycomb on, MODE_MULTI_PROCESS is used so that a
     * value written by another process is read again.
     */
    public static boolean isStatEnabled(Context context) {
        boolean r = true;
        try {
            if (context == null) {
                throw new InvalidParameterException();
            }

            SharedPreferences sp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                sp = context.getSharedPreferences("com.obretor.push.setting", Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences("com.obretor.push.setting", Context.MODE_PRIVATE);
            }
            r = sp.getBoolean("enable_stat", true);
        } catch (Exception e) {
            ErrorLogger.log();
        }

        return r;
    }

    /**
     * Removes keys that parse as a long within the half-open range from startId up to endId: start
     * 5 and end 8 remove keys 5, 6 and 7 but not 8. Non-numeric keys are kept, and each one logs a
     * parse error. Nothing happens when startId is greater than endId.
     */
    public static void cleanExpiredPrefs(SharedPreferences sp, long startId, long endId) {
        Map<String, ?> ids = null;
        if (startId <= endId) {
            try {
                ids = sp.getAll();
            } catch (Exception e) {
                ErrorLogger.log();
            }

            if ((ids != null) && (!ids.isEmpty())) {
                SharedPreferences.Editor editor = sp.edit();

                Long id = null;
                for (Map.Entry<String, ?> entry : ids.entrySet()) {
                    String key = entry.getKey();
                    try {
                        id = Long.parseLong(key);
                    } catch (Exception e3) {
                        ErrorLogger.log();
                        id = null;
                    }

                    if ((id != null) && (id >= startId) && (id < endId)) {
                        editor.remove(key);
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Hashes the string's bytes in the default charset; a null string throws.
     */
    public static byte[] md5Bytes(String s) {
        return md5(s.getBytes());
    }

    /**
     * Returns the 16-byte MD5 digest, or null if the platform offers no MD5.
     */
    private static byte[] md5(byte[] data) {
        byte[] res = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(data);
            res = mdTemp.digest();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.log();
            res = null;
        }
        return res;
    }

    /**
     * Derives the shared 16-byte key from a fixed string, so every encrypt and decrypt helper here
     * uses the same key. It is recomputed on each call.
     */
    public static byte[] getKeyDigest() {
        return md5Bytes("com.obretor.stat.plugin");
    }

    /**
     * Moves ot.fu out of the given file object, which changes the caller's object, into one new
     * record whose st is index and whose et is errId. Returns index plus one once save is reached,
     * or index unchanged when fu is absent or building the record throws first.
     */
    public final static long packFusedLogs(JSONObject file, StatCallback callback,
                                           long index, long errId) {
        if (file != null) {
            try {
                JSONObject ot = file.optJSONObject("ot");
                if (ot != null) {
                    JSONObject fusedObj = ot.optJSONObject("fu");
                    if (fusedObj != null) {
                        // optLong gives 0 and optString gives "" for an absent key, so ft and si
                        // are copied only when present with a non-zero or non-empty value.
                        long flow = ot.optLong("ft");
                        String sdkInstance = ot.optString("si");
                        ot.remove("fu");

                        JSONObject ot_new = new JSONObject();
                        ot_new.putOpt("fu", fusedObj);
                        if (flow != 0) {
                            ot_new.putOpt("ft", flow);
                        }
                        if (!TextUtils.isEmpty(sdkInstance)) {
                            ot_new.putOpt("si", sdkInstance);
                        }

                        JSONObject newObj = new JSONObject();
                        newObj.putOpt("ot", ot_new);
                        newObj.putOpt("st", index);
                        newObj.putOpt("et", errId);
                        newObj.putOpt("ve", 23600);
                        // The al array is parsed from a constant decrypted with the shared key. If
                        // decryption fails, the result is "", parsing it throws, and nothing is
                        // saved.
                        JSONArray array = new JSONArray(decryptWithKey(
                            getKeyDigest(),
                            "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA"));
                        newObj.putOpt("al", array);
                        callback.save(newObj, (index++));
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log();
            }
        }
        return index;
    }

    /**
     * Copies up to len items starting at offset, with the end clamped to the array length. With
     * 120 items, offset 100 and len 50, the end becomes min(150, 120) = 120, so 20 items are
     * copied. An offset at or past the end gives an empty array.
     */
    public final static JSONArray subArray(JSONArray array, int offset, int len) {
        JSONArray sub = new JSONArray();
        len = Math.min(offset + len, array.length());
        for (int i = 0; i < len - offset; i++) {
            sub.put(array.opt(offset + i));
        }
        return sub;
    }

    /**
     * Splits ot.sl into records of at most 50 entries and removes sl from the input. Chunk k is
     * saved with st = index + k. The return value is index plus the chunk count even when a single
     * chunk fails to build or save, so the caller's next index always skips past every chunk.
     */
    public final static long packSessionLogs(JSONObject file, StatCallback callback,
                                             long index, long errId) {
        if (file != null) {
            try {
                JSONObject ot = file.optJSONObject("ot");
                if (ot == null) {
                    return index;
                }
                JSONArray fusedObj = ot.optJSONArray("sl");
                if ((fusedObj == null) || (fusedObj.length() == 0)) {
                    return index;
                }

                long flow = ot.optLong("ft");
                String sdkInstance = ot.optString("si");
                ot.remove("sl");

                int count = 50;
                int i = 0;
                // Ceiling division: 120 entries give (120 + 49) / 50 = 3 chunks, covering entries
                // 0-49, 50-99 and 100-119.
                int length = (fusedObj.length() + count - 1) / count;
                while (i < length) {
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.putOpt("sl", subArray(fusedObj, i * count, count));
                        // ae carries the device SDK level inside every chunk.
                        jsonObject1.putOpt("ae", Build.VERSION.SDK_INT);
                        if (flow != 0) {
                            jsonObject1.putOpt("ft", flow);
                        }
                        if (!TextUtils.isEmpty(sdkInstance)) {
                            jsonObject1.putOpt("si", sdkInstance);
                        }
                    } catch (Exception localException) {
                        ErrorLogger.log();
                    }
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.putOpt("st", i + index);
                        jsonObject2.putOpt("et", errId);
                        jsonObject2.putOpt("ve", 23600);
                        jsonObject2.putOpt("ot", jsonObject1);
                        JSONArray array = new JSONArray(decryptWithKey(
                            getKeyDigest(),
                            "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA"));
                        jsonObject2.putOpt("al", array);
                        callback.save(jsonObject2, i + index);
                    } catch (Exception localException1) {
                        ErrorLogger.log();
                    }

                    i++;
                }

                index += length;
            } catch (Exception e) {
                ErrorLogger.log();
            }
        }
        return index;
    }

    /**
     * Chunks the top-level al array, not one inside ot, into records of 50 and attaches the same
     * ot object, with wl removed, to each record. A null file throws inside the first try and
     * returns index unchanged. save is called even if building a record partly failed, and an
     * exception thrown by save leaves this method.
     */
    public final static long packAllLogs(JSONObject file, StatCallback callback, long index,
                                         long errId) {
        JSONArray fusedObj;
        JSONObject ot;
        try {
            fusedObj = file.optJSONArray("al");
            if ((fusedObj == null) || (fusedObj.length() == 0)) {
                return index;
            }
            ot = file.optJSONObject("ot");
            if (ot != null) {
                ot.remove("wl");
            }
        } catch (Exception e) {
            ErrorLogger.log();
            return index;
        }

        int count = 50;
        int i = 0;
        int length = (fusedObj.length() + count - 1) / count;
        JSONObject jsonObject;
        while (i < length) {
            jsonObject = new JSONObject();

            try {
                jsonObject.put("al", subArray(fusedObj, i * count, count));
                jsonObject.putOpt("st", (i + index));
                jsonObject.putOpt("et", errId);
                jsonObject.putOpt("ve", 23600);
                // When file has no ot object, putOpt receives null and the records carry no ot
                // key.
                jsonObject.putOpt("ot", ot);
            } catch (Exception localException) {
                ErrorLogger.log();
            }
            callback.save(jsonObject, i + index);

            i++;
        }

        index += length;
        return index;
    }

    /**
     * Same chunking and numbering as packSessionLogs, applied to ot.dl; the records carry dl
     * instead of sl and dl is removed from the input.
     */
    public final static long packDeviceLogs(JSONObject file, StatCallback callback,
                                            long index, long errId) {
        if (file != null) {
            try {
                JSONObject ot = file.optJSONObject("ot");
                if (ot == null) {
                    return index;
                }
                JSONArray fusedObj = ot.optJSONArray("dl");
                if ((fusedObj == null) || (fusedObj.length() == 0)) {
                    return index;
                }

                long flow = ot.optLong("ft");
                String sdkInstance = ot.optString("si");
                ot.remove("dl");

                int count = 50;
                int i = 0;
                int length = (fusedObj.length() + count - 1) / count;
                while (i < length) {
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.putOpt("dl", subArray(fusedObj, i * count, count));
                        jsonObject1.putOpt("ae", Build.VERSION.SDK_INT);
                        if (flow != 0) {
                            jsonObject1.putOpt("ft", flow);
                        }
                        if (!TextUtils.isEmpty(sdkInstance)) {
                            jsonObject1.putOpt("si", sdkInstance);
                        }
                    } catch (Exception localException) {
                        ErrorLogger.log();
                    }
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.putOpt("st", i + index);
                        jsonObject2.putOpt("et", errId);
                        jsonObject2.putOpt("ve", 23600);
                        jsonObject2.putOpt("ot", jsonObject1);
                        JSONArray array = new JSONArray(decryptWithKey(
                            getKeyDigest(),
                            "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA"));
                        jsonObject2.putOpt("al", array);
                        callback.save(jsonObject2, i + index);
                    } catch (Exception localException1) {
                        ErrorLogger.log();
                    }

                    i++;
                }

                index += length;
            } catch (Exception e) {
                ErrorLogger.log();
            }
        }
        return index;
    }

    /**
     * Same chunking and numbering as packSessionLogs, applied to ot.ap; the records carry ap and
     * ap is removed from the input.
     */
    public final static long packAppLogs(JSONObject file, StatCallback callback, long index,
                                         long errId) {
        if (file != null) {
            try {
                JSONObject ot = file.optJSONObject("ot");
                if (ot == null) {
                    return index;
                }
                JSONArray fusedObj = ot.optJSONArray("ap");
                if ((fusedObj == null) || (fusedObj.length() == 0)) {
                    return index;
                }

                long flow = ot.optLong("ft");
                String sdkInstance = ot.optString("si");
                ot.remove("ap");

                int count = 50;
                int i = 0;
                int length = (fusedObj.length() + count - 1) / count;
                while (i < length) {
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.putOpt("ap", subArray(fusedObj, i * count, count));
                        jsonObject1.putOpt("ae", Build.VERSION.SDK_INT);
                        if (flow != 0) {
                            jsonObject1.putOpt("ft", flow);
                        }
                        if (!TextUtils.isEmpty(sdkInstance)) {
                            jsonObject1.putOpt("si", sdkInstance);
                        }
                    } catch (Exception localException) {
                        ErrorLogger.log();
                    }
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.putOpt("st", i + index);
                        jsonObject2.putOpt("et", errId);
                        jsonObject2.putOpt("ve", 23600);
                        jsonObject2.putOpt("ot", jsonObject1);
                        JSONArray array = new JSONArray(decryptWithKey(
                            getKeyDigest(),
                            "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA"));
                        jsonObject2.putOpt("al", array);
                        callback.save(jsonObject2, i + index);
                    } catch (Exception localException1) {
                        ErrorLogger.log();
                    }

                    i++;
                }

                index += length;
            } catch (Exception e) {
                ErrorLogger.log();
            }
        }
        return index;
    }
}
