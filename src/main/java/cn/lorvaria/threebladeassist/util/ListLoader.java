/*
 * Sends a GET for NEW_COLLECT_URL plus the given query through the shared Volley queue. A subclass
 * turns the JSON answer into a ListAdapter through getAdapter, and load puts that adapter into the
 * ListView. tvEmpty shows emptyText only when the adapter has no rows.
 */
package cn.lorvaria.threebladeassist.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.MainApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 把服务器的一个列表装进 ListView；列表为空或加载失败时由 tv_empty 说明。
 */
public abstract class ListLoader {

	/** 由应答做出列表的 adapter */
	protected abstract ListAdapter getAdapter(JSONObject response);

	/**
	 * @param params 接口参数，如 m=App&amp;a=lists
	 */
	public void load(String params, final ListView listView, final TextView tvEmpty, final String emptyText) {
		String url = DataTypeMap.NetHeadURL.NEW_COLLECT_URL + params;
		// A null request body makes JsonObjectRequest use GET, and Volley delivers the answer on
		// the main thread.
		MainApplication.queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				ListAdapter adapter = getAdapter(response);
				listView.setAdapter(adapter);
				tvEmpty.setText(emptyText);
				// The adapter must not be null, since isEmpty is called on it.
				tvEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error only the text changes; tvEmpty keeps whatever visibility it already
				// had.
				tvEmpty.setText("加载失败，请检查网络");
			}
		}));
	}
}
