/*
 * Gives a ViewPager three VideoFragment tabs titled 战术视频, 打资源 and 单人模式. Each fragment is built on
 * first request with an int under the "typeid" argument key, cached in a field, and returned
 * unchanged afterwards. The typeid values step by two from tab to tab. getCount reads the titles
 * array, so each title needs a matching case.
 */
package cn.lorvaria.threebladeassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.threebladeassist.fragment.VideoFragment;

/**
 * 视频页面的PagerSlidingTab适配器
 */
public class PagerSlidingTabVideoAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "战术视频", "打资源", "单人模式" };
    private VideoFragment fragment1;
    private VideoFragment fragment2;
    private VideoFragment fragment3;
    public PagerSlidingTabVideoAdapter(FragmentManager fm) {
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
				fragment1 = new VideoFragment();
				// Arguments are attached before the fragment leaves getItem, so the fragment can
				// read its typeid when it is created.
				Bundle args=new Bundle(); 
				args.putInt("typeid", 31576); 
				fragment1.setArguments(args);
			}
			fragment = fragment1;
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new VideoFragment();
				Bundle args1=new Bundle(); 
				args1.putInt("typeid", 31578); 
				fragment2.setArguments(args1);
			}
			fragment = fragment2;
			break;
			
			case 2:
				if (fragment3 == null) {
					fragment3 = new VideoFragment();
					Bundle args2=new Bundle(); 
					args2.putInt("typeid", 31580); 
					fragment3.setArguments(args2);
				}
				fragment = fragment3;
				break;
		}
        // Positions outside 0 to 2 return null.
        return fragment;
    }



}
