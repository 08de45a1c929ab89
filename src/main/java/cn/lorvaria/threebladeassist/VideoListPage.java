/*
 * Shows the videos as tabbed pages under the title taken from the extras.
 * PagerSlidingTabVideoAdapter supplies the tabs.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;

import cn.lorvaria.threebladeassist.adapter.PagerSlidingTabVideoAdapter;

/**
 * 视频欣赏：标题来自 "title"，视频分类在各标签里
 */
public class VideoListPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(getIntent().getStringExtra("title"), new PagerSlidingTabVideoAdapter(getSupportFragmentManager()));
	}
}
