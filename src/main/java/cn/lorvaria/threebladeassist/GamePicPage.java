/*
 * Shows the picture guide as a tabbed pager, using the shared tab setup. The tabs and their
 * fragments come from PagerSlidingTabAdapter.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;

import cn.lorvaria.threebladeassist.adapter.PagerSlidingTabAdapter;

/**
 * 游戏图鉴：名将、武器、灵兽三个标签
 */
public class GamePicPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs("游戏图鉴", new PagerSlidingTabAdapter(getSupportFragmentManager()));
	}
}
