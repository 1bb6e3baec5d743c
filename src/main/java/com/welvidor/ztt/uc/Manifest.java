/*
 * Declares a custom permission name string for use in the app manifest.
 */
package com.welvidor.ztt.uc;

public final class Manifest {

	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
