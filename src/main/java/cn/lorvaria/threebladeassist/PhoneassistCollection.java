/*
 * Loads the recommended app list through ListLoader with the m=App&a=lists query and binds it to a
 * PhoneassistAdapter. ListLoader is given the list, the empty view and the empty text.
 */
package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.adapter.PhoneassistAdapter;
import cn.lorvaria.threebladeassist.util.ListLoader;
import cn.lorvaria.threebladeassist.util.NetAddress;

import org.json.JSONObject;

/**
 * 应用推荐：服务器的应用列表，每行一个下载按钮
 */
public class PhoneassistCollection extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_page);
		initTitle("应用推荐");
		new ListLoader() {
			@Override
			protected ListAdapter getAdapter(JSONObject response) {
				// PhoneassistAdapter counts a null list as zero rows.
				return new PhoneassistAdapter(PhoneassistCollection.this, NetAddress.getAppListData(response));
			}
		}.load("m=App&a=lists", (ListView) findViewById(R.id.list), (TextView) findViewById(R.id.tv_empty), "暂无应用");
	}
}
