// Stand-in for the Baidu AppUnion ad SDK: shows no ads and contacts nothing.
package com.baidu.ops.appunion.sdk;

import android.content.Context;

public class AppUnionSDK {

	private static AppUnionSDK instance;

	private AppUnionSDK() {
	}

	public static synchronized AppUnionSDK getInstance(Context context) {
		if (instance == null) {
			instance = new AppUnionSDK();
		}
		return instance;
	}

	public void initSdk() {
	}

	public void quitSdk() {
	}
}
