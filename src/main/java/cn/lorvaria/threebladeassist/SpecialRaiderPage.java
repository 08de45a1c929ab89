/*
 * Opens a HotRoleFragment for one category in a single-fragment page. A missing typeid becomes 0.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;

import cn.lorvaria.threebladeassist.fragment.HotRoleFragment;

/**
 * 专题攻略：一个分类（"typeid"）的攻略列表，标题来自 "title"
 */
public class SpecialRaiderPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(getIntent().getStringExtra("title"), new HotRoleFragment(getIntent().getIntExtra("typeid", 0)));
	}
}
