/*
 * Makes a page appear by turning each direct child of the root from edge-on to flat in sequence;
 * root must be a ViewGroup.
 */
package cn.lorvaria.threebladeassist.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 页面出现时的动画：子控件依次翻转出现
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		FLIP_HORIZON
	}

	public void startAnimation(View root, AnimationType type) {
		ViewGroup group = (ViewGroup) root;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setRotationY(90);
			// Each child starts 100ms after the one before it; for example, the fourth child (i =
			// 3) starts after 300ms and ends at 600ms.
			child.animate().rotationY(0).setStartDelay(i * 100).setDuration(300);
		}
	}
}
