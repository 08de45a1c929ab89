package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.adapter.GiftAdapter;
import cn.lorvaria.threebladeassist.data.GiftData;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.NetAddress;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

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
		final TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
		int uid = getSharedPreferences("threebladeassist", 0).getInt("uid", -1);
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Gift&a=mine&uid=" + uid;
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				List<GiftData> list = NetAddress.getGiftData(response, 1);
				listView.setAdapter(new GiftAdapter(MyGiftActivity.this, list, listView));
				tvEmpty.setText("还没有领取礼包");
				tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				tvEmpty.setText("加载失败，请检查网络");
			}
		}));
	}
}
