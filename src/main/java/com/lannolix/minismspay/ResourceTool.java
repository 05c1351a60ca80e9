/*
 * Keeps the pay library's values in one private shared-preferences file and reads the phone's
 * subscriber and device ids from the telephony service. Every getter and setter fetches the
 * preferences again through getPreferences. Absent keys read as "", 0 or 0L, so code that only
 * reads sees the default until a setter has written. Each setter uses commit(), which writes the
 * value before returning.
 */
package com.lannolix.minismspay;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/** The library's stored values, in the shared preferences file SMSInfo.S_CONTEXT, and the phone's ids. */
public class ResourceTool {

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app's own uid, and every accessor below goes
        // through this one file name.
        return context.getSharedPreferences(SMSInfo.S_CONTEXT, Context.MODE_PRIVATE);
    }

    public static String getShareData(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setShareData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static int getIntShareData(Context context, String key) {
        // A key never written reads 0, which is why SshellPaymentTest can expect linkpay_money to
        // be 0 after a pay that timed out.
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntShareData(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getLongShareData(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static void setLongShareData(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /** The SIM's IMSI, "" when the phone gives none or refuses. */
    public static String getSubscriberId(Context context) {
        try {
            // Without the phone-state permission Android throws SecurityException here rather than
            // returning null, so both cases fold into "".
            String id = getTelephonyManager(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The phone's IMEI, "" when the phone gives none or refuses. */
    public static String getDeviceId(Context context) {
        try {
            String id = getTelephonyManager(context).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Package-private: SshellPayment.pay uses it to read the SIM operator's MCC+MNC before
     * choosing the operator.
     */
    static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
