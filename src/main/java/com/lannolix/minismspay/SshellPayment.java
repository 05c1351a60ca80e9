package com.lannolix.minismspay;

import android.content.Context;

import java.util.Map;

/** The SMS pay library's start: finds the SIM's operator and pays through it. */
public class SshellPayment {

    /** 0 China Unicom, 1 China Telecom, 2 China Mobile, -1 unknown. */
    protected static int simType = -1;

    public static void pay(Context context, Map metaData, SshellPayListener listener) {
        simType = getSimType(ResourceTool.getTelephonyManager(context).getSimOperator());
        new SMSInfo().sendSMS(context, metaData, listener);
    }

    /** The operator by the SIM's MCC+MNC. */
    protected static int getSimType(String operator) {
        if (operator == null || !operator.startsWith("460")) {
            return -1;
        }
        String mnc = operator.substring(3);
        if (mnc.equals("01") || mnc.equals("06") || mnc.equals("09")) {
            return 0;
        }
        if (mnc.equals("03") || mnc.equals("05") || mnc.equals("11")) {
            return 1;
        }
        if (mnc.equals("00") || mnc.equals("02") || mnc.equals("04") || mnc.equals("07") || mnc.equals("08")) {
            return 2;
        }
        return -1;
    }
}
