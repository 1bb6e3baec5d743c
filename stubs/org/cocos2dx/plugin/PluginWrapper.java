// Stand-in for the game's plug-in framework: posts plug-in work to the main thread.
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	/** Handed in by the game; told once the plug-in has started. */
	public interface PluginWrapperListener {
		void onInit();
	}

	public static void runOnMainThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
