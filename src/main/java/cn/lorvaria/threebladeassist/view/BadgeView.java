package cn.lorvaria.threebladeassist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：在目标View的角上显示一个小数字。
 * 构造时用一个FrameLayout顶替目标在父布局里的位置（同一下标、同一LayoutParams），
 * 目标铺满其中，角标叠在上面；show() 之前不显示。
 */
public class BadgeView extends TextView {
	private static final int POSITION_TOP_LEFT = 0;
	public static final int POSITION_TOP_RIGHT = 1;
	private static final int POSITION_BOTTOM_LEFT = 2;
	private static final int POSITION_BOTTOM_RIGHT = 3;
	private static final int POSITION_CENTER = 4;

	private final float density;

	public BadgeView(Context context, View target) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int h = dp(5);
		int v = dp(1);
		setPadding(h, v, h, v);
		setBadgeBackgroundColor(Color.RED);
		setVisibility(View.GONE);

		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
		setLayoutParams(badgeParams);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);

		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	/**
	 * 角标位置：0 左上，1 右上，2 左下，3 右下，4 居中。
	 */
	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
		case POSITION_TOP_LEFT:
			gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_LEFT:
			gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case POSITION_CENTER:
			gravity = Gravity.CENTER;
			break;
		case POSITION_TOP_RIGHT:
		default:
			gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = gravity;
		setLayoutParams(lp);
	}

	/**
	 * 角标底色：该颜色的圆角矩形。
	 */
	public void setBadgeBackgroundColor(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(dp(8));
		drawable.setColor(color);
		setBackground(drawable);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dp(float value) {
		return (int) (value * density + 0.5f);
	}
}
