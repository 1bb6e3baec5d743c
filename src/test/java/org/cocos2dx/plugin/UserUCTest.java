/*
 * Checks UserUC under Robolectric against UCGameSDK and the plug-in framework classes. Each test
 * gets a fresh activity and plug-in, drives the plug-in, advances the main looper's clock, and
 * then reads three things: the last UserWrapper log line the game would receive, the UCGameSDK
 * call log, and the views in the content frame. UCGameSDK is one static object whose session can
 * outlast a test, so tearDown ends every test with onDestroy and with debug mode off.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserUCTest {
	private Activity activity;
	private UserUC user;
	/**
	 * Counts how often the start listener ran. Tests expect 0 until both the splash delay and SDK
	 * init are done, and 1 after that.
	 */
	private int listenerCalls;

	@Before
	public void setUp() {
		start();
	}

	@After
	public void tearDown() {
		user.onDestroy();
		user.setDebugMode(false);
	}

	/**
	 * onInitTellsSdkOnlyLandscape calls this again after changing qualifiers, so that a new
	 * activity picks up the landscape configuration.
	 */
	private void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		user = new UserUC(activity);
	}

	/**
	 * gameId and delayMillis are passed as raw text so that a test can give an unparsable "abc",
	 * or leave out DelayMillis by passing null. Returns what onInit returns.
	 */
	private boolean init(String gameId, String delayMillis) {
		Map<String, String> cpInfo = new HashMap<>();
		cpInfo.put("UCCpID", "20087");
		cpInfo.put("UCGameID", gameId);
		cpInfo.put("UCServerID", "1333");
		cpInfo.put("UCChannelID", "2");
		if (delayMillis != null) {
			cpInfo.put("DelayMillis", delayMillis);
		}
		return user.onInit(cpInfo, new PluginWrapper.PluginWrapperListener() {
			public void onInit() {
				listenerCalls++;
			}
		});
	}

	private void initAndWait() {
		// Waiting 1100 ms lands 100 ms after the 1000 ms splash delay, so later steps run once
		// start-up is over.
		init("119474", "1000");
		idle(1100);
	}

	/**
	 * Advances the looper clock by millis and runs every task that falls due. idle(0) runs only
	 * tasks that are already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	/**
	 * Each line reads "<plug-in class> <code> <msg>". Gives null when nothing has been reported
	 * yet.
	 */
	private static String lastResult() {
		List<String> results = logs("UserWrapper");
		return results.isEmpty() ? null : results.get(results.size() - 1);
	}

	private <T extends View> T find(Class<T> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				return type.cast(content.getChildAt(i));
			}
		}
		return null;
	}

	/**
	 * UCGameSDK finishes init at once, so the delay decides the timing here: at 900 ms the splash
	 * is still up and the listener has not run, and at 1100 ms the splash is gone and the listener
	 * has run once.
	 */
	@Test
	public void startShowsSplashUntilDelayAndInitAreBothDone() {
		assertTrue(init("119474", "1000"));
		ImageView splash = find(ImageView.class);
		assertNotNull(splash.getDrawable());
		idle(900);
		assertNotNull(find(ImageView.class));
		assertEquals(0, listenerCalls);
		idle(200);
		assertNull(find(ImageView.class));
		assertEquals(1, listenerCalls);
	}

	/**
	 * With a 0 delay, only the init callback is waited on, so idle(0) is enough.
	 */
	@Test
	public void startWithNoDelayEndsWhenInitCallsBack() {
		init("119474", "0");
		idle(0);
		assertNull(find(ImageView.class));
		assertEquals(1, listenerCalls);
	}

	/**
	 * Both an unparsable id and a missing DelayMillis should make onInit return false before
	 * initSDK is called. No splash may be left behind and the listener must never run.
	 */
	@Test
	public void startWithBadSettingsFailsAndTakesSplashDown() {
		assertFalse(init("abc", "0"));
		assertFalse(init("119474", null));
		idle(1000);
		assertTrue(logs("UCGameSDK").stream().noneMatch(l -> l.startsWith("initSDK")));
		assertNull(find(ImageView.class));
		assertEquals(0, listenerCalls);
	}

	/**
	 * "0" parses, but UCGameSDK rejects a gameId of 0 or less with code -1. The plug-in is
	 * expected to report this at once as code 1 with the SDK's message, yet still keep the splash
	 * for the full 1000 ms and call the listener once.
	 */
	@Test
	public void startWhenSdkInitFailsReportsItAndEndsSplashAfterDelay() {
		assertTrue(init("0", "1000"));
		assertEquals(UserUC.class.getName() + " 1 bad gameId 0", lastResult());
		idle(900);
		assertNotNull(find(ImageView.class));
		idle(200);
		assertNull(find(ImageView.class));
		assertEquals(1, listenerCalls);
	}

	/**
	 * The session id is random, so it is compared with getSessionID instead of a fixed text.
	 */
	@Test
	public void loginReportsSuccessWithSession() {
		initAndWait();
		user.login();
		idle(0);
		assertTrue(user.isLogined());
		assertFalse(user.getSessionID().isEmpty());
		assertEquals(UserUC.class.getName() + " 0 " + user.getSessionID(), lastResult());
	}

	/**
	 * Without onInit, UCGameSDK answers login with -1 "SDK not initialized". Only the code 1
	 * prefix is checked.
	 */
	@Test
	public void loginBeforeInitFails() {
		user.login();
		idle(0);
		assertTrue(lastResult().startsWith(UserUC.class.getName() + " 1 "));
		assertFalse(user.isLogined());
	}

	@Test
	public void guestLoginReportsSuccess() {
		initAndWait();
		user.loginGuest();
		idle(0);
		assertEquals(UserUC.class.getName() + " 0 " + user.getSessionID(), lastResult());
	}

	@Test
	public void logoutReportsLogout() {
		initAndWait();
		user.login();
		idle(0);
		user.logout();
		idle(0);
		assertEquals(UserUC.class.getName() + " 2 User Logout!", lastResult());
		assertFalse(user.isLogined());
	}

	@Test
	public void floatButtonShowsAndHides() {
		initAndWait();
		// Start-up is expected to have created the button already, hidden as GONE.
		Button button = find(Button.class);
		assertEquals(View.GONE, button.getVisibility());
		user.showFloatButton(true);
		idle(0);
		assertEquals(View.VISIBLE, button.getVisibility());
		user.showFloatButton(false);
		idle(0);
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void sdkPagesShowTheirToasts() {
		initAndWait();
		// Login and enterUI are run by the same idle. The page toast appears only if the session
		// already exists when enterUI reaches UCGameSDK.
		user.login();
		user.enterUI("bbs");
		idle(0);
		assertEquals("UC page: bbs", ShadowToast.getTextOfLatestToast());
		user.enterUserCenter();
		idle(0);
		assertEquals("UC user center", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyRemovesFloatButtonAndEndsSession() {
		initAndWait();
		user.login();
		idle(0);
		user.onDestroy();
		assertNull(find(Button.class));
		assertFalse(user.isLogined());
	}

	@Test
	public void debugLineOnlyInDebugMode() {
		// With debug off, nothing is logged under UserUC. With debug on, the same call logs
		// exactly one line at DEBUG level.
		user.getSessionID();
		assertTrue(logs("UserUC").isEmpty());
		user.setDebugMode(true);
		user.getSessionID();
		assertEquals(1, ShadowLog.getLogsForTag("UserUC").size());
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("UserUC").get(0).type);
	}

	@Test
	public void isLandscapeFollowsOrientation() {
		Configuration config = activity.getResources().getConfiguration();
		// Robolectric's default configuration is portrait, and an undefined orientation also
		// counts as not landscape.
		assertFalse(UserUC.isLandscape(activity));
		config.orientation = Configuration.ORIENTATION_UNDEFINED;
		assertFalse(UserUC.isLandscape(activity));
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		assertTrue(UserUC.isLandscape(activity));
	}

	@Test
	public void onInitTellsSdkOnlyLandscape() {
		init("119474", "0");
		assertFalse(logs("UCGameSDK").contains("setOrientation[LANDSCAPE]"));
		// The "+land" qualifier affects only activities built afterwards, so start() makes a new
		// activity and plug-in. The expected text follows UCGameSDK's log format: the call name
		// followed by Arrays.toString of the arguments.
		RuntimeEnvironment.setQualifiers("+land");
		start();
		init("119474", "0");
		assertTrue(logs("UCGameSDK").contains("setOrientation[LANDSCAPE]"));
	}
}
