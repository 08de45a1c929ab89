/*
 * A RoleListAdapter that only fixes the third constructor argument to "tongyong"; all list and row
 * behaviour is inherited.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.content.Context;

import cn.lorvaria.threebladeassist.data.NewsRaiders;

import java.util.List;

/**
 * 名将、武器、灵兽图鉴的宫格
 */
public class TongYongListAdapter extends RoleListAdapter {

	public TongYongListAdapter(Context context, List<NewsRaiders> list) {
		super(context, list, "tongyong");
	}
}
