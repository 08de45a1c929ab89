/*
 * Shows a list of CollectData entries in a ListView and opens NewsDetailActivity for the tapped
 * entry. The constructor stores the data and installs its own item click listener on the given
 * ListView, so the adapter must also be set on that same list for rows and clicks to line up.
 * getCount and getItem treat a null list as empty, while getView reads the list directly.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.threebladeassist.MainApplication;
import cn.lorvaria.threebladeassist.NewsDetailActivity;
import cn.lorvaria.threebladeassist.R;
import cn.lorvaria.threebladeassist.data.CollectData;
import cn.lorvaria.threebladeassist.util.StringUtils;

import java.util.List;

/**
 * 自定义收藏的适配器
 */
public class CollectAdapter extends BaseAdapter {
	
	/**
	 * The Activity passed to the constructor, used both to inflate rows and to start the detail
	 * screen.
	 */
	private Context context;
	private List<CollectData> list;
	private int type;
	
	/**
	 * 定义收藏适配器的构造函数，自动添加了item的点击事件
	 * 
	 * @param act
	 *            activity
	 * @param list
	 *            数据
	 * @param listView
	 *            列表
	 * @param type
	 *            类型
	 */
	public CollectAdapter(final Activity act, List<CollectData> list, final ListView listView, int type) {
		this.context = act;
		this.list = list;
		this.type=type;
		/* 增加ListView点击事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// Header and footer rows wrapped by ListView report an id of -1, so taps on them
				// are ignored here.
				if (id == -1L) {
					return;
				}
				CollectData news;
				// ListView positions count header views first; subtracting one lines up with a
				// single header, so position 1 maps to list index 0.
				if (listView.getHeaderViewsCount()==0) {
					 news = list.get(position);
				}else {
					news = list.get(position-1);
				}
				
				Intent it = new Intent(context,NewsDetailActivity.class);
				Bundle bd=new Bundle();
				// Appending "" turns the aid into a String, the same key and type that
				// NewsRaidersAdapter sends to this activity.
				bd.putString("aid", news.getAid()+"");
				bd.putString("title",news.getTitle() );
				bd.putString("litpic", news.getLitpic());
				it.putExtras(bd);
				context.startActivity(it);
			}
		});
	}

	public int getCount() {
		return null != list ? list.size() : 0;
	}

	public Object getItem(int position) {
		return null != list ? list.get(position) : null;
	}

	public long getItemId(int position) {
		// The row position doubles as its id, so a real row's id is never negative and cannot
		// match the -1 checked in the click listener.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CollectData news = list.get(position);
		// Each call inflates a new news_list_item row, so convertView is not used.
		View rootView = View.inflate(context, R.layout.news_list_item, null);
		TextView tvtitle = ViewHolder.get(rootView, R.id.tv_newsraiders_title); 
		TextView tvdate= ViewHolder.get(rootView, R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rootView, R.id.iv_icon);
		tvtitle.setText(news.getTitle());
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// Without a litpic the ImageView keeps whatever the freshly inflated layout shows.
		if (news.getLitpic()!=null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		return rootView;
	}
}
