// Stand-in for the game's plug-in framework: the bridge that hands a plug-in's result to the game,
// here written to the Android log. Codes: 0 login succeeded, 1 login failed
// (or the SDK failed to start), 2 logged out.
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		Log.i("UserWrapper", plugin.getClass().getName() + " " + code + " " + msg);
	}
}
