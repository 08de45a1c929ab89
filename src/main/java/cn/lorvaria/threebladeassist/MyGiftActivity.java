/*
 * Loads the user's taken gifts through ListLoader, passing a uid read from preferences. Each
 * answer is turned into a GiftAdapter. ListLoader is handed the list view, the empty view and the
 * empty text.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.adapter.GiftAdapter;
import cn.lorvaria.threebladeassist.util.ListLoader;
import cn.lorvaria.threebladeassist.util.NetAddress;

import org.json.JSONObject;

/**
 * 我的礼包：登录用户领到的激活码
 */
public class MyGiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_page);
		initTitle("我的礼包");
		final ListView listView = (ListView) findViewById(R.id.list);
		// Without a saved login the uid is -1, and it is still sent in the query.
		int uid = getSharedPreferences("threebladeassist", MODE_PRIVATE).getInt("uid", -1);
		new ListLoader() {
			@Override
			protected ListAdapter getAdapter(JSONObject response) {
				// A new adapter is built from each response the loader passes in.
				return new GiftAdapter(MyGiftActivity.this, NetAddress.getGiftData(response, 1), listView);
			}
		}.load("m=Gift&a=mine&uid=" + uid, listView, (TextView) findViewById(R.id.tv_empty), "还没有领取礼包");
	}
}
