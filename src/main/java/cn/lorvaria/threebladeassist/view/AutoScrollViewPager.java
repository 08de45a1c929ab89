package cn.lorvaria.threebladeassist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：startAutoScroll() 之后每隔 interval 毫秒翻到下一页（主线程）。
 * 没有适配器或不足两页时，这一次什么也不做，等下一次。
 */
public class AutoScrollViewPager extends ViewPager {
	/** 默认翻页间隔（毫秒） */
	private static final long DEFAULT_INTERVAL = 1500;

	private long interval = DEFAULT_INTERVAL;
	private boolean stopScrollWhenTouch = false;
	/** startAutoScroll() 已调用 */
	private boolean autoScroll = false;
	/** 正被按住，暂停翻页 */
	private boolean touchHolding = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() >= 2) {
				setCurrentItem(getCurrentItem() + 1);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动翻页，第一次翻页在一个间隔之后。
	 */
	public void startAutoScroll() {
		autoScroll = true;
		touchHolding = false;
		schedule();
	}

	/**
	 * 翻页间隔（毫秒），下一次翻页起生效。
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * true 时按下暂停自动翻页，松开后继续。
	 */
	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	private void schedule() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			if (stopScrollWhenTouch && autoScroll) {
				touchHolding = true;
				handler.removeCallbacks(scrollTask);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (touchHolding) {
				touchHolding = false;
				if (autoScroll) {
					schedule();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
