/*
 * Logs any Throwable at error level, with its stack trace, under one fixed tag.
 */
package cn.lorvaria.threebladeassist.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "threebladeassist";

	public static void error(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}
}
