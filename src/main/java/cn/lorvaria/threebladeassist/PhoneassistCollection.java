package cn.lorvaria.threebladeassist;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.adapter.PhoneassistAdatper;
import cn.lorvaria.threebladeassist.data.AppListItemData;
import cn.lorvaria.threebladeassist.util.DataTypeMap;
import cn.lorvaria.threebladeassist.util.NetAddress;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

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
		final ListView listView = (ListView) findViewById(R.id.list);
		final TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=App&a=lists";
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				List<AppListItemData> list = NetAddress.getAppListData(response);
				listView.setAdapter(new PhoneassistAdatper(PhoneassistCollection.this, list));
				tvEmpty.setText("暂无应用");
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
