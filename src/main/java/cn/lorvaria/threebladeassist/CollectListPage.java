/*
 * Lists the locally saved articles. onCreate only finds the views and sets the empty text. Every
 * onResume reads the collect store again and swaps in a fresh adapter, so rows removed elsewhere
 * are gone on return.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.adapter.CollectAdapter;
import cn.lorvaria.threebladeassist.dao.CollectDao;
import cn.lorvaria.threebladeassist.data.CollectData;

import java.util.List;

/**
 * 我的收藏。回到这一页时重新读取，详情页里取消的收藏随即消失。
 */
public class CollectListPage extends BaseActivity {

	private ListView listView;
	private TextView tvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_page);
		initTitle("我的收藏");
		listView = (ListView) findViewById(R.id.list);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		tvEmpty.setText("还没有收藏文章");
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<CollectData> list = CollectDao.getInstance(this).getCollectList();
		listView.setAdapter(new CollectAdapter(this, list, listView, 0));
		// The empty text is shown only when the store returned no rows; with one or more rows it
		// is hidden.
		tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
