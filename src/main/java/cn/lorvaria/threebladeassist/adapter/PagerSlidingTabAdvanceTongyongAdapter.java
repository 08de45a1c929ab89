/*
 * Drives a three-tab ViewPager of NewsListPageFragment pages titled 刷分, 刷金币 and 电脑版. Each page's
 * fragment is built once with the number passed to its constructor and cached in a field, so later
 * getItem calls reuse it. The titles array sets the tab count, so adding a tab needs both a title
 * and a matching case.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.NewsListPageFragment;

/**
 * 通用进阶页面的PagerSlidingTab适配器
 */
public class PagerSlidingTabAdvanceTongyongAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "刷分", "刷金币", "电脑版" };
    private NewsListPageFragment fragment1;
    private NewsListPageFragment fragment2;
    private NewsListPageFragment fragment3;
    public PagerSlidingTabAdvanceTongyongAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
    	Fragment fragment = null;
        switch (position) {
		
		case 0:
			if (fragment1 == null) {
				fragment1 = new NewsListPageFragment(3600);
			}
			fragment = fragment1;
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new NewsListPageFragment(3601);
			}
			fragment = fragment2;
			break;
			case 2:
				if (fragment3 == null) {
					fragment3 = new NewsListPageFragment(3599);
				}
				fragment = fragment3;
				break;
		}
        // Positions beyond 2 return null.
        return fragment;
    }



}
