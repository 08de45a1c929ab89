/*
 * Shows the gift centre as a tabbed pager, using the shared tab setup. PagerSlidingTabGiftAdapter
 * supplies its tabs.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;

import cn.lorvaria.threebladeassist.adapter.PagerSlidingTabGiftAdapter;

/**
 * 礼包中心：热门推荐、最新礼包两个标签
 */
public class NewGiftPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs("礼包中心", new PagerSlidingTabGiftAdapter(getSupportFragmentManager()));
	}
}
