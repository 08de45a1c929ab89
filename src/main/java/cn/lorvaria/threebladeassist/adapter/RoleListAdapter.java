/*
 * Lists NewsRaiders items as rows of a thumbnail and a short title, reusing rows that the list
 * view hands back.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.data.NewsRaiders;

import java.util.List;

public class RoleListAdapter extends BaseAdapter {
	private Context context;
	private List<NewsRaiders> list;
	private String adapterType;

	public RoleListAdapter(Context context, List<NewsRaiders> list, String adapterType) {
		this.context = context;
		this.list = list;

		this.adapterType = adapterType;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = convertView;
		if (rootView == null) {
			// Inflated only when no recycled row is offered; a recycled row keeps its views and
			// gets new text and a new image.
			rootView = View.inflate(context, R.layout.role_list_item, null);
		}
		ImageView iconview = ViewHolder.get(rootView,
				R.id.iv_tongyong_icon);
		TextView name = ViewHolder.get(rootView,
				R.id.iv_tongyong_title);
		// Only an item with a litpic URL starts an image load; with none, the image view is left
		// untouched.
		String iconUrl=list.get(position).getLitpic();
		if(iconUrl!=null){
			MainApplication.IMAGE_CACHE.get(iconUrl, iconview);
		}
		
		
		// The row shows the short title, not the full title.
		name.setText(list.get(position).getShortTitle());
		
		return rootView;
	}
}
