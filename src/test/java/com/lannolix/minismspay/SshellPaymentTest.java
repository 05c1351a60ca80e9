/*
 * Drives SshellPayment.pay on the application context, choosing the operator through the SIM's
 * MCC+MNC and collecting each response as "code msg". Every pay runs the main looper afterwards,
 * because PaymentHandler delivers results there. The Telecom case shortens UnicomSendCheck's
 * static wait, and resetWait restores the 30000 ms wait so that later tests are not affected.
 */
package com.lannolix.minismspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SshellPaymentTest {

	/**
	 * There is only one entry, for money "2", so any other amount finds no entry.
	 */
	private static final String PAY_LIST = "<paylist><pay money=\"2\" unicom_smsnum=\"10655560\" unicom_smsmsg=\"PAY\""
			+ " tele_smsnum=\"10659001\" tele_smsmsg=\"TPAY\"/></paylist>";

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> responses = new ArrayList<String>();

	@After
	public void resetWait() {
		UnicomSendCheck.waitMillis = 30000;
	}

	private void pay(String simOperator, String money) {
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		Map<String, String> metaData = new HashMap<String, String>();
		metaData.put("cpDefine", "cp0001");
		metaData.put("productId", "7806");
		metaData.put("channelId", "10101");
		metaData.put("appKey", "key");
		metaData.put("money", money);
		SshellPayment.pay(context, metaData, (code, msg) -> responses.add(code + " " + msg));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void unicomPaySendsSmsStoresTotalAndRefusesAnotherAtOnce() throws Exception {
		// The pay list must be stored before paying.
		ResourceTool.setShareData(context, "pay_list", PAY_LIST);
		pay("46001", "2");
		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("10655560", sms.getDestinationAddress());
		// The text is unicom_smsmsg, then productId, a six-hex code, channelId, then *46001** and
		// cpDefine.
		assertTrue(sms.getText(), sms.getText().matches("PAY7806[0-9a-f]{6}10101\\*46001\\*\\*cp0001"));

		// Only a RESULT_OK send report gives code 0, after which the amount 2 is found stored
		// under linkpay_money.
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals(Arrays.asList("0 支付成功!"), responses);
		assertEquals(2, ResourceTool.getIntShareData(context, "linkpay_money"));

		pay("46001", "2");
		// The second pay comes straight after a paid one and is refused with 118.
		assertEquals("118 支付操作频繁，请稍后再试", responses.get(1));
	}

	@Test
	public void telecomSmsTimesOutWithoutASendReport() throws Exception {
		// At 200 ms the send check gives up quickly instead of after 30 s.
		UnicomSendCheck.waitMillis = 200;
		ResourceTool.setShareData(context, "pay_list", PAY_LIST);
		// MNC 03 maps to type 1, Telecom, so the tele_ number and message are used.
		pay("46003", "2");
		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("10659001", sms.getDestinationAddress());
		// The message is TPAY, then 1, productId and channelId, eight hex digits, and cpDefine
		// last.
		assertTrue(sms.getText(), sms.getText().matches("TPAY1780610101[0-9a-f]{8}cp0001"));

		// The send check does not block pay(), so this loop polls for up to 100 × 50 ms = 5 s and
		// idles each time to deliver the timeout message.
		for (int i = 0; i < 100 && responses.isEmpty(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(Arrays.asList("107 短信发送超时"), responses);
		// A send report that arrives after the timeout is ignored: there is still one response,
		// and linkpay_money keeps its default of 0.
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals(1, responses.size());
		assertEquals(0, ResourceTool.getIntShareData(context, "linkpay_money"));
	}

	@Test
	public void chinaMobileOrderAnswersUnpaid() {
		pay("46000", "2");
		// MNC 00 selects China Mobile, whose unpaid order IAPListener turns into 106.
		assertEquals(Arrays.asList("106 unpaid: 7806, channel 101, cp0001"), responses);
	}

	@Test
	public void guardsRefuseBadMoneyMissingPayListAndUnknownOperator() {
		// Robolectric gives each test a fresh application, so no pay list is stored yet: "two"
		// fails on the amount (113), then "2" fails on the missing list (117), and 310260 does not
		// start with 460, so getSimType gives -1 (108).
		pay("46001", "two");
		pay("46001", "2");
		ResourceTool.setShareData(context, "pay_list", PAY_LIST);
		pay("310260", "2");
		assertEquals(Arrays.asList("113 支付金额错误", "117 获取支付信息错误", "108 获取运营商失败"), responses);
	}
}
