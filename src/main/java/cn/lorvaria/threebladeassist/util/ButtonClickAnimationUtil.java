/*
 * Plays a press effect, scaling the view to 90% over 80ms and back over 80ms. Only then does it
 * call the callback with the same view, so the click action runs about 160ms after the tap.
 */
package cn.lorvaria.threebladeassist.util;

import android.view.View;

/**
 * 点击动画：按下缩小再弹回，然后执行点击
 */
public class ButtonClickAnimationUtil {

	public interface ClickAnimation {
		void onClick(View v);
	}

	public static void animateClickView(final View view, final ClickAnimation clickAnimation) {
		view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.animate().scaleX(1f).scaleY(1f).setDuration(80).withEndAction(new Runnable() {
					@Override
					public void run() {
						clickAnimation.onClick(view);
					}
				});
			}
		});
	}
}
