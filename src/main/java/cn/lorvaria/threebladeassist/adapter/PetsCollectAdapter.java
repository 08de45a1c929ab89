/*
 * A RoleListAdapter that only fixes the third constructor argument to "pets"; all list and row
 * behaviour is inherited.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.content.Context;

import cn.lorvaria.threebladeassist.data.NewsRaiders;

import java.util.List;

/**
 * 新手/高手攻略和视频的宫格
 */
public class PetsCollectAdapter extends RoleListAdapter {

	public PetsCollectAdapter(Context context, List<NewsRaiders> list) {
		super(context, list, "pets");
	}
}
