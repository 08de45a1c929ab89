/*
 * Keeps one flag that a Back press sets and a delayed main-thread task clears. The owning activity
 * must forward its key presses to onKeyDown for this to work.
 */
package cn.lorvaria.threebladeassist;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 双击返回键退出：第一次按下提示再按一次，2 秒内再按则关闭页面。
 */
public class DoubleClickExitHelper {

	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * True from the first Back press until the 2000 ms reset runs.
	 */
	private boolean isOnKeyBacking;
	private final Runnable onBackTimeRunnable = new Runnable() {
		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Other keys return false, so the activity handles them as usual.
			return false;
		}
		if (isOnKeyBacking) {
			// The pending reset is dropped because the activity is finishing anyway.
			mHandler.removeCallbacks(onBackTimeRunnable);
			mActivity.finish();
		} else {
			isOnKeyBacking = true;
			Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(onBackTimeRunnable, 2000);
		}
		return true;
	}
}
