/*
 * Drives UserUC through its whole life on a Robolectric activity: start with a splash, login,
 * float button on and off, two SDK pages, logout, guest login and destroy. After each call it
 * idles the main looper so that posted work has run, then prints what the screen shows beside the
 * log lines. Views are looked up only among the direct children of the activity's content frame,
 * which is where the splash image and the float button end up.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: does the game's part under Robolectric and runs every job of UserUC, printing what
 * the game gets (UserWrapper lines) and what the SDK stand-in was asked (UCGameSDK lines).
 * Run with: mvn -B -q test -Dtest=UserUCExample
 */
@RunWith(RobolectricTestRunner.class)
public class UserUCExample {
	private Activity activity;

	@Test
	public void run() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserUC user = new UserUC(activity);
		user.setDebugMode(true);
		// Log lines are captured from here on and streamed to stdout, so they interleave with the
		// game's own prints in call order.
		ShadowLog.stream = System.out;

		// All ids are given as text. DelayMillis is the shortest time the splash stays up.
		Map<String, String> cpInfo = new HashMap<>();
		cpInfo.put("UCCpID", "20087");
		cpInfo.put("UCGameID", "119474");
		cpInfo.put("UCServerID", "1333");
		cpInfo.put("UCChannelID", "2");
		cpInfo.put("DelayMillis", "2000");
		user.onInit(cpInfo, new PluginWrapper.PluginWrapperListener() {
			public void onInit() {
				System.out.println("game: listener onInit called");
			}
		});
		// Expected true at this point, and false after the 2100 ms idle below, which runs 100 ms
		// past the 2000 ms DelayMillis.
		System.out.println("game: splash on screen: " + shown(ImageView.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		System.out.println("game: splash on screen: " + shown(ImageView.class));

		user.login();
		idle();
		System.out.println("game: isLogined " + user.isLogined() + ", session " + user.getSessionID());
		user.showFloatButton(true);
		idle();
		System.out.println("game: float button shown: " + shown(Button.class));
		user.showFloatButton(false);
		idle();
		System.out.println("game: float button shown: " + shown(Button.class));
		// UCGameSDK opens a page only while a session exists, so this call has to come after
		// login.
		user.enterUI("bbs");
		idle();
		System.out.println("game: toast " + ShadowToast.getTextOfLatestToast());
		user.enterUserCenter();
		idle();
		System.out.println("game: toast " + ShadowToast.getTextOfLatestToast());
		user.logout();
		idle();
		System.out.println("game: isLogined " + user.isLogined());
		user.loginGuest();
		idle();
		// No idle follows, because the float button is expected to be gone from the content frame
		// as soon as onDestroy returns.
		user.onDestroy();
		System.out.println("game: float button on screen: " + (find(Button.class) != null));
		System.out.println("game: plug-in " + user.getPluginVersion() + ", SDK " + user.getSDKVersion());
	}

	/**
	 * Runs only tasks that are already due and does not advance the clock, so delayed work such as
	 * the end of the splash still waits.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * False both when no such view exists and when it exists but is not VISIBLE.
	 */
	private boolean shown(Class<? extends View> type) {
		View view = find(type);
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * isInstance also matches subclasses, and the first matching child wins. Gives null when no
	 * child matches.
	 */
	private View find(Class<? extends View> type) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				return content.getChildAt(i);
			}
		}
		return null;
	}
}
