/*
 * Article list for one category; typeid goes straight to HotRoleFragment's constructor.
 */
package cn.lorvaria.threebladeassist.fragment;

import android.annotation.SuppressLint;

/**
 * 资讯列表：一个分类的文章列表
 */
@SuppressLint("ValidFragment")
public class NewsListPageFragment extends HotRoleFragment {

	public NewsListPageFragment(int typeid) {
		super(typeid);
	}
}
