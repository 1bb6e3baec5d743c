// Stand-in for the game's plug-in framework: the user plug-in interface, with the calls UserUC answers.
package org.cocos2dx.plugin;

import android.content.Intent;

import java.util.Hashtable;
import java.util.Map;

public interface InterfaceUser {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void login();

	void logout();

	boolean isLogined();

	String getSessionID();

	void setDebugMode(boolean debug);

	String getPluginVersion();

	String getSDKVersion();

	boolean onInit(Map<String, String> cpInfo, PluginWrapper.PluginWrapperListener listener);

	void onDestroy();

	void onPause();

	void onResume();

	void onStart();

	void onStop();

	void onAppForeground();

	void onAppBackground();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
