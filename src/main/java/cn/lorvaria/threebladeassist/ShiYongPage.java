/*
 * Shows the practical-guide tabs as a pager, using the shared tab setup. PagerSlidingTabSYAdapter
 * supplies the tabs.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;

import cn.lorvaria.threebladeassist.adapter.PagerSlidingTabSYAdapter;

/**
 * 实用攻略：新手攻略、高手攻略两个标签
 */
public class ShiYongPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs("实用攻略", new PagerSlidingTabSYAdapter(getSupportFragmentManager()));
	}
}
