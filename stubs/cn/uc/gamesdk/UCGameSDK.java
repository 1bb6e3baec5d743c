// Stand-in for the UC game SDK, a sign-in service that is not rebuilt here: it keeps a session
// on this device, shows a plain float button and Toasts for its pages, and logs every call
// with its arguments under the tag UCGameSDK. Code 0 is success, any other code a failure.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.uc.gamesdk.info.GameParamInfo;

import java.util.Arrays;
import java.util.UUID;

public class UCGameSDK {
	private static final UCGameSDK SDK = new UCGameSDK();

	private boolean inited = false;
	private String sid = "";
	private UCOrientation orientation;
	private UCCallbackListener<String> logoutListener;
	private Button floatButton;

	public static UCGameSDK defaultSDK() {
		return SDK;
	}

	private static void log(String call, Object... args) {
		Log.i("UCGameSDK", call + Arrays.toString(args));
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) {
		log("initSDK", level, debug, info);
		if (info.getCpId() <= 0) {
			listener.callback(-1, "bad cpId " + info.getCpId());
		} else if (info.getGameId() <= 0) {
			listener.callback(-1, "bad gameId " + info.getGameId());
		} else {
			inited = true;
			listener.callback(0, "init done");
		}
	}

	public void setOrientation(UCOrientation orientation) {
		log("setOrientation", orientation);
		this.orientation = orientation;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		log("setLogoutNotifyListener");
		logoutListener = listener;
	}

	public void login(Activity activity, UCCallbackListener<String> listener) {
		log("login", "orientation " + orientation);
		startSession(listener);
	}

	public void loginGuest(Context context, UCCallbackListener<String> listener) {
		log("loginGuest");
		startSession(listener);
	}

	/**
	 * Here the session is a random UUID made on the device, and the callback runs before login
	 * returns. The UC SDK instead signs the player in through its own screens and answers later.
	 */
	private void startSession(UCCallbackListener<String> listener) {
		if (!inited) {
			listener.callback(-1, "SDK not initialized");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		log("logout");
		if (logoutListener == null) {
			throw new UCCallbackListenerNullException("no logout listener");
		}
		if (sid.length() == 0) {
			logoutListener.callback(-1, "not logged in");
			return;
		}
		sid = "";
		logoutListener.callback(0, "logged out");
	}

	public void createFloatButton(Activity activity, final UCCallbackListener<String> listener) {
		log("createFloatButton");
		floatButton = new Button(activity);
		floatButton.setText("UC");
		floatButton.setTextColor(Color.WHITE);
		floatButton.setBackgroundColor(Color.rgb(255, 120, 0));
		floatButton.setVisibility(View.GONE);
		floatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.callback(0, "float button clicked");
			}
		});
		activity.addContentView(floatButton, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		log("showFloatButton", x, y, visible);
		if (floatButton == null) {
			throw new UCCallbackListenerNullException("no float button");
		}
		// x and y are percentages of the room the content leaves beside the button.
		View content = (View) floatButton.getParent();
		floatButton.measure(0, 0);
		floatButton.setX((float) (x / 100 * (content.getWidth() - floatButton.getMeasuredWidth())));
		floatButton.setY((float) (y / 100 * (content.getHeight() - floatButton.getMeasuredHeight())));
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void destoryFloatButton(Activity activity) {
		log("destoryFloatButton");
		if (floatButton != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
			floatButton = null;
		}
	}

	public void enterUI(Context context, String business, UCCallbackListener<String> listener) {
		log("enterUI", business);
		showPage(context, "UC page: " + business, listener);
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) {
		log("enterUserCenter");
		showPage(context, "UC user center", listener);
	}

	private void showPage(Context context, String page, UCCallbackListener<String> listener) {
		if (sid.length() == 0) {
			listener.callback(-1, "not logged in");
			return;
		}
		Toast.makeText(context, page, Toast.LENGTH_SHORT).show();
		listener.callback(0, page);
	}

	public void exitSDK() {
		log("exitSDK");
		sid = "";
		inited = false;
	}
}
