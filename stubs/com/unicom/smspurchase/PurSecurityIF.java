// Stand-in for the Unicom SMS purchase SDK (a billing service, not rebuilt): it reads the pay
// list that the caller stored, and makes order numbers and codes as short digests of their inputs.
// The pay list: <paylist><pay money="2" unicom_smsnum=".." unicom_smsmsg=".." tele_smsnum=".." tele_smsmsg=".."/></paylist>
package com.unicom.smspurchase;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PurSecurityIF {

	/** The pay list's entry for this money, its attributes by name, or null when it has none. */
	public static Map gettelecomXmlStringLoad(Context context, String money, String payList, String operator) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(payList));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "pay".equals(parser.getName())
						&& money.equals(parser.getAttributeValue(null, "money"))) {
					Map<String, String> entry = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						entry.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					return entry;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getCustomOrderNumber(String productId) {
		return digest(productId, String.valueOf(System.nanoTime())).substring(0, 16);
	}

	public static String miniSmsVerCode(String appKey, String smsNum, String channelId, String orderId, String productId) {
		return digest(appKey, smsNum, channelId, orderId, productId).substring(0, 6);
	}

	public static String getMiniTelSmsContext(String appKey, String productId, String cpDefine) {
		return digest(appKey, productId, cpDefine).substring(0, 8) + cpDefine;
	}

	private static String digest(String... parts) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			for (String part : parts) {
				md5.update(String.valueOf(part).getBytes(StandardCharsets.UTF_8));
				md5.update((byte) '|');
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
