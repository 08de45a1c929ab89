/*
 * Holds process-wide state that onCreate sets up once: this instance, the Volley queue that
 * screens send requests through, the shared image cache, and the two ad slots that StartPage
 * fills.
 */
package cn.lorvaria.threebladeassist;

import android.app.Application;

import cn.trinea.android.common.service.impl.ImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MainApplication extends Application {

	public static MainApplication gApp;
	/** 全局的 Volley 请求队列 */
	public static RequestQueue queue;
	/** 列表图片的缓存 */
	public static final ImageCache IMAGE_CACHE = new ImageCache();
	/** 启动页取到的两条广告：{Integer status, AdverData}，没有广告时为 null */
	public static Object[] optionAd;
	public static Object[] optionAdtwo;

	@Override
	public void onCreate() {
		super.onCreate();
		gApp = this;
		// Screens add to queue directly, so it has to exist before they run; Application.onCreate
		// runs before any activity is created.
		queue = Volley.newRequestQueue(this);
	}
}
