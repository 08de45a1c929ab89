/*
 * Lists NewsRaiders items in news_list_item rows and opens NewsDetailActivity with the tapped
 * item's aid, title and litpic. The constructor installs the click listener on the given ListView,
 * and the type flag decides in getView whether the full or short title is shown. Rows are recycled
 * through convertView, so every field of a row is set again on each call.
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
import cn.lorvaria.threebladeassist.data.NewsRaiders;
import cn.lorvaria.threebladeassist.util.StringUtils;

import java.util.List;

/**
 * 自定义新闻列表的适配器
 */
public class NewsRaidersAdapter extends BaseAdapter {
	
	private Context context;
	private List<NewsRaiders> list;
	private int type;
	
	/**
	 * 定义新闻适配器的构造函数，自动添加了item的点击事件
	 * 
	 * @param act
	 *            activity
	 * @param list
	 *            数据
	 * @param listView
	 *            列表
	 * @param type
	 *            为1时显示完整标题，否则显示短标题
	 */
	public NewsRaidersAdapter(final Activity act, List<NewsRaiders> list, final ListView listView, int type) {
		this.context = act;
		this.list = list;
		this.type=type;
		/* 增加ListView点击事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// Taps on header or footer rows carry id -1 and are skipped.
				if (id == -1L) {
					return;
				}
				NewsRaiders news;
				// List positions include header views; subtracting one fits a single header, so a
				// tap at position 3 reads list index 2.
				if (listView.getHeaderViewsCount()==0) {
					 news = list.get(position);
				}else {
					news = list.get(position-1);
				}
				
				Intent it = new Intent(context,NewsDetailActivity.class);
				Bundle bd=new Bundle();
				// getAid is passed straight in as a String, the same key and type that
				// CollectAdapter sends.
				bd.putString("aid", news.getAid());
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
		// Positions are never negative, so a real row's id cannot collide with the -1 skipped in
		// the click listener.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders news = list.get(position);
		View rootView = convertView;
		if (rootView==null) {
			 rootView = View.inflate(context, R.layout.news_list_item, null);
		}
       TextView tvtitle = ViewHolder.get(rootView, R.id.tv_newsraiders_title); 
       TextView tvdate= ViewHolder.get(rootView, R.id.tv_newsraiders_date);
        ImageView iv_icon = ViewHolder.get(rootView, R.id.iv_icon);
		// Only a type of exactly 1 selects the full title; 0 or any other value shows the short
		// title.
		if (type==1) {
			tvtitle.setText(news.getTitle());
		}else {
			tvtitle.setText(news.getShortTitle()); 
		}
		
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// When litpic is null, no image is loaded and a recycled row gets the default icon back.
		if (news.getLitpic()!=null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		} else {
			iv_icon.setImageResource(R.drawable.icon);
		}
		
		return rootView;
	}
}
