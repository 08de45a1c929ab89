/*
 * Base for the app's screens. Each subclass uses one of three setups: its own layout followed by
 * initTitle, initTabs, or initFragment. Each sets the content view first and then binds the title
 * bar.
 */
package cn.lorvaria.threebladeassist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * 各页面的基类：标题栏（标题和返回键）、分页标签页、单个 Fragment 的页面。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Needs a content view that holds tv_title and btn_back, so it must be called after
	 * setContentView. The back button only finishes this activity.
	 */
	protected void initTitle(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 标题栏下是分页，标签名来自 adapter 的 getPageTitle
	 */
	protected void initTabs(CharSequence title, PagerAdapter adapter) {
		setContentView(R.layout.tab_pager);
		initTitle(title);
		((ViewPager) findViewById(R.id.pager)).setAdapter(adapter);
	}

	/**
	 * 标题栏下是一个 Fragment
	 */
	protected void initFragment(CharSequence title, Fragment fragment) {
		setContentView(R.layout.fragment_page);
		initTitle(title);
		// The fragment goes into fragment_container, which the fragment_page layout set two lines
		// above provides.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
	}
}
