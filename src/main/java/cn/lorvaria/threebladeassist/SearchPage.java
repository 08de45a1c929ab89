/*
 * Reuses the single-fragment page with a HotRoleFragment and makes the keyword box and search
 * button visible. Each tap URL-encodes the trimmed keyword and hands it to the fragment.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.lorvaria.threebladeassist.fragment.HotRoleFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索：在 "typeid" 分类的文章里按关键字查找
 */
public class SearchPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final HotRoleFragment fragment = new HotRoleFragment(getIntent().getIntExtra("typeid", 0));
		initFragment("搜索", fragment);
		// These views are looked up only after initFragment, because that call sets the
		// fragment_page layout that holds them.
		final EditText etKeyword = (EditText) findViewById(R.id.et_keyword);
		etKeyword.setVisibility(View.VISIBLE);
		View btnSearch = findViewById(R.id.btn_search_go);
		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, a space becomes + and each non-ASCII character becomes its UTF-8
				// bytes written as %XX.
				try {
					// 关键字放进请求地址，所以先按 UTF-8 编码
					fragment.setParams(URLEncoder.encode(etKeyword.getText().toString().trim(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 support is required on every Java platform, so this is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
