/*
 * Checks Client's life cycle against the Matrix and Mvad log tags, and the channel values that
 * AppSDKManager reports. logs(tag) turns Robolectric's captured log for one tag into its messages
 * in order, and AppSDKManagerTest imports it.
 */
package com.jalvovio.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void launchAsksForTheBannerAndCloseReleasesBothSdks() {
		ActivityController<Client> controller = Robolectric.buildActivity(Client.class).setup();
		assertEquals(Arrays.asList("init Client"), logs("Matrix"));
		assertEquals(Arrays.asList(), logs("Mvad"));

		// Right after setup the Mvad log is still empty; the interstitial is asked for only once
		// the main looper's clock has moved 1800 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		assertEquals(Arrays.asList("showInterstitial YOUR_AD_SPACE_ID"), logs("Mvad"));

		// Destroying the activity releases Matrix and then Mvad, whose receiver is unregistered
		// before activityDestroy.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("init Client", "destroy Client"), logs("Matrix"));
		assertEquals(Arrays.asList("showInterstitial YOUR_AD_SPACE_ID", "unregisterAdReceiver", "activityDestroy"),
				logs("Mvad"));
	}

	@Test
	public void channelIdentity() {
		AppSDKManager sdk = AppSDKManager.getInstance();
		// getChannelId is protected, and this test can call it because it shares AppSDKManager's
		// package.
		assertEquals(101, sdk.getChannelId());
		assertEquals("Weico_Android", sdk.getChannelStr());
		assertEquals("", sdk.getMoneyName());
	}
}
