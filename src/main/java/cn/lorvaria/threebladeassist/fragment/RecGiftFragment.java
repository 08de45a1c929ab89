package cn.lorvaria.threebladeassist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.R;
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
 * 热门推荐礼包：领取人数多的在前
 */
public class RecGiftFragment extends Fragment {

	/** 服务器的排序：hot 按领取人数，new 按开始发放的日期 */
	protected String getOrder() {
		return "hot";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.list);
		final TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Gift&a=lists&order=" + getOrder();
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				List<GiftData> list = NetAddress.getGiftData(response, 0);
				listView.setAdapter(new GiftAdapter(getActivity(), list, listView));
				tvEmpty.setText("暂无礼包");
				tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				tvEmpty.setText("加载失败，请检查网络");
			}
		}));
		return view;
	}
}
