/*
 * Supplies two DataListFragment tabs, for beginner and expert guides, to a ViewPager. Each
 * fragment is made once and given an arguments Bundle with an int under "typeid", and the
 * FragmentManager keeps that Bundle when it recreates the fragment. The titles and the switch
 * cases must stay in step, since getCount is the length of titles.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.DataListFragment;

/**
 * 新手/高手攻略页面的PagerSlidingTab适配器
 */
public class PagerSlidingTabSYAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "新手攻略", "高手攻略" };
    private DataListFragment bzFragment;
    private DataListFragment zyFragment; 
    public PagerSlidingTabSYAdapter(FragmentManager fm) {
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
			if (bzFragment == null) {
				bzFragment = new DataListFragment();
				// setArguments is called right after construction, before the fragment is handed
				// to the pager.
				Bundle args=new Bundle();
				args.putInt("typeid", 2125); 
				bzFragment.setArguments(args);
			}
			fragment = bzFragment;
			break;
		case 1:
			if (zyFragment == null) {
				zyFragment = new DataListFragment();
				Bundle args1=new Bundle();
				args1.putInt("typeid", 2129);  
				zyFragment.setArguments(args1);
			}
			fragment = zyFragment;
			break;
			
		}
        return fragment;
    }



}
