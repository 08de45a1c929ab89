package cn.lorvaria.threebladeassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带翻页效果的ViewPager。ZoomIn：滚动时每一页按离当前滚动位置的距离缩小
 * （正对的一页为1，相差一页宽为0.5），停下后全部恢复原大小。
 * 效果在 onScrollChanged 里做，不占用 setOnPageChangeListener。
 */
public class JazzyViewPager extends ViewPager {
	/** 翻页效果 */
	public enum TransitionEffect {
		Standard, ZoomIn
	}

	/** 相差一页宽时的缩放比例 */
	private static final float MIN_SCALE = 0.5f;

	private TransitionEffect effect = TransitionEffect.Standard;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
		resetPages();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (effect != TransitionEffect.ZoomIn) {
			return;
		}
		int pageWidth = getWidth() + getPageMargin();
		if (pageWidth <= 0 || l % pageWidth == 0) {
			// 停在整页上：全部恢复
			resetPages();
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDecor(child)) {
				continue;
			}
			float distance = Math.abs(child.getLeft() - getPaddingLeft() - l) / (float) pageWidth;
			float scale = Math.max(MIN_SCALE, 1f - (1f - MIN_SCALE) * distance);
			child.setPivotX(child.getWidth() / 2f);
			child.setPivotY(child.getHeight() / 2f);
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
	}

	private void resetPages() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDecor(child)) {
				continue;
			}
			child.setScaleX(1f);
			child.setScaleY(1f);
		}
	}

	private static boolean isDecor(View child) {
		Object lp = child.getLayoutParams();
		return lp instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) lp).isDecor;
	}
}
