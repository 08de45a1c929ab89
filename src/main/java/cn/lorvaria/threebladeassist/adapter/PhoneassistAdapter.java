/*
 * Shows a list of AppListItemData rows, each with an icon, a name and a download button. Pressing
 * the button opens a download address, built from the item's id and token, through an ACTION_VIEW
 * intent.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.data.AppListItemData;

import java.util.List;

public class PhoneassistAdapter extends BaseAdapter {

	private Context context;
	private List<AppListItemData> list;

	public PhoneassistAdapter(Context context, List<AppListItemData> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list view shows no rows instead of failing.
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

		View view = convertView;
		final AppListItemData data = list.get(position);
		if (view == null) {
			// A new row is inflated only when the list view offers no recycled one; otherwise the
			// old row is refilled below.
			view = View.inflate(context, R.layout.app_list_item_view, null);
		}

		ImageView icon = ViewHolder.get(view,
				R.id.app_list_item_ico_img);
		TextView txtAppName = ViewHolder.get(view,
				R.id.app_list_item_name_text1);
		txtAppName.setText(data.getName());

		Button xiazai = ViewHolder.get(view, R.id.download_btn_xiazai);

		// The icon is loaded only for items that have an image URL, and the cache call is given
		// both the URL and the target view.
		if (data.getImageUrl() != null) {
			MainApplication.IMAGE_CACHE.get(data.getImageUrl(), icon);
		}
		// A new listener is set on every bind, so a recycled button always downloads the item now
		// shown and not the one it showed before.
		xiazai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri=Uri.parse(getDownloadUrl(data.getId(), data.getToken()));
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(intent);

			}
		});

		return view;
	}
	/**
	 * Joins the id and token into the query string as given; for id 12 and token abc the address
	 * ends in aid=12&token=abc.
	 */
	public static String getDownloadUrl(int id,String token){
		return "http://marketapi.appmarket.example/index.php?m=android&a=download&aid="
		+ id + "&token=" + token;
		
	}
}
