/*
 * Loads an animation resource with the given context and starts it on the view.
 */
package cn.lorvaria.threebladeassist.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationUtil {

	/**
	 * 在 view 上播放动画资源 animId
	 */
	public static void loadanim2(View view, Context context, int animId) {
		view.startAnimation(AnimationUtils.loadAnimation(context, animId));
	}
}
