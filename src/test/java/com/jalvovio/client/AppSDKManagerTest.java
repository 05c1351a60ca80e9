/*
 * Checks that AppSDKManager's pay and ad calls end in the Lua global functions payResult,
 * advertResult and videoResult, read back from the "Lua" log tag. Each test first launches a
 * Client. The static flags Matrix.paid and Mvad.noAd outlive a test, so they are put back after
 * each one.
 */
package com.jalvovio.client;

import static com.jalvovio.client.ClientTest.logs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mediav.ads.sdk.adcore.Mvad;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppSDKManagerTest {

	private AppSDKManager sdk;

	@Before
	public void startClient() {
		Robolectric.buildActivity(Client.class).setup();
		sdk = AppSDKManager.getInstance();
	}

	@After
	public void resetStandIns() {
		Matrix.paid = false;
		Mvad.noAd = false;
	}

	@Test
	public void payOnThe360ChannelReachesTheGame() {
		sdk.paySDK(4, "", "", 2, "");
		// The empty name and amount 2 passed in come back as 20个钻石 and 200, so the manager fills
		// in the product for id 4 itself.
		assertEquals(Arrays.asList("payResult(0|unpaid: 20个钻石, 200)"), logs("Lua"));
		assertEquals("unpaid: 20个钻石, 200", ShadowToast.getTextOfLatestToast());

		Matrix.paid = true;
		sdk.paySDK(4, "", "", 2, "");
		// get(1) is used because the first pay's line is still in the same log.
		assertEquals("payResult(1|paid: 20个钻石, 200)", logs("Lua").get(1));
	}

	@Test
	public void spotAndVideoAdsReachTheGame() {
		sdk.showAdvert();
		sdk.playVideo();
		// idle() runs whatever was posted to the main looper before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The ad is got and then closed, which gives the two video codes 1 and then 3.
		assertEquals(Arrays.asList("advertResult(1)", "videoResult(1)", "videoResult(3)"), logs("Lua"));
	}

	@Test
	public void noAdToBeHadReachesTheGame() {
		Mvad.noAd = true;
		sdk.showAdvert();
		sdk.playVideo();
		shadowOf(Looper.getMainLooper()).idle();
		// With no ad to be had, each call reports code 2 once and nothing follows.
		assertEquals(Arrays.asList("advertResult(2)", "videoResult(2)"), logs("Lua"));
	}
}
