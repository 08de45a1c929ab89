/*
 * Builds a list page for gifts: it inflates the shared list_view layout and asks the server for
 * gifts in the order that getOrder names. ListLoader fills the list with a GiftAdapter. A subclass
 * changes only the order by overriding getOrder, as LatestGiftFragment does.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.adapter.GiftAdapter;
import cn.lorvaria.threebladeassist.util.ListLoader;
import cn.lorvaria.threebladeassist.util.NetAddress;

import org.json.JSONObject;

/**
 * 热门推荐礼包：领取人数多的在前
 */
public class RecGiftFragment extends Fragment {

	/** 服务器的排序：hot 按领取人数，new 按开始发放的日期 */
	protected String getOrder() {
		// Whatever is returned is appended unescaped to the query string.
		return "hot";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.list);
		// The request is, for example, NEW_COLLECT_URL plus "m=Gift&a=lists&order=hot". Type 0
		// makes each row's title the gift title rather than a code.
		new ListLoader() {
			@Override
			protected ListAdapter getAdapter(JSONObject response) {
				return new GiftAdapter(getActivity(), NetAddress.getGiftData(response, 0), listView);
			}
		}.load("m=Gift&a=lists&order=" + getOrder(), listView, (TextView) view.findViewById(R.id.tv_empty), "暂无礼包");
		return view;
	}
}
