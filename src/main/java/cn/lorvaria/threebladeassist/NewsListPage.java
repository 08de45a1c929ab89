/*
 * Opens one article category in a single-fragment page. A missing typeid reaches
 * NewsListPageFragment as 0.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;

import cn.lorvaria.threebladeassist.fragment.NewsListPageFragment;

/**
 * 资讯列表：一个分类（"typeid"）的文章，标题来自 "title"
 */
public class NewsListPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment(getIntent().getStringExtra("title"), new NewsListPageFragment(getIntent().getIntExtra("typeid", 0)));
	}
}
