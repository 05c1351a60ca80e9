/*
 * Plays one session from start to end for a reader rather than for assertions: launch, a 360 pay,
 * a spot ad and a video ad, an SMS pay on a Unicom SIM, then close. Each step's output follows its
 * == heading. Nothing is asserted, so the run fails only when a call throws.
 */
package com.jalvovio.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.lannolix.minismspay.ResourceTool;
import com.lannolix.minismspay.SshellPayListener;
import com.lannolix.minismspay.SshellPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the game: Android is stood in for by Robolectric, and this class plays the game's
 * Lua part. Run it with `mvn -q test -Dtest=GameRun`; what comes back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

	@Test
	public void play() throws Exception {
		// Set before launch so that every log line, including the Lua, Matrix and Mvad tags, is
		// printed from the start.
		ShadowLog.stream = System.out;
		Looper looper = Looper.getMainLooper();

		System.out.println("== launch");
		ActivityController<Client> controller = Robolectric.buildActivity(Client.class).setup();
		Client client = controller.get();
		// Moving the clock 1800 ms lets the launch's interstitial request run, as ClientTest
		// checks.
		shadowOf(looper).idleFor(Duration.ofMillis(1800));

		System.out.println("== buy item 4 for 2 yuan on the 360 channel");
		AppSDKManager sdk = AppSDKManager.getInstance();
		// The amount is given in yuan; AppSDKManagerTest shows the request carrying 200 for 2.
		sdk.paySDK(4, "20个钻石", "", 2, "");
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		System.out.println("== spot ad, then video ad");
		sdk.showAdvert();
		sdk.playVideo();
		shadowOf(looper).idle();

		System.out.println("== pay 2 yuan by SMS on a Unicom SIM");
		// MCC 460 with MNC 01 makes SshellPayment.getSimType return 0, Unicom, so the pay entry's
		// unicom_smsnum and unicom_smsmsg are used.
		shadowOf(client.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		// The pay entry's money "2" matches metaData's money below; with no pay list stored the
		// pay is refused with 117, as SshellPaymentTest shows.
		ResourceTool.setShareData(client, "pay_list", "<paylist>"
				+ "<pay money=\"2\" unicom_smsnum=\"10655560\" unicom_smsmsg=\"PAY\" tele_smsnum=\"10659001\" tele_smsmsg=\"TPAY\"/>"
				+ "</paylist>");
		Map<String, String> metaData = new HashMap<String, String>();
		metaData.put("cpDefine", "");
		metaData.put("productId", "7806");
		metaData.put("channelId", "10101");
		metaData.put("appKey", "appkey");
		metaData.put("money", "2");
		SshellPayment.pay(client, metaData, new SshellPayListener() {
			@Override
			public void onPaymentResponse(int code, String msg) {
				System.out.println("SMS pay response: " + code + " " + msg);
			}
		});
		// This is null when no SMS was sent, and the next line would then throw.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		System.out.println("SMS sent to " + sms.getDestinationAddress() + ": " + sms.getText());
		// The radio's part: here it reports that the SMS could not be sent.
		sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		// The sent-report broadcast and PaymentHandler's message both run on the main looper, so
		// the response prints only after this idle().
		shadowOf(looper).idle();

		System.out.println("== close");
		// Closing prints Matrix's destroy and Mvad's two release calls.
		controller.pause().stop().destroy();
	}
}
