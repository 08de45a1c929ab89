/*
 * Ties the ad SDK to this service's life: it starts the SDK on create and quits it on destroy. It
 * supports only start, not binding.
 */
package cn.lorvaria.threebladeassist.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.ops.appunion.sdk.AppUnionSDK;

/**
 * 非小米设备上的广告服务：启动时初始化广告 SDK，结束时退出。
 */
public class BTGGservice extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		AppUnionSDK.getInstance(this).initSdk();
	}

	@Override
	public void onDestroy() {
		AppUnionSDK.getInstance(this).quitSdk();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
